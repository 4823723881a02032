package com.alrador.uscope.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's screens. They use only what AppCompatActivity gives them (the
 * support fragment manager, CameraX's LifecycleOwner, permission results), so it adds nothing.
 */
public class BaseActivity extends AppCompatActivity {
}
