// Stand-in for Google Maps SDK's com.google.android.gms.maps.StreetViewPanoramaView (no Play services or imagery here).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/** A plain frame showing the panorama's coordinates in place of the imagery. */
public class StreetViewPanoramaView extends FrameLayout {
    private static final String KEY_LATITUDE = "StreetViewPanoramaView.latitude";
    private static final String KEY_LONGITUDE = "StreetViewPanoramaView.longitude";

    private final TextView label;
    private LatLng position;

    public StreetViewPanoramaView(Context context, StreetViewPanoramaOptions options) {
        super(context);
        position = options == null ? null : options.getPosition();
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showPosition();
    }

    /** A saved state (from onSaveInstanceState) restores the position. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LATITUDE)) {
            position = new LatLng(savedInstanceState.getDouble(KEY_LATITUDE), savedInstanceState.getDouble(KEY_LONGITUDE));
            showPosition();
        }
    }

    /**
     * These lifecycle methods do nothing here, whereas the SDK view needs them forwarded from the
     * host to run and release its panorama.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (position != null) {
            outState.putDouble(KEY_LATITUDE, position.latitude);
            outState.putDouble(KEY_LONGITUDE, position.longitude);
        }
    }

    private void showPosition() {
        label.setText(position == null ? "Street View" : "Street View at " + position.latitude + ", " + position.longitude);
    }
}
