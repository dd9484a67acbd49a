/*
 * Drives the app end to end under Robolectric against a local InstitutionServer. Channel calls
 * store the server URL and start tracking, and a simulated GPS fix must then reach the server's
 * location endpoint. A bound TimeoutScreen widget must fill the session's timeout rows from the
 * reply preloaded under /widgets/timeouts.
 */
package tr.com.telmenia.ulakbelmobil;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.InstitutionServer;
import tr.com.telmenia.ulakbelmobil.widgets.screens.TimeoutScreen;

/** The README's start: the app under Robolectric, with the server stand-in, and the host's part. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The port comes from the port system property, 0 if it is unset; the URLs below are built
        // from server.port(), not from this argument.
        InstitutionServer server = new InstitutionServer(Integer.getInteger("port", 0));
        server.held.put("/widgets/timeouts", "{\"Dilekçe\":4,\"Talep\":2}".getBytes("UTF-8"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        HashMap<String, String> data = new HashMap<>();
        data.put("url", "http://127.0.0.1:" + server.port() + "/");
        data.put("token", "demo");
        data.put("user", "demo");
        Host.send(activity, "saveData", data);
        // Granted before enableTracking because LocationServiceTest shows the service stops itself
        // when no location permission is held.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.FOREGROUND_SERVICE_LOCATION");
        Host.send(activity, "enableTracking", null);
        // Robolectric only records started services, so the intent that enableTracking sent is
        // taken here and the service is created and started by hand.
        Robolectric.buildService(LocationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.92);
        location.setLongitude(32.85);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        Host.await(() -> server.held.containsKey("/user_location/update"));
        System.out.println("server got: " + new String(server.held.get("/user_location/update"), "UTF-8"));

        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(1, new ComponentName(app, TimeoutScreen.class));
        new TimeoutScreen().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        Host.await(() -> !Application.session.timeoutItems.isEmpty());
        // Each row prints its label and value joined without a separator.
        Application.session.timeoutItems.forEach(item -> System.out.println("timeout widget row: "
                + ((app.widget.items.ListItem) item).label + ((app.widget.items.ListItem) item).value));
        server.stop();
    }
}
