// Stand-in for Google Places SDK 3.x com.google.android.libraries.places.api.Places (no Places service here).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        // Returns an empty client; the SDK's client fetches and searches places.
        return new PlacesClient() {
        };
    }
}
