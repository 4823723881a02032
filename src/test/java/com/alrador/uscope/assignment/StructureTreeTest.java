/*
 * Exercises the assignment's structure tree (structures, their rooms and sub-rooms) through the
 * camera tag screen, the full tree screen, the detail screen's picker, remote capture and the
 * structure gallery. Each test signs in and builds a "Dwelling" assignment with the
 * CreateAssignmentTest helpers. It then opens a screen at the assignment's default category id,
 * drives rows through option sheets and confirm dialogs, and compares the stored tree as rendered
 * by tree(). The helpers row, option and pick locate and tap views by title or position. option
 * and tags also advance the host so stored changes can settle before the next check.
 */
package com.alrador.uscope.assignment;

import static com.alrador.uscope.assignment.AssignmentDetailTest.dialog;
import static com.alrador.uscope.assignment.AssignmentDetailTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.activities.StartCallActivity;
import com.alrador.uscope.activities.StructureGalleryActivity;
import com.alrador.uscope.activities.TabTagDragActivity;
import com.alrador.uscope.activities.TabTagListActivity;
import com.alrador.uscope.activities.TagDragActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.utils.Utilities;
import com.woxthebox.draglistview.DragListView;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StructureTreeTest {

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        // Without stopping Koin here, the next test's new Application would start Koin while the
        // previous global context still exists.
        GlobalContextExtKt.stopKoin();
    }

    static AssignmentsFB stored(String id) throws InterruptedException {
        // Parses the raw snapshot from CreateAssignmentTest.read, so it needs the backend that
        // signIn started.
        return Utilities.parseAssignment(CreateAssignmentTest.read("assignments/" + id));
    }

    /** The stored tree, in order: "Structure[Room{Sub,Sub}Room{}] Structure[...]". */
    static String tree(String id) throws InterruptedException {
        List<String> out = new ArrayList<>();
        // Each level is sorted with DbOps.orderCats before rendering, so the string follows stored
        // order and not map order.
        for (CategoryFB s : DbOps.orderCats(stored(id).getStructures())) {
            StringBuilder b = new StringBuilder(s.getTitle()).append("[");
            for (CategoryFB c : DbOps.orderCats(s.getCategories())) {
                List<String> subs = new ArrayList<>();
                for (CategoryFB d : DbOps.orderCats(c.getCategories())) subs.add(d.getTitle());
                // Only three levels are rendered. Rooms are joined with no separator and
                // structures with one space. For example, a Dwelling with an Exterior of five
                // sub-rooms and an empty Interior gives "Dwelling[Exterior{Front Elevation,Left
                // Elevation,Rear Elevation,Right Elevation,Roof}Interior{}]".
                b.append(c.getTitle()).append("{").append(String.join(",", subs)).append("}");
            }
            out.add(b.append("]").toString());
        }
        return String.join(" ", out);
    }

    /** The row titled so in the strip (R.id.dragable_row) or the room list (R.id.dragable_list). */
    public static View row(Activity a, int list, String title) {
        RecyclerView rows = ((DragListView) a.findViewById(list)).getRecyclerView();
        // Walks every adapter position with AssignmentDetailTest.layout and returns the first row
        // whose tag text matches. A duplicated title always yields the earlier row.
        for (int p = 0; p < rows.getAdapter().getItemCount(); p++) {
            View v = layout(rows, p);
            if (title.equals(((TextView) v.findViewById(R.id.tag_text)).getText().toString())) return v;
        }
        // Failing with AssertionError makes a missing row a test failure with the title in the
        // message.
        throw new AssertionError("no row " + title);
    }

    /** Opens the options sheet of a row and taps option n (0 rename, 1 remove, 3 reassign, 4 interior, 5 duplicate). */
    static void option(Activity a, int list, String title, int n) throws InterruptedException {
        row(a, list, title).findViewById(R.id.tag_option).performClick();
        ((ViewGroup) a.findViewById(R.id.sheet_btn_container)).getChildAt(n).performClick();
        AppHost.advance(300);
    }

    /**
     * type is passed through as the "type" extra; the tests here use "camera" and "VIT". The 800
     * ms advance lets the screen load the stored tree before rows are looked up.
     */
    static TabTagDragActivity tags(String type, String id, String categoryId) throws InterruptedException {
        TabTagDragActivity t = AppHost.launch(TabTagDragActivity.class, new Intent().putExtra("type", type)
                .putExtra("assignmentId", id).putExtra("categoryId", categoryId));
        AppHost.advance(800);
        return t;
    }

    static void pick(Activity list, int... positions) {
        RecyclerView names = list.findViewById(R.id.child_tag_list);
        // Entries are clicked in the order given, and that order is kept when structures are added
        // (picking 6 then 0 yields "Shed[] Garage[]").
        for (int p : positions) layout(names, p).findViewById(R.id.child_tag_text).performClick();
    }

    /**
     * The default Exterior room with its five sub-rooms, as a Dwelling is created with it.
     */
    static final String EXTERIOR = "Exterior{Front Elevation,Left Elevation,Rear Elevation,Right Elevation,Roof}";

    @Test
    public void treeIsEditedFromTheCameraScreen() throws Exception {
        CreateAssignmentTest.signIn("tree@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        TabTagDragActivity t = tags("camera", id, stored(id).getDefaultCategoryIdAndPath().get(1));
        // The new Dwelling's count badge starts at "0".
        assertEquals("0", ((TextView) row(t, R.id.dragable_row, "Dwelling").findViewById(R.id.structure_tag_list_count)).getText().toString());

        t.findViewById(R.id.toolbar_right_icon).performClick();
        // The right toolbar icon opens the structure list, and picking entry 1 adds "Garage",
        // which the next step renames.
        pick(AppHost.nextScreen(), 1);
        AppHost.advance(300);
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        AppHost.advance(800);
        option(t, R.id.dragable_row, "Garage", 0);
        dialog(t, R.id.tags_main_container).getEditText().setText("Big Garage");
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        AppHost.advance(800);
        // Option 4 adds an interior, so Big Garage gets "Interior 2" next to its existing
        // "Interior".
        option(t, R.id.dragable_row, "Big Garage", 4);
        AppHost.advance(800);
        // Option 5 duplicates the structure with its rooms, naming the copy "Big Garage 2".
        option(t, R.id.dragable_row, "Big Garage", 5);
        AppHost.advance(1500);
        assertEquals("Dwelling[" + EXTERIOR + "Interior{}] Big Garage[" + EXTERIOR + "Interior{}Interior 2{}] Big Garage 2["
                + EXTERIOR + "Interior{}Interior 2{}]", tree(id));

        option(t, R.id.dragable_row, "Big Garage 2", 1);
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        AppHost.advance(1000);
        // Selecting Big Garage shows its rooms in the room list, so its "Interior 2" can be
        // reassigned.
        row(t, R.id.dragable_row, "Big Garage").findViewById(R.id.tag_text).performClick();
        AppHost.advance(500);
        option(t, R.id.dragable_list, "Interior 2", 3);
        // After "reassign" the toolbar asks for a target, and tapping a structure row in the strip
        // completes the move.
        assertEquals("Move Interior 2 to...", ((TextView) t.findViewById(R.id.toolbar_title)).getText().toString());
        row(t, R.id.dragable_row, "Dwelling").findViewById(R.id.tag_text).performClick();
        AppHost.advance(1000);
        assertEquals("Dwelling[" + EXTERIOR + "Interior{}Interior 2{}] Big Garage[" + EXTERIOR + "Interior{}]", tree(id));

        View interior = row(t, R.id.dragable_list, "Interior");
        DragListView list = t.findViewById(R.id.dragable_list);
        // The long press on the row's image starts a drag in the DragListView.
        interior.findViewById(R.id.image).performLongClick();
        long now = SystemClock.uptimeMillis();
        // Moves upward in 20 px steps until y is no longer above -50. If the row sits at y = 100,
        // events go at 100, 80, 60, 40, 20, 0, -20 and -40, which is 8 moves, each followed by 50
        // ms.
        for (int y = (int) interior.getY(); y > -50; y -= 20) {
            list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
            AppHost.advance(50);
        }
        // Releasing at y = 0 drops the row at the top of the list.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
        AppHost.advance(1500);
        // Only the Dwelling part is checked: Interior now leads, ahead of Exterior.
        assertTrue(tree(id).startsWith("Dwelling[Interior{}" + EXTERIOR + "Interior 2{}]"));
    }

    @Test
    public void fullTreeScreenRenamesAndRemovesRooms() throws Exception {
        CreateAssignmentTest.signIn("fulltree@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        TagDragActivity t = AppHost.launch(TagDragActivity.class, new Intent().putExtra("type", "structure")
                .putExtra("assignmentId", id).putExtra("categoryId", stored(id).getDefaultCategoryIdAndPath().get(1)));
        AppHost.advance(800);
        option(t, R.id.dragable_list, "Roof", 0);
        dialog(t, R.id.tags_main_container).getEditText().setText("Main Roof");
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        AppHost.advance(800);
        option(t, R.id.dragable_list, "Interior", 1);
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        AppHost.advance(800);
        // The renamed sub-room keeps its place, and removing Interior drops it with its braces.
        assertEquals("Dwelling[Exterior{Front Elevation,Left Elevation,Rear Elevation,Right Elevation,Main Roof}]", tree(id));
    }

    @Test
    public void specialCharactersAndRemovingTheOnlyStructureAreRefused() throws Exception {
        CreateAssignmentTest.signIn("guards@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        TabTagDragActivity t = tags("camera", id, stored(id).getDefaultCategoryIdAndPath().get(1));
        option(t, R.id.dragable_list, "Roof", 0);
        dialog(t, R.id.tags_main_container).getEditText().setText("Roof #2");
        // There is no advance before the toast check, so the refusal must happen at once on
        // confirm.
        dialog(t, R.id.tags_main_container).getPositiveAction().performClick();
        assertEquals("Special characters are not allowed.", ShadowToast.getTextOfLatestToast());
        option(t, R.id.dragable_row, "Dwelling", 1);
        // Removing the assignment's only structure is refused, with a toast suggesting a rename.
        assertEquals("Unable to delete the main structure. Suggestion: \"Rename it\".", ShadowToast.getTextOfLatestToast());
        AppHost.advance(500);
        // Neither refused change reached the stored tree.
        assertEquals("Dwelling[" + EXTERIOR + "Interior{}]", tree(id));
    }

    @Test
    public void structuresPickedOnTheDetailScreenAreAddedInPickOrder() throws Exception {
        CreateAssignmentTest.signIn("picks@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        AssignmentDetailActivity d = AssignmentDetailTest.detail(id);
        d.findViewById(R.id.toolbar_right_icon).performClick();
        TabTagListActivity list = (TabTagListActivity) AppHost.nextScreen();
        // The detail screen opens the structure list with int extra "type" set to 2.
        assertEquals(2, list.getIntent().getIntExtra("type", -1));
        list.findViewById(R.id.multiSelectModeButton).performClick();
        // Multi-select mode must be on before picking, so that proceed adds both picks at once.
        pick(list, 6, 0);
        list.findViewById(R.id.proceedButton).performClick();
        AppHost.advance(1000);
        assertEquals("Dwelling[" + EXTERIOR + "Interior{}] Shed[] Garage[]", tree(id));
    }

    @Test
    public void remoteCaptureGetsThePathOfTheChosenRoom() throws Exception {
        CreateAssignmentTest.signIn("vit@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        AssignmentsFB a = stored(id);
        TabTagDragActivity t = tags("VIT", id, a.getDefaultCategoryIdAndPath().get(1));
        // Selecting Interior sets the room whose path the shutter hands to the call screen.
        row(t, R.id.dragable_list, "Interior").findViewById(R.id.tag_text).performClick();
        t.findViewById(R.id.tags_shutter).performClick();
        assertEquals("Dwelling > Interior", StartCallActivity.category);
        // a was read before the tap, which works because Interior already existed in that
        // snapshot. The category id passed to the call screen resolves to the same path.
        assertEquals("Dwelling > Interior", a.getCurrentCategoryPath(StartCallActivity.categoryId));
        // The shutter hands off to remote capture and closes the tag screen.
        assertTrue(t.isFinishing());
    }

    @Test
    public void structureGalleryShowsTheRoomsOfTheTappedStructure() throws Exception {
        CreateAssignmentTest.signIn("sgallery@example.com");
        String id = CreateAssignmentTest.assignment("Dwelling");
        AssignmentDetailActivity d = AssignmentDetailTest.detail(id);
        // Tapping the first structure on the detail screen starts CategoryGalleryActivity.
        layout(d.findViewById(R.id.structures_list), 0).performClick();
        assertEquals(CategoryGalleryActivity.class.getName(), shadowOf(d.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Takes the first key of the loaded assignment's structures map; a new Dwelling assignment
        // holds only the Dwelling structure.
        String structure = DataBaseFB.currentAssignment.getStructures().keySet().iterator().next();
        StructureGalleryActivity g = AppHost.launch(StructureGalleryActivity.class, new Intent().putExtra("structureId", structure).putExtra("assignmentId", id));
        AppHost.advance(300);
        assertEquals("Dwelling", ((TextView) g.findViewById(R.id.gallery_structure_title)).getText().toString());
        RecyclerView rooms = g.findViewById(R.id.structures_list);
        // The gallery lists Dwelling's two default rooms, Exterior and Interior.
        assertEquals(2, rooms.getAdapter().getItemCount());
    }
}
