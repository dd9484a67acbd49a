/*
 * Builds one process-wide Session when the app starts and exposes it, with the application
 * context, through static fields that LocationService and MainActivity read directly. The session
 * gets a preference store backed by the "ulakbel-widgets" shared preferences and five empty
 * caches, and only then is it published and reloaded. Startup also registers an activity lifecycle
 * tracker and subscribes this object to process lifecycle events, whose handlers only log.
 */
package tr.com.telmenia.ulakbelmobil;

import state.Session;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import storage.PrefsStore;

import tracking.LifecycleTracker;

import java.util.ArrayList;

public class Application extends android.app.Application implements LifecycleObserver {
    /**
     * Shared by every component; it is null until onCreate has run.
     */
    public static Session session;
    public static Context appContext;
    /**
     * Used by MainActivity as the host activity for the location permission prompt.
     */
    public static Activity currentActivity;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Session newSession = new Session();
        PrefsStore prefsStore = new PrefsStore(29, false);
        Context context = appContext;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("ulakbel-widgets", 0);
        prefsStore.preferences = sharedPreferences;
        // One editor is created here and reused by every writer; MainActivity's saveData and
        // deleteData write through it.
        prefsStore.editor = sharedPreferences.edit();
        newSession.store = prefsStore;
        Color.rgb(204, 0, 0);
        Color.rgb(255, 0, 0);
        Color.rgb(255, 128, 0);
        Color.rgb(255, 153, 51);
        Color.rgb(255, 255, 51);
        Color.rgb(255, 255, 102);
        Color.rgb(153, 255, 51);
        Color.rgb(102, 255, 102);
        Color.rgb(51, 255, 51);
        Color.rgb(0, 255, 0);
        // The caches start empty; MainActivity's deleteData clears all five.
        newSession.firstCache = new ArrayList();
        newSession.secondCache = new ArrayList();
        newSession.thirdCache = new ArrayList();
        newSession.fourthCache = new ArrayList();
        newSession.fifthCache = new ArrayList();
        // The session is assigned to the static field only after its store and caches are in
        // place.
        session = newSession;

        registerActivityLifecycleCallbacks(new LifecycleTracker());
        session.reload();
        // Without this registration the annotated handlers below would never be called for
        // process-level start, stop, pause, resume and destroy events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        Log.d("AppController", "ONSTOP");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onEnterDestroy() {
        Log.d("AppController", "destroyed");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        Log.d("AppController", "Foreground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onEnterPause() {
        Log.d("AppController", "pause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.d("AppController", "resume");
    }
}
