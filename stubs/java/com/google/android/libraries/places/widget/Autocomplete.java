// Stand-in for Google Places SDK 3.x com.google.android.libraries.places.widget.Autocomplete (no Places service: no suggestions).
package com.google.android.libraries.places.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the intent for the (absent) autocomplete screen and reads the picked place back from a
 * result intent. A result carries the place as the string extras EXTRA_PLACE_NAME and EXTRA_PLACE_ADDRESS.
 */
public final class Autocomplete {
    public static final String ACTIVITY_CLASS = "com.google.android.libraries.places.widget.AutocompleteActivity";
    public static final String EXTRA_MODE = "places/mode";
    public static final String EXTRA_FIELDS = "places/fields";
    public static final String EXTRA_PLACE_NAME = "places/selected_place_name";
    public static final String EXTRA_PLACE_ADDRESS = "places/selected_place_address";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return Place.builder()
                .setName(intent.getStringExtra(EXTRA_PLACE_NAME))
                .setAddress(intent.getStringExtra(EXTRA_PLACE_ADDRESS))
                .build();
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(String.valueOf(field));
            }
            return new Intent()
                    .setComponent(new ComponentName(context.getPackageName(), ACTIVITY_CLASS))
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames);
        }
    }
}
