/*
 * Activity whose onCreate only calls the superclass and inflates the activity_select_property_type
 * layout, with no listeners or data loading of its own.
 */
package com.alrador.uscope.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;

public class SelectPropertyType extends AppCompatActivity {
    DatabaseReference databaseReference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_property_type);

    }
    private void getProperties(){


    }
}
