/*
 * Robolectric tests that drive the category gallery, order, move, instructions, detail and
 * picture-editor screens against a backend started through AppHost, then check both the views and
 * the stored records. The setup method builds an assignment with one structure, two rooms and
 * three kitchen pictures through DbOps, keeps the generated ids in fields, and sets the static
 * DataBaseFB state that the screens read. Helpers lay out lists, find views by text, pick grid
 * cells and simulate drags. After each click the tests call AppHost.advance so queued work can
 * finish before they read views or the database through read(root()...).
 */
package com.alrador.uscope.gallery;

import static com.alrador.uscope.camera.CameraTest.read;
import static com.alrador.uscope.camera.CameraTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrador.uscope.AppHost;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.activities.EditPictureActivity;
import com.alrador.uscope.activities.ImageDetailActivity;
import com.alrador.uscope.activities.OrderActivity;
import com.alrador.uscope.activities.VideoPlayer2Activity;
import com.alrador.uscope.adapters.DraggableGridExampleAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.dialogs.InstructionsDialogKt;
import com.alrador.uscope.components.dialogs.UpgradeDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.profile.ProfileTest;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Category gallery, picture detail, picture editing, on an assignment written by the app's own DbOps.
 * Real graphics, so an edited picture's pixels can be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Set by the setup method from ids that DbOps fills in, so every helper that builds a path
     * needs setup to have run first.
     */
    String uid, aid, structureId, kitchenId, bedroomId;
    /**
     * In creation order: index i is the picture saved with order i and caption "picture i".
     * Assertions compare lists of child keys against these in this order.
     */
    final List<String> imageIds = new ArrayList<>();
    /**
     * Local file names with ".jpg" added, one per entry of imageIds at the same index. They are
     * used to check that an edit replaces the file.
     */
    final List<String> files = new ArrayList<>();

    /**
     * Path of a category under the Dwelling structure. It needs aid and structureId, so it only
     * works after setup.
     */
    DatabaseReference room(String id) {
        return root().child("assignments").child(aid).child("structures").child(structureId).child("categories").child(id);
    }

    /** "Dwelling" with rooms "Kitchen" (three pictures, orders 0..2, JPEGs in filesDir) and "Bedroom". */
    @Before
    public void assignment() throws Exception {
        AppHost.reset();
        AppHost.startBackend();
        uid = AppHost.signIn("gallery@example.com");
        // The name is stored first and then read back, so DataBaseFB.profile holds the stored
        // record.
        root().child("profiles").child(uid).child("fullName").setValue("Ann Inspector");
        DataBaseFB.profile = read(root().child("profiles").child(uid)).getValue(ProfileFB.class);
        AssignmentsFB a = new AssignmentsFB();
        a.setClaimInsuredName("Ann Smith");
        a.setDamageDate("01/02/2024");
        a.setOwner(uid);
        DbOps.createAssignment(a);
        // The assignment id is read after createAssignment returns, because that call is what
        // gives the object its id.
        aid = a.getAssignmentId();
        CategoryFB s = new CategoryFB();
        s.setTitle("Dwelling");
        s.setParent("-1");
        // -1 is passed as the position argument, the same value addCategory gets below.
        DbOps.addStructure(a, s, -1);
        structureId = s.getCategoryId();
        kitchenId = addRoom(a, s, "Kitchen");
        bedroomId = addRoom(a, s, "Bedroom");
        // Each pass saves a 40x30 solid blue bitmap under a fresh id and records it with order i.
        // The three pictures therefore get orders 0, 1 and 2 and captions "picture 0" to "picture
        // 2".
        for (int i = 0; i < 3; i++) {
            String file = Dummy.nextId();
            Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bm.eraseColor(Color.BLUE);
            Dummy.saveInternal(bm, file);
            ImageFB im = new ImageFB();
            // The URL ends in the same file name that saveInternal wrote, so the screens can find
            // the local copy.
            im.setUrl(Consts.SERVER_PATH + uid + "/" + aid + "/" + file + ".jpg");
            im.setText("picture " + i);
            // The leaf path given here is the title the detail test expects to see.
            DbOps.addImage(aid, null, "Dwelling > Kitchen", i, im, room(kitchenId));
            imageIds.add(im.getImageId());
            files.add(file + ".jpg");
        }
        // Lets the queued writes settle before the whole assignment is read back in a single
        // snapshot.
        AppHost.advance(100);
        // The current assignment and its reference are taken from the stored data, so screens
        // opened later see the same ids as the database.
        DataBaseFB.currentAssignment = Utilities.parseAssignment(read(root().child("assignments").child(aid)));
        DataBaseFB.ref = root().child("assignments").child(aid);
    }

    static String addRoom(AssignmentsFB a, CategoryFB structure, String title) {
        CategoryFB room = new CategoryFB();
        room.setTitle(title);
        room.setParent(structure.getCategoryId());
        // The callback is empty. The id is read right after the call returns, without waiting for
        // it.
        DbOps.addCategory(a, structure, room, -1, added -> { });
        return room.getCategoryId();
    }

    /** Each test gets a new Application, which starts Koin again. */
    @After
    public void stopKoin() {
        GlobalContextExtKt.stopKoin();
    }

    /** The gallery as a structure tile (StructurestListAdapter) opens it. */
    CategoryGalleryActivity gallery(String categoryId) throws InterruptedException {
        // The title is always "Dwelling", whichever category is opened.
        Intent i = new Intent().putExtra("assignmentId", aid).putExtra("categoryId", categoryId).putExtra("title", "Dwelling");
        CategoryGalleryActivity g = AppHost.launch(CategoryGalleryActivity.class, i);
        // Gives the gallery's loads time to arrive before a test looks for grid cells.
        AppHost.advance(500);
        return g;
    }

    /**
     * A RecyclerView creates no children until it has been measured and laid out. A 1080-wide area
     * up to 4000 tall is forced so that findViewByPosition can return the cell. A position that
     * does not fit in that area gives null.
     */
    static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row the list's adapter binds at this position. */
    @SuppressWarnings("unchecked")
    static View bound(RecyclerView list, int position) {
        // The holder is created and bound straight from the adapter, so a row can be checked
        // without laying out the list. The unchecked cast is needed because getAdapter returns a
        // wildcard type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null if none does. "Kitchen" does not match "Kitchen " or "Dwelling > Kitchen".
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static CustomDialogClass lastDialog(ViewGroup container) {
        // Expects the dialog to be the last child added to the container. Any other view there
        // fails the cast.
        return (CustomDialogClass) container.getChildAt(container.getChildCount() - 1);
    }

    /** Long-presses the first picture (multi-select), then taps the given grid positions. */
    static void select(CategoryGalleryActivity g, int... positions) {
        RecyclerView grid = g.findViewById(R.id.category_images_list);
        // The long press puts the grid into multi-select. Each listed position is then tapped, and
        // the grid is laid out again for every cell. The tests rely on select(g, 0, 1) leaving
        // pictures 0 and 1 as the selection.
        cell(grid, 0).findViewById(R.id.category_list_image).performLongClick();
        for (int p : positions) cell(grid, p).findViewById(R.id.category_list_image).performClick();
    }

    static List<String> children(DataSnapshot s) {
        List<String> keys = new ArrayList<>();
        // Keys come out in the snapshot's iteration order, which the list assertions compare
        // against.
        for (DataSnapshot c : s.getChildren()) keys.add(c.getKey());
        return keys;
    }

    @Test
    public void structureGalleryShowsRoomTilesAndOpensARoom() throws Exception {
        CategoryGalleryActivity g = gallery(structureId);
        // The structure list holds one tile per room. Kitchen is expected first, and its count is
        // the three pictures from setup.
        View tile = cell(g.findViewById(R.id.category_structeres_list), 0);
        assertEquals("Kitchen", ((TextView) tile.findViewById(R.id.structure_list_name)).getText().toString());
        assertEquals("3", ((TextView) tile.findViewById(R.id.structure_list_count)).getText().toString());
        tile.performClick();
        Activity room = AppHost.nextScreen();
        assertEquals(kitchenId, room.getIntent().getStringExtra("categoryId"));
        AppHost.advance(500);
        assertEquals(3, ((RecyclerView) room.findViewById(R.id.category_images_list)).getAdapter().getItemCount());
        // The path row for the structure carries its separator, three spaces on each side of ">",
        // inside the same text.
        assertNotNull(withText(bound(room.findViewById(R.id.gallery_path_list), 0), "Dwelling   >   "));
        assertNotNull(withText(bound(room.findViewById(R.id.gallery_path_list), 1), "Kitchen"));
    }

    /** Three pictures picked from the phone join the grid while the gallery stays open. */
    @Test
    public void threePicturesPickedFromThePhoneJoinTheGrid() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        // The right toolbar icon starts the phone picker, which becomes the next started activity
        // used below.
        g.findViewById(R.id.toolbar_right_icon).performClick();
        // The raw-URI clip with an empty label holds the first picked file. The loop adds two
        // more, so the result carries three items.
        ClipData picked = ClipData.newRawUri("", ProfileTest.picked(g, "p0.jpg"));
        for (int i = 1; i < 3; i++) picked.addItem(new ClipData.Item(ProfileTest.picked(g, "p" + i + ".jpg")));
        Intent result = new Intent();
        result.setClipData(picked);
        // Returns the picker's result as if the user chose the files, so the gallery handles the
        // three URIs while it stays open.
        shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK, result);
        AppHost.advance(1000);
        // Three setup pictures plus three picked ones.
        assertEquals(6, children(read(room(kitchenId).child("images"))).size());
        assertEquals(6, ((RecyclerView) g.findViewById(R.id.category_images_list)).getAdapter().getItemCount());
        assertFalse(g.isFinishing());
    }

    @Test
    public void selectedPicturesAreDeleted() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        select(g, 0, 1);
        g.findViewById(R.id.image_delete_btn).performClick();
        // Confirms the delete in the dialog that the gallery adds to its container.
        lastDialog(g.findViewById(R.id.assignment_detail_container)).getPositiveAction().performClick();
        AppHost.advance(500);
        // Only the third picture, which was not selected, is left.
        assertEquals(List.of(imageIds.get(2)), children(read(room(kitchenId).child("images"))));
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void selectedPictureMovesToAnotherRoom() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        select(g, 0);
        g.findViewById(R.id.image_reorder_btn).performClick();
        Activity move = AppHost.nextScreen();
        // The reorder button opens the tag screen in "move" mode instead of sorting.
        assertEquals("move", move.getIntent().getStringExtra("type"));
        AppHost.advance(500);
        View row = withText(move.getWindow().getDecorView(), "Bedroom");
        ((View) row.getParent()).findViewById(R.id.tag_check).performClick();
        // The right toolbar icon confirms the move to the checked room.
        move.findViewById(R.id.toolbar_right_icon).performClick();
        AppHost.advance(500);
        // The moved picture leaves the kitchen, and the other two keep their order.
        assertEquals(List.of(imageIds.get(1), imageIds.get(2)), children(read(room(kitchenId).child("images"))));
        DataSnapshot moved = read(room(bedroomId).child("images"));
        ImageFB image = moved.getChildren().iterator().next().getValue(ImageFB.class);
        assertEquals("picture 0", image.getText());
        // The moved record's leaf path names the new room.
        assertEquals("Dwelling > Bedroom", image.getLeafPath());
        assertTrue(move.isFinishing());
    }

    @Test
    public void dragInOrderScreenWritesTheNewOrder() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        // This button opens the order screen for the current room's pictures.
        g.findViewById(R.id.image_structure_btn).performClick();
        OrderActivity order = (OrderActivity) AppHost.nextScreen();
        AppHost.advance(300);
        RecyclerView list = order.findViewById(R.id.tags_list);
        // The list's adapter is a wrapper, so the draggable adapter is looked up inside it.
        DraggableGridExampleAdapter adapter = WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableGridExampleAdapter.class);
        assertEquals(3, adapter.getItemCount());
        // Calls the move the drag would report, from slot 0 to slot 2. Picture 0 should then get
        // order 2, and pictures 1 and 2 shift down to 0 and 1.
        adapter.onMoveItem(0, 2);
        AppHost.advance(300);
        DataSnapshot images = read(room(kitchenId).child("images"));
        // The database returns whole numbers as Long, hence 2L rather than 2.
        assertEquals(2L, images.child(imageIds.get(0)).child("order").getValue());
        assertEquals(0L, images.child(imageIds.get(1)).child("order").getValue());
        assertEquals(1L, images.child(imageIds.get(2)).child("order").getValue());
    }

    @Test
    public void orderScreenLeftBeforeItsPicturesArriveClosesQuietly() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        g.findViewById(R.id.image_structure_btn).performClick();
        // The order screen is created and destroyed at once, before its pictures load. The
        // following advance delivers them after destroy, and the test passes if nothing throws.
        Robolectric.buildActivity(OrderActivity.class, shadowOf(g).getNextStartedActivity()).create().destroy();
        AppHost.advance(300);
    }

    /** The owner's instructions dialog, as the instructions button opens it, on four reference pictures. */
    @Test
    public void instructionPictureOpensAtItsPlaceAndDoNotShowIsKept() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        // The linked map keeps ref0 to ref3 in insertion order.
        Map<String, ImageFB> pictures = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            ImageFB im = new ImageFB();
            im.setImageId("ref" + i);
            im.setUrl(Consts.SERVER_PATH + "ref" + i + ".jpg");
            pictures.put(im.getImageId(), im);
        }
        AssignmentsFB a = DataBaseFB.currentAssignment;
        CategoryFB kitchen = a.getCurrentCategory(kitchenId);
        InstructionsFB instruction = new InstructionsFB(5, "Each wall", Map.of(), pictures);
        // The instruction is stored under the kitchen id in the assignment that the dialog and
        // shouldShowInstructions both use.
        a.instructions.put(kitchenId, instruction);
        InstructionsDialog d = new InstructionsDialog(g, uid, a, kitchen, instruction, g);
        d.show();

        d.findViewById(R.id.close_button01).performClick();
        // The test expects this image view to open the viewer at the fourth reference picture,
        // ref3.
        d.findViewById(R.id.imageView4).performClick();
        // The selected URL is looked up through the viewer's shared list and position.
        assertEquals(Consts.SERVER_PATH + "ref3.jpg", InstructionsDialogKt.getListUrl().get(InstructionsDialogKt.getPosition()));

        // Ticking "do not show" and then pressing OK should record that this user skips the
        // kitchen's instructions.
        d.findViewById(R.id.doNotShowCheckbox).performClick();
        d.findViewById(R.id.okButton).performClick();
        AppHost.advance(300);
        assertFalse(a.shouldShowInstructions(uid, kitchen));
    }

    @Test
    public void instructionsButtonShowsTheUpgradePromptWithoutSubscription() throws Exception {
        // The profile written in setup has only a full name, which this test treats as no
        // subscription.
        CategoryGalleryActivity g = gallery(kitchenId);
        View button = g.findViewById(R.id.instructionsButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppHost.advance(1000);
        // The upgrade prompt appears instead of the instructions dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    /** Taps the picture at the grid position and returns the detail screen that opens. */
    ImageDetailActivity detail(int position) throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        // Each call opens a fresh gallery on the kitchen and taps the picture at that position.
        cell(g.findViewById(R.id.category_images_list), position).findViewById(R.id.category_list_image).performClick();
        ImageDetailActivity d = (ImageDetailActivity) AppHost.nextScreen();
        AppHost.advance(500);
        return d;
    }

    @Test
    public void detailShowsThePictureSavesItsCaptionAndShares() throws Exception {
        ImageDetailActivity d = detail(1);
        // The pager opens at the tapped position.
        assertEquals(1, ((ViewPager) d.findViewById(R.id.image_detail_viewpager)).getCurrentItem());
        View caption = withText(d.getWindow().getDecorView(), "picture 1");
        // The caption's parent is the page layout that also holds the title, date and tag list.
        ViewGroup page = (ViewGroup) caption.getParent();
        assertEquals("Dwelling > Kitchen", ((TextView) page.findViewById(R.id.image_detail_assign_title)).getText().toString());
        // The date shown is the damage date set in setup.
        assertEquals("01/02/2024", ((TextView) page.findViewById(R.id.image_detail_assign_date)).getText().toString());
        RecyclerView tags = page.findViewById(R.id.image_detail_tags);
        // The tags list the parts of the leaf path in order.
        assertNotNull(withText(bound(tags, 0), "Dwelling"));
        assertNotNull(withText(bound(tags, 1), "Kitchen"));

        caption.performClick();
        // Tapping the caption adds an edit dialog to the page layout.
        CustomDialogClass edit = lastDialog(page);
        edit.getEditText().setText("Cracked tile");
        edit.getPositiveAction().performClick();
        AppHost.advance(300);
        // The new caption is written to the text of that picture only.
        assertEquals("Cracked tile", read(room(kitchenId).child("images").child(imageIds.get(1)).child("text")).getValue());

        d.findViewById(R.id.toolbar_right_icon_three).performClick();
        AppHost.advance(1000);
        // Sharing starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteInDetailRemovesThePicture() throws Exception {
        ImageDetailActivity d = detail(0);
        d.findViewById(R.id.toolbar_right_icon).performClick();
        // The confirm dialog is added to the detail screen's container.
        lastDialog(d.findViewById(R.id.detail_activity_container)).getPositiveAction().performClick();
        AppHost.advance(300);
        assertEquals(List.of(imageIds.get(1), imageIds.get(2)), children(read(room(kitchenId).child("images"))));
        // The pager drops the deleted page as well as the record.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.image_detail_viewpager)).getAdapter().getCount());
    }

    @Test
    public void pictureWithVideoShowsItsIconAndOpensThePlayer() throws Exception {
        String video = Consts.SERVER_PATH + uid + "/" + aid + "/clip.mp4";
        // The video URL is written before the gallery opens, so the grid loads it with the
        // picture.
        room(kitchenId).child("images").child(imageIds.get(0)).child("videoUrl").setValue(video);
        CategoryGalleryActivity g = gallery(kitchenId);
        RecyclerView grid = g.findViewById(R.id.category_images_list);
        RecyclerView.ViewHolder holder = grid.getChildViewHolder(cell(grid, 0));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_icon).getVisibility());
        // Binding the same holder to a picture without a video must hide the icon again. The row
        // is reused, so a visible icon could otherwise be left over.
        grid.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.image_icon).getVisibility());

        // Opens a second gallery and taps picture 0 to reach its detail page.
        ImageDetailActivity d = detail(0);
        View page = (View) withText(d.getWindow().getDecorView(), "picture 0").getParent();
        page.findViewById(R.id.detail_image).performClick();
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals(VideoPlayer2Activity.class.getName(), play.getComponent().getClassName());
        // The player gets the stored video URL unchanged.
        assertEquals(video, play.getStringExtra("videoUrl"));
    }

    @Test
    public void groupCaptionIsWrittenToEverySelectedPicture() throws Exception {
        CategoryGalleryActivity g = gallery(kitchenId);
        select(g, 0, 2);
        // The edit button opens the detail screen on the selection only.
        g.findViewById(R.id.image_edit_btn).performClick();
        ImageDetailActivity d = (ImageDetailActivity) AppHost.nextScreen();
        AppHost.advance(500);
        // Two pages, one per selected picture.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.image_detail_viewpager)).getAdapter().getCount());
        View caption = withText(d.getWindow().getDecorView(), "picture 0");
        caption.performClick();
        CustomDialogClass edit = lastDialog((ViewGroup) caption.getParent());
        edit.getEditText().setText("Water damage");
        // Saving a caption during group editing writes it to every selected picture.
        edit.getPositiveAction().performClick();
        AppHost.advance(300);
        DataSnapshot images = read(room(kitchenId).child("images"));
        assertEquals("Water damage", images.child(imageIds.get(0)).child("text").getValue());
        // The unselected middle picture keeps its caption.
        assertEquals("picture 1", images.child(imageIds.get(1)).child("text").getValue());
        assertEquals("Water damage", images.child(imageIds.get(2)).child("text").getValue());
    }

    /** The camera's edit button opens the detail with position -2; coming back from the editor must not add the picture again. */
    @Test
    public void detailFromTheCameraKeepsOnePageAfterReturning() throws Exception {
        Intent i = new Intent().putExtra("imageId", imageIds.get(2)).putExtra("position", -2).putExtra("direction", "right")
                .putExtra("title", "Kitchen").putExtra("assignmentId", aid).putExtra("categoryId", kitchenId)
                .putExtra("fromCamera", true).putExtra("lastCategory", "Dwelling > Kitchen");
        // setup() runs create, start and resume, as the camera would when it opens the screen.
        ActivityController<ImageDetailActivity> detail = Robolectric.buildActivity(ImageDetailActivity.class, i).setup();
        AppHost.advance(500);
        // Leaving for the editor and coming back, played through the full lifecycle.
        detail.pause().stop().restart().start().resume();
        AppHost.advance(500);
        assertEquals(1, ((ViewPager) detail.get().findViewById(R.id.image_detail_viewpager)).getAdapter().getCount());
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        // A down at the start point, one move at the midpoint and an up at the end, stamped 0, 10
        // and 20 ms. For (20,30) to (120,90) the move lands at (70,60).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Opens the editor on the second picture from its detail page, picks a tool, draws on its view and saves. */
    EditPictureActivity editAndSave(int tool, int board) throws Exception {
        EditPictureActivity e = openEditor();
        // The tool button is chosen first, so the drag goes to that tool's view.
        e.findViewById(tool).performClick();
        AppHost.advance(100);
        drag(e.findViewById(board), 20, 30, 120, 90);
        save(e);
        return e;
    }

    EditPictureActivity openEditor() throws Exception {
        ImageDetailActivity d = detail(1);
        // The second right toolbar icon opens the editor on the page shown.
        d.findViewById(R.id.toolbar_right_icon_two).performClick();
        EditPictureActivity e = (EditPictureActivity) AppHost.nextScreen();
        AppHost.advance(1000);
        return e;
    }

    static void save(EditPictureActivity e) throws Exception {
        e.findViewById(R.id.edit_save_btn).performClick();
        // Twenty rounds of a 200 ms looper advance and a 50 ms real sleep. The advance runs
        // main-thread work, and the sleep gives other threads real time to finish saving and
        // uploading between rounds.
        for (int n = 0; n < 20; n++) {
            AppHost.advance(200);
            Thread.sleep(50);
        }
    }

    /** The record points at a new JPEG in filesDir that the file store got; the old local copy is gone. */
    void assertSavedAsNewPicture(EditPictureActivity e) throws Exception {
        ImageFB saved = read(room(kitchenId).child("images").child(imageIds.get(1))).getValue(ImageFB.class);
        // Takes the file name after the last '/' of the stored URL.
        String name = saved.getUrl().substring(saved.getUrl().lastIndexOf('/') + 1);
        // The edit must produce a new file name, not overwrite the old one.
        assertNotEquals(files.get(1), name);
        assertEquals(Consts.SERVER_PATH + uid + "/" + aid + "/" + name, saved.getUrl());
        // Saving the picture keeps its caption.
        assertEquals("picture 1", saved.getText());
        assertTrue(new File(e.getFilesDir(), name).exists());
        // The previous local copy is removed once the new one is written.
        assertFalse(new File(e.getFilesDir(), files.get(1)).exists());
        // The backend keeps uploads under a "files" folder beside its mail log, at uid/aid/name.
        assertTrue(new File(AppHost.backend.mailLog.getParentFile(), "files/" + uid + "/" + aid + "/" + name).isFile());
        // The editor closes itself after saving.
        assertTrue(e.isFinishing());
    }

    @Test
    public void freehandDrawingIsSavedUploadedAndRecorded() throws Exception {
        assertSavedAsNewPicture(editAndSave(R.id.freehand_btn, R.id.your_id));
    }

    /** Freehand strokes drawn before switching to the circle tool are kept in the saved picture. */
    @Test
    public void freehandStrokesSurviveSwitchingToTheCircleTool() throws Exception {
        EditPictureActivity e = openEditor();
        e.findViewById(R.id.freehand_btn).performClick();
        AppHost.advance(100);
        // A horizontal stroke along y = 200 from x = 60 to x = 260, whose midpoint is (160, 200).
        drag(e.findViewById(R.id.your_id), 60, 200, 260, 200);
        e.findViewById(R.id.circle_btn).performClick();
        AppHost.advance(100);
        // The circle is drawn at y 420 to 430, far from the checked pixel, so only the freehand
        // stroke can cover it.
        drag(e.findViewById(R.id.canvas), 60, 420, 80, 430);
        save(e);
        assertSavedAsNewPicture(e);
        String url = read(room(kitchenId).child("images").child(imageIds.get(1)).child("url")).getValue(String.class);
        // Decodes the saved JPEG from filesDir using the name in the stored URL.
        Bitmap saved = BitmapFactory.decodeFile(new File(e.getFilesDir(), url.substring(url.lastIndexOf('/') + 1)).getPath());
        int stroke = saved.getPixel(160, 200);
        // The picture started solid blue, so a pixel with high red and low blue shows the stroke
        // survived the tool switch. The hex value is the failure message.
        assertTrue(Integer.toHexString(stroke), Color.red(stroke) > 200 && Color.blue(stroke) < 60);
    }

    @Test
    public void circleDrawingIsSavedUploadedAndRecorded() throws Exception {
        // Same checks as the freehand test, with the circle tool drawing on the canvas view.
        assertSavedAsNewPicture(editAndSave(R.id.circle_btn, R.id.canvas));
    }
}
