package com.alrador.uscope.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.components.ExportToGalleryDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.managers.AssignmentUtilities;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.utils.Dummy;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

/** J21: the assignment's pictures exported by category, zipped to Downloads and shared. */
@RunWith(RobolectricTestRunner.class)
public class ZipExportTest {

    /** The next test's Application starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    private static Map<String, Object> image(String uid, String id, int order, String text) throws Exception {
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(new File(Dummy.getInternalDirectory(RuntimeEnvironment.getApplication()), id + ".jpg")));
        Map<String, Object> m = new HashMap<>(Map.of("imageId", id, "url", Consts.SERVER_PATH + uid + "/a1/" + id + ".jpg", "order", order));
        if (text != null) m.put("text", text);
        return m;
    }

    @Test
    public void exportPutsThePicturesInCategoryFoldersAndSharesTheZip() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        String uid = AppHost.signIn("zip@example.com");
        DatabaseReference root = FirebaseDatabase.getInstance().getReference("uscope");
        Map<String, Object> kitchen = Map.of("categoryId", "c3", "title", "Kitchen", "order", 1, "images", Map.of("k1", image(uid, "k1", 1, null)));
        Map<String, Object> a = new HashMap<>(Map.of("assignmentId", "a1", "claimInsuredName", "Ann/Bob", "claimNumber", "7", "owner", uid,
                "state", "In Progress", "status", "030"));
        a.put("structures", Map.of(
                "c1", Map.of("categoryId", "c1", "title", "Roof", "order", 1,
                        "images", Map.of("r1", image(uid, "r1", 1, "hail #1"), "r2", image(uid, "r2", 2, "hail #2"))),
                "c2", Map.of("categoryId", "c2", "title", "Interior", "order", 2, "categories", Map.of("c3", kitchen))));
        root.child("assignments/a1").setValue(a);
        // The device: room on the disk, its Pictures and Download folders
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 60000);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        pictures.mkdirs();
        downloads.mkdirs();

        AppHost.launch(StartingScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.advance(3000);
        Activity next;
        while ((next = AppHost.nextScreen()) != null && !(next instanceof HomeActivity)) { }
        HomeActivity home = (HomeActivity) next;
        AppHost.advance(500);
        // Neither screen puts its "Export and Share ZIP" button on a sheet, so the export starts where that
        // button's naming dialog hands over: the assignment as DbOps reads it, the second naming row
        AssignmentsFB[] assign = new AssignmentsFB[1];
        DbOps.getAssignment("a1", new AssignCallback() {
            public void onSuccessResponse(AssignmentsFB a) { assign[0] = a; }
            public void onErrorResponse(String error) { }
        });
        AppHost.advance(200);
        AssignmentUtilities.exportAndGenerateZip(home, "HomeActivity", assign[0], 1);
        AppHost.advance(1500);

        File folder = new File(pictures, "uscope/Ann_Bob");
        List<String> roof = new ArrayList<>(Arrays.asList(new File(folder, "Roof").list()));
        roof.sort(null);
        assertEquals(2, roof.size());
        assertTrue(roof.toString(), roof.get(0).matches("000_Roof_hail _[12]\\.jpeg") && roof.get(1).matches("001_Roof_hail _[12]\\.jpeg"));
        File k1 = new File(folder, "Interior/Kitchen/000_Kitchen.jpeg");
        assertEquals("Interior > Kitchen", new ExifInterface(k1.getPath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION));
        String roofLabel = new ExifInterface(new File(folder, "Roof/" + roof.get(0)).getPath()).getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION);
        assertTrue(roofLabel, roofLabel.matches("Roof : hail #[12]"));

        ExportToGalleryDialog dialog = ExportToGalleryDialog.getInstance();
        assertEquals("Share ZIP", dialog.cdd.titleTv.getText().toString());
        dialog.cdd.getPositiveAction().performClick();
        AppHost.advance(1500);
        File zip = new File(downloads, "Ann_Bob.zip");
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(3, z.size());
            assertNotNull(z.getEntry("Ann_Bob/Interior/Kitchen/000_Kitchen.jpeg"));
        }
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", share.getType());
        assertEquals(Uri.fromFile(zip), share.getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.cdd.negativeAction.performClick();
        assertFalse(folder.exists());
        assertTrue(zip.exists());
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

        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 0));
        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 1));
        assertEquals("003_Roof_Left.jpeg", AssignmentUtilities.getConventedFileName(roof, plain, 3, 2));
        assertEquals("05_Roof_Left_crack_ 2_ wide.jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 1));
        assertEquals("05_crack_ 2_ wide.jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 2));
        assertEquals("1_" + "x".repeat(200) + ".jpeg", AssignmentUtilities.getConventedFileName(roof, late, 1, 2));
        assertEquals(".jpeg", AssignmentUtilities.getConventedFileName(roof, remark, 5, 3));
    }
}
