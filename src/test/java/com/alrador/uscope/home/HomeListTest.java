/*
 * Robolectric tests of the Home list, together with the helpers that every test in this package
 * shares. Tests seed Firebase under the uscope root with put, sign in with signedIn and reach Home
 * with home, which goes through the starting screen. rows, card and list read the ViewPager tab
 * pages, dialog and last find overlays in the view tree, and started drains the started-activity
 * queue. signedIn has to come first, since it resets AppHost and the network state before any
 * seeding. Time is simulated with AppHost.advance, while until also sleeps in real time for the
 * backend.
 */
package com.alrador.uscope.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CameraActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignObj;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Dummy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.koin.core.context.GlobalContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    /**
     * Tab 0 shows the two live assignments, newest creation first, and hides a3 because it is
     * deleted; the two sync objects for a1 give the pending-photo count.
     */
    @Test
    public void homeListsTheProfileAssignmentsByStateNewestFirstAndCountsPendingPhotos() throws Exception {
        String uid = signedIn("home-list@example.com");
        put(uid, "a1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        put(uid, "a2", "Bob Jones", "Inspection Completed", "050", "1700000000003", false);
        put(uid, "a3", "Cy Old", "Not Started", "020", "1700000000002", true);
        // Pending photos are counted from Realm sync objects, and the count holds even though
        // these file paths are never created.
        RealmDbOps.addSyncObject(new SyncObject("p1", "p1", "upload", "", "/no/p1.jpg", "a1", uid));
        RealmDbOps.addSyncObject(new SyncObject("p2", "p2", "upload", "", "/no/p2.jpg", "a1", uid));

        HomeActivity home = home();

        // There is one tab per entry of Consts.assignmentStates, in the same order.
        assertEquals(Consts.assignmentStates(), tabTitles(home));
        assertEquals(Arrays.asList("Bob Jones", "Ann Smith"), rows(home, 0));
        assertEquals(Arrays.asList("Ann Smith"), rows(home, 2));
        assertEquals(Arrays.asList("Bob Jones"), rows(home, 5));
        View card = card(home, 5, 0);
        assertEquals("1 Elm St", ((TextView) card.findViewById(R.id.assignment_card_address)).getText().toString());
        // The completed row's state badge uses the red drawable.
        assertEquals(R.drawable.assignments_state_red, shadowOf(card.findViewById(R.id.assignment_state).getBackground()).getCreatedFromResId());
        assertEquals("You have 2 pictures to sync", ((TextView) home.findViewById(R.id.menuBarText)).getText().toString());
    }

    /** Old short states are mapped to their tab and written back to both nodes; status colours win over state. */
    @Test
    public void shortStatesLandInTheirTabs() throws Exception {
        String uid = signedIn("home-states@example.com");
        // A null status leaves the app to derive the status from the short state.
        put(uid, "b1", "Dee Done", "Done", null, "1700000000001", false);
        put(uid, "b2", "Ivy Going", "In Progress", null, "1700000000002", false);

        HomeActivity home = home();

        assertEquals(Arrays.asList("Ivy Going"), rows(home, 4));
        assertEquals(Arrays.asList("Dee Done"), rows(home, 6));
        // The In Progress entry is rewritten in assignmentsList as Inspection In Progress with
        // status 040; the Done entry becomes Report Completed in assignments.
        assertEquals("Inspection In Progress", read(root().child("assignmentsList/b2/state")));
        assertEquals("040", read(root().child("assignmentsList/b2/status")));
        assertEquals("Report Completed", read(root().child("assignments/b1/state")));
        // The Done row gets the purple badge.
        assertEquals(R.drawable.assignments_state_purple, shadowOf(card(home, 6, 0).findViewById(R.id.assignment_state).getBackground()).getCreatedFromResId());
    }

    /** An assignment without a state (listed first) is left out of a state tab; the later ones of that state are still listed. */
    @Test
    public void aStateTabListsItsAssignmentsAfterOneWithoutAState() throws Exception {
        String uid = signedIn("home-nostate@example.com");
        // e1 has neither state nor status and the newest creation date, so it comes first in the
        // sorted list.
        put(uid, "e1", "Nell Blank", null, null, "1700000000003", false);
        put(uid, "e2", "Ann Smith", "Assigned", "010", "1700000000001", false);
        put(uid, "e3", "Bob Jones", "Assigned", "010", "1700000000002", false);

        HomeActivity home = home();

        // Tab 1 must still list both Assigned rows, newest first, after e1 is skipped.
        assertEquals(Arrays.asList("Bob Jones", "Ann Smith"), rows(home, 1));
    }

    @Test
    public void searchKeepsOnlyMatchingAssignmentsAndCloseShowsAllAgain() throws Exception {
        String uid = signedIn("home-search@example.com");
        put(uid, "c1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        put(uid, "c2", "Bob Jones", "Not Started", "020", "1700000000002", false);
        HomeActivity home = home();

        // The search icon opens the search toolbar; the upper-case query still matches, so
        // matching ignores case.
        home.findViewById(R.id.assignment_search).performClick();
        ((EditText) home.findViewById(R.id.search_text)).setText("SMITH");
        // Advances the looper so the filtered list is laid out before rows are read.
        AppHost.advance(300);
        assertEquals(Arrays.asList("Ann Smith"), rows(home, 0));

        home.findViewById(R.id.close_search).performClick();
        AppHost.advance(300);
        // Closing hides the search toolbar and brings back the full list.
        assertEquals(View.GONE, home.findViewById(R.id.search_toolbar).getVisibility());
        assertEquals(Arrays.asList("Bob Jones", "Ann Smith"), rows(home, 0));
    }

    /** A row opens the detail screen, its camera button the camera; another selected assignment asks first. */
    @Test
    public void rowOpensDetailAndCameraAfterTheSwitchConfirmation() throws Exception {
        String uid = signedIn("home-open@example.com");
        put(uid, "d1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        put(uid, "d2", "Bob Jones", "Not Started", "020", "1700000000002", false);
        HomeActivity home = home();
        // Drains the launch intents so each later started() sees only the new screen.
        started();

        // Row 1 is the older assignment, d1.
        card(home, 0, 1).performClick();
        Intent detail = started();
        assertEquals(AssignmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1", detail.getStringExtra("id"));
        assertEquals("HomeActivity", detail.getStringExtra("from"));
        // The report button on the same row opens the report preview for d1.
        card(home, 0, 1).findViewById(R.id.assignment_card_report_btn).performClick();
        Intent report = started();
        assertEquals(ReportPreviewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("d1", report.getStringExtra("id"));

        // Row 0 is d2, not the assignment just opened, so the camera waits for a confirmation and
        // nothing is started yet.
        card(home, 0, 0).findViewById(R.id.assignment_card_photo_btn).performClick();
        assertEquals(null, started());
        CustomDialogClass confirm = dialog(home);
        assertEquals("Bob Jones", confirm.subtitleTv.getText().toString());
        confirm.getPositiveAction().performClick();
        Intent camera = started();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera intent carries the assignmentId extra, not id.
        assertEquals("d2", camera.getStringExtra("assignmentId"));
    }

    // ---- shared with the other tests of this issue ----

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stop();
    }

    static DatabaseReference root() {
        // Every node the tests read or write lies under this root reference.
        return FirebaseDatabase.getInstance().getReference("uscope");
    }

    /** A returning user (terms accepted, tutorials seen) on Wi-Fi, signed in; returns the uid. */
    static String signedIn(String email) throws Exception {
        AppHost.reset();
        // HomeActivity.up is a static field, and Robolectric can reuse loaded classes across
        // tests, so it is cleared here.
        HomeActivity.up = false;
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network; the offline test later replaces it with null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String tutorial : new String[]{"tutorial_home", "tutorial_cloud", "tutorial_detail"}) Dummy.writeString(app, tutorial, "done");
        String uid = AppHost.signIn(email);
        // Profile fields are written after sign-in, since the uid is only known then.
        root().child("profiles").child(uid).child("firstTime").setValue(false);
        root().child("profiles").child(uid).child("fullName").setValue("Pat Tester");
        return uid;
    }

    /** An assignment in the three places the app writes one (Dummy.createAssignments, DbOps.createAssignment). */
    static void put(String uid, String id, String name, String state, String status, String created, boolean deleted) {
        SimpleAssignmentsFB a = new SimpleAssignmentsFB();
        a.setAssignmentId(id);
        a.setClaimInsuredName(name);
        // The fixed address is the one the list test reads on the card.
        a.setClaimInsuredAddress("1 Elm St");
        a.setState(state);
        a.setStatus(status);
        a.setCreationDate(created);
        a.setContactDate("");
        a.setImage("drawable://2131230870");
        a.setOwner(uid);
        a.setDeleted(deleted);
        // The same object goes to both the full node and the list node, so their fields start out
        // equal.
        root().child("assignments").child(id).setValue(a);
        root().child("assignmentsList").child(id).setValue(a);
        // assigns maps each id to itself; the gated-actions test counts its entries.
        root().child("profiles").child(uid).child("assigns").child(id).setValue(id);
        AssignObj entry = new AssignObj();
        entry.setId(id);
        entry.setDeleted(deleted);
        // assignsList holds only the id and deleted flag; the delete tests check this entry.
        root().child("profiles").child(uid).child("assignsList").child(id).setValue(entry);
    }

    /** The launcher routes the signed-in user to Home. */
    static HomeActivity home() throws Exception {
        // ACTION_MAIN without extras, as the launcher sends.
        return home(new Intent(Intent.ACTION_MAIN));
    }

    static HomeActivity home(Intent launch) throws Exception {
        AppHost.launch(StartingScreenActivity.class, launch);
        // Lets the starting screen finish its routing.
        AppHost.advance(3000);
        Activity screen;
        // Pulls started screens until one is Home; if none is, screen ends as null and null is
        // returned.
        do {
            screen = AppHost.nextScreen();
        } while (screen != null && !(screen instanceof HomeActivity));
        // Gives Home time to load its list.
        AppHost.advance(1000);
        return (HomeActivity) screen;
    }

    /** The latest screen some code asked for (the queue emptied), or null. */
    static Intent started() {
        Intent last = null;
        // Reads the queue to its end, so older intents are dropped and a second call returns null
        // until something new starts.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    static List<String> tabTitles(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager adapter, so pages not yet created are still counted.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
        return titles;
    }

    static RecyclerView list(Activity screen, int tab) throws InterruptedException {
        ViewPager pager = screen.findViewById(R.id.home_viewpager);
        // Selecting the tab first makes the pager create its page before the lookup.
        pager.setCurrentItem(tab);
        AppHost.advance(300);
        // instantiateItem gives the adapter's fragment for that position, and finishUpdate commits
        // any fragment transaction it began so the page is attached.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        pager.getAdapter().finishUpdate(pager);
        return page.getView().findViewById(R.id.assignments_list);
    }

    static List<String> rows(Activity screen, int tab) throws InterruptedException {
        RecyclerView list = list(screen, tab);
        List<String> names = new ArrayList<>();
        // Only children the RecyclerView has laid out are read, so a long list can return fewer
        // names than it holds.
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.assignment_card_ensured)).getText().toString());
        return names;
    }

    static View card(Activity screen, int tab, int row) throws InterruptedException {
        // The row counts among laid-out children; getChildAt gives null for an index past them.
        return list(screen, tab).getChildAt(row);
    }

    /** The confirmation overlay the screen shows last. */
    static CustomDialogClass dialog(Activity screen) {
        // Searches the whole window, so an overlay attached anywhere in the activity's tree is
        // found.
        return last(screen.getWindow().getDecorView(), CustomDialogClass.class);
    }

    static <T> T last(View view, Class<T> type) {
        // Depth-first search in which a later match replaces an earlier one, so the result is the
        // last visible match in tree order; visibility is checked on each node itself, not on its
        // parents.
        T found = type.isInstance(view) && view.getVisibility() == View.VISIBLE ? type.cast(view) : null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = last(((ViewGroup) view).getChildAt(i), type);
                if (inner != null) found = inner;
            }
        return found;
    }

    /** Runs the main looper until the condition holds (the backend answers in real time); false after ~10 s. */
    static boolean until(Callable<Boolean> done) throws Exception {
        // 200 rounds of 50 ms looper time plus 50 ms real sleep, about 10 s of real time in all.
        for (int i = 0; i < 200; i++) {
            if (done.call()) return true;
            AppHost.advance(50);
            Thread.sleep(50);
        }
        return false;
    }

    public static Object read(DatabaseReference ref) throws InterruptedException {
        Object[] value = new Object[1];
        // The listener stores the snapshot value in the single-element array.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Firebase delivers the callback on the main looper, so it is advanced; the result is null
        // both for a missing node and when nothing arrived in that time.
        AppHost.advance(50);
        return value[0];
    }
}
