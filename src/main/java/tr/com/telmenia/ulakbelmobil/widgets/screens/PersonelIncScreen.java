/*
 * Loads the personnel widget in two requests: load asks for the users with its callback in mode 0,
 * and onUsersLoaded then asks for the counts with the same callback in mode 1.
 */
package tr.com.telmenia.ulakbelmobil.widgets.screens;

import android.content.Context;

import app.widget.loaders.PersonelWidgetCallback;
import playservices.RequestHelper;

/**
 * Applications per user: loads the users, then their counts.
 */
public class PersonelIncScreen extends WidgetScreen {
    @Override
    protected WidgetScreen newScreen() {
        return new PersonelIncScreen();
    }

    @Override
    protected void load(Context context) {
        // Method 0 is GET, and the null body means no request body or Content-Type is sent.
        new RequestHelper(0).send(0, "widgets/users", null, new PersonelWidgetCallback(this, context, 0));
    }

    public void onUsersLoaded(Context context) {
        new RequestHelper(0).send(0, "widgets/personel_counts", null, new PersonelWidgetCallback(this, context, 1));
    }
}
