/*
 * Hosts the static helpers the profile and subscription tests share, plus one Robolectric test of
 * the profile hub. start resets the host and signs in a new account against a local backend. value
 * reads the database under the uscope node by running the looper. waitFor polls for results that
 * arrive on network threads, and home walks from the launcher to Home. started, lastDialog and
 * picked inspect started intents, take the newest dialog view and make a JPEG for picker results.
 * The hub test covers first-visit profile flags, menu targets, sharing the log file, the avatar
 * upload and logout.
 */
package com.alrador.uscope.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.DebugActivity;
import com.alrador.uscope.activities.FaqActivity;
import com.alrador.uscope.activities.FeedbackActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.SettingsActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.activities.TourActivity;
import com.alrador.uscope.activities.TrendingActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.realm.RealmDbOps;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The profile hub, reached from Home. Its static helpers serve the other profile and subscription tests. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * A clean start with the backend up and a new account signed in; returns its uid. Statics an earlier test
     * left would stop the launcher from opening Home, or (a profile screen, recreated by the next profile load)
     * take this account's first visit.
     */
    public static String start(String email) throws Exception {
        AppHost.reset();
        HomeActivity.up = false;
        ProfileActivity.setInstance(null);
        AppHost.startBackend();
        return AppHost.signIn(email);
    }

    public static DatabaseReference root() {
        // Every path the tests read or seed sits under the uscope node of the default database.
        return FirebaseDatabase.getInstance().getReference("uscope");
    }

    /** The value now stored at uscope/path. */
    public static Object value(String path) throws Exception {
        // A one-slot array lets the anonymous listener hand its result back, because only
        // effectively final locals can be captured.
        Object[] out = new Object[1];
        root().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        // The callback runs on the main looper during this advance. If it has not fired, null is
        // returned, the same result as a path with no value.
        AppHost.advance(50);
        return out[0];
    }

    /** Runs the looper until the condition holds (network replies take real time); false after ~10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws Exception {
        // Each of up to 100 rounds runs the looper 200 ms and sleeps 50 ms of real time, so
        // replies from other threads can land. The condition is checked once more after the loop.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppHost.advance(200);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The app from its launcher to Home for the signed-in user; on a first visit Home then asks for Profile. */
    public static HomeActivity home() throws Exception {
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Screens other than Home, such as a tour or login step, are taken from the queue and
        // passed over. The loop gives up after 60 rounds of 250 ms.
        for (int i = 0; i < 60; i++) {
            AppHost.advance(250);
            Activity next = AppHost.nextScreen();
            if (next instanceof HomeActivity) {
                // Home gets extra looper time to finish loading before it is returned.
                AppHost.advance(500);
                return (HomeActivity) next;
            }
        }
        throw new AssertionError("Home never came");
    }

    public static Intent started() {
        // Pops the next started intent from the application's queue, or returns null when the
        // queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static CustomDialogClass lastDialog(ViewGroup container) {
        // The cast throws if the newest child is not a dialog view.
        return (CustomDialogClass) container.getChildAt(container.getChildCount() - 1);
    }

    /** A small JPEG the picker hands back. */
    public static Uri picked(Activity a, String name) throws Exception {
        File img = new File(a.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(img)) {
            // A 40 by 30 bitmap, compressed as JPEG at quality 90, gives the picker a real image
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return Uri.fromFile(img);
    }

    @Test
    public void profileHubFromHome() throws Exception {
        String uid = start("ann@example.com");
        HomeActivity home = home();
        ProfileActivity p = (ProfileActivity) AppHost.nextScreen();
        AppHost.advance(200);
        // The first visit clears firstTime and leaves gallery storage on.
        assertEquals(false, value("profiles/" + uid + "/firstTime"));
        assertEquals(true, value("profiles/" + uid + "/galleryStore"));
        assertEquals("ann@example.com", ((TextView) p.findViewById(R.id.profile_email)).getText().toString());
        for (Activity screen : new Activity[]{home, p}) assertEquals(List.of(), AppHost.placeholders(screen.getWindow().getDecorView()));

        ViewGroup menu = p.findViewById(R.id.profile_menu);
        // Each index is a menu position. Entry 1 is still clicked and its intent popped, but its
        // target is not checked.
        Class<?>[] screens = {TrendingActivity.class, null, FeedbackActivity.class, Subscriptions.class, TourActivity.class, FaqActivity.class};
        for (int i = 0; i < screens.length; i++) {
            menu.getChildAt(i).performClick();
            Intent in = started();
            if (screens[i] != null) assertEquals(screens[i].getName(), in.getComponent().getClassName());
        }
        p.findViewById(R.id.profile_settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        p.findViewById(R.id.debug_btn).performLongClick();
        assertEquals(DebugActivity.class.getName(), started().getComponent().getClassName());

        // long press on the gear: the log file, offered through the FileProvider
        p.findViewById(R.id.profile_settings_btn).performLongClick();
        // The started intent is a chooser that wraps the mail intent, and the mail intent carries
        // the log's URI as its stream.
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.example.asd.fileprovider", log.getAuthority());
        assertTrue(new String(Files.readAllBytes(new File(p.getFilesDir(), "temp/uscope-log.txt").toPath())).startsWith("UID: " + uid));

        // new avatar from the gallery: saved, uploaded, written to the profile
        p.findViewById(R.id.profile_avatar).performClick();
        // The dialog's negative action picks from the gallery, which the next line confirms by
        // checking the GET_CONTENT action.
        lastDialog(p.findViewById(R.id.login_container)).getNegativeAction().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked(p, "me.jpg")));
        String avatar = (String) value("profiles/" + uid + "/avatar");
        // Rebuilds the backend storage path from the avatar URL's last segment: uid, uid again,
        // then the file name.
        String stored = uid + "/" + uid + "/" + avatar.substring(avatar.lastIndexOf('/') + 1);
        assertEquals("http://127.0.0.1:8089/files/" + stored, avatar);
        File upload = new File(AppHost.backend.mailLog.getParentFile(), "files/" + stored);
        // The upload is done once the local sync queue for the uid is empty and the file exists in
        // the backend's files folder.
        assertTrue(waitFor(() -> RealmDbOps.fetchSyncObjects(uid).isEmpty()) && upload.isFile());

        p.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Logout signs the user out and closes both the profile and Home.
        assertTrue(p.isFinishing() && home.isFinishing());
    }
}
