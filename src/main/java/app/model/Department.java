package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A department of the institution, as the server lists them.
 */
public final class Department {
    public int id;
    public String name;

    public static Department fromJson(JSONObject json) throws JSONException {
        Department department = new Department();
        department.id = json.getInt("id");
        department.name = json.getString("name");
        return department;
    }
}
