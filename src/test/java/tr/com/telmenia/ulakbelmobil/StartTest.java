/*
 * Checks start-up. Application.onCreate loads the values in the ulakbel-widgets preferences into
 * the session. Launching MainActivity sets currentActivity and logs Foreground under
 * AppController. An unknown channel method reports not implemented. Tearing the activity down logs
 * ONSTOP and moves currentActivity off it.
 */
package tr.com.telmenia.ulakbelmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsTheStoredSessionAndLaunchesTheHost() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the values are stored before onCreate reads them.
        app.getSharedPreferences("ulakbel-widgets", Context.MODE_PRIVATE).edit()
                .putString("url", "http://127.0.0.1:1/").putString("token", "t1").putString("user", "u1").commit();
        // Robolectric created the application before the test body ran, so onCreate is called
        // again to load the preferences written above.
        app.onCreate();
        assertEquals("http://127.0.0.1:1/", Application.session.url);
        assertEquals("t1", Application.session.token);
        assertEquals("u1", Application.session.user);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), Application.currentActivity);
        assertTrue(ShadowLog.getLogsForTag("AppController").stream().anyMatch(log -> log.msg.equals("Foreground")));
        assertFalse(Host.send(controller.get(), "missing", null).implemented);
        controller.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("AppController").stream().anyMatch(log -> log.msg.equals("ONSTOP")));
        assertFalse(Application.currentActivity == controller.get());
    }
}
