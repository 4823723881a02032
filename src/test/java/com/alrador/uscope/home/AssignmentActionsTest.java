/*
 * Robolectric tests of what the per-row action sheet on Home, the assignment detail screen and the
 * Cloud screen do to Firebase nodes and to the screens they start. Each test signs a user in and
 * seeds assignments with HomeListTest's helpers, then launches the app and clicks views. It drives
 * the main looper with AppHost.advance, or polls with until, before reading nodes back with read.
 * Tests that check backend calls first start AppHost's local backend and compare its recorded
 * requests. The sheet helper opens a row's sheet and finds a button by its label, and
 * ZipExportTest reuses it.
 */
package com.alrador.uscope.home;

import static com.alrador.uscope.home.HomeListTest.card;
import static com.alrador.uscope.home.HomeListTest.dialog;
import static com.alrador.uscope.home.HomeListTest.home;
import static com.alrador.uscope.home.HomeListTest.put;
import static com.alrador.uscope.home.HomeListTest.read;
import static com.alrador.uscope.home.HomeListTest.root;
import static com.alrador.uscope.home.HomeListTest.rows;
import static com.alrador.uscope.home.HomeListTest.signedIn;
import static com.alrador.uscope.home.HomeListTest.started;
import static com.alrador.uscope.home.HomeListTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.BuildConfig;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CloudActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.WebviewActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.components.ZipNamingConvention;
import com.alrador.uscope.components.dialogs.UpgradeDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.managers.AssignmentUtilities;
import com.alrador.uscope.utils.subscription.WarningMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AssignmentActionsTest {

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stop();
    }

    /** Nothing is paid: every gated action of the Home sheet shows the upgrade prompt and changes nothing. */
    @Test
    public void gatedHomeSheetActionsShowTheUpgradePrompt() throws Exception {
        // Starts the local backend whose requests list is sliced further down.
        AppHost.startBackend();
        String uid = signedIn("act-gated@example.com");
        put(uid, "g1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        HomeActivity home = home();
        // Requests already logged by sign-in and launch are skipped by slicing from this index, so
        // only calls caused by the sheet actions are checked.
        int before = AppHost.backend.requests.size();

        // A label missing from the sheet fails inside sheet before any click.
        for (String action : new String[]{"Backup to Cloud", "Clone assignment", "Team collaboration", "Share Assignment WEB Link"}) {
            // Clears Robolectric's dialog record so getLatestDialog can only be the dialog this
            // action opened, not the prompt from the previous iteration.
            ShadowDialog.reset();
            sheet(home, 0, action).performClick();
            // The prompt may appear only after queued work runs, so the looper is driven until it
            // shows; the action label is the failure message.
            assertTrue(action, until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertTrue(((TextView) prompt.findViewById(R.id.txtDiaMsg)).getText().toString().startsWith(WarningMessage.noSubscription));
        }
        // ZIP export is gated differently: it shows the overlay confirmation with a PRO subtitle
        // instead of an UpgradeDialog, and the naming overlay must not appear.
        sheet(home, 0, "Export and Share ZIP").performClick();
        AppHost.advance(300);
        assertEquals("PRO Feature", dialog(home).subtitleTv.getText().toString());
        assertNull(HomeListTest.last(home.getWindow().getDecorView(), ZipNamingConvention.class));
        // The deleted flag staying false and the profile still holding a single assigns entry show
        // that neither backup nor clone wrote to the database.
        assertEquals(false, read(root().child("assignments/g1/deleted")));
        assertEquals(1, ((Map<?, ?>) read(root().child("profiles").child(uid).child("assigns"))).size());
        String requests = AppHost.backend.requests.subList(before, AppHost.backend.requests.size()).toString();
        // Neither the team-share endpoint nor the link shortener may have been called; the printed
        // slice of requests is the failure message.
        assertFalse(requests, requests.contains("shareAssignment") || requests.contains("shortenSimpleFileManagerUrl"));
    }

    /**
     * Runs without the backend: the roof report and delete actions work for an unpaid user, the
     * report opening the web view for the row's assignment and delete flagging the profile entry
     * after confirmation.
     */
    @Test
    public void freeHomeSheetActionsOpenTheRoofReportAndDelete() throws Exception {
        String uid = signedIn("act-free@example.com");
        put(uid, "f1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        put(uid, "f2", "Bob Jones", "Not Started", "020", "1700000000002", false);
        HomeActivity home = home();
        // Drains the intents from the launch so the next started() returns only what the sheet
        // opens.
        started();

        // Row 0 is f2, the newer assignment, because Home lists newest creation first.
        sheet(home, 0, "Roof Measurement Report").performClick();
        Intent web = started();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The URL must end with the assignment id and the profile id as query parameters.
        assertTrue(web.getStringExtra("url").endsWith("/xactdiagrams/?assignmentId=f2&profileId=" + uid));

        sheet(home, 0, "Delete assignment").performClick();
        // Gives the confirmation overlay time to appear before its positive action is clicked.
        AppHost.advance(200);
        dialog(home).getPositiveAction().performClick();
        AppHost.advance(500);
        // Only the profile's assignsList entry is checked; tab 0 then keeps just the older
        // assignment.
        assertEquals(true, read(root().child("profiles").child(uid).child("assignsList/f2/deleted")));
        assertEquals(Arrays.asList("Ann Smith"), rows(home, 0));
    }

    /** Deleting on the detail screen flags only the profile's entry; Home, brought back, lists the other assignment only. */
    @Test
    public void detailScreenDeleteTakesTheAssignmentOffHome() throws Exception {
        String uid = signedIn("act-detail-delete@example.com");
        put(uid, "x1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        put(uid, "x2", "Bob Jones", "Not Started", "020", "1700000000002", false);
        HomeActivity home = home();
        started();
        // Row 0 is x2, the newer one; nextScreen hands back the detail activity the click started.
        card(home, 0, 0).performClick();
        AssignmentDetailActivity detail = (AssignmentDetailActivity) AppHost.nextScreen();
        AppHost.advance(500);

        // The detail screen uses the same sheet view ids as Home, so its buttons are searched by
        // label within the detail activity.
        detail.findViewById(R.id.shareAssignmentLink).performClick();
        ViewGroup buttons = detail.findViewById(R.id.sheet_btn_container);
        // The loop has no break, so every button with the delete label is clicked.
        for (int i = 0; i < buttons.getChildCount(); i++)
            if ("Delete assignment".equals(((CustomImageButton) buttons.getChildAt(i)).getText())) buttons.getChildAt(i).performClick();
        AppHost.advance(200);
        dialog(detail).getPositiveAction().performClick();
        // The longer wait covers the write and the return to Home.
        AppHost.advance(1000);

        assertEquals(true, read(root().child("profiles").child(uid).child("assignsList/x2/deleted")));
        // The detail screen ends by starting Home, which is the last intent in the queue.
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        // The Home instance created before the detail screen is read again and must now list only
        // the remaining assignment.
        assertEquals(Arrays.asList("Ann Smith"), rows(home, 0));
    }

    /** The detail screen's share icon sends the assignment to a team mate through the backend. */
    @Test
    public void detailScreenSharesWithTeamThroughTheBackend() throws Exception {
        AppHost.startBackend();
        String uid = signedIn("act-team@example.com");
        put(uid, "t1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        // Home is launched only so that the sign-in routing runs; the detail screen is then opened
        // directly with the extras a Home row click passes.
        home();
        AssignmentDetailActivity detail = AppHost.launch(AssignmentDetailActivity.class,
                new Intent().putExtra("id", "t1").putExtra("from", "HomeActivity"));
        AppHost.advance(500);

        // The second right toolbar icon opens the share overlay, whose text field takes the team
        // mate's email.
        detail.findViewById(R.id.toolbar_right_icon_two).performClick();
        CustomDialogClass share = dialog(detail);
        share.getEditText().setText("mate@example.com");
        share.getPositiveAction().performClick();

        // The backend answers in real time, so the list node is polled until its state reads
        // Assigned.
        assertTrue(until(() -> "Assigned".equals(read(root().child("assignmentsList/t1/state")))));
        // The request carries the assignment id, the mate's email and the signed-in owner's email
        // as query parameters.
        assertTrue(AppHost.backend.requests.contains("GET /api/shareAssignment?assignmentId=t1&profileEmail=mate@example.com&ownerEmail=act-team@example.com"));
        // The full assignment node gets status 010 alongside the Assigned state in the list node.
        assertEquals("010", read(root().child("assignments/t1/status")));
    }

    /** The web link is the short link the API made; the assignment is then marked completed. */
    @Test
    public void webLinkSharesTheShortLink() throws Exception {
        AppHost.startBackend();
        String uid = signedIn("act-link@example.com");
        put(uid, "w1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        home();
        // Drains launch intents so that the next started() is the share chooser.
        started();
        // Only id and insured name are set; the utility is called directly with the signed-in
        // profile held in DataBaseFB.
        AssignmentsFB assign = new AssignmentsFB();
        assign.setAssignmentId("w1");
        assign.setClaimInsuredName("Ann Smith");

        AssignmentUtilities.shareAssignmentWebLink(DataBaseFB.profile, assign);

        // The single-element array lets the lambda keep the intent it polls for.
        Intent[] chooser = new Intent[1];
        assertTrue(until(() -> (chooser[0] = started()) != null));
        AppHost.advance(200);
        // The shortener is called on the app's base URL with the file-manager page as
        // urlToShorten.
        assertTrue(AppHost.backend.requests.toString().contains(BuildConfig.BASE_URL + "api/shortenSimpleFileManagerUrl?urlToShorten=https://web.fileshare.example/assignments/file-manager&"));
        // The chooser wraps the real send intent as EXTRA_INTENT, and that intent's EXTRA_TEXT is
        // the shared link.
        String link = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link must come from the local backend's short-link path rather than being the long
        // file-manager URL.
        assertTrue(link, link.startsWith("http://127.0.0.1:8089/s/"));
        // After sharing, the list node moves to the completed state and the full node to status
        // 050.
        assertEquals("Inspection Completed", read(root().child("assignmentsList/w1/state")));
        assertEquals("050", read(root().child("assignments/w1/status")));
    }

    /** Home cloud icon → Cloud list; restoring a backed-up assignment clears its flag in the four places and Home lists it again. */
    @Test
    public void cloudRestoresABackedUpAssignment() throws Exception {
        String uid = signedIn("cloud-restore@example.com");
        put(uid, "r1", "Ann Smith", "Not Started", "020", "1700000000001", false);
        // r2 is already backed up (deleted) and belongs to another owner profile whose own
        // assignsList entry is also flagged, so a restore has to clear four places.
        put(uid, "r2", "Bob Jones", "Inspection Completed", "050", "1700000000002", true);
        root().child("assignments/r2/owner").setValue("owner-r2");
        root().child("profiles/owner-r2/assignsList/r2").setValue(Map.of("id", "r2", "deleted", true));
        HomeActivity home = home();
        // Home hides the deleted assignment.
        assertEquals(Arrays.asList("Ann Smith"), rows(home, 0));

        home.findViewById(R.id.cloud_icon).performClick();
        Activity cloud = AppHost.nextScreen();
        assertTrue(cloud instanceof CloudActivity);
        AppHost.advance(1000);
        // Cloud's tab 0 lists deleted and live assignments together, newest first; tab 5 holds
        // only the completed one.
        assertEquals(Arrays.asList("Bob Jones", "Ann Smith"), rows(cloud, 0));
        assertEquals(Arrays.asList("Bob Jones"), rows(cloud, 5));

        // The download button on the completed row restores it.
        card(cloud, 5, 0).findViewById(R.id.cloud_download_btn).performClick();
        AppHost.advance(1000);
        // Each path is its own failure message, naming which of the four flags stayed set.
        for (String path : new String[]{"assignments/r2", "assignmentsList/r2", "profiles/" + uid + "/assignsList/r2", "profiles/owner-r2/assignsList/r2"})
            assertEquals(path, false, read(root().child(path + "/deleted")));
        // Finishing Cloud returns to Home, which lists the restored assignment again, first as the
        // newest.
        cloud.finish();
        AppHost.advance(1000);
        assertEquals(Arrays.asList("Bob Jones", "Ann Smith"), rows(home, 0));
    }

    /** Cloud rows take the Home state colours; offline, a restore only shows the offline notice. */
    @Test
    public void cloudColoursByStateAndRefusesRestoreOffline() throws Exception {
        String uid = signedIn("cloud-offline@example.com");
        // Both assignments are deleted so only Cloud shows them; with a null status the colour
        // follows the state alone.
        put(uid, "o1", "Dee Done", "Done", null, "1700000000001", true);
        put(uid, "o2", "Nat New", "Not Started", null, "1700000000002", true);
        home().findViewById(R.id.cloud_icon).performClick();
        Activity cloud = AppHost.nextScreen();
        AppHost.advance(1000);

        // Row 1 is the older Done assignment, coloured purple like Home's report-completed rows;
        // row 0, Not Started, is gray.
        assertEquals(R.drawable.assignments_state_purple, shadowOf(card(cloud, 0, 1).findViewById(R.id.assignment_state).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.assignments_state_gray, shadowOf(card(cloud, 0, 0).findViewById(R.id.assignment_state).getBackground()).getCreatedFromResId());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        card(cloud, 0, 0).findViewById(R.id.cloud_download_btn).performClick();
        AppHost.advance(500);
        assertEquals("No Internet", dialog(cloud).subtitleTv.getText().toString());
        // The flags stay true in both the full node and the profile entry, so nothing was
        // restored.
        assertEquals(true, read(root().child("assignments/o2/deleted")));
        assertEquals(true, read(root().child("profiles").child(uid).child("assignsList/o2/deleted")));
    }

    /** Opens the Home sheet of the row and returns its button with that label. */
    static CustomImageButton sheet(HomeActivity home, int row, String label) throws InterruptedException {
        // The row's shareAssignmentLink view opens the sheet.
        card(home, 0, row).findViewById(R.id.shareAssignmentLink).performClick();
        AppHost.advance(100);
        ViewGroup buttons = home.findViewById(R.id.sheet_btn_container);
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (label.equals(((CustomImageButton) buttons.getChildAt(i)).getText())) return (CustomImageButton) buttons.getChildAt(i);
        // Reached only when no label matched; buttons cannot be null here because getChildCount
        // already ran on it, so this always fails with the label as message.
        assertNull(label, buttons);
        return null;
    }
}
