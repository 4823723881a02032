// Stand-in for Facebook SDK's com.facebook.FacebookSdk (no Facebook service here; only tracks the foreground activity).
package com.facebook;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.internal.ActivityLifecycleTracker;

import java.lang.ref.WeakReference;

public final class FacebookSdk {
    private static WeakReference<Application> tracked;

    private FacebookSdk() {
    }

    /** Starts tracking the app's activities (given the application context). */
    public static synchronized void sdkInitialize(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof Application && (tracked == null || tracked.get() != applicationContext)) {
            tracked = new WeakReference<>((Application) applicationContext);
            ActivityLifecycleTracker.startTracking((Application) applicationContext);
        }
    }
}
