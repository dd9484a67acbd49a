package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the institution, as the server lists them.
 */
public final class User {
    public int id;
    public String name;

    public static User fromJson(JSONObject json) throws JSONException {
        User user = new User();
        user.id = json.getInt("id");
        user.name = json.getString("name");
        return user;
    }
}
