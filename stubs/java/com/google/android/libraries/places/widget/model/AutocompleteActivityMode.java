// Stand-in for Google Places SDK 3.x com.google.android.libraries.places.widget.model.AutocompleteActivityMode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    FULLSCREEN,
    OVERLAY
}
