// Stand-in for Firebase Analytics' FirebaseAnalytics: records each logged event in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final List<Map.Entry<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        loggedEvents.add(new AbstractMap.SimpleImmutableEntry<>(name, params == null ? null : new Bundle(params)));
    }

    /** The events logged so far (name, parameters), oldest first. */
    public List<Map.Entry<String, Bundle>> getLoggedEvents() {
        return loggedEvents;
    }
}
