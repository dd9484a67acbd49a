/*
 * Robolectric tests that drive MainActivity through Host.send, passing a method name and argument
 * map and reading the answered flag and value of the ChannelReply it returns. They cover storing
 * and wiping session data, the location permission steps that lead to starting LocationService,
 * and listening for an SMS code. Each test gets a fresh activity from launch.
 */
package tr.com.telmenia.ulakbelmobil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import apicall.SmsReceiver;
import replies.ChannelReply;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private MainActivity activity;
    private ShadowApplication app;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow application records started and stopped services and granted permissions.
        app = shadowOf(activity.getApplication());
    }

    private ChannelReply save(String url, String token, String user) {
        Map<String, String> data = new HashMap<>();
        data.put("url", url);
        data.put("token", token);
        data.put("user", user);
        // The map goes to MainActivity as the arguments of a "saveData" call.
        return Host.send(activity, "saveData", data);
    }

    @Test
    public void saveDataStoresAndReloads() {
        assertTrue(save("http://127.0.0.1:1/", "tok", "ali").answered);
        // The token is stored in the preferences file "ulakbel-widgets", opened in private mode.
        SharedPreferences prefs = activity.getSharedPreferences("ulakbel-widgets", 0);
        assertEquals("tok", prefs.getString("token", null));
        // The session fields already hold the saved values, with no reload called by the test.
        assertEquals("http://127.0.0.1:1/", Application.session.url);
        assertEquals("tok", Application.session.token);
        assertEquals("ali", Application.session.user);
    }

    @Test
    public void deleteDataLeavesNoUrlTokenOrUser() {
        save("http://127.0.0.1:1/", "tok", "ali");
        // After a save, firstCache is a usable list; deleteData must leave it empty.
        Application.session.firstCache.add("x");
        assertTrue(Host.send(activity, "deleteData", null).answered);
        assertNull(Application.session.url);
        assertNull(Application.session.token);
        assertNull(Application.session.user);
        assertTrue(Application.session.firstCache.isEmpty());
        // deleteData empties the whole preferences file, not just the three keys.
        assertTrue(activity.getSharedPreferences("ulakbel-widgets", 0).getAll().isEmpty());
        // With the keys gone, reload reads null for each of them.
        Application.session.reload();
        assertNull(Application.session.token);
    }

    @Test
    public void enableTrackingWithoutPermissionAsksForFineAndCoarse() {
        // With no location permission granted, enableTracking asks for permissions instead of
        // starting the service.
        Host.send(activity, "enableTracking", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code 1979 is asserted exactly as the activity uses it.
        assertEquals(1979, request.requestCode);
        assertArrayEquals(new String[] {FINE, "android.permission.ACCESS_COARSE_LOCATION"}, request.requestedPermissions);
        assertNull(app.getNextStartedService());
    }

    @Test
    public void enableAndDisableTrackingStartAndStopTheService() {
        // Granting fine location alone is enough for enableTracking to start the service.
        app.grantPermissions(FINE);
        assertTrue(Host.send(activity, "enableTracking", null).answered);
        assertEquals(LocationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // disableTracking stops the same service class that enableTracking started.
        assertTrue(Host.send(activity, "disableTracking", null).answered);
        assertEquals(LocationService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void permissionResultsAskForBackgroundThenStartTheService() {
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A denied result asks for nothing more.
        activity.onRequestPermissionsResult(1979, new String[] {FINE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A granted result under code 1979 leads to a background-location request under code 1980,
        // and the service is still not started.
        activity.onRequestPermissionsResult(1979, new String[] {FINE}, granted);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1980, request.requestCode);
        assertArrayEquals(new String[] {"android.permission.ACCESS_BACKGROUND_LOCATION"}, request.requestedPermissions);
        assertNull(app.getNextStartedService());
        // Granting background location under code 1980 starts the service.
        activity.onRequestPermissionsResult(1980, request.requestedPermissions, granted);
        assertEquals(LocationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Once background location is granted as well, a later 1979 grant starts the service
        // directly.
        app.grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(1979, new String[] {FINE}, granted);
        assertEquals(LocationService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listenForCodeAnswersWithTheMatchingPartOfTheSms() {
        // With installPlayServices the retriever task succeeds, so the receiver gets registered;
        // the last test shows the case without it.
        Host.installPlayServices();
        Map<String, String> args = new HashMap<>();
        args.put("smsCodeRegexPattern", "\\d{6}");
        ChannelReply reply = Host.send(activity, "listenForCode", args);
        // Idling the main looper runs the task's posted success listener before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.smsReceiver);
        // SmsReceiver keeps the first match of \d{6}: "482913" matches, while "ab12cd" holds only
        // two digits in a row.
        activity.sendBroadcast(new Intent(SmsReceiver.SMS_RETRIEVED)
                .putExtra(SmsReceiver.EXTRA_STATUS, 0)
                .putExtra(SmsReceiver.EXTRA_SMS_MESSAGE, "<#> Kodunuz 482913 ab12cd"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("482913", reply.value);

        // unregisterListener answers with fixed text and clears the activity's receiver reference.
        ChannelReply unregistered = Host.send(activity, "unregisterListener", null);
        assertEquals("successfully unregister receiver", unregistered.value);
        assertNull(activity.smsReceiver);
    }

    @Test
    public void listenForCodeWithoutPlayServicesFailsTheTask() {
        Map<String, String> args = new HashMap<>();
        args.put("smsCodeRegexPattern", "\\d{6}");
        // Without installPlayServices the task fails, so nothing is registered and the reply stays
        // unanswered.
        ChannelReply reply = Host.send(activity, "listenForCode", args);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.smsReceiver);
        assertFalse(reply.answered);
    }
}
