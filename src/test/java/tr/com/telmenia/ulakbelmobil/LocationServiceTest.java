/*
 * Tests LocationService with only FOREGROUND_SERVICE_LOCATION granted up front, so each test's own
 * location grant, or the lack of one, decides whether the service runs. Each test gets a new
 * InstitutionServer whose URL goes into the shared session. A fix simulated through
 * ShadowLocationManager must arrive there as JSON at /user_location/update, and destroying the
 * service must leave no location listeners registered.
 */
package tr.com.telmenia.ulakbelmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import server.InstitutionServer;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private InstitutionServer server;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        server = new InstitutionServer(0);
        // Set before every test because session is reached statically and noUrlShowsTheToast sets
        // url to null.
        Application.session.url = "http://127.0.0.1:" + server.port() + "/";
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.FOREGROUND_SERVICE_LOCATION");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts one fix and checks the body: getString on latitude must give String.valueOf of the
     * value passed, so 41.0 gives "41.0", and longitude must give "29.0". Destroying the service
     * afterwards must unregister whichever listener it used.
     */
    private void locate(ServiceController<LocationService> controller, double latitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(29.0);
        locations.simulateLocation(location);
        Host.await(() -> server.held.containsKey("/user_location/update"));
        JSONObject posted = new JSONObject(new String(server.held.get("/user_location/update"), StandardCharsets.UTF_8));
        assertEquals(String.valueOf(latitude), posted.getString("latitude"));
        assertEquals("29.0", posted.getString("longitude"));
        controller.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void stopsWithoutLocationPermission() {
        // Only the foreground-service permission from setUp is held, so onStartCommand must refuse
        // with START_NOT_STICKY and call stopSelf.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void gpsLocationsReachTheServer() throws Exception {
        // Coarse permission alone must still lead to a request on the GPS provider, which the
        // interval assertion below reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("Arkaplan Konum Servisi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Arkaplan konum servisi çalışıyor", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(controller.get().getSystemService(NotificationManager.class).getNotificationChannel("channel_01"));
        // The first GPS request must use a 10000 ms interval, that is, one fix every 10 seconds.
        assertEquals(10000, locations.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        locate(controller, 41.0);
    }

    @Test
    public void secondStartRefreshesTheSameNotification() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Two start commands must still leave one posted notification under NOTIFICATION_ID, so a
        // restart refreshes the foreground notification instead of adding another.
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).startCommand(0, 2);
        LocationService service = controller.get();
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(service.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // One destroy after two starts must still leave no listener registered.
        controller.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void playServicesLocationsGoThroughTheFusedClient() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // With Play services installed, the service takes the fused client path: it sets
        // locationCallback and leaves locationListener null. The fused stub forwards to
        // LocationManager, so locate's simulated fix still reaches the service.
        Host.installPlayServices();
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        assertTrue(controller.get().locationCallback != null && controller.get().locationListener == null);
        locate(controller, 40.5);
    }

    @Test
    public void noUrlShowsTheToast() {
        Application.session.url = null;
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        // With url null, a direct sendLocation call, made without any start command, must end in
        // this toast.
        service.sendLocation(41.0, 29.0);
        assertEquals("Kurum linki hazır değil. Lütfen uygulamayı ve servisi kapatıp tekrar açınız", ShadowToast.getTextOfLatestToast());
    }
}
