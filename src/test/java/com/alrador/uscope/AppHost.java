package com.alrador.uscope;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Does the host's part for the start command and the tests: backend up, screens started as Android starts them. */
public class AppHost {
    public static BackendServer backend;

    public static BackendServer startBackend() throws Exception {
        backend = BackendServer.start(new File(System.getProperty("backend.dir", "target/backend")));
        Consts.SERVER_PATH = "http://127.0.0.1:" + BackendServer.PORT + "/files/";
        storage();
        return backend;
    }

    /** A clean start for a test: the database back to its seed, nobody signed in, a phone's storage. */
    public static void reset() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
        storage();
    }

    /** A 64 GB phone with 20 GB free (4 KiB blocks), where Robolectric's device reports 0 bytes. */
    static void storage() {
        for (File disk : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()})
            ShadowStatFs.registerStats(disk, 16_777_216, 5_242_880, 5_242_880);
    }

    /**
     * Signs in a new account (or the existing one with that e-mail) whose profile the app's own code creates,
     * terms accepted; returns its uid.
     */
    public static String signIn(String email) throws InterruptedException {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, "secret123");
        if (auth.getCurrentUser() == null || !email.equalsIgnoreCase(auth.getCurrentUser().getEmail()))
            auth.signInWithEmailAndPassword(email, "secret123");
        advance(100);
        DataBase.createProfile(auth.getCurrentUser());
        AppController.getInstance().getProfileReference().child("verified").setValue(true);
        advance(100);
        return auth.getUid();
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper for the given time, in steps, letting network and worker threads answer. */
    public static void advance(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** The next screen some code asked to start, created and brought to the front; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity nextScreen() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /** A finger's tap on the middle of the view: down and up, sent from its window's root, so the view under it takes it. */
    public static void tap(View v) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        advance(100);
    }

    /** Texts that only name a view, where a user should read what the screen says. */
    static final List<String> PLACEHOLDERS = List.of("Dia title", "Dia msg", "Close", "00", "01", "02", "03", "04", "05", "06", "07", "08", "09",
            "Compass hold button text", "Get location button", "Update app title", "Text", "Cancel button", "Update app button",
            "Page title", "Page subtitle", "Title bar text", "Current subscription label", "Discount amount", "Product price",
            "Message title", "Message explanation", "View title", "View description", "First", "Second", "Third",
            "Toolbar assignment text", "Page title text", "Create button", "Empty message title", "Settings title", "Settings lead",
            "Pr title", "Prrm title");

    /** Those of the words above that a user sees under root. */
    public static List<String> placeholders(View root) {
        List<String> seen = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && PLACEHOLDERS.contains(((TextView) root).getText().toString()))
            seen.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) seen.addAll(placeholders(((ViewGroup) root).getChildAt(i)));
        return seen;
    }
}
