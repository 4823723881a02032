// Stand-in for Facebook SDK's com.facebook.appevents.internal.ActivityLifecycleTracker (no Facebook service here).
package com.facebook.appevents.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Remembers the activity in the foreground: the last one resumed and not yet paused. */
public class ActivityLifecycleTracker {
    private static WeakReference<Activity> currentActivity;

    public static void startTracking(Application application) {
        // The library's callbacks also log app-event sessions on resume and pause; these only keep
        // the foreground activity.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> reference = currentActivity;
        return reference == null ? null : reference.get();
    }
}
