/*
 * Checks where the launcher sends a user, depending on the database and the account: Home, Terms,
 * Login, Maintenance or the update prompt. `reset` runs before every test here and in the login
 * tests, and `stopKoin` after each. `boot` launches the launcher and waits for the first screen it
 * opens. `next`, `value` and `wifi` advance the host's looper, read one database path and set a
 * fast connection; other test classes reuse these helpers. The tests seed `uscope` nodes and the
 * account, then check the screen reached and what was written back.
 */
package com.alrador.uscope.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrador.uscope.AppController;
import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.Maintenance;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.activities.TermsActivity;
import com.alrador.uscope.activities.UpdateApp;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.utils.Tray;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Boot and routing from the launcher, terms, maintenance and update prompt. */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    /**
     * Base path of all app data; tests seed nodes such as `profiles`, `terms` and
     * `temporaryMessage` under it.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference("uscope");

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * AppHost.reset, and what it leaves over from earlier tests in this JVM: the sign-in flag, Home's
     * "up" flag and list, and the launchers' auth listeners still registered with the auth stand-in.
     */
    static void reset() throws Exception {
        AppHost.reset();
        // These are static fields, so without clearing them one test's values would carry into the
        // next test in the same JVM.
        LoginActivity.setIsManualLogin(false);
        HomeActivity.up = false;
        HomeActivity.assignList.clear();
        // The field is read by name through reflection, so renaming it in `FirebaseAuth` makes
        // every test's setup throw `NoSuchFieldException`.
        Field listeners = FirebaseAuth.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(FirebaseAuth.getInstance())).clear();
    }

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** A fast connection, so the launcher takes the online profile load. */
    static void wifi() {
        // Robolectric's shadow lets the test set the active network, here a connected Wi-Fi
        // network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The next screen some code starts within the given time, or null. */
    static Activity next(long millis) throws Exception {
        // Checks every 250 ms of looper time, so `next(1000)` looks four times and returns the
        // first screen found.
        for (long t = 0; t < millis; t += 250) {
            AppHost.advance(250);
            Activity screen = AppHost.nextScreen();
            if (screen != null) return screen;
        }
        return null;
    }

    /** What the database holds under uscope/path now. */
    static Object value(String path) throws Exception {
        // An array slot lets the anonymous listener hand its value back.
        Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference("uscope/" + path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            public void onCancelled(DatabaseError e) { }
        });
        // Returns null if the node is absent or the value has not arrived within 50 ms.
        AppHost.advance(50);
        return out[0];
    }

    static Activity boot() throws Exception {
        // A `MAIN` intent, as the system sends when the app icon is tapped.
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // Four seconds is long enough for the tests here to pass the launcher's checks and reach a
        // screen.
        return next(4000);
    }

    @Test
    public void signedInVerifiedUserOpensHomeWithEmptyList() throws Exception {
        wifi();
        String uid = AppHost.signIn("home@example.com");
        // A returning user on this device: the device check lets the start go on.
        root.child("profiles/" + uid + "/deviceList/d1").setValue(Map.of("deviceId", AppController.getInstance().getDeviceId2(), "timestamp", 1));
        Activity home = boot();
        assertEquals(HomeActivity.class, home.getClass());
        AppHost.advance(1000);
        assertFalse(home.isFinishing());
        // Starting the app refreshes this device entry's timestamp, which was seeded as 1.
        assertTrue((Long) value("profiles/" + uid + "/deviceList/d1/timestamp") > 1);
        assertTrue(HomeActivity.assignList.isEmpty());
        // The token that the local test setup returns, stored by the app on startup.
        assertEquals("local-system-token", Tray.getSystemToken(RuntimeEnvironment.getApplication()));
        assertFalse(diskNotice(home));

        // 50 MB free: the next Home says space is short
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16_777_216, 12_800, 12_800);
        // Only a Home launched after the stats change shows the notice; the check runs when Home
        // starts.
        assertTrue(diskNotice(AppHost.launch(HomeActivity.class, new Intent())));
    }

    /** Whether Home shows its "Low disk space" notice. */
    static boolean diskNotice(Activity home) {
        // The notice is a `CustomDialogClass` added to Home's container, identified by its
        // subtitle.
        ViewGroup container = home.findViewById(R.id.home_container);
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i) instanceof CustomDialogClass && "Low disk space".equals(((CustomDialogClass) container.getChildAt(i)).subtitle)) return true;
        return false;
    }

    @Test
    public void newAccountGetsProfileAndAcceptsTerms() throws Exception {
        wifi();
        // Creates and signs in an account that has no profile yet, so the launcher creates one and
        // goes to Terms.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("terms@example.com", "secret123");
        String uid = FirebaseAuth.getInstance().getUid();
        Activity terms = boot();
        assertEquals(TermsActivity.class, terms.getClass());
        Map<?, ?> profile = (Map<?, ?>) value("profiles/" + uid);
        assertEquals(false, profile.get("verified"));
        assertEquals("terms@example.com", profile.get("email"));
        AppHost.advance(500);
        // The terms page is loaded from the local backend address in the WebView.
        assertEquals("http://127.0.0.1:8089/pages/terms", shadowOf((WebView) terms.findViewById(R.id.terms_webView)).getLastLoadedUrl());

        // the accept popup waits until the terms are read to their end, then comes over the page
        assertFalse(terms.findViewById(R.id.terms_popup).isShown());
        // Scrolling one pixel is enough here to count as reading to the end.
        terms.findViewById(R.id.terms_webView).scrollTo(0, 1);
        AppHost.advance(100);
        assertTrue(terms.findViewById(R.id.terms_popup).isShown());
        AppHost.tap(terms.findViewById(R.id.terms_apply));
        // Apply without the checkbox opens nothing.
        assertNull(AppHost.nextScreen());
        AppHost.tap(terms.findViewById(R.id.terms_check));
        AppHost.tap(terms.findViewById(R.id.terms_apply));
        assertEquals(HomeActivity.class, next(1000).getClass());
        assertEquals(true, value("profiles/" + uid + "/verified"));
    }

    @Test
    public void missingTermsNodeSignsOutToLogin() throws Exception {
        // Without the `terms` node the Terms screen cannot go on, so it signs the user out and
        // goes back to Login.
        root.child("terms").removeValue();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("noterms@example.com", "secret123");
        assertEquals(TermsActivity.class, boot().getClass());
        assertEquals(LoginActivity.class, next(1000).getClass());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** On the default slow (EDGE) network the profile loads through the offline path. */
    @Test
    public void activeMessageShowsMaintenance() throws Exception {
        // No `wifi()` call here, so the start runs on the slower network described above.
        root.child("temporaryMessage/active").setValue(true);
        AppHost.signIn("maint@example.com");
        Activity screen = boot();
        assertEquals(Maintenance.class, screen.getClass());
        assertEquals("Maintenance", ((TextView) screen.findViewById(R.id.maintenanceTitle)).getText().toString());
        assertEquals("The service is down for maintenance. Please try again later.",
                ((TextView) screen.findViewById(R.id.maintenanceMessage)).getText().toString());
    }

    @Test
    public void newerVersionShowsUpdatePrompt() throws Exception {
        wifi();
        // A version code above the installed one makes the launcher open the update prompt.
        root.child("android/currentAppVersionCode").setValue(193);
        AppHost.signIn("update@example.com");
        Activity screen = boot();
        assertEquals(UpdateApp.class, screen.getClass());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cancelButton).getVisibility());
        // `AppHost.placeholders` finds nothing on this screen.
        assertEquals(List.of(), AppHost.placeholders(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.cancelButton).performClick();
        // An optional update can be dismissed, and dismissing it continues to Home.
        assertEquals(HomeActivity.class, AppHost.nextScreen().getClass());

        Intent required = new Intent(screen, UpdateApp.class).putExtra("versionName", "3.1.14").putExtra("updateRequired", true);
        // When the update is required, the cancel button is hidden and the prompt cannot be
        // dismissed.
        assertEquals(View.GONE, AppHost.launch(UpdateApp.class, required).findViewById(R.id.cancelButton).getVisibility());
    }
}
