/*
 * Tests write real JPEG files into the app's internal directory with image and describe them as
 * category maps under an assignment's structures node. They turn the ZIP feature on for a plan and
 * buy it through SubscriptionsTest. The export then runs through the naming overlay and the
 * ExportToGalleryDialog singleton. Results are read from the emulated Pictures and Download
 * folders, including EXIF descriptions and ZIP entries. A third test calls the file-naming rule
 * directly for each convention.
 */
package com.alrador.uscope.home;

import static com.alrador.uscope.home.AssignmentActionsTest.sheet;
import static com.alrador.uscope.home.HomeListTest.card;
import static com.alrador.uscope.home.HomeListTest.dialog;
import static com.alrador.uscope.home.HomeListTest.home;
import static com.alrador.uscope.home.HomeListTest.last;
import static com.alrador.uscope.home.HomeListTest.put;
import static com.alrador.uscope.home.HomeListTest.root;
import static com.alrador.uscope.home.HomeListTest.signedIn;
import static com.alrador.uscope.home.HomeListTest.started;
import static com.alrador.uscope.profile.ProfileTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.components.ExportToGalleryDialog;
import com.alrador.uscope.components.ZipNamingConvention;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.managers.AssignmentUtilities;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.subscription.SubscriptionsTest;
import com.alrador.uscope.utils.Dummy;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/** The assignment's pictures exported by category from the Home sheet, zipped to Downloads and shared; pending photos to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ZipExportTest {

    /** The next test's Application starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    private static Map<String, Object> image(String uid, String id, int order, String text) throws Exception {
        // A real 40×30 JPEG at quality 90 is written as the id plus .jpg in the internal
        // directory, so the exporter finds a local file for the image id.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(Dummy.getInternalDirectory(RuntimeEnvironment.getApplication()), id + ".jpg")));
        // A mutable copy is needed because Map.of cannot take the optional text; the url path
        // always uses assignment a1.
        Map<String, Object> m = new HashMap<>(Map.of("imageId", id, "url", Consts.SERVER_PATH + uid + "/a1/" + id + ".jpg", "order", order));
        if (text != null) m.put("text", text);
        return m;
    }

    /** The device's Pictures and Download folders; returns Pictures. */
    private static File pictures() {
        // The Download folder is created too, because the ZIP is written there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        return pictures;
    }

    @Test
    public void homeSheetExportPutsThePicturesInCategoryFoldersAndSharesTheZip() throws Exception {
        AppHost.startBackend();
        String uid = signedIn("zip@example.com");
        // The slash in the insured name becomes an underscore in the folder and ZIP names.
        put(uid, "a1", "Ann/Bob", "In Progress", "030", "1700000000001", false);
        // Kitchen is a subcategory nested under Interior, so its picture lands in
        // Interior/Kitchen.
        Map<String, Object> kitchen = Map.of("categoryId", "c3", "title", "Kitchen", "order", 1, "images", Map.of("k1", image(uid, "k1", 1, null)));
        root().child("assignments/a1/structures").setValue(Map.of(
                "c1", Map.of("categoryId", "c1", "title", "Roof", "order", 1,
                        "images", Map.of("r1", image(uid, "r1", 1, "hail #1"), "r2", image(uid, "r2", 2, "hail #2"))),
                "c2", Map.of("categoryId", "c2", "title", "Interior", "order", 2, "categories", Map.of("c3", kitchen))));
        // Turns on the exportAndShareZip feature for the yearly basic plan, which is bought below.
        root().child("subscriptions/features/photoid_basic_yearly/exportAndShareZip").setValue(Map.of("id", "exportAndShareZip", "text", "ZIP"));
        File pictures = pictures();
        HomeActivity home = home();
        AppHost.launch(Subscriptions.class, new Intent(home, Subscriptions.class));
        SubscriptionsTest.purchase(home, "photoid.basic.yearly");

        sheet(home, 0, "Export and Share ZIP").performClick();
        AppHost.advance(300);
        ZipNamingConvention naming = last(home.findViewById(R.id.home_container), ZipNamingConvention.class);
        // The naming overlay shows an empty placeholders list.
        assertEquals(List.of(), AppHost.placeholders(naming));
        // The second option names each file by index, category title and remark, as the Roof names
        // show.
        naming.secondOption.performClick();
        naming.exportAndShareZip.performClick();
        AppHost.advance(1500);

        File folder = new File(pictures, "uscope/Ann_Bob");
        List<String> roof = new ArrayList<>(Arrays.asList(new File(folder, "Roof").list()));
        // Listing order is unspecified, so the names are sorted before checking.
        roof.sort(null);
        assertEquals(2, roof.size());
        // Each name starts with its zero-padded position in the category, and the # of the remark
        // becomes an underscore; which remark gets 000 is not fixed.
        assertTrue(roof.toString(), roof.get(0).matches("000_Roof_hail _[12]\\.jpeg") && roof.get(1).matches("001_Roof_hail _[12]\\.jpeg"));
        File k1 = new File(folder, "Interior/Kitchen/000_Kitchen.jpeg");
        // The EXIF description joins the category path with " > " when the picture has no remark,
        // and title " : " remark otherwise, keeping the #.
        assertEquals("Interior > Kitchen", new ExifInterface(k1.getPath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        String roofLabel = new ExifInterface(new File(folder, "Roof/" + roof.get(0)).getPath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
        assertTrue(roofLabel, roofLabel.matches("Roof : hail #[12]"));

        ExportToGalleryDialog dialog = ExportToGalleryDialog.getInstance();
        assertEquals("Share ZIP", dialog.cdd.titleTv.getText().toString());
        // Drains earlier intents so the share chooser is the one read below.
        started();
        dialog.cdd.getPositiveAction().performClick();
        AppHost.advance(1500);
        // Polls in real time with peek, which leaves the intent queued for started below.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)); // zipped off the main thread
        File zip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ann_Bob.zip");
        try (ZipFile z = new ZipFile(zip)) {
            // Three entries, one per picture, under a top folder named like the ZIP.
            assertEquals(3, z.size());
            assertNotNull(z.getEntry("Ann_Bob/Interior/Kitchen/000_Kitchen.jpeg"));
        }
        // The chooser carries the send intent, whose stream is the ZIP's file Uri.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", share.getType());
        assertEquals(Uri.fromFile(zip), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The negative action deletes the exported folder but keeps the ZIP.
        dialog.cdd.negativeAction.performClick();
        assertFalse(folder.exists());
        assertTrue(zip.exists());
    }

    /** Opened from the "sync.images" notification: the photos not yet uploaded are copied to Pictures/uscope/backup_images. */
    @Test
    public void notificationExportsThePendingPhotosToTheGallery() throws Exception {
        String uid = signedIn("backup@example.com");
        put(uid, "a1", "Ann Smith", "In Progress", "030", "1700000000001", false);
        // Two pending uploads, each pointing to a real local file in internal storage.
        for (String id : new String[]{"p1", "p2"})
            RealmDbOps.addSyncObject(new SyncObject(id, "img-" + id, "upload", (String) image(uid, id, 1, null).get("url"),
                    new File(Dummy.getInternalDirectory(RuntimeEnvironment.getApplication()), id + ".jpg").getPath(), "a1", uid));
        File pictures = pictures();
        // The click_action extra makes Home behave as if it were opened from the sync
        // notification.
        HomeActivity home = home(new Intent(Intent.ACTION_MAIN).putExtra("click_action", "sync.images"));
        card(home, 0, 0).findViewById(R.id.shareAssignmentLink).performClick();
        AppHost.advance(5000);

        assertEquals("Upload Images to Sync", dialog(home).subtitleTv.getText().toString());
        dialog(home).getPositiveAction().performClick();
        AppHost.advance(300);
        List<String> copied = Arrays.asList(new File(pictures, "uscope/backup_images").list());
        copied.sort(null);
        // Copies are named with a three-digit index, a dash and the image id.
        assertTrue(copied.toString(), copied.get(0).matches("000-p[12]\\.jpg") && copied.get(1).matches("001-p[12]\\.jpg"));
        // The same ExportToGalleryDialog singleton then offers to share a ZIP.
        assertEquals("Share ZIP", ExportToGalleryDialog.getInstance().cdd.titleTv.getText().toString());
    }

    @Test
    public void fileNamesFollowTheChosenConvention() {
        CategoryFB roof = new CategoryFB();
        roof.setTitle("Roof/Left");
        ImageFB plain = new ImageFB();
        plain.setOrder(7);
        ImageFB remark = new ImageFB();
        remark.setOrder(42);
        remark.setText("crack: 2\" wide");
        ImageFB late = new ImageFB();
        late.setOrder(120);
        late.setText("x".repeat(250));

        // The last argument selects the convention and the third is the index, padded to three
        // digits; the image's own order is not used. Without text, conventions 0 to 2 all give
        // index and title, with the title's slash turned into an underscore.
        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 0));
        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 1));
        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 2));
        // Convention 1 adds the remark after the title; the colon and the double quote in it each
        // become underscores, giving crack_ 2_ wide.
        assertEquals("005_Roof_Left_crack_ 2_ wide.jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 1));
        // Convention 2 uses only the remark when there is one.
        assertEquals("005_crack_ 2_ wide.jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 2));
        // A 250-character remark is cut to its first 200 characters.
        assertEquals("001_" + "x".repeat(200) + ".jpeg", AssignmentUtilities.getConventedFileName(roof, late, 1, 2));
        // Convention 3 leaves only the extension.
        assertEquals(".jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 3));
    }
}
