// Stand-in for Google Maps SDK's com.google.android.gms.maps.StreetViewPanoramaOptions (no Play services here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class StreetViewPanoramaOptions {
    private LatLng position;

    public StreetViewPanoramaOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
