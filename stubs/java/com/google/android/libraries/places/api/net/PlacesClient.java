// Stand-in for Google Places SDK 3.x com.google.android.libraries.places.api.net.PlacesClient (no Places service here).
package com.google.android.libraries.places.api.net;

/** The client Places.createClient returns; the app only holds it. */
public interface PlacesClient {
}
