/*
 * Robolectric tests of the assignment detail screen and the screens it opens, using clicks against
 * the local backend. Each test signs in and creates a Dwelling assignment through
 * CreateAssignmentTest, then opens the screen with detail(). Values are edited by opening a row
 * with row(), then filling and confirming its dialog with type(). The tests finally read the
 * stored values under assignments/<id> and assignmentsList/<id>.
 */
package com.alrador.uscope.assignment;

import static com.alrador.uscope.assignment.CreateAssignmentTest.put;
import static com.alrador.uscope.assignment.CreateAssignmentTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.MultilineField;
import com.alrador.uscope.activities.SelectAssignmentPhotoActivity;
import com.alrador.uscope.camera.CameraTest;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Utilities;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
 * Native graphics give real bitmap pixels, which the cover test reads with getPixel; the Geocoding
 * shadow handles address lookups.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CreateAssignmentTest.Geocoding.class)
public class AssignmentDetailTest {

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /**
     * findViewByPosition gives null for a row the layout manager has not laid out, so the list is
     * scrolled, then measured and laid out at 1080 wide and up to 4000 tall first.
     */
    static View layout(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The info row with this label. */
    static View row(Activity a, String label) {
        RecyclerView list = a.findViewById(R.id.structures_info_list);
        // Lays out each position in turn until the title matches, so the first row with that label
        // wins.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            View v = layout(list, p);
            if (label.equals(((TextView) v.findViewById(R.id.structure_info_title)).getText().toString())) return v;
        }
        // Fails the test rather than returning null, so a renamed label shows up here.
        throw new AssertionError("no row " + label);
    }

    /** The newest dialog showing on the screen (the app's dialogs are views added to the container), by title or subtitle if given. */
    static CustomDialogClass dialog(Activity a, int container, String... named) {
        ViewGroup c = a.findViewById(container);
        // Walks children from last to first, so the most recently added visible dialog wins; only
        // named[0] is compared, against the title or the subtitle.
        for (int i = c.getChildCount() - 1; i >= 0; i--) {
            View v = c.getChildAt(i);
            if (v instanceof CustomDialogClass && v.getVisibility() == View.VISIBLE && (named.length == 0
                    || named[0].equals(((CustomDialogClass) v).title) || named[0].equals(((CustomDialogClass) v).subtitle))) return (CustomDialogClass) v;
        }
        throw new AssertionError("no dialog");
    }

    /**
     * The dialog must already be open, so the row is clicked first; the positive action is what
     * stores the text.
     */
    static void type(Activity a, String label, String text) {
        CustomDialogClass d = dialog(a, R.id.assignment_detail_container, label);
        d.getEditText().setText(text);
        d.getPositiveAction().performClick();
    }

    public static AssignmentDetailActivity detail(String id) throws InterruptedException {
        // The extras give the assignment id and the screen it was opened from; the wait lets the
        // assignment load.
        AssignmentDetailActivity d = AppHost.launch(AssignmentDetailActivity.class, new Intent().putExtra("id", id).putExtra("from", "HomeActivity"));
        AppHost.advance(500);
        return d;
    }

    @Test
    public void infoRowsAreEditedAndWritten() throws Exception {
        String uid = CreateAssignmentTest.signIn("detail@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        AssignmentDetailActivity d = detail(id);

        row(d, "Property Owner").performClick();
        type(d, "Property Owner", "Ann Jones");
        // Address 1 is clicked only once; the loop relies on each confirmed address dialog opening
        // the next field's dialog, and waits for it each time.
        row(d, "Address 1").performClick();
        String[] labels = {"Address 1", "Address 2", "City", "State", "Zip Code"}, values = {"1 Oak Ave", "Apt 2", "Dayton", "OH", "45402"};
        for (int i = 0; i < 5; i++) {
            type(d, labels[i], values[i]);
            AppHost.advance(400);
        }
        row(d, "Contact Date").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March, giving 03/05/2024 below.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.advance(300);
        row(d, "Year Built").performClick();
        ListView years = d.findViewById(R.id.state_list);
        years.setSelection(0); // the list opens at its oldest year; the user scrolls up to recent ones
        years.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        years.layout(0, 0, 1080, 2000);
        // With the list at its top, child 3 is the fourth row. The expected value is current year
        // minus 3, so the rows run downward from the current year, for example Y, Y-1, Y-2, Y-3.
        years.getChildAt(3).findViewById(R.id.simple_row_text).performClick();
        AppHost.advance(500);

        AssignmentsFB a = CreateAssignmentTest.read("assignments/" + id).getValue(AssignmentsFB.class);
        assertEquals("Ann Jones", a.getClaimInsuredName());
        // The five parts are joined with | so one assertion reports every address field at once.
        assertEquals("1 Oak Ave|Apt 2|Dayton|OH|45402", a.getClaimInsuredAddress1() + "|" + a.getClaimInsuredAddress2() + "|"
                + a.getClaimInsuredCity() + "|" + a.getClaimInsuredState() + "|" + a.getClaimInsuredZipCode());
        assertEquals("03/05/2024", a.getContactDate());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 3), a.getYearBuilt());
        assertEquals("Ann Jones", value("assignmentsList/" + id + "/claimInsuredName"));
        // The list summary holds the model's full address, not the separate fields.
        assertEquals(a.getFullAddress(), value("assignmentsList/" + id + "/claimInsuredAddress"));
        assertEquals("03/05/2024", value("assignmentsList/" + id + "/contactDate"));

        // The location button is used only after fine location is granted; deviceAt sets the
        // address the device reports.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CreateAssignmentTest.deviceAt("7 Elm St, Columbus, OH 43004", "Columbus", "OH", "43004");
        row(d, "Address 1").findViewById(R.id.getLocationButton).performClick();
        AppHost.advance(200);
        assertEquals("7 Elm St Columbus", value("assignments/" + id + "/claimInsuredAddress1") + " " + value("assignments/" + id + "/claimInsuredCity"));
        // The summary for the located address, as asserted here, has street, state and zip but no
        // city.
        assertEquals("7 Elm St, OH 43004", value("assignmentsList/" + id + "/claimInsuredAddress"));

        // A small 20x10 JPEG in the cache stands for the logo the user picks.
        File logo = new File(d.getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        row(d, "Company Logo").performClick();
        // Picking the logo starts a GET_CONTENT request for a result; receiveResult answers it
        // with the file's Uri.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        AppHost.advance(1500);
        String url = (String) value("assignments/" + id + "/insuranceCompanyImage");
        // Strips the server prefix to get the storage path. The path must sit under uid/id/, the
        // backend must have logged its PUT, and the file must exist on disk.
        String stored = url.substring(Consts.SERVER_PATH.length());
        assertTrue(stored.startsWith(uid + "/" + id + "/"));
        assertTrue(AppHost.backend.requests.contains("PUT /files/" + stored));
        assertTrue(new File(System.getProperty("backend.dir", "target/backend"), "files/" + stored).isFile());
    }

    @Test
    public void multilineFieldEditsTheDamageDescription() throws Exception {
        CreateAssignmentTest.signIn("narrative@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        MultilineField m = AppHost.launch(MultilineField.class, new Intent().putExtra("assignId", id)
                .putExtra("assignmentKey", "damageDescription").putExtra("fieldTitle", "Damage Description")
                .putExtra("fieldHint", "Compose Narrative Report").putExtra("fieldText", "Compose Narrative Report"));
        EditText text = m.findViewById(R.id.editText);
        // The passed text equals the hint, so the field is expected to start empty instead of
        // showing the hint as text.
        assertEquals("", text.getText().toString());
        text.setText("Hail dents on the north slope.");
        m.findViewById(R.id.save).performClick();
        AppHost.advance(200);
        assertEquals("Hail dents on the north slope.", value("assignments/" + id + "/damageDescription"));
        // Saving closes the screen.
        assertTrue(m.isFinishing());
    }

    @Test
    public void coverPictureIsPickedFromTheAssignmentsPhotos() throws Exception {
        String uid = CreateAssignmentTest.signIn("cover@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        AssignmentsFB a = Utilities.parseAssignment(CreateAssignmentTest.read("assignments/" + id));
        // This category is the one the photo screen's first structure row later shows as Front
        // Elevation.
        CategoryFB front = a.getCurrentCategory(a.getDefaultCategoryIdAndPath().get(1));
        ImageFB image = new ImageFB();
        image.setUrl(Consts.SERVER_PATH + uid + "/" + id + "/p1.jpg");
        // One photo at index 0 gives the picker exactly one image to choose.
        DbOps.addImage(id, front, a.getCurrentCategoryPath(front.getCategoryId()), 0, image, a.getCurrentDatabaseReference(front.getCategoryId()));
        AppHost.advance(100);
        AssignmentDetailActivity d = detail(id);
        // None of the view-naming placeholder texts may be visible.
        assertEquals(List.of(), AppHost.placeholders(d.getWindow().getDecorView()));

        d.findViewById(R.id.assignment_card_image).performClick();
        // The card image opens a dialog first; only its positive action starts the photo picker.
        dialog(d, R.id.assignment_detail_container).getPositiveAction().performClick();
        Activity photos = AppHost.nextScreen();
        assertEquals(SelectAssignmentPhotoActivity.class, photos.getClass());
        AppHost.advance(300);
        assertEquals(List.of(), AppHost.placeholders(photos.getWindow().getDecorView()));
        View structure = layout(photos.findViewById(R.id.assignmentPhotos), 0);
        assertEquals("Front Elevation", ((TextView) structure.findViewById(R.id.structure_title)).getText().toString());
        // Taps the first photo of the first structure.
        layout(structure.findViewById(R.id.structure_photos_list), 0).findViewById(R.id.list_image).performClick();
        AppHost.advance(200);
        // The choice is written to the image field, the image-location field and the list entry,
        // and the picker closes.
        assertEquals(image.getUrl(), value("assignments/" + id + "/image"));
        assertEquals(image.getUrl(), value("assignments/" + id + "/imageLocation"));
        assertEquals(image.getUrl(), value("assignmentsList/" + id + "/image"));
        assertTrue(photos.isFinishing());

        // the user's choice stays through an address edit
        row(d, "Zip Code").performClick();
        type(d, "Zip Code", "62702");
        AppHost.advance(1000);
        // After an address edit and a wait, the picked cover must not be replaced by a new lookup.
        assertEquals(image.getUrl(), value("assignments/" + id + "/image"));
        assertEquals(image.getUrl(), value("assignmentsList/" + id + "/image"));
    }

    @Test
    public void withoutAStreetViewPictureTheCoverFallsBackToTheFirstPhoto() throws Exception {
        CreateAssignmentTest.signIn("street@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        String first = Consts.SERVER_PATH + "first.jpg";
        // Sets the photo the cover should fall back to.
        put("assignments/" + id + "/firstImageTaken", first);
        AppHost.advance(100);
        AssignmentDetailActivity d = detail(id);

        row(d, "Zip Code").performClick();
        type(d, "Zip Code", "62702");
        AppHost.advance(2000);
        // The zip edit triggers a Street View metadata lookup for the assignment's address, which
        // the backend records.
        assertTrue(AppHost.backend.requests.stream().anyMatch(r -> r.startsWith("GET https://maps.googleapis.com/maps/api/streetview/metadata?location=12+Main+St")));
        assertEquals(first, value("assignments/" + id + "/image"));
        assertEquals(first, value("assignments/" + id + "/imageLocation"));
        assertEquals(first, value("assignmentsList/" + id + "/image"));
        // dialog() throws if no such dialog is shown, so this line asserts that the error dialog
        // appeared.
        dialog(d, R.id.assignment_detail_container, "Unable to load");
    }

    @Test
    public void theCoverFromTheServerIsBlurredBehindTheCardEachTimeTheDetailOpens() throws Exception {
        CreateAssignmentTest.signIn("cover-bg@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        File covers = new File(System.getProperty("backend.dir", "target/backend"), "files/covers");
        covers.mkdirs();
        // A 64x48 solid green JPEG served by the backend as the cover; imageGallery is set with
        // it.
        CameraTest.jpeg(covers, id + ".jpg", 64, 48, Color.GREEN);
        put("assignments/" + id + "/image", Consts.SERVER_PATH + "covers/" + id + ".jpg");
        put("assignments/" + id + "/imageGallery", true);
        AppHost.advance(100);

        // Opened twice, so a second opening must load and show the cover as well.
        for (int open = 0; open < 2; open++) {
            AssignmentDetailActivity d = detail(id);
            AppHost.advance(1500);
            Bitmap shown = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.assignment_bg_image)).getDrawable()).getBitmap();
            int middle = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // Blurring keeps the centre of a solid green image mostly green: high green, low red.
            assertTrue(Color.green(middle) > 200 && Color.red(middle) < 60);
            d.finish();
        }
    }
}
