/*
 * Sets one shared static reference on create, start and resume, and clears it only on destroy, so
 * a paused or stopped activity stays current until another comes up.
 */
package tracking;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import tr.com.telmenia.ulakbelmobil.Application;

/**
 * Keeps Application.currentActivity on the activity the user last brought up, and clears it when
 * that activity is destroyed.
 */
public final class LifecycleTracker implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Application.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Application.currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Application.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer activity current: if A is resumed, then B is created,
        // then A is destroyed, the reference stays on B.
        if (Application.currentActivity == activity) {
            Application.currentActivity = null;
        }
    }
}
