/*
 * Runs a foreground service that subscribes to device location and posts coordinates to the
 * server. onStartCommand first requires location permission and, on API 34 and later, the
 * foreground-service location permission. It then chooses the fused client when Play Services
 * reports available and LocationManager GPS otherwise. It builds an ongoing notification and
 * promotes the service to the foreground on the first start only; later starts re-post the same
 * notification. Only after that does it request updates, which onDestroy removes again.
 * sendLocation wraps a latitude/longitude pair as JSON and sends it to "user_location/update" once
 * the shared session has a URL.
 */
package tr.com.telmenia.ulakbelmobil;

import callbacks.LocationCallbackImpl;

import channels.ChannelHelper;

import compat.ExpandedTextStyle;
import compat.ForegroundHelper;
import compat.NotificationBuilder;

import fused.FusedClient;

import gmsapi.ApiSettings;
import gmsapi.NoApiOptions;

import listeners.SimpleListener;

import locationchecks.PriorityValidator;

import platform.ChannelSupport;

import playservices.PlayServicesAvailability;
import playservices.PlayServicesVersion;
import playservices.RequestHelper;

import tracking.GpsListener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationService extends Service {
    public static final int DEFAULT_RESULT = 0;

    /**
     * Makes startForeground run once per service instance; later onStartCommand calls only refresh
     * the notification through notify.
     */
    public boolean foregroundStarted = false;

    /**
     * Put on the notification's launch intent so the opened activity can tell it was started from
     * the notification.
     */
    public final String EXTRA_STARTED_FROM_NOTIFICATION =
            "com.google.android.gms.location.sample.locationupdatesforegroundservice.started_from_notification";

    public GpsListener locationListener;
    public LocationManager locationManager;
    public boolean playServicesAvailable;
    public FusedClient fusedLocationClient;
    public LocationRequest locationRequest;
    public LocationCallbackImpl locationCallback;
    public final String notificationText = "Arkaplan konum servisi çalışıyor";

    public RequestHelper apiClient;
    public final String
            CHANNEL_ID = "channel_01";
    /**
     * The same id is used for startForeground and notify, so a later post replaces the foreground
     * notification instead of adding a second one.
     */
    public final int NOTIFICATION_ID = 12345678;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // On API 34 and later a location-type foreground service needs this permission. Without it
        // the service stops, and START_NOT_STICKY keeps the system from recreating it.
        if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(this, "android.permission.FOREGROUND_SERVICE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // Either fine or coarse location is enough; the service stops only when both are denied.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        // A result of 0 is treated as available; any other value falls back to LocationManager
        // with the GPS provider.
        playServicesAvailable = PlayServicesAvailability.INSTANCE.isAvailable(getApplicationContext(), PlayServicesVersion.CODE) == 0;
        // Recreated on every start; sendLocation posts through it.
        apiClient = new RequestHelper(6);

        if (playServicesAvailable) {
            fusedLocationClient = new FusedClient(
                    this,
                    null,
                    FusedClient.api,
                    NoApiOptions.INSTANCE,
                    ApiSettings.DEFAULT
            );

            locationRequest = new LocationRequest();
            // 10000 ms, so one update is requested about every 10 seconds.
            locationRequest.setInterval(10000L);
            locationRequest.fastestInterval = 20000L;
            PriorityValidator.check(100);
            locationRequest.priority = 100;
            // A displacement of 0 means updates are not filtered by distance moved.
            locationRequest.setSmallestDisplacement(0.0f);

            // Kept across starts, so a new request replaces the earlier one for the same callback.
            if (locationCallback == null) locationCallback = new LocationCallbackImpl(this, 1);
        } else {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Reused across starts like the fused callback, so a repeated request replaces the
            // earlier registration for the same listener.
            if (locationListener == null) locationListener = new GpsListener(this);
        }

        Class<?> cls = null;
        try {
            // Resolves the package's launcher activity so that tapping the notification opens the
            // app's entry screen. On ClassNotFoundException the class stays null.
            cls = Class.forName(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Intent launchIntent = new Intent(this, cls);
        launchIntent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true);
        launchIntent.setAction("Localisation");
        // API 31 and later require a mutability flag.
        PendingIntent activity = PendingIntent.getActivity(this, 1, launchIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilder builder = new NotificationBuilder(this, "BackgroundLocation");

        Notification notification = builder.notification;
        // No sound is set, and the attributes mark any notification audio as sonification.
        notification.sound = null;

        notification.audioStreamType = Notification.STREAM_DEFAULT;
        notification.audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        notification.icon = R.mipmap.ic_launcher;

        String channelId = CHANNEL_ID;

        builder.contentTitle = NotificationBuilder.limitText("Arkaplan Konum Servisi");
        // FLAG_ONGOING_EVENT keeps the user from swiping the notification away while the service
        // runs.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.contentText = NotificationBuilder.limitText("Belirlenen aralıkta cihaz konum bilgisi kurumunuzla paylaşılıyor.");

        builder.priority = 1;
        notification.when = System.currentTimeMillis();

        ExpandedTextStyle style = new ExpandedTextStyle();
        style.bigText = NotificationBuilder.limitText(notificationText);
        builder.setStyle(style);
        builder.contentIntent = activity;

        // Channels exist only from API 26. The id set on the builder here must match the channel
        // created at the foreground start below, or the notification has no channel to post to.
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelSupport.prepare();
            ChannelHelper.applyDefaults(ChannelHelper.newChannel(channelId));
            builder.channelId = channelId;
        }

        // First start after creation: create the channel and enter the foreground. The else branch
        // notifies with the rebuilt notification instead, because the service is already in the
        // foreground.
        if (!this.foregroundStarted) {
            this.foregroundStarted = true;
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                ChannelSupport.prepare();
                notificationManager.createNotificationChannel(ChannelHelper.channelFor(channelId));
            }
            if (Build.VERSION.SDK_INT >= 34) {
                Notification foregroundNotification = builder.build();
                if (Build.VERSION.SDK_INT >= 34) {
                    ForegroundHelper.startForegroundApi34(this, NOTIFICATION_ID, foregroundNotification);
                } else if (Build.VERSION.SDK_INT >= 29) {
                    ForegroundHelper.startForegroundApi29(this, NOTIFICATION_ID, foregroundNotification);
                } else {
                    startForeground(NOTIFICATION_ID, foregroundNotification);
                }
            } else {
                startForeground(NOTIFICATION_ID, builder.build());
            }
        } else {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        }

        if (playServicesAvailable) {
            // The permission is checked again right before the request. onStartCommand runs on the
            // main thread, so Looper.myLooper() makes callbacks arrive on the main looper.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        } else {
            // Minimum time 10000 ms and minimum distance 0 m, matching the fused request's
            // interval and displacement.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0f, locationListener);
        }
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again.
        return Service.START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; clients cannot bind to it.
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes whichever subscription onStartCommand created: the GPS listener if one exists,
        // otherwise the fused callback.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        } else if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    public final void sendLocation(double latitude, double longitude) {
        // Coordinates are sent as strings, for example 41.0 becomes "41.0".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", String.valueOf(latitude));
            jsonObject.put("longitude", String.valueOf(longitude));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("SERVICE", String.valueOf(Application.session.url));

        // If the URL is empty, the session is reloaded once and the URL is checked again below.
        if (Application.session.url == null || "".equals(Application.session.url)) {
            Application.session.reload();
        }

        Log.d("SERVICE", String.valueOf(Application.session.url));
        if (Application.session.url != null && !"".equals(Application.session.url)) {
            // The request is sent only with a non-empty URL; the method returns right after
            // sending.
            apiClient.send(1, "user_location/update", jsonObject, new SimpleListener(20));
            return;
        }
        // Reached when the URL is still empty after the reload. The toast asks the user to close
        // and reopen the app and the service.
        Toast.makeText(this, "Kurum linki hazır değil. Lütfen uygulamayı ve servisi kapatıp tekrar açınız", Toast.LENGTH_LONG).show();
    }
}
