package state;

import android.content.SharedPreferences;

import java.util.ArrayList;

import storage.PrefsStore;

/**
 * What the app knows of the signed-in user: the institution's url, the user and the token, as last
 * loaded from the store; and the lists that the widgets fill.
 */
public final class Session {
    public String url;
    public String user;
    public String token;
    public PrefsStore store;
    public ArrayList firstCache;
    public ArrayList secondCache;
    public ArrayList thirdCache;
    public ArrayList fourthCache;
    public ArrayList fifthCache;
    public final ArrayList users = new ArrayList();
    public final ArrayList departments = new ArrayList();
    public final ArrayList personelItems = new ArrayList();
    public final ArrayList surveyItems = new ArrayList();
    public final ArrayList timeoutItems = new ArrayList();

    /** Reads url, token and user back from the store; a missing key gives null. */
    public void reload() {
        SharedPreferences preferences = store.preferences;
        url = preferences.getString("url", null);
        token = preferences.getString("token", null);
        user = preferences.getString("user", null);
    }
}
