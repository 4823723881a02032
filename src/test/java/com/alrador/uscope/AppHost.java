package com.alrador.uscope;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/** Does the host's part for the start command and the tests: backend up, screens started as Android starts them. */
public class AppHost {
    public static BackendServer backend;

    public static BackendServer startBackend() throws Exception {
        backend = BackendServer.start(new File(System.getProperty("backend.dir", "target/backend")));
        Consts.SERVER_PATH = "http://127.0.0.1:" + BackendServer.PORT + "/files/";
        return backend;
    }

    /** A clean start for a test: the database back to its seed, nobody signed in. */
    public static void reset() {
        FirebaseDatabase.reset();
        FirebaseAuth.getInstance().signOut();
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
}
