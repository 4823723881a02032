/*
 * Tests the picture sync queue, which is kept in Realm per uid and drained against a local
 * backend. An upload is queued as a file in the app's files dir plus an "upload" SyncObject. A
 * download is queued as a file placed in the backend store plus a "download" SyncObject with no
 * local path. SyncActivity, AppController.startSync or Home's start then works the queue. The
 * tests check store and files dir contents, log records in the logs database, the counts shown,
 * and the network, cellular-setting and camera rules.
 */
package com.alrador.uscope.sync;

import static com.alrador.uscope.home.HomeListTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alrador.uscope.AppController;
import com.alrador.uscope.AppControllerBase;
import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.activities.SyncActivity;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.web.WebPagesTest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SyncQueueTest {

    /**
     * The backend's file store: the backend.dir system property, defaulting to target/backend,
     * plus "files". Uploads land under it at <uid>/<assignId>/<id>.jpg.
     */
    private static final File STORE = new File(System.getProperty("backend.dir", "target/backend"), "files");

    @Test
    public void syncScreenUploadsThePendingPhotoAndLogsIt() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("sync-upload@example.com");
        // Wi-Fi, because Robolectric's default network (cellular EDGE) is too slow for sync to
        // run.
        network(ConnectivityManager.TYPE_WIFI, 0);
        byte[] photo = jpeg();
        // System.nanoTime keeps each queued id distinct from those queued by other tests.
        queueUpload(uid, "a1", "up" + System.nanoTime(), photo);
        // The queue entry's id names the stored file checked below.
        String id = pending(uid).get(0).getId();

        // calledBy home makes the screen sync every pending picture, not just one assignment's.
        SyncActivity screen = AppHost.launch(SyncActivity.class, new Intent().putExtra("calledBy", "home"));
        until(() -> pending(uid).isEmpty());
        AppHost.advance(2000); // time for any further upload the queue's change could start

        // The stored bytes must match the queued photo exactly.
        assertArrayEquals(photo, Files.readAllBytes(new File(STORE, uid + "/a1/" + id + ".jpg").toPath()));
        assertEquals(0, pending(uid).size());
        assertEquals("Sync Completed", text(screen, R.id.menuBarText));
        // onlyLog also fails on more than one record, so a repeated upload would show up here.
        Map<?, ?> log = onlyLog(uid, "a1");
        assertEquals(Consts.LOG_UPLOAD_IMAGE, log.get("action"));
        assertEquals(true, log.get("success"));

        // a refresh of the now empty queue ends with its overlay gone
        screen.findViewById(R.id.refreshSyncList).performClick();
        // The refresh shows the processing overlay at once; it must hide again once AppController
        // stops processing, even with nothing left to sync.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.processingImages).getVisibility());
        until(() -> !AppController.isProcessingImages());
        assertEquals(View.GONE, screen.findViewById(R.id.processingImages).getVisibility());
    }

    @Test
    public void detailSyncScreenDownloadsTheQueuedPictureIntoTheFilesDir() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("sync-download@example.com");
        network(ConnectivityManager.TYPE_WIFI, 0);
        String id = queueDownload(uid, "a-down");

        // calledBy assignment with an assignmentId limits the screen to that assignment; its
        // picture is fetched into the files dir as <id>.jpg.
        AppHost.launch(SyncActivity.class, new Intent().putExtra("calledBy", "assignment").putExtra("assignmentId", "a-down"));
        until(() -> pending(uid).isEmpty());

        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".jpg").length() > 0);
        assertEquals(0, pending(uid).size());
        Map<?, ?> log = onlyLog(uid, "a-down");
        assertEquals(Consts.LOG_DOWNLOAD_IMAGE, log.get("action"));
        assertEquals(true, log.get("success"));
    }

    @Test
    public void syncRunsOnWifiOrFastCellularWithTheSettingAndDownloadsOnlyWithTheCameraClosed() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("sync-rules@example.com");
        // One upload and one download are queued, so each attempt below is judged by what remains.
        // Two left means nothing ran; one left, of type download, means only the upload ran.
        queueUpload(uid, "a-rules", "rule" + System.nanoTime(), jpeg());
        String download = queueDownload(uid, "a-rules");
        AppControllerBase app = AppController.getInstance();

        app.startSync(); // Robolectric's default network: cellular EDGE, too slow
        AppHost.advance(1000);
        assertEquals(2, pending(uid).size());

        // Fast cellular (LTE) still syncs nothing while the profile's cellularSync setting is off.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        DataBaseFB.profile.cellularSync = false;
        app.startSync();
        AppHost.advance(1000);
        assertEquals(2, pending(uid).size());

        // With cellularSync on, an open camera lets the upload run but holds the download back.
        DataBaseFB.profile.cellularSync = true;
        AppController.setCameraViewOpen(true);
        app.startSync();
        // until() does not fail on timeout, so the size and type assertions after it decide the
        // outcome.
        until(() -> pending(uid).size() == 1);
        assertEquals(1, pending(uid).size());
        assertEquals("download", pending(uid).get(0).getType());

        // Closing the camera releases the download, which then arrives in the files dir.
        AppController.setCameraViewOpen(false);
        app.startSync();
        until(() -> pending(uid).isEmpty());
        assertEquals(0, pending(uid).size());
        assertTrue(new File(app.getFilesDir(), download + ".jpg").isFile());
    }

    @Test
    public void aSecondSyncDownloadsEveryPictureQueuedAfterTheFirstAndEndsSyncing() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("sync-again@example.com");
        network(ConnectivityManager.TYPE_WIFI, 0);
        AppControllerBase app = AppController.getInstance();
        queueDownload(uid, "a-again");
        app.startSync();
        until(() -> pending(uid).isEmpty());

        // Two downloads are queued after the first run has drained. A second startSync must fetch
        // both, and the syncing flag must be off afterwards.
        String first = queueDownload(uid, "a-again");
        String second = queueDownload(uid, "a-again");
        app.startSync();
        until(() -> pending(uid).isEmpty());

        assertTrue(new File(app.getFilesDir(), first + ".jpg").length() > 0);
        assertTrue(new File(app.getFilesDir(), second + ".jpg").length() > 0);
        assertEquals(0, pending(uid).size());
        assertFalse(AppController.isSyncing());
    }

    @Test
    public void syncScreenCountsWhatIsPendingAndOpensTheReport() throws Exception {
        AppHost.reset();
        String uid = AppHost.signIn("sync-count@example.com");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and no backend started, nothing syncs, so the counts below stay
        // as queued.
        shadowOf(cm).setActiveNetworkInfo(null);
        queueUpload(uid, "a-count", "c1" + System.nanoTime(), jpeg());
        queueUpload(uid, "a-count", "c2" + System.nanoTime(), jpeg());
        // Three uploads in all, two of them on a-count.
        queueUpload(uid, "a-other", "c3" + System.nanoTime(), jpeg());

        SyncActivity home = AppHost.launch(SyncActivity.class, new Intent().putExtra("calledBy", "home"));
        // The home screen counts all three pictures; the assignment screen counts only a-count's
        // two.
        assertEquals("You have 3 pictures to sync", text(home, R.id.menuBarText));
        assertEquals(java.util.List.of(), AppHost.placeholders(home.getWindow().getDecorView()));
        SyncActivity detail = AppHost.launch(SyncActivity.class, new Intent().putExtra("calledBy", "assignment").putExtra("assignmentId", "a-count"));
        assertEquals("You have 2 pictures to sync", text(detail, R.id.menuBarText));

        RecyclerView rows = detail.findViewById(R.id.assignmentsToSyncRecyclerView);
        // RecyclerView creates its rows only during layout, so it is measured and laid out by
        // hand.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // One row, for a-count, showing its two pictures.
        assertEquals(1, rows.getChildCount());
        assertEquals("2", text(rows.getChildAt(0), R.id.amountOfPhotosToSync));
        rows.getChildAt(0).findViewById(R.id.goToAssignmentReport).performClick();
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportPreviewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("a-count", report.getStringExtra("id"));

        RecyclerView photos = rows.getChildAt(0).findViewById(R.id.assignmentPhotosToSync);
        // After a long press on the first photo, the delete button removes one picture. That
        // leaves 3 − 1 = 2 queue entries, and 2 − 1 = 1 picture counted for a-count.
        photos.getChildAt(0).findViewById(R.id.syncImage).performLongClick();
        detail.findViewById(R.id.deleteButton).performClick();
        AppHost.advance(600);
        assertEquals(2, pending(uid).size());
        assertEquals("You have 1 pictures to sync", text(detail, R.id.menuBarText));
    }

    @Test
    public void homeSyncBarCountsUploadsThatFailedAndLogsTheFailure() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Home's sync bar must count uploads whose files have vanished, and log each failure.
        String uid = returningUser("sync-home@example.com");
        queueUpload(uid, "a-fail", "f1" + System.nanoTime(), jpeg());
        queueUpload(uid, "a-fail", "f2" + System.nanoTime(), jpeg());
        for (SyncObject each : pending(uid)) new File(each.getFilePath()).delete(); // the photos are gone from the device

        HomeActivity home = WebPagesTest.home();
        // Home first shows a Processing message; waiting for it to change makes the count checked
        // below the settled one.
        until(() -> !text(home, R.id.menuBarText).startsWith("Processing"));

        assertEquals("You have 2 pictures to sync", text(home, R.id.menuBarText));
        Map<?, ?> logs = (Map<?, ?>) read(FirebaseDatabase.getInstance(app.getString(R.string.firebase_logs_reference)).getReference(uid + "/a-fail"));
        assertNotNull(logs);
        // Every record under <uid>/a-fail must carry success false.
        for (Object log : logs.values()) assertEquals(false, ((Map<?, ?>) log).get("success"));
    }

    /** At start Home asks the backend which of the profile's pictures the store lacks, queues them again and uploads them. */
    @Test
    public void homeStartUploadsAgainAPictureTheStoreLacks() throws Exception {
        String uid = returningUser("sync-missing@example.com");
        String id = "miss" + System.nanoTime();
        byte[] photo = jpeg();
        // The photo exists only in the files dir. The database lists it under a-miss with its
        // store URL, while the store has no copy.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".jpg").toPath(), photo);
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("uscope");
        root.child("profiles/" + uid + "/assigns/a-miss").setValue("a-miss");
        root.child("assignments/a-miss/structures/s1").setValue(Map.of("categoryId", "s1", "title", "Dwelling", "categories", Map.of("c1",
                Map.of("categoryId", "c1", "title", "Kitchen", "images", Map.of(id, Map.of("imageId", id, "url", Consts.SERVER_PATH + uid + "/a-miss/" + id + ".jpg"))))));

        WebPagesTest.home();
        File stored = new File(STORE, uid + "/a-miss/" + id + ".jpg");
        // The test is done once the store holds the file and the queue is empty again.
        until(() -> stored.isFile() && pending(uid).isEmpty());
        assertArrayEquals(photo, Files.readAllBytes(stored.toPath()));
        assertEquals(0, pending(uid).size());
    }

    // ---- helpers ----

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** A returning user (tutorial seen, not a first visit) on Wi-Fi, with the backend up; returns the uid. */
    static String returningUser(String email) throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        network(ConnectivityManager.TYPE_WIFI, 0);
        // Marks the home tutorial as done so Home does not start it.
        Dummy.writeString(RuntimeEnvironment.getApplication(), "tutorial_home", "done");
        String uid = AppHost.signIn(email);
        // firstTime false, so Home treats the profile as seen before.
        FirebaseDatabase.getInstance().getReference("uscope/profiles/" + uid + "/firstTime").setValue(false);
        return uid;
    }

    static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given type and subtype the active, connected network: subtype 0 for Wi-Fi, a
        // TelephonyManager constant such as LTE for cellular.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the app (main looper, network and worker threads) until done holds, for at most about ten seconds. */
    public static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round advances the app clock 100 ms and sleeps 40 ms of real time for worker
        // threads, for at most 200 rounds. The loop returns silently at that limit, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppHost.advance(100);
            Thread.sleep(40);
        }
        // One more advance runs callbacks posted by the step that made done true.
        AppHost.advance(100);
    }

    static byte[] jpeg() throws Exception {
        // A 4×4 bitmap compressed as JPEG at quality 90 gives small bytes for queued files and
        // byte-for-byte checks.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo saved in the files dir and queued as the camera queues it (UploadFile.start without the upload). */
    static void queueUpload(String uid, String assignId, String id, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // The server URL follows the <uid>/<assignId>/<id>.jpg layout used in STORE, where the
        // upload checks look.
        RealmDbOps.addSyncObject(new SyncObject(id, "img-" + id, "upload", Consts.SERVER_PATH + uid + "/" + assignId + "/" + id + ".jpg",
                file.getPath(), assignId, uid));
    }

    static java.util.List<SyncObject> pending(String uid) {
        // The queue entries still pending for this uid.
        return RealmDbOps.fetchAllSyncObjects(uid);
    }

    /** A picture the file store has and this device lacks, queued for download. */
    static String queueDownload(String uid, String assignId) throws Exception {
        String id = "down" + System.nanoTime();
        // The file is written into the store at the path the queued URL names. The local path is
        // null because the device has no copy yet; the returned id is the <id>.jpg name the
        // download gets in the files dir.
        File stored = new File(STORE, uid + "/" + assignId + "/" + id + ".jpg");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), jpeg());
        RealmDbOps.addSyncObject(new SyncObject(id, "img-" + id, "download", Consts.SERVER_PATH + uid + "/" + assignId + "/" + id + ".jpg",
                null, assignId, uid));
        return id;
    }

    static String text(android.app.Activity screen, int id) {
        // Text of a view found on the activity's window; the View overload also serves list rows.
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(android.view.View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The one log record under <uid>/<title> in the logs database. */
    static Map<?, ?> onlyLog(String uid, String title) throws InterruptedException {
        // Reads <uid>/<title> from the logs database; the whole map is the failure message if it
        // holds more than one record.
        Map<?, ?> logs = (Map<?, ?>) read(FirebaseDatabase.getInstance(RuntimeEnvironment.getApplication().getString(R.string.firebase_logs_reference))
                .getReference(uid + "/" + title));
        assertNotNull("no log record", logs);
        assertEquals(logs.toString(), 1, logs.size());
        return (Map<?, ?>) logs.values().iterator().next();
    }
}
