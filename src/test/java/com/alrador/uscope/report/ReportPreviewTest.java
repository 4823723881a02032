/*
 * Drives the report preview screen end to end against the app host's local backend, plus one plain
 * unit check of the missing-picture count. `open` seeds one assignment whose Roof category and
 * nested Interior > Kitchen category hold given numbers of pictures with their JPEG files on disk.
 * It then boots through the launcher to Home and starts the preview directly. Each test then works
 * the preview's buttons and checks the preview list, PDF, share intent, download offer or mail
 * request, and the assignment status the database holds. The small helpers find the newest view of
 * a type, read both copies of the status, and run the looper until a condition holds.
 */
package com.alrador.uscope.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LocalPDFPreviewActivity;
import com.alrador.uscope.activities.ManageCompaniesActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.ReportSentView;
import com.alrador.uscope.components.SyncPreviewDataView;
import com.alrador.uscope.components.dialogs.StructuresReportDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.FindMissingImages;
import com.alrador.uscope.utils.Tray;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Report preview, PDF, sending; missing pictures. */
@RunWith(RobolectricTestRunner.class)
public class ReportPreviewTest {

    /** The next test's Application starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Set by `open` before any image record is built, because `image` puts it into each picture
     * URL.
     */
    private String uid;

    /**
     * The full record of the single assignment every test seeds; `open` writes it whole with one
     * `setValue`.
     */
    static DatabaseReference assignment() {
        return FirebaseDatabase.getInstance().getReference("uscope/assignments/a1");
    }

    /** An image record, with its JPEG in the app's files dir under the URL's name, as the camera leaves it. */
    private Map<String, Object> image(String id, int order) throws Exception {
        // The file takes the name the URL ends with, `<id>.jpg`, so the picture already exists
        // locally and does not have to be downloaded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(Dummy.getInternalDirectory(RuntimeEnvironment.getApplication()), id + ".jpg")));
        // `Map.of` gives the record fixed fields; only the id, order and note text change from one
        // picture to the next.
        return Map.of("imageId", id, "url", Consts.SERVER_PATH + uid + "/a1/" + id + ".jpg", "order", order,
                "text", "note " + id, "timestamp", "1700000000000");
    }

    /**
     * Keys and orders run from 1, so `images("r", 3)` yields r1, r2 and r3 with orders 1 to 3, and
     * a count of 0 gives an empty map.
     */
    private Map<String, Object> images(String prefix, int count) throws Exception {
        Map<String, Object> m = new HashMap<>();
        for (int i = 1; i <= count; i++) m.put(prefix + i, image(prefix + i, i));
        return m;
    }

    /** Roof with its images, Interior > Kitchen with its images; Roof wants 5 pictures, Kitchen 3. */
    private ReportPreviewActivity open(int roof, int kitchen) throws Exception {
        // Clears what earlier tests left, then starts the backend and signs in; `uid` must exist
        // before `images` builds URLs below.
        AppHost.reset();
        AppHost.startBackend();
        uid = AppHost.signIn("ann@example.com");
        // The profile's assigns entry links the user to a1, and `assignmentsList/a1` below is a
        // short copy of the record.
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("uscope");
        root.child("profiles").child(uid).child("fullName").setValue("Ann Inspector");
        root.child("profiles").child(uid).child("assigns").child("a1").setValue("a1");
        // Kitchen sits one level down under Interior, so the preview has to walk nested categories
        // to find its pictures.
        Map<String, Object> kitchenCat = Map.of("categoryId", "c3", "title", "Kitchen", "order", 1, "images", images("k", kitchen));
        Map<String, Object> a = new HashMap<>();
        a.put("assignmentId", "a1");
        a.put("claimInsuredName", "Ann/Smith");
        a.put("claimNumber", "cl-7");
        a.put("owner", uid);
        a.put("state", "In Progress");
        a.put("status", "030");
        a.put("structures", Map.of(
                "c1", Map.of("categoryId", "c1", "title", "Roof", "order", 1, "images", images("r", roof)),
                "c2", Map.of("categoryId", "c2", "title", "Interior", "order", 2, "categories", Map.of("c3", kitchenCat))));
        // Minimums are keyed by category id, so Kitchen's minimum is under c3 even though it is
        // nested; Interior (c2) has no minimum.
        a.put("instructions", Map.of("c1", Map.of("minPics", 5), "c3", Map.of("minPics", 3)));
        assignment().setValue(a);
        // This summary carries the same status "030" as the full record; `status()` compares the
        // two copies.
        root.child("assignmentsList/a1").setValue(Map.of("assignmentId", "a1", "claimInsuredName", "Ann/Smith",
                "state", "In Progress", "status", "030", "owner", uid));

        // Boots through the launcher as a user would and waits three seconds of looper time for
        // the routing.
        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(3000);
        Activity next;
        // Skips screens until Home shows up; the loop also stops when no screen is waiting.
        while ((next = AppHost.nextScreen()) != null && !(next instanceof HomeActivity)) { }
        AppHost.advance(500);
        // The detail screen's report button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportPreviewActivity.class);
        // The same extras the detail screen's report button passes: the assignment id and the
        // screen it came from.
        intent.putExtra("id", "a1");
        intent.putExtra("from", "AssignmentDetailsActivity");
        ReportPreviewActivity report = AppHost.launch(ReportPreviewActivity.class, intent);
        AppHost.advance(1000);
        return report;
    }

    /**
     * Walks the children from the end, so it returns the most recently added view of that type, or
     * null if there is none.
     */
    private static <T extends View> T last(ViewGroup group, Class<T> type) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(group.getChildAt(i))) return type.cast(group.getChildAt(i));
        }
        return null;
    }

    /**
     * The container where the preview adds its overlay views, such as prompts and offers.
     */
    private static ViewGroup container(Activity a) {
        return a.findViewById(R.id.main_report_container);
    }

    /**
     * Reads the page label from a header row or the footer row built by the list adapter.
     */
    private static String pageNumber(View row) {
        return ((TextView) row.findViewById(R.id.page_number)).getText().toString();
    }

    @Test
    public void previewShowsTwoPicturesAPageAndListsMissingPictures() throws Exception {
        // Five pictures at two per page give pages of 2, 2 and 1.
        ReportPreviewActivity report = open(3, 2);
        ListView list = report.findViewById(R.id.report_list);
        // The list has a footer view, so the adapter is wrapped in a `HeaderViewListAdapter` and
        // `getCount` includes the footer.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // header, 2 images, header, 2 images, header, 1 image; then the footer
        assertEquals(9, rows.getCount());
        // Rows 0 to 7 are 3 headers and 5 pictures (3 + 3 + 2 rows), so the footer is row 8.
        assertEquals("Page 3 of 3", pageNumber(rows.getView(8, null, list)));
        // Row 3 is the header placed before pictures 3 and 4.
        View secondHeader = rows.getView(3, null, list);
        assertEquals("Page 1 of 3", pageNumber(secondHeader));
        // The claim number is shown upper-cased here, while the share subject later keeps it as
        // "cl-7".
        assertEquals("Project/Claim # CL-7", ((TextView) secondHeader.findViewById(R.id.text_6)).getText().toString());
        // Row 4 is the third picture overall, the last Roof one; its label is its running number
        // and its category.
        assertEquals("3 - Roof", ((TextView) rows.getView(4, null, list).findViewById(R.id.image_leaf)).getText().toString());
        // Row 7 is the only picture on the last page, the fifth overall, labelled with the full
        // Interior > Kitchen path.
        assertEquals("5 - Interior > Kitchen", ((TextView) rows.getView(7, null, list).findViewById(R.id.image_leaf)).getText().toString());

        // Roof has 3 of 5 pictures, Kitchen 2 of 3
        String prompt = last(container(report), CustomDialogClass.class).messageTv.getText().toString();
        // Roof 5 − 3 = 2 takes the plural, and Kitchen 3 − 2 = 1 takes the singular.
        assertTrue(prompt, prompt.contains("Roof: 2 pictures missing"));
        assertTrue(prompt, prompt.contains("Kitchen: 1 picture missing"));
    }

    @Test
    public void generatingThePdfNeedsASubscriptionWhileCompaniesOpen() throws Exception {
        // One Roof picture and no Kitchen pictures; this test only needs a preview to act on.
        ReportPreviewActivity report = open(1, 0);
        ViewGroup sheet = report.findViewById(R.id.sheet_btn_container);
        // The second button in the sheet; the first is not used here.
        sheet.getChildAt(1).performClick(); // Generate PDF Report
        AppHost.advance(1000);
        // With no active subscription set up for this user, generating stops at a dialog instead
        // of building the file.
        assertNotNull(ShadowDialog.getLatestDialog());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txtDiaMsg);
        assertTrue(message.getText().toString().contains("don't have any active"));
        // Both copies of the status stay at "030", and no PDF is written.
        assertEquals("030", status());
        assertFalse(new File(Dummy.getInternalDirectory(report), "Ann_Smith.pdf").exists());

        // Sending to a company goes on to a separate screen, and only the assignment id is handed
        // over.
        report.findViewById(R.id.send_to_company).performClick();
        // Robolectric records the started activity, so its intent can be checked without running
        // that screen.
        Intent companies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ManageCompaniesActivity.class.getName(), companies.getComponent().getClassName());
        assertEquals("a1", companies.getStringExtra("id"));
    }

    /** The status in assignments/a1, and in assignmentsList/a1 after a "/" where the two differ. */
    private static String status() throws InterruptedException {
        // One slot per path, filled by the listener callbacks once the looper has run.
        String[] out = new String[2];
        String[] paths = {"uscope/assignments/a1/status", "uscope/assignmentsList/a1/status"};
        // `at` keeps a per-iteration copy of the index, because the anonymous listener can only
        // capture effectively final locals.
        for (int i = 0; i < 2; i++) {
            int at = i;
            FirebaseDatabase.getInstance().getReference(paths[i]).addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot s) { out[at] = String.valueOf(s.getValue()); }
                public void onCancelled(DatabaseError e) { }
            });
        }
        // Gives the listeners 100 ms of looper time to deliver their values before they are read.
        AppHost.advance(100);
        // For example "060" in both copies returns "060", and "060" and "030" return "060/030".
        return out[0].equals(out[1]) ? out[0] : out[0] + "/" + out[1];
    }

    /** Runs the main looper until done, while worker and network threads answer. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // At most 60 steps of 250 ms, so it gives up after 15 seconds of looper time; callers
        // assert afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) AppHost.advance(250);
    }

    @Test
    public void thePdfHasAPageForEveryPreviewPageAndIsShared() throws Exception {
        // Same seed as the first test: 5 pictures, 3 pages, and both categories short of their
        // minimums.
        ReportPreviewActivity report = open(3, 2);
        // The missing-pictures prompt's Yes, then Standard
        last(container(report), CustomDialogClass.class).getPositiveAction().performClick();
        // Picks the standard compression size before generating; `compressImage` below uses this
        // setting.
        report.findViewById(R.id.standardOption).performClick();
        report.findViewById(R.id.generatePdfButton).performClick();
        File file = new File(Dummy.getInternalDirectory(report), "Ann_Smith.pdf");
        // The PDF is written off the main thread, so the looper keeps running until the file shows
        // up.
        until(file::isFile);
        AppHost.advance(500);

        // Writing the report moves both copies of the status from "030" to "060".
        assertEquals("060", status());
        // Each picture is first written to a compressed copy under `compressedImages`, named like
        // its source.
        assertTrue(new File(Dummy.getInternalDirectory(report), "compressedImages/k2.jpg").isFile());
        // ISO-8859-1 maps every byte to one character, so the binary PDF reads as a string without
        // decoding errors.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.trim().endsWith("%%EOF"));
        // The trailing space keeps "/Type /Pages" out of the count, so the split finds one piece
        // more than there are page objects: 4 pieces mean 3 pages.
        assertEquals(3, pdf.split("/Type /Page ").length - 1);
        // Text in a PDF is stored as literal strings in parentheses, so the preview's labels
        // appear as written.
        assertTrue(pdf.contains("(5 - Interior > Kitchen)") && pdf.contains("(Page 3 of 3)"));

        // The standard size fits a 1000x1100 photo into 832x1009 by its width, keeping its shape
        Bitmap.createBitmap(1000, 1100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(Dummy.getInternalDirectory(report), "big.jpg")));
        // Bounds-only decoding reads the JPEG's width and height without loading its pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // The URL's last path segment, big.jpg, selects the file just written in the files dir.
        BitmapFactory.decodeFile(report.compressImage(Consts.SERVER_PATH + "big.jpg", 0, false), size);
        // The scale is 832 / 1000 = 0.832, and 1100 × 0.832 = 915.2, which becomes 915 and fits
        // under 1009.
        assertEquals(832 + "x" + 915, size.outWidth + "x" + size.outHeight);

        // After generating, the preview opens the PDF viewer with the file's path.
        Activity preview = AppHost.nextScreen();
        assertEquals(LocalPDFPreviewActivity.class, preview.getClass());
        assertEquals(file.getAbsolutePath(), preview.getIntent().getStringExtra("filePath"));
        assertEquals(View.GONE, preview.findViewById(R.id.pdfViewError).getVisibility());
        // The title shows the file-name label, then the current page and the page count.
        assertEquals("pdfFileName 1 / 3", preview.getTitle().toString());
        ViewGroup pdfView = preview.findViewById(R.id.pdfView);
        // The viewer's inner page container holds one child per PDF page.
        assertEquals(3, ((ViewGroup) ((ViewGroup) pdfView.getChildAt(0)).getChildAt(0)).getChildCount()); // its pages
        preview.findViewById(R.id.shareButton).performClick();
        // The share button starts a chooser, which wraps the real share intent in `EXTRA_INTENT`.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // The subject joins the insured name and the claim number exactly as stored, slash and
        // lower case included.
        assertEquals("Ann/Smith - Project/Claim # cl-7", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out through a content URI from the app's FileProvider, not as a raw file
        // path.
        assertEquals("com.example.asd.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Ann_Smith.pdf"));
    }

    @Test
    public void picturesStillToDownloadAreOfferedBeforeTheReport() throws Exception {
        // The assignment's own picture r1 is on disk; d1 exists only as a queued download.
        ReportPreviewActivity report = open(1, 0);
        // A pending download record for picture d1 of a1, owned by this user; `finally` removes it
        // even if an assertion fails.
        RealmDbOps.addSyncObject(new SyncObject("d1", "d1", "download", Consts.SERVER_PATH + uid + "/a1/d1.jpg", "", "a1", uid));
        try {
            // Opens the compression choice directly, without the missing-pictures prompt.
            report.askForCompressionPreference();
            report.findViewById(R.id.generatePdfButton).performClick();
            AppHost.advance(1000);
            // With a download still queued, generating shows this offer instead of the report, so
            // the status stays "030".
            SyncPreviewDataView offer = last(container(report), SyncPreviewDataView.class);
            assertEquals("030", status());
            // The backend serves stored files from a `files` folder beside its mail log, under the
            // URL's path.
            File stored = new File(AppHost.backend.mailLog.getParentFile(), "files/" + uid + "/a1/d1.jpg");
            stored.getParentFile().mkdirs();
            // Any valid JPEG will do as d1's content, so the local r1 is copied into the backend's
            // store.
            Files.copy(new File(Dummy.getInternalDirectory(report), "r1.jpg").toPath(), stored.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            offer.findViewById(R.id.send_report_btn).performClick(); // DOWNLOAD NOW
            File downloaded = new File(Dummy.getInternalDirectory(report), "d1.jpg");
            until(downloaded::isFile);
            assertTrue(downloaded.isFile());
            // Once the file has arrived, the user has no download records left for a1.
            assertTrue(RealmDbOps.fetchDownloadSyncObjectsAssignIdUnmanaged(uid, "a1").isEmpty());
        } finally {
            RealmDbOps.removeSyncObject("d1");
        }
    }

    @Test
    public void sendToEmailAsksTheReportServiceToMailIt() throws Exception {
        // One picture is enough, since the report is built by the backend service.
        ReportPreviewActivity report = open(1, 0);
        report.findViewById(R.id.send_to_email).performClick();
        // The first prompt confirms sending; the address prompt replaces it only after that step
        // finishes.
        CustomDialogClass confirm = last(container(report), CustomDialogClass.class);
        confirm.getPositiveAction().performClick();
        // Waits until a different dialog is on top, which shows the address prompt has arrived.
        until(() -> last(container(report), CustomDialogClass.class) != confirm);
        CustomDialogClass ask = last(container(report), CustomDialogClass.class);
        assertEquals("Send report to", ask.titleTv.getText().toString());
        ask.getEditText().setText("boss@example.com");
        ask.getPositiveAction().performClick();
        // The sent view appears once the service has answered.
        until(() -> last(container(report), ReportSentView.class) != null);

        // The app asks the report service with the assignment, the address and the profile as
        // query parameters.
        assertTrue(AppHost.backend.requests.contains("GET /report?assignmentId=a1&email=boss@example.com&profileId=" + uid));
        assertTrue(Files.readString(AppHost.backend.mailLog.toPath()).contains("boss@example.com"));
        assertNotNull(last(container(report), ReportSentView.class));
        // Only the full record's copy is checked; the list copy may still differ after the report
        // request.
        assertEquals("060", status().split("/")[0]); // the report request marks the full record

        // again, to an address with a plus sign: the service mails the address as typed
        ReportSentView sent = last(container(report), ReportSentView.class);
        // Keeps the first sent view, so the second wait below ends only when a new one appears.
        report.findViewById(R.id.send_to_email).performClick();
        CustomDialogClass again = last(container(report), CustomDialogClass.class);
        again.getPositiveAction().performClick();
        until(() -> last(container(report), CustomDialogClass.class) != again);
        last(container(report), CustomDialogClass.class).getEditText().setText("boss+claims@example.com");
        last(container(report), CustomDialogClass.class).getPositiveAction().performClick();
        until(() -> last(container(report), ReportSentView.class) != sent);
        // The mail log gets one line per mail, so the last line belongs to this second send.
        List<String> mails = Files.readAllLines(AppHost.backend.mailLog.toPath());
        // The address in the logged request body still has its plus sign and was not turned into a
        // space.
        assertEquals("report {\"assignmentId\":\"a1\",\"email\":\"boss+claims@example.com\",\"profileId\":\"" + uid + "\"}", mails.get(mails.size() - 1));
    }

    @Test
    public void missingPicturesCountEachCategoryAgainstItsOwnMinimum() {
        // Builds the assignment in memory with no backend; each category only needs its id, title
        // and picture count.
        AssignmentsFB a = new AssignmentsFB();
        // Roof has 2 pictures, Kitchen 2, and Interior and Sink none; Sink sits under Kitchen, two
        // levels below Interior.
        CategoryFB roof = category("c1", "Roof", 2), interior = category("c2", "Interior", 0);
        CategoryFB kitchen = category("c3", "Kitchen", 2), sink = category("c4", "Sink", 0);
        interior.getCategories().put("c3", kitchen);
        kitchen.getCategories().put("c4", sink);
        a.getStructures().put("c1", roof);
        a.getStructures().put("c2", interior);
        a.instructions.put("c1", new InstructionsFB(2, "", Map.of(), Map.of()));   // enough
        // The checker is given the assignment, and the same assignment is passed again to each
        // check.
        FindMissingImages find = new FindMissingImages(RuntimeEnvironment.getApplication(), a);
        // Only Roof has a minimum so far, and it has 2 of 2; categories without instructions count
        // as complete.
        assertFalse(find.assignmentHasMissingPictures(a));
        a.instructions.put("c4", new InstructionsFB(2, "", Map.of(), Map.of()));  // two levels down
        // A minimum on the deepest category is found, and Sink's 0 of 2 is short.
        assertTrue(find.assignmentHasMissingPictures(a));
        a.instructions.put("c3", new InstructionsFB(3, "", Map.of(), Map.of()));   // one short
        // Calling the method twice and checking only the second result shows the text is rebuilt,
        // not appended to.
        find.getCategoriesText();
        // Lines follow nesting order, Kitchen (3 − 2 = 1) before Sink (2 − 0 = 2), and Roof, which
        // is complete, is left out.
        assertEquals("Kitchen: 1 picture missing<br />Sink: 2 pictures missing<br />", find.getCategoriesText());

        StructuresReportDialog.presentDialog(RuntimeEnvironment.getApplication(), a);
        // The dialog stores the same list in `Tray.CATEGORIES` with newlines instead of `<br />`.
        assertEquals("Kitchen: 1 picture missing\nSink: 2 pictures missing\n", Tray.CATEGORIES);
    }

    private static CategoryFB category(String id, String title, int pictures) {
        CategoryFB c = new CategoryFB();
        c.setCategoryId(id);
        c.setTitle(title);
        // Keys run from 0, for example c10 and c11 for two Roof pictures; the empty images are
        // only counted.
        for (int i = 0; i < pictures; i++) c.getImages().put(id + i, new ImageFB());
        return c;
    }
}
