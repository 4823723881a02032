/*
 * Tests screens built around web views, plus a few one-off flows: the tour, trending and FAQ
 * pages, the update prompt, WebviewActivity's ways of choosing a page, the debug list's re-upload,
 * street view, the home tutorial and the crash handler. Most tests reset AppHost, launch one
 * activity and read results from Robolectric shadows, such as a WebView's last loaded URL or the
 * next started intent. The helpers read a database value once, search a view tree by type, and
 * open Home through the launcher.
 */
package com.alrador.uscope.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.AppController;
import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.DebugActivity;
import com.alrador.uscope.activities.FaqActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.activities.StreetViewPanoramaViewDemoActivity;
import com.alrador.uscope.activities.TourActivity;
import com.alrador.uscope.activities.TrendingActivity;
import com.alrador.uscope.activities.UpdateApp;
import com.alrador.uscope.activities.WebviewActivity;
import com.alrador.uscope.assignment.CreateAssignmentTest;
import com.alrador.uscope.camera.CameraTest;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.sync.SyncQueueTest;
import com.alrador.uscope.utils.CrashHandler;
import com.alrador.uscope.utils.Dummy;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.takusemba.spotlight.SimpleTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void tourTabsJumpToTheirSectionAndClosingLogsTheLastTab() {
        AppHost.reset();
        TourActivity tour = AppHost.launch(TourActivity.class, new Intent());
        ViewPager pager = tour.findViewById(R.id.tour_viewpager);
        // The tour has 40 pages, and each section button jumps to its first page: camera to 14,
        // cloud to 7.
        assertEquals(40, pager.getAdapter().getCount());
        tour.findViewById(R.id.tour_camera).performClick();
        assertEquals(14, pager.getCurrentItem());
        tour.findViewById(R.id.tour_cloud).performClick();
        assertEquals(7, pager.getCurrentItem());

        // Closing logs tutorial_complete with the last section tapped, cloud, and finishes the
        // tour.
        tour.findViewById(R.id.toolbar_left_icon).performClick();
        List<Map.Entry<String, Bundle>> events = AppController.getFirebaseAnalytics().getLoggedEvents();
        Map.Entry<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("tutorial_complete", last.getKey());
        assertEquals("cloud", last.getValue().getString("tutorial_complete"));
        assertTrue(tour.isFinishing());
    }

    @Test
    public void profilePagesAndTheUpdatePromptOpenTheirSites() {
        AppHost.reset();
        // Trending and FAQ each load one fixed address, read back from the WebView's shadow.
        assertEquals("https://app-site.example/trends/", url(AppHost.launch(TrendingActivity.class, new Intent())));
        assertEquals("https://help.example/faq/", url(AppHost.launch(FaqActivity.class, new Intent())));

        // A required update: its button opens the store listing through an ACTION_VIEW intent.
        UpdateApp update = AppHost.launch(UpdateApp.class, new Intent().putExtra("versionName", "9.0").putExtra("updateRequired", true));
        update.findViewById(R.id.updateAppButton).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.uscope.photoid", store.getDataString());
    }

    @Test
    public void webviewLoadsItsUrlOrThePageItsTypeNamesInTheDatabase() throws Exception {
        AppHost.reset();
        // With type about, the page address comes from uscope/about in the database, and 100 ms
        // lets the read arrive. The version line shows on this page.
        FirebaseDatabase.getInstance().getReference("uscope/about").setValue("http://127.0.0.1:8089/pages/about-us");
        WebviewActivity about = AppHost.launch(WebviewActivity.class, new Intent().putExtra("type", "about"));
        AppHost.advance(100);
        assertEquals("http://127.0.0.1:8089/pages/about-us", url(about));
        assertEquals(View.VISIBLE, about.findViewById(R.id.version).getVisibility());

        String roof = "https://api.reports.example/xactdiagrams/?assignmentId=a1&profileId=u1";
        // With a url extra, the page loads exactly as given and the version line is hidden.
        WebviewActivity page = AppHost.launch(WebviewActivity.class, new Intent().putExtra("url", roof));
        assertEquals(roof, url(page));
        assertEquals(View.GONE, page.findViewById(R.id.version).getVisibility());

        // testUserAgent loads inline HTML that reads navigator.userAgent, and the WebView's user
        // agent must end with the app's suffix.
        WebviewActivity agent = AppHost.launch(WebviewActivity.class, new Intent().putExtra("type", "testUserAgent"));
        WebView web = agent.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("navigator.userAgent"));
        assertTrue(web.getSettings().getUserAgentString().endsWith(" uscope photoid"));
    }

    /** Profile's long press lists the pictures taken with the camera on two assignments; a tap sends one to the store again. */
    @Test
    public void debugListReUploadsTheTappedImage() throws Exception {
        String uid = CreateAssignmentTest.signIn("debug@example.com");
        DatabaseReference root = CameraTest.root(), profile = root.child("profiles").child(uid);
        profile.child("fullName").setValue("Ann Inspector");
        profile.child("galleryStore").setValue(false); // as in CameraTest: no copy into Robolectric's MediaStore
        DataBaseFB.profile = read(profile).getValue(ProfileFB.class);
        Set<String> urls = new HashSet<>();
        // Takes one picture on each of two new assignments; the set of firstImageTaken URLs must
        // hold two distinct entries.
        for (String id : new String[]{CreateAssignmentTest.assignment("Dwelling"), CreateAssignmentTest.assignment("Dwelling")}) {
            CameraTest.shutter(CameraTest.camera(new Intent().putExtra("assignmentId", id)));
            urls.add((String) read(root.child("assignments").child(id).child("firstImageTaken")).getValue());
        }
        // Waits for the camera's uploads to drain from the queue.
        SyncQueueTest.until(() -> RealmDbOps.fetchAllSyncObjects(uid).isEmpty());
        DataBaseFB.profile = read(profile).getValue(ProfileFB.class); // as Home's profile listener keeps it

        // A long press on the debug button opens DebugActivity, whose list must show exactly the
        // two URLs.
        AppHost.launch(ProfileActivity.class, new Intent()).findViewById(R.id.debug_btn).performLongClick();
        DebugActivity debug = (DebugActivity) AppHost.nextScreen();
        AppHost.advance(200);
        RecyclerView list = debug.findViewById(R.id.debug_list);
        // Rows appear only after layout, so the list is measured and laid out by hand.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.image_url)).getText().toString());
        assertEquals(2, urls.size());
        assertEquals(urls, shown);

        String url = ((TextView) list.getChildAt(0).findViewById(R.id.image_url)).getText().toString();
        // The stored file is the backend directory (the parent of its mail log) plus the URL from
        // "files/" on. Deleting it leaves the store without the picture.
        File stored = new File(AppHost.backend.mailLog.getParentFile(), url.substring(url.indexOf("files/")));
        assertTrue(stored.delete());
        // Tapping the row's image queues it again. The test waits until the store has the file and
        // the queue is empty; its bytes must equal the device copy.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        SyncQueueTest.until(() -> stored.isFile() && RealmDbOps.fetchAllSyncObjects(uid).isEmpty());
        assertArrayEquals(Files.readAllBytes(new File(debug.getFilesDir(), stored.getName()).toPath()), Files.readAllBytes(stored.toPath()));
        assertEquals(0, RealmDbOps.fetchAllSyncObjects(uid).size());
    }

    @Test
    public void streetViewShowsThePanoramaAtTheAssignmentsCoordinates() throws Exception {
        AppHost.reset();
        // Coordinates are stored as strings on the assignment; the panorama view's first child, a
        // TextView, must show them.
        FirebaseDatabase.getInstance().getReference("uscope/assignments/a-sv")
                .setValue(Map.of("assignmentId", "a-sv", "latitude", "29.7604", "longitude", "-95.3698"));
        Activity street = AppHost.launch(StreetViewPanoramaViewDemoActivity.class, new Intent().putExtra("assignId", "a-sv"));
        AppHost.advance(100);
        StreetViewPanoramaView panorama = find(street.getWindow().getDecorView(), StreetViewPanoramaView.class);
        assertNotNull(panorama);
        String shown = ((TextView) panorama.getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("29.76") && shown.contains("-95.36"));
    }

    /**
     * Runs on a tall 400 × 1600 dp screen configuration.
     */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void homeTutorialRunsOnceAndIsRemembered() throws Exception {
        AppHost.reset();
        String uid = AppHost.signIn("tutorial@example.com");
        // firstTime is false but tutorial_home is unset, so Home starts its tutorial.
        FirebaseDatabase.getInstance().getReference("uscope/profiles/" + uid + "/firstTime").setValue(false);
        HomeActivity home = home();
        assertTrue(SimpleTarget.getSkipBtn().isShown());
        // Six Next taps end the tutorial: the skip button hides and tutorial_home is saved as
        // done.
        for (int i = 0; i < 6; i++) SimpleTarget.getNextBtn().performClick();
        assertFalse(SimpleTarget.getSkipBtn().isShown());
        assertEquals("done", Dummy.readString(home, "tutorial_home"));

        // A second Home launch reads that flag and shows no tutorial.
        AppHost.launch(HomeActivity.class, new Intent().putExtra("origin", "home"));
        AppHost.advance(500);
        assertFalse(SimpleTarget.getSkipBtn().isShown());
    }

    @Test
    public void crashRelaunchesTheLauncher() throws Exception {
        AppHost.reset();
        // The launcher installs CrashHandler as the default handler; the handler in place before
        // is kept to restore afterwards.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        StartingScreenActivity start = AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        SecurityManager manager = System.getSecurityManager();
        // A security manager that permits everything except exit, which it turns into a
        // SecurityException carrying the status. This keeps the handler's System.exit from ending
        // the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler must reach exit with status 666. The finally block restores the manager
            // and the handler so later tests run normally.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 666", e.getMessage());
        } finally {
            System.setSecurityManager(manager);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The handler also schedules an alarm whose PendingIntent relaunches
        // StartingScreenActivity with crash true, and it finishes the launcher.
        AlarmManager alarms = (AlarmManager) start.getSystemService(Context.ALARM_SERVICE);
        Intent relaunch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(StartingScreenActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("crash", false));
        assertTrue(start.isFinishing());
    }

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    // ---- helpers ----

    static String url(Activity screen) {
        // The URL the screen's webView last loaded, as recorded by its shadow.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Reads ref once and returns the snapshot. It returns null if nothing arrived within a 50 ms
     * advance or the read was cancelled.
     */
    static DataSnapshot read(DatabaseReference ref) throws InterruptedException {
        // A one-element array lets the anonymous listener hand the snapshot back.
        DataSnapshot[] out = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppHost.advance(50);
        return out[0];
    }

    /**
     * Depth-first search, root included, for the first view of the given type; it returns null if
     * there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The launcher routes the signed-in user to Home. */
    public static HomeActivity home() throws Exception {
        HomeActivity.up = false; // a new process: no Home screen yet
        // Polls up to 40 times at 250 ms each (10 s of app time) for Home. Other screens opened on
        // the way are named in the failure message.
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            AppHost.advance(250);
            Activity screen = AppHost.nextScreen();
            if (screen instanceof HomeActivity) {
                // Home gets 1000 ms more to load before it is returned.
                AppHost.advance(1000);
                return (HomeActivity) screen;
            }
            if (screen != null) seen.append(screen.getClass().getSimpleName()).append(' ');
        }
        throw new AssertionError("Home never opened; screens: " + seen);
    }
}
