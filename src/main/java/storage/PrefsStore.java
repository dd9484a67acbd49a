package storage;

import android.content.SharedPreferences;

/**
 * The app's preferences and the one editor that writes them. The constructor's arguments are the
 * caller's build flags; the store keeps none of them.
 */
public final class PrefsStore {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public PrefsStore(int mode, boolean flag) {
    }
}
