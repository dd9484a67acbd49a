/*
 * Hosts the embedded engine and serves the "sms_autofill" method channel, with this activity
 * handling every call. onMethodCall dispatches on the method name. saveData and deleteData persist
 * or clear url, token and user through the shared session's preference editor. enableTracking and
 * disableTracking start or stop LocationService, and when permission is missing the start
 * continues in onRequestPermissionsResult: request 1979 asks for foreground location, then request
 * 1980 asks for background location on API 29 and later. listenForCode starts an SMS retriever
 * task, and unregisterSmsReceiver drops any receiver it left registered.
 */
package tr.com.telmenia.ulakbelmobil;

import apicall.SmsReceiver;
import apicall.TaskCallBuilder;

import embedding.EngineActivity;
import embedding.EngineFragment;

import engines.Engine;

import gmsapi.ApiClientBase;
import gmsapi.ApiSettings;
import gmsapi.NoApiOptions;

import handlers.SmsListener;

import listeners.SimpleListener;

import messaging.BinaryChannelMessenger;

import methodchannel.Channel;
import methodchannel.ChannelCall;
import methodchannel.ChannelCallHandler;
import methodchannel.ChannelResult;

import playservices.ApiFeature;

import registrant.PluginRegistrant;

import remote.RemoteCallAdapter;

import replies.ChannelReply;

import smsclient.SmsClient;
import smsclient.SmsFeatures;

import smsretriever.SmsRetrieverApi;

import state.Session;

import storage.PrefsStore;

import tasks.MainExecutors;
import tasks.PendingTask;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;

public class MainActivity extends EngineActivity implements ChannelCallHandler {

    public static final int DEFAULT_RESULT = 0;
    /**
     * Set to null only after a successful unregister, so a failed unregister leaves it set for a
     * later attempt.
     */
    public SmsReceiver smsReceiver;

    @Override
    public final void configureFlutterEngine(Engine engine) {
        // Uses the attached fragment if there is one, otherwise looks it up by its tag.
        EngineFragment fragment = this.engineFragment;
        if (fragment == null) {
            fragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        // Plugins are registered unless a fragment exists whose delegate reports that the engine
        // came from the host.
        if (fragment == null || !fragment.delegate.engineFromHost) {
            PluginRegistrant.registerAll(engine);
        }
        BinaryChannelMessenger messenger = engine.executor.messenger;
        // The channel name must match the name used by the caller on the other side of the
        // messenger.
        new Channel(messenger, "sms_autofill").setHandler(this);
    }


    @Override
    public final void onMethodCall(ChannelCall call, ChannelResult result) {
        final String url;
        final String token;
        final String user;
        switch (call.method) {
            case "saveData":
                // The arguments are expected as a HashMap of strings. A missing key yields null,
                // and putString with null acts like remove.
                url = (String) ((HashMap) call.arguments).get("url");
                token = (String) ((HashMap) call.arguments).get("token");
                user = (String) ((HashMap) call.arguments).get("user");
                // All three writes go through the session's single editor. apply updates the
                // in-memory preferences at once, so the reload after them runs on the new values.
                SharedPreferences.Editor urlEditor = Application.session.store.editor;
                urlEditor.putString("url", url);
                urlEditor.apply();
                SharedPreferences.Editor tokenEditor = Application.session.store.editor;
                tokenEditor.putString("token", token);
                tokenEditor.apply();
                SharedPreferences.Editor userEditor = Application.session.store.editor;
                userEditor.putString("user", user);
                userEditor.apply();
                Application.session.reload();
                ((ChannelReply) result).success(null);
                return;
            case "deleteData": {
                // Clears the in-memory fields and caches first, then removes the stored keys, so
                // neither the current session nor a later reload keeps the old url, token or user.
                Session current = Application.session;
                current.url = null;
                current.user = null;
                current.token = null;
                current.firstCache.clear();
                current.secondCache.clear();
                current.thirdCache.clear();
                current.fourthCache.clear();
                current.fifthCache.clear();
                PrefsStore store = current.store;
                SharedPreferences.Editor clearUrl = store.editor;
                clearUrl.remove("url");
                clearUrl.apply();
                SharedPreferences.Editor clearToken = store.editor;
                clearToken.remove("token");
                clearToken.apply();
                SharedPreferences.Editor clearUser = store.editor;
                clearUser.remove("user");
                clearUser.apply();
                ((ChannelReply) result).success(null);
                return;
            }
            case "enableTracking":
                // The prompt is shown only when fine, coarse and background location are all
                // missing. The reply is success right away, before the user answers; request code
                // 1979 routes the answer to onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Application.currentActivity, new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" }, 1979);
                    ((ChannelReply) result).success(null);
                    return;
                }
                // Integer.MAX_VALUE puts no cap on the list. If LocationService is found running,
                // the call replies without starting it a second time.
                Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
                while (it.hasNext()) {
                    if (LocationService.class.getName().equals(it.next().service.getClassName())) {
                        ((ChannelReply) result).success(null);
                        return;
                    }
                }
                startService(new Intent(this, LocationService.class));
                ((ChannelReply) result).success(null);
                return;
            case "disableTracking":
                // Stopping the service runs its onDestroy, which removes the location
                // subscription.
                stopService(new Intent(this, LocationService.class));
                ((ChannelReply) result).success(null);
                return;
            case "listenForCode":
                String pattern = (String) call.argument("smsCodeRegexPattern");
                // Any receiver from an earlier listen is dropped before a new retriever task
                // starts.
                unregisterSmsReceiver();
                ApiClientBase client = new SmsClient(getApplicationContext(), null, SmsRetrieverApi.api, NoApiOptions.INSTANCE, ApiSettings.DEFAULT);
                TaskCallBuilder builder = TaskCallBuilder.create();
                builder.call = new RemoteCallAdapter(client, 9);
                builder.features = new ApiFeature[]{SmsFeatures.RETRIEVER};
                builder.methodKey = 1567;
                PendingTask task = client.runTask(1, builder.build());
                // On success SmsListener gets the pattern and the reply; the failure listener is
                // not given the reply.
                task.onSuccess(MainExecutors.MAIN, new SmsListener(this, pattern, (ChannelReply) result, 19));
                task.onFailure(MainExecutors.MAIN, new SimpleListener(21));
                return;
            case "unregisterListener":
                unregisterSmsReceiver();
                ((ChannelReply) result).success("successfully unregister receiver");
                return;
            default:
                ((ChannelReply) result).notImplemented();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Example: on API 30 with fine location granted but not background, request 1980 follows.
        // Below API 29, or with background already granted, the service starts at once.
        if (requestCode == 1979) {
            // Only the first result is checked; in the 1979 request that is fine location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= 29) {
                    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1980);
                        return;
                    }
                }
                // Below API 29, or with background location already granted, no second step.
                startService(new Intent(this, LocationService.class));
            }
        } else if (requestCode == 1980) {
            //if background permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(this, LocationService.class));
            }
        }
    }

    public final void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch below only logs it.
                getApplicationContext().unregisterReceiver(smsReceiver);
                smsReceiver = null;
                Log.d("BB", "SMS Retriever unregistered successfully");
            } catch (Exception e) {
                Log.e("BB", "Error unregistering network receiver: " + e.getMessage());
            }
        }
    }
}
