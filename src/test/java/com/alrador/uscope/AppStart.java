package com.alrador.uscope;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrador.uscope.activities.StartingScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app as Android would under Robolectric (the Application from the
 * manifest, then the launcher), runs the main looper for -Dstart.seconds, prints each screen that comes to the
 * front and writes target/last-screen.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        Activity screen = AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (long t = 0; t < Long.getLong("start.seconds", 10) * 1000; t += 250) {
            AppHost.advance(250);
            Activity next = AppHost.nextScreen();
            if (next != null) {
                screen = next;
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
        }
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/last-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
