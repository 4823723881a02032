/*
 * Shows an assignment's three-level category tree as a draggable list and lets the user reorder,
 * rename, remove, add and re-parent categories, or check a destination category to move selected
 * images into. refreshList loads the assignment through DbOps, and buildItems flattens it into
 * pairs of a sequential id and a JSON Item, kept in list (the rows drawn) and tempList (the whole
 * tree). On the first load the adapter is created, then the toolbar and then the bottom sheet.
 * During a drag, list shrinks to the dragged row's siblings; on drop it is merged back, regrouped
 * in tree order, and each row's position is written back as its category's order. The type extra
 * picks the mode, and the move modes show checkboxes plus a confirm button that copies images into
 * the checked category and deletes them from the source.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.Item;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.Utils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDragActivity extends AppCompatActivity {

    /**
     * Static handle to the latest activity, set in onCreate, so other screens can reach it through
     * getInstance.
     */
    public static TagDragActivity instance;
    /**
     * Counter that orderList resets to 0 and each assignment callback reads and then increases, so
     * the order written to a category is the number of callbacks that ran before it.
     */
    int order = 0;
    private Context mContext;
    /**
     * Images in the gallery's current category that are marked selected, gathered by setupToolbar
     * in the move modes.
     */
    private final List<ImageFB> itemArray = new ArrayList<>();
    /**
     * Images to move, resolved from the selectedImages extra in onCreate; it stays null when there
     * are no extras, and then the confirm button does nothing.
     */
    ArrayList<ImageFB> selectedImages;
    /**
     * Number of copy callbacks returned so far during an image move; the move is complete when it
     * equals the number of selected images.
     */
    private int selectedImagesIterator = 0;
    private String type;
    private DragListView mDragListView;
    private DragListView mDragRowView;
    private ItemAdapter listAdapter;
    private LinearLayout infoBox;
    private TextView mInfoText;
    /**
     * Title of the dragged row's parent, shown in the info box while a child row is dragged; an
     * empty value hides the box.
     */
    private String parentStr = "";
    /**
     * Category id of the row whose options button was tapped last; rename, remove and reassign act
     * on it.
     */
    private String currentCat;
    /**
     * Category the images are moved from; it keeps the categoryId extra while selectedCat follows
     * the checkboxes.
     */
    private String originalCat;
    /**
     * Category id of the checked row; it starts as the categoryId extra and becomes the move
     * destination or the camera's category.
     */
    private String selectedCat;
    private String title;
    private String path;
    private String assignId;
    private String imageId;
    private CategoryFB cat;
    private RelativeLayout mask;
    private ImageView toolbarLeftIcon;
    private ImageView toolbarRightIcon;
    private TextView toolbarTitle;
    /**
     * Rows the adapter draws, as (sequential id, JSON Item) pairs; during a drag it holds only the
     * dragged row's siblings.
     */
    ArrayList<Pair<Long, String>> list;
    private BottomSheetBehavior mTagOptions;
    private ImageFB image;
    private RelativeLayout mainContainer;
    /**
     * Id of the category being re-parented; it is null until Reassign or disableMove first sets
     * it, and "-1" after a reassign is cancelled or done. A title tap only moves a category when
     * it is neither.
     */
    private String moveId;
    private CustomDialogClass cdd;
    private LinearLayout optionsBtnContainer;
    private Spotlight spotLight;
    private RecyclerView tagsList;
    private CustomImageButton rename;
    private CustomImageButton remove;
    private CustomImageButton add;
    private CustomImageButton move;
    private ProgressBar moveProgress;
    private ConstraintLayout backdrop;
    private AssignmentsFB currentAssignment;
    /**
     * True while images are being copied; it blocks a second confirm tap and the back button.
     */
    private Boolean imagesBeingMoved;
    /**
     * Full flattened tree built next to list; used to find siblings when a drag starts and to
     * restore the hidden rows when it ends.
     */
    ArrayList<Pair<Long, String>> tempList;
    private ImageView shutterIcon;

    private final int mTotalScrolled = 0;

    /**
     * Holds the assignment and selected images handed over by another screen as weak references,
     * so get() can return null once nothing else holds them; onCreate finishes the activity in
     * that case.
     */
    public static class DataHolder {
        private static WeakReference<AssignmentsFB> currentAssignment;
        private static WeakReference<ArrayList<ImageFB>> selectedImages;
        public static ArrayList<ImageFB> getSelectedImages() { return selectedImages.get(); }
        public static void setSelectedImages(WeakReference<ArrayList<ImageFB>> selectedImages) { DataHolder.selectedImages = selectedImages; }
        public static WeakReference<AssignmentsFB> getCurrentAssignment() { return currentAssignment; }
        public static void setCurrentAssignment(WeakReference<AssignmentsFB> currentAssignment) { DataHolder.currentAssignment = currentAssignment; }
    }

    public static DataHolder dataHolder = new DataHolder();

    /**
     * Flattens the tree into JSON Items carrying id, title, parent id, depth (0, 1 or 2), image
     * count, category id and deleted flag. Ids are handed out in pre-order and advance for deleted
     * nodes too. Example: structure A holding level B, whose sub-category is C, followed by
     * structure D gives A 0, B 1, C 2, D 3, with B's parent 0 and C's parent 1.
     */
    public static ArrayList<Pair<Long, String>> buildItems(AssignmentsFB currentAssignment){

        ArrayList<Pair<Long, String>> list = new ArrayList<>();
        ArrayList<Pair<Long, String>> list2 = new ArrayList<>();

        int id = 0;

        // A missing structures map gives an empty list.
        if(currentAssignment.getStructures() != null){

            List<CategoryFB>structures = orderArray(currentAssignment.getStructures());

            for (CategoryFB structure : structures) {

                // Captured before id advances, so each level under this structure records it as
                // parent.
                int structureId = id;

                // A deleted node gets no row but still uses an id. Its live children are still
                // added here with that id as parent, and the regrouping pass below drops them
                // because no row carries that id.
                if(!structure.isDeleted()){
                    Pair<Long, String> item = newParent(structure, structureId);
                    list.add(item);
                }

                id++;

                if(structure.getCategories() != null){

                    List<CategoryFB>categories = orderArray(structure.getCategories());

                    for (CategoryFB level : categories) {

                        int levelId = id;

                        if(!level.isDeleted()) {
                            Pair<Long, String> item2 = newChild(level, levelId, structureId);
                            list.add(item2);
                        }

                        id++;

                        if(level.getCategories() != null){

                            List<CategoryFB>subCategories = orderArray(level.getCategories());
                            for (CategoryFB subSuite : subCategories) {
                                if(!subSuite.isDeleted()) {
                                    Pair<Long, String> item3 = newSubChild(subSuite, id, levelId);
                                    list.add(item3);
                                }

                                id++;
                            }
                        }
                    }
                }
            }
        }

        // Regroups rows so each root is followed by its children and each child by its
        // grandchildren, keeping the sorted order within each group; the example above comes out
        // as A, B, C, D. Rows whose parent has no row are left out.
        for (Pair<Long, String> item : list) {

            Gson gson = new Gson();

            Item obj = gson.fromJson(item.second, Item.class);

            if(obj.getParent() == -1){

                list2.add(new Pair<>(item.first, new Gson().toJson(obj)));

                for (Pair<Long, String> item2 : list) {

                    Item obj2 = gson.fromJson(item2.second, Item.class);

                    if(obj2.getParent() == obj.getId()) {

                        list2.add(new Pair<>(item2.first, new Gson().toJson(obj2)));

                        for (Pair<Long, String> item3 : list) {

                            Item obj3 = gson.fromJson(item3.second, Item.class);

                            if(obj3.getParent() == obj2.getId())
                                list2.add(new Pair<>(item3.first, new Gson().toJson(obj3)));
                        }
                    }
                }
            }
        }

        list = list2;

        return list;
    }

    /**
     * Returns the map's values sorted ascending by their order field, so HashMap iteration order
     * does not decide row order. Arrays.sort on objects is stable, so equal orders keep the map's
     * iteration order. Example: orders A 2, B 0, C 1 give B, C, A.
     */
    private static List<CategoryFB> orderArray(HashMap<String, CategoryFB> categories) {

        List<CategoryFB> orderedCategories = new ArrayList<>();

        Object[] elems = categories.entrySet().toArray();

        Arrays.sort(elems, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                // Subtracting the two orders gives the negative, zero or positive result
                // Comparator expects.
                return ((CategoryFB)((Map.Entry)o1).getValue()).getOrder()
                        - ((CategoryFB)((Map.Entry)o2).getValue()).getOrder();
            }
        });

        for (Object elem : elems) {
            orderedCategories.add(((CategoryFB) ((Map.Entry) elem).getValue()));
        }

        return orderedCategories;
    }

    /**
     * Builds a depth-2 row whose parent is the level's id; the pair's first value is the same id
     * the JSON holds.
     */
    private static Pair<Long, String> newSubChild(CategoryFB subSuite, int id, int parent) {
        Gson gson = new Gson();

        final String expires = gson.toJson(new Item(id, subSuite.getTitle(), parent, 2, subSuite.getImages().size(), subSuite.getCategoryId(), subSuite.isDeleted()));

        return new Pair<>((long) id, expires);
    }

    /**
     * Builds a depth-1 row whose parent is the structure's id.
     */
    private static Pair<Long, String> newChild(CategoryFB level, int id, int parent) {
        Gson gson = new Gson();

        final String expires = gson.toJson(new Item(id, level.getTitle(), parent, 1, level.getImages().size(), level.getCategoryId(), level.isDeleted()));

        return new Pair<>((long) id, expires);
    }

    /**
     * Builds a depth-0 row; a parent of -1 is how every other method recognizes a root.
     */
    private static Pair newParent(CategoryFB structure, int id) {

        Gson gson = new Gson();

        final String expires = gson.toJson(new Item(id, structure.getTitle(), -1, 0, structure.getImages().size(), structure.getCategoryId(), structure.isDeleted()));

        return new Pair<>((long) id, expires);
    }

    public static TagDragActivity getInstance() {
        return instance;
    }

    public static void setInstance(TagDragActivity instance) {
        TagDragActivity.instance = instance;
    }

    /**
     * Reads the extras, resolves the selected image ids, binds the views and the drag listener,
     * then starts the first asynchronous load; the toolbar and sheet are set up only when that
     * load returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Utils.init(this);
        mContext = this;
        TagDragActivity.setInstance(this);
        imagesBeingMoved = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            selectedImages = new ArrayList<>();

            // Each extra has a default: "" for type, "0" for the category and assignment ids, "-1"
            // for imageId.
            type = extras.getString("type", "");
            selectedCat = extras.getString("categoryId", "0");
            originalCat = extras.getString("categoryId", "0");
            assignId = extras.getString("assignmentId", "0");
            imageId = extras.getString("imageId", "-1");
            ArrayList<String> temp = extras.getStringArrayList("selectedImages");

            if(temp != null){
                for (String image : temp){
                    // The held assignment is checked on each pass; if it has been collected the
                    // activity finishes before any view is bound.
                    AssignmentsFB heldAssignment = DataHolder.getCurrentAssignment().get();
                    if(heldAssignment == null){
                        finish();
                        return;
                    }
                    CategoryFB cat = heldAssignment.getCurrentCategory(originalCat);
                    // Each id is looked up inside originalCat, so every selected image must come
                    // from that category.
                    selectedImages.add(DbOps.getImageByCat(cat,image));
                }
            }

            type = extras.getString("type", "");
            selectedCat = extras.getString("categoryId", "0");
            originalCat = extras.getString("categoryId", "0");
            assignId = extras.getString("assignmentId", "0");
            imageId = extras.getString("imageId", "-1");
        }

        moveProgress = findViewById(R.id.move_spinner);
        backdrop = findViewById(R.id.backdrop);
        infoBox = findViewById(R.id.info_box);
        mainContainer = findViewById(R.id.tags_main_container);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon= findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon= findViewById(R.id.toolbar_left_icon);
        mInfoText = findViewById(R.id.text);
        mDragListView = findViewById(R.id.dragable_list);
        mDragRowView = findViewById(R.id.dragable_row);

        // parentStr is still empty here, so the info box starts hidden.
        infoBox.setVisibility(parentStr.equals("")? View.GONE: View.VISIBLE);

        // Keeps each drag among rows of the same parent: list is narrowed to the siblings when the
        // drag starts and merged back into the full tree on drop.
        mDragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {

                Gson gson = new Gson();

                // The position refers to the full list, so the dragged row is read before the list
                // is cleared.
                Item draggingItem = gson.fromJson(list.get(position).second, Item.class);

                // list is emptied in place and refilled; tempList still holds the whole tree to
                // refill it from.
                list.clear();
                parentStr = "";

                // A root can only be placed among roots, so every root from tempList is shown.
                if(draggingItem.getParent() == -1){

                    for(Pair<Long, String> item : tempList){
                        Item pItem = gson.fromJson(item.second, Item.class);
                        if(pItem.getParent() == -1){
                            list.add(item);
                        }
                    }

                } else {
                    // The first loop finds the parent's title for the info box; the second keeps
                    // only rows with the dragged row's parent, in tempList order.
                    for(Pair<Long, String> item : tempList){
                        Item pItem = gson.fromJson(item.second, Item.class);
                        if(pItem.getId() == draggingItem.getParent()){
                            parentStr = pItem.getTitle();
                        }
                    }

                    for(Pair<Long, String> item : tempList){
                        Item pItem = gson.fromJson(item.second, Item.class);

                        if(pItem.getParent() == draggingItem.getParent())
                            list.add(new Pair<>((long)pItem.getId(), new Gson().toJson(pItem)));
                    }
                }

                mInfoText.setText(parentStr);

                if(parentStr.isEmpty())
                    parentStr = "";

                // Type 0 makes updateList install the narrowed list as it is, without regrouping.
                listAdapter.updateList(list, 0);

                infoBox.setVisibility(parentStr.equals("")? View.GONE: View.VISIBLE);
            }

            @Override
            public void onItemDragging(int i, float v, float v1) {
                // Keeps the parent label visible while the row moves.
                mInfoText.setText(parentStr);
                infoBox.setVisibility(parentStr.equals("")? View.GONE: View.VISIBLE);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                parentStr = "";
                mInfoText.setText(parentStr);

                // Puts back every row hidden at drag start. A sibling whose pair equals its
                // tempList copy (same id and JSON text) stays at its dropped position, and all
                // other rows are appended.
                for(Pair<Long, String> item : tempList){

                    if(list.contains(item)) {
                        list.set(list.indexOf(item), item);
                    } else {
                        list.add(item);
                    }
                }

                // Type 1 regroups the merged rows so children sit under their parents again while
                // siblings keep the dropped order, and it also refills tempList.
                listAdapter.updateList(list, 1);

                // Runs after updateList, so the orders written follow the regrouped list, not the
                // narrowed one.
                orderList(list);

                infoBox.setVisibility(parentStr.equals("")? View.GONE: View.VISIBLE);

            }
        });

        // -1 marks the first load, which creates the adapter, toolbar and bottom sheet.
        refreshList(-1, true);

        // The tutorial shows only while the stored tutorial_tag value is empty; it becomes "done"
        // when the tutorial ends or is skipped.
        if(spotLight == null) {
            if (Dummy.readString(mContext, "tutorial_tag").equals(""))
                showSpotlight();
        }
    }

    /**
     * Writes each row's position back as its category's order. Each row makes its own
     * getAssignment call, and the shared order field is read and increased inside that call's
     * callback. When the callbacks arrive in loop order, the rows get 0, 1, 2 and so on across all
     * depths. orderArray compares orders only among siblings, so a single running count still
     * keeps siblings in list order.
     */
    private void orderList(ArrayList<Pair<Long, String>> list){

        order = 0;

        for (final Pair<Long, String> item : list) {

            DbOps.getAssignment(assignId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB AssignmentsFB) {

                    Item obj = new Gson().fromJson(item.second, Item.class);

                    String categoryOrder = obj.getItemId();

                    CategoryFB cat = DbOps.getCategoryByAssign(AssignmentsFB, categoryOrder);

                    // order is read when the callback runs, not when the request was sent.
                    cat.setOrder(order);

                    DbOps.updateCategory(AssignmentsFB, cat, "update", new AssignCallback() {
                        @Override
                        public void onSuccessResponse(AssignmentsFB AssignmentsFB) {
                            //Do Nothing
                        }

                        @Override
                        public void onErrorResponse(String message) {

                        }
                    });

                    order++;
                }

                @Override
                public void onErrorResponse(String message) {

                }
            });
        }
    }

    /**
     * Builds the options sheet with four buttons in a fixed order: rename, remove, add, move. The
     * adapter hides add and move by their child indexes 2 and 3. With a peek height of 0, a
     * collapsed sheet is fully hidden, and tapping the mask behind it closes it.
     */
    private void setupSheet(){
        mTagOptions = BottomSheetBehavior.from((LinearLayout)findViewById(R.id.bottom_sheet));
        mTagOptions.setPeekHeight(0);

        optionsBtnContainer = findViewById(R.id.sheet_btn_container);

        rename = new CustomImageButton(TagDragActivity.this, R.drawable.rename, "Rename",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(TagDragActivity.this, 5), false, true, true);

        rename.getSeparator().setVisibility(View.VISIBLE);

        remove = new CustomImageButton(TagDragActivity.this, R.drawable.cancel, "Remove",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(TagDragActivity.this, 5), false, true, true);

        remove.getSeparator().setVisibility(View.VISIBLE);

        add = new CustomImageButton(TagDragActivity.this, R.drawable.add_level, "Add Room",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(TagDragActivity.this, 5), false, true, true);

        add.getSeparator().setVisibility(View.VISIBLE);

        move = new CustomImageButton(TagDragActivity.this, R.drawable.reorder, "Reassign Room",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(TagDragActivity.this, 5), false, true, true);

        optionsBtnContainer.addView(rename);
        optionsBtnContainer.addView(remove);
        optionsBtnContainer.addView(add);
        optionsBtnContainer.addView(move);

        mask = findViewById(R.id.home_mask);
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
            }
        });

        // Hides the mask whenever the sheet collapses, including when the user drags it down
        // instead of calling hideSheet.
        mTagOptions.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if(mTagOptions.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Rename shows a dialog filled with the current title, saves the new title with an
        // "update" call, then reloads the rows. Nothing happens if currentCat does not resolve to
        // a category.
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CategoryFB cat = DbOps.getCategoryByAssign(TagDragActivity.this.currentAssignment, currentCat);

                if(cat != null) {

                    cdd = new CustomDialogClass(mContext, 1, "rename", cat.getTitle(), cat.getTitle(), "Save", "Cancel");
                    Dummy.focus(mContext, cdd.getEditText(), true);

                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Disabled at once so a second tap cannot send a second update.
                            cdd.getPositiveAction().setEnabled(false);

                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);

                            cat.setTitle(cdd.getEditText().getText().toString());

                            DbOps.updateCategory(TagDragActivity.this.currentAssignment, cat, "update", new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB AssignmentsFB) {
                                    // Type 1 rebuilds list and tempList from the fresh assignment
                                    // and redraws; the adapter reads the list field, so the new
                                    // rows appear without a new adapter.
                                    refreshList(1, true);
                                }

                                @Override
                                public void onErrorResponse(String message) {

                                }
                            });

                            hideSheet();
                        }
                    });

                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);

                            hideSheet();
                        }
                    });

                    // The dialog is a view added to the main container, so it is faded in and out
                    // by hand.
                    mainContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);

                    // The sheet closes as soon as the dialog appears.
                    hideSheet();
                }
            }
        });

        // Remove asks for confirmation, then deletes the category with the "removePermanently"
        // action; offline it only shows a notice.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Connectivity.isConnected(mContext)) {

                    CategoryFB cat = DbOps.getCategoryByAssign(TagDragActivity.this.currentAssignment, currentCat);

                    cdd = new CustomDialogClass(mContext, 0, "remove", cat.getTitle(), "Are you sure you want to remove this tag?", "Yes", "No");
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            cdd.getPositiveAction().setEnabled(false);

                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);

                            hideSheet();

                            DbOps.updateCategory(TagDragActivity.this.currentAssignment, cat, "removePermanently", new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB AssignmentsFB) {
                                    refreshList(1, true);
                                }

                                @Override
                                public void onErrorResponse(String message) {

                                }
                            });

                        }
                    });

                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);

                            hideSheet();
                        }
                    });

                    mainContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);
                } else {
                    TastyToast.makeText(getApplicationContext(), "This feature only works when you are online!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                    hideSheet();
                }
            }
        });

        // Opens the tag list screen with type 1; the toolbar's add button opens it with 0.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DbOps.getCategoryByAssign(TagDragActivity.this.currentAssignment, currentCat);

                Intent intent = new Intent(mContext, TabTagListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // Reassign enters move mode by storing the category in moveId and changing the toolbar.
        // The move itself happens when the user taps another row's title in the adapter, and the
        // cancel icon leaves move mode through disableMove.
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hideSheet();

                if (Connectivity.isConnected(mContext)) {

                    DbOps.getAssignment(assignId, new AssignCallback() {
                        @Override
                        public void onSuccessResponse(AssignmentsFB AssignmentsFB) {

                            // Looked up in a freshly fetched assignment, so the toolbar shows the
                            // current name.
                            CategoryFB cat = DbOps.getCategoryByAssign(AssignmentsFB, currentCat);

                            toolbarTitle.setText("Move " + cat.getTitle() + " to...");

                            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cancel));
                            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    disableMove();
                                }
                            });

                            moveId = currentCat;
                            setMoveId(moveId);
                        }

                        @Override
                        public void onErrorResponse(String message) {

                        }
                    });

                } else {
                    TastyToast.makeText(getApplicationContext(), "This feature only works when you are online!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                }
            }
        });
    }

    /**
     * Sets the title and toolbar buttons for the mode from the type extra; a type not listed gets
     * the same title as camera.
     */
    private void setupToolbar() {

        if(type.equals("level")){
            title = getResources().getString(R.string.default_level);
        } else if(type.equals("structure")){
            title = getResources().getString(R.string.default_structure);
        } else if(type.equals("camera")){
            title = getResources().getString(R.string.edit_level_category);
        } else if(type.equals("move")){
            title = getResources().getString(R.string.move_to);
        } else {
            title = getResources().getString(R.string.edit_level_category);
        }

        toolbarTitle.setText(title);

        if(type.equals("move") || type.equals("move_images")){

            // The move modes read the selected images from the gallery screen. When that screen is
            // gone, the home screen and this one close and the splash screen starts.
            if(CategoryGalleryActivity.getInstance() == null){
                HomeActivity.getInstance().finish();
                finish();
                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
                return;
            }

            // In the move modes only the category list is shown.
            mDragRowView.setVisibility(View.GONE);

            if(imageId.equals("-1")){
                for (ImageFB image : CategoryGalleryActivity.getInstance().getCategory().getImages().values())
                    if(image.isSelected()) {
                        this.image = image;
                        itemArray.add(image);
                    }
            } else {
                for (ImageFB image : CategoryGalleryActivity.getInstance().getCategory().getImages().values()) {
                    if(image.isSelected()) {
                        this.image = image;
                        itemArray.add(image);
                    }
                }
            }

            toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.confirm));
            // Confirm copies each selected image into selectedCat and, as each copy returns,
            // deletes that image from originalCat. The activity closes once every callback has
            // returned.
            toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(selectedImages != null) {

                        // This flag, together with making the icon unclickable, keeps a second tap
                        // from starting a second move.
                        if(!imagesBeingMoved) {

                            toolbarRightIcon.setClickable(false);

                            imagesBeingMoved = true;

                            moveProgress.setVisibility(View.VISIBLE);
                            backdrop.setVisibility(View.VISIBLE);

                            AssignmentsFB assignmentsFB = DataHolder.getCurrentAssignment().get();

                            // Source and destination references both come from the assignment held
                            // in DataHolder.
                            DatabaseReference fromRef = assignmentsFB.getCurrentDatabaseReference(originalCat);
                            DatabaseReference toRef = assignmentsFB.getCurrentDatabaseReference(selectedCat);

                            CategoryFB cat = assignmentsFB.getCurrentCategory(selectedCat);

                            String catPath = assignmentsFB.getCurrentCategoryPath(selectedCat);

                            // Moved images go after the destination's existing ones: with 3 images
                            // already there, the moved ones get orders 4, 5 and so on, in sorted
                            // order.
                            int order = 0;

                            if (cat != null)
                                order = cat.getImages().size() + 1;

                            try {
                                // Sorting by source order keeps the moved images in the same
                                // relative order at the destination; a failed sort is only logged
                                // and the move goes on.
                                Collections.sort(selectedImages, new Comparator<ImageFB>() {
                                    @Override
                                    public int compare(ImageFB image1, ImageFB image2) {
                                        return image1.getOrder() - image2.getOrder();
                                    }
                                });
                            } catch (Exception e) {
                                Log.d("TAG", "onSuccessResponse: " + e.getMessage());
                            }

                            selectedImagesIterator = 0;
                            final int selectedImagesSize = selectedImages.size();

                            // With nothing selected no callback would ever come back, so the
                            // progress view and flags are reset here.
                            if (selectedImagesSize == 0) {
                                moveProgress.setVisibility(View.GONE);
                                backdrop.setVisibility(View.GONE);
                                imagesBeingMoved = false;
                                toolbarRightIcon.setClickable(true);
                                return;
                            }

                            for (ImageFB imageFB : selectedImages) {

                                // The add is not awaited here. The image is removed from the
                                // source only once the add has returned it. The add gives the
                                // image a new id, so the source id is kept for the removal.
                                final String sourceImageId = imageFB.getImageId();

                                DbOps.addImageWithCall(mContext, currentAssignment.getAssignmentId(), TagDragActivity.this.cat, catPath, order++, imageFB, toRef, new ImageCallback() {
                                    @Override
                                    public void onSuccessResponse(ImageFB image) {

                                        // Counts every callback, whether or not it succeeded, so
                                        // completion is reached even when some copies fail.
                                        selectedImagesIterator++;

                                        if (image != null) {

                                            // The source copy is deleted only after the new copy
                                            // exists, so a failed copy leaves the image in place.
                                            fromRef.child("images").child(sourceImageId).removeValue();

                                            // Only the last callback closes the screen and turns
                                            // off multi-select in the gallery.
                                            if (selectedImagesIterator == selectedImagesSize) {

                                                moveProgress.setVisibility(View.GONE);
                                                backdrop.setVisibility(View.GONE);
                                                finish();
                                                CategoryGalleryActivity.getInstance().setMultiSelect(false);
                                            }

                                            // The gallery refreshes after each successful copy,
                                            // not just the last one.
                                            CategoryGalleryActivity.getInstance().refreshCategory();

                                            AppController.getInstance().getLogApi().buildLog(currentAssignment.getAssignmentId(), Consts.LOG_MOVE_IMAGE, true, currentAssignment.getCurrentCategoryPath(originalCat) + " TO " + image.getLeafPath(), image);

                                        } else {

                                            if (selectedImagesIterator == selectedImagesSize) {

                                                moveProgress.setVisibility(View.GONE);
                                                backdrop.setVisibility(View.GONE);
                                                finish();
                                                CategoryGalleryActivity.getInstance().setMultiSelect(false);
                                                // The failure notice appears only when the last
                                                // callback is a failure.
                                                TastyToast.makeText(mContext, "Something went wrong while moving the image to the new structure. You might have to wait a little bit longer untill you notice a change", TastyToast.LENGTH_LONG, 3);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });

            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cancel));
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } else if(!type.equals("move_selected_images")){

            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back));
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.add_sructure));
            toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TabTagListActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            });

        }

        shutterIcon = findViewById(R.id.tags_shutter);
        shutterIcon.setVisibility(View.GONE);

        // In camera mode the shutter passes the checked category to the camera screen and closes
        // this one.
        if (type.equals("camera")) {
            shutterIcon.setVisibility(View.VISIBLE);

            shutterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CameraActivity.getInstance().buildCategoryText(selectedCat);
                    finish();
                }
            });

        }
    }

    /**
     * Acts only when the sheet is expanded, so extra calls do nothing.
     */
    public void hideSheet(){
        if (mTagOptions.getState() == BottomSheetBehavior.STATE_EXPANDED){
            mTagOptions.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves move mode: "-1" makes title taps ignore moves, and the toolbar returns to the tags
     * title with a back button.
     */
    public void disableMove() {

        moveId = "-1";

        toolbarTitle.setText(getResources().getString(R.string.tags));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back));
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    /**
     * Adapter for the tag rows. Counting, binding and unique ids all read the activity's list
     * field, so reassigning that field and notifying is enough to redraw.
     */
    class ItemAdapter extends DragItemAdapter<Pair<Long, String>, ItemAdapter.ViewHolder> {

        private final int mLayoutId;
        private final int mGrabHandleId;
        private final boolean mDragOnLongPress;

        /**
         * The grab handle id and long-press flag go to each ViewHolder; setItemList gives the drag
         * library its list.
         */
        ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            mDragOnLongPress = dragOnLongPress;
            setItemList(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            // The row's JSON is parsed again on every bind.
            String text = list.get(position).second;
            final Item item = new Gson().fromJson(text, Item.class);

            holder.itemView.setTag(list.get(position));

            // Depth sets the indent: 0dp for roots, 15dp for depth 1, 30dp for depth 2.
            if(item.getType() == 1){
                holder.mBox.setPadding(ConvertUtils.dp2px(15), 0, 0, 0);
            } else if(item.getType() ==2){
                holder.mBox.setPadding(ConvertUtils.dp2px(30), 0, 0, 0);
            } else {
                holder.mBox.setPadding(0, 0, 0, 0);
            }

            if(item.getParent() == -1){
                holder.mText.setTypeface(null, Typeface.BOLD);
            } else {
                holder.mText.setTypeface(null, Typeface.NORMAL);
            }

            holder.mText.setText(item.getTitle());
            holder.mCount.setText(String.valueOf(item.getCount()));

            holder.mText.setTextColor(Color.BLACK);

            // The options button records this row as currentCat and toggles the sheet. Before
            // opening the sheet, it hides add and move (children 2 and 3) for rows titled
            // "Dwelling", and hides add for depth-2 rows, which cannot take children.
            holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    currentCat = item.getItemId();
                    setCurrentCat(currentCat);

                    if(mTagOptions.getState() == mTagOptions.STATE_EXPANDED) {
                        mTagOptions.setState(mTagOptions.STATE_COLLAPSED);
                        mask.setVisibility(View.GONE);
                    } else {

                        if(item.getTitle().equals("Dwelling")){
                            optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                            optionsBtnContainer.getChildAt(3).setVisibility(View.GONE);
                        } else {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                            optionsBtnContainer.getChildAt(3).setVisibility(View.VISIBLE);
                        }

                        if(item.getType() == 2 || item.getTitle().equals("Dwelling")){
                            optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                        } else {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                        }

                        mTagOptions.setState(mTagOptions.STATE_EXPANDED);
                        mask.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A title tap completes a pending reassign by placing the moving category (moveId)
            // under the tapped row. It does nothing in move_images mode or when the tapped row is
            // the moving category itself.
            holder.mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(!type.equals("move_images") && moveId != null){

                        CategoryFB rowCat = DbOps.getCategoryByAssign(currentAssignment, item.getItemId());

                        if(!moveId.equals("-1") && !moveId.equals(rowCat.getCategoryId())){

                            // Depth-2 rows cannot take children.
                            if(item.getType() == 2){
                                Dummy.toast(mContext, "You can't add more rooms to this level!");
                            } else {

                                CategoryFB tempCat = DbOps.getCategoryByAssign(currentAssignment, moveId);

                                CategoryFB parentCategory = DbOps.getCategoryByAssign(currentAssignment, rowCat.getParent());

                                System.out.println("###moving cat: " + tempCat.getTitle());
                                System.out.println("###parent: " + (parentCategory != null ? parentCategory.getTitle() : "-1"));
                                System.out.println("###rowCat: " + rowCat.getTitle());

                                // A root with children placed under a depth-1 row would itself
                                // become depth 2 and push its children to depth 3.
                                if(item.getType() == 1 && tempCat.getParent().equals("-1") && tempCat.getCategories() != null && !tempCat.getCategories().isEmpty()){
                                    Dummy.toast(mContext, "This room already have rooms in it");
                                } else {

                                    // The category is removed from its old place first; only after
                                    // that call succeeds is its parent changed and the category
                                    // inserted under the target.
                                    DbOps.updateCategory(currentAssignment, tempCat, "removePermanently", new AssignCallback() {
                                        @Override
                                        public void onSuccessResponse(AssignmentsFB AssignmentsFB) {

                                            tempCat.setParent(rowCat.getCategoryId());

                                            // A root target takes it as a level through
                                            // moveCategory; a depth-1 target takes it as a
                                            // sub-category through moveSubCategory, which also
                                            // receives the target's own parent.
                                            if (rowCat.getParent().equals("-1")) {
                                                DbOps.moveCategory(AssignmentsFB, rowCat, tempCat, -1);
                                            } else {
                                                DbOps.moveSubCategory(AssignmentsFB, DbOps.getCategoryByAssign(AssignmentsFB, rowCat.getParent()), rowCat, tempCat, -1);
                                            }

                                            disableMove();
                                            refreshList(1, true);
                                        }

                                        @Override
                                        public void onErrorResponse(String message) {

                                        }
                                    });

                                }
                            }
                        }
                    }
                }
            }) ;

            // Only the row whose id equals selectedCat is checked; an exception here closes the
            // activity.
            try {
                holder.mCheck.setChecked(item.getItemId().equals(selectedCat));
            } catch (Exception e){
                finish();
                e.printStackTrace();
            }

            // The checked row shows both its top and bottom separators.
            holder.mShadowTop.setVisibility(holder.mCheck.isChecked()? View.VISIBLE : View.INVISIBLE);
            holder.mShadowBottom.setVisibility(holder.mCheck.isChecked()? View.VISIBLE : View.INVISIBLE);

            // Move modes swap the options button and drag handle for the checkbox.
            if(type.equals("move") || type.equals("move_images")){
                holder.mMoreBtn.setVisibility(View.INVISIBLE);
                holder.mDragger.setVisibility(View.INVISIBLE);
                holder.mCheck.setVisibility(View.VISIBLE);
            }

            // Checking a row makes it selectedCat and rebinds every row, so the previously checked
            // row unchecks.
            holder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());

                    notifyDataSetChanged();

                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                }
            });
        }

        /**
         * The sequential id from buildItems is the stable id the drag library tracks rows by.
         */
        @Override
        public long getUniqueItemId(int position) {
            return list.get(position).first;
        }

        class ViewHolder extends DragItemAdapter.ViewHolder {
            TextView mText;
            TextView mCount;
            RelativeLayout mShadowBottom;
            RelativeLayout mShadowTop;
            ImageView mDragger;
            ImageView mMoreBtn;
            RelativeLayout mBox;
            CheckBox mCheck;

            ViewHolder(final View itemView) {
                super(itemView, mGrabHandleId, mDragOnLongPress);
                mText = itemView.findViewById(R.id.tag_text);
                mCount = itemView.findViewById(R.id.structure_tag_list_count);
                mCheck = itemView.findViewById(R.id.tag_check);
                mBox = itemView.findViewById(R.id.tag_row_container);
                mMoreBtn = itemView.findViewById(R.id.tag_option);
                mDragger = itemView.findViewById(R.id.image);
                mShadowBottom = itemView.findViewById(R.id.tag_row_separator);
                mShadowTop = itemView.findViewById(R.id.tag_row_separator_top);
            }

            /**
             * Row taps are handled by the title view's own listener.
             */
            @Override
            public void onItemClicked(View view) {

            }

            /**
             * Returning true consumes the long click; dragging starts from the grab handle.
             */
            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Type 1 regroups the activity's list field (not the argument) into root, child,
         * grandchild order, drops deleted rows, and copies the result into tempList. Any other
         * type installs the given list as it is. Both paths end by handing the list to the drag
         * library.
         */
        public void updateList(ArrayList<Pair<Long, String>> list, int type) {

            ArrayList<Pair<Long, String>> temp = new ArrayList<>();

            if(type == 1){

                Gson gson = new Gson();

                for(Pair<Long, String> item : TagDragActivity.this.list) {

                    Item pItem = gson.fromJson(item.second, Item.class);

                    if(pItem.getParent() == -1){

                        if(!pItem.isDeleted())
                            temp.add(new Pair<Long, String>(item.first, new Gson().toJson(pItem)));

                        for(Pair<Long, String> item2 : TagDragActivity.this.list) {

                            Item pItem2 = gson.fromJson(item2.second, Item.class);

                            if(pItem2.getParent() == pItem.getId()){

                                if(!pItem2.isDeleted())
                                    temp.add(new Pair<Long, String>(item2.first, new Gson().toJson(pItem2)));

                                for(Pair<Long, String> item3 : TagDragActivity.this.list) {
                                    Item pItem3 = gson.fromJson(item3.second, Item.class);
                                    if(pItem3.getParent() == pItem2.getId() && !pItem3.isDeleted())
                                        temp.add(new Pair<>(item3.first, new Gson().toJson(pItem3)));
                                }
                            }
                        }
                    }
                }

                // tempList is refilled in place, not replaced.
                TagDragActivity.this.tempList.clear();

                for(Pair<Long, String> item : temp)
                    TagDragActivity.this.tempList.add(item);

                TagDragActivity.this.list = temp;

            } else {
                TagDragActivity.this.list = list;
            }

            setItemList(TagDragActivity.this.list);
        }

        /**
         * Marks the category as checked; on first load it receives the category from the
         * categoryId extra.
         */
        public void selectCat(CategoryFB cat) {
            TagDragActivity.this.selectedCat = cat.getCategoryId();
        }
    }

    /**
     * Fetches the assignment and rebuilds list and tempList from it. Type -1 is the first load: it
     * creates the adapter, stores the assignment and checks the starting category before setting
     * up the toolbar and sheet, which use these. Any other type only redraws, and a failed fetch
     * only shows a toast.
     */
    public void refreshList(int type, boolean mode){

        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB AssignmentsFB) {

                mInfoText.setText("");

                list = buildItems(AssignmentsFB);
                // tempList is built separately, not copied from list, so clearing list during a
                // drag leaves tempList whole.
                tempList = buildItems(AssignmentsFB);

                if(type == -1) {

                    // With dragOnLongPress false, drags start from the handle with id image;
                    // horizontal dragging is off, so rows move only up and down.
                    mDragListView.setLayoutManager(new LinearLayoutManager(mContext));
                    listAdapter = new ItemAdapter(list, R.layout.tag_row, R.id.image, false);
                    mDragListView.setAdapter(listAdapter, false);
                    mDragListView.setCanDragHorizontally(false);

                    // currentAssignment is assigned only on this first load.
                    currentAssignment = AssignmentsFB;

                    CategoryFB category = DbOps.getCategoryByAssign(AssignmentsFB, selectedCat);

                    listAdapter.selectCat(category);

                    setupToolbar();

                    setupSheet();

                } else {
                    listAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onErrorResponse(String message) {
                Dummy.toast(mContext, "Could not load the tags. Please try again.");
            }
        });
    }

    public void setCurrentCat(String currentCat) {
        this.currentCat = currentCat;
    }

    public void setSelectedCat(String selectedCat) {
        this.selectedCat = selectedCat;
    }

    public String buildCategoryText(String cat) {
        return "";
    }

    /**
     * Runs a three-step tutorial over the options button, the drag handle and the shutter area;
     * when it ends, "done" is stored under tutorial_tag so onCreate does not show it again.
     */
    private void showSpotlight() {

        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_tag", "done");
                        spotLight = null;
                    }
                })
                .setTargets(
                        targetOne("0"),
                        targetOne("1"),
                        targetOne("2")
                );

        spotLight.start();
    }

    /**
     * Builds one tutorial target for the given step, each with a fixed point, radius, title and
     * description measured in dp; only step "4" is drawn as a rectangle. Example: step "0" sits
     * 40dp from the right edge and 165dp from the top, with a 30dp radius.
     */
    public SimpleTarget targetOne(String position) {

        float locationX = 0;
        float locationY = 0;
        float radius = 0;
        String title = "";
        String description = "";
        boolean rect = false;

        if (position.equals("0")) {

            locationX = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
            locationY = ConvertUtils.dp2px(165);
            radius = (float) ConvertUtils.dp2px(30);
            title = "Edit Tag";
            description = "Here you can rename, remove, add a new room or reassign your level or category";

        } else if (position.equals("1")) {

            locationX = ConvertUtils.dp2px(20);
            locationY = ConvertUtils.dp2px(165);
            radius = (float) ConvertUtils.dp2px(30);
            title = "Reorder";
            description = "Rearrange desired room folder dragging this button";

        } else if (position.equals("2")) {

            locationX = (float) (ScreenUtils.getScreenWidth() / 2);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(87);
            radius = (float) ConvertUtils.dp2px(49);
            title = "Go to camera";
            description = "Select a room and start adding pictures to it tapping here";
        }  else if (position.equals("3")) {

            locationX = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            locationY = ConvertUtils.dp2px(50);
            radius = (float) ConvertUtils.dp2px(30);
            title = "Grid";
            description = "Tap to activate the grid";

        } else if (position.equals("4")) {

            locationX = 0;
            locationY = ConvertUtils.dp2px(75);
            radius = (float) ConvertUtils.dp2px(19);
            title = "Path";
            description = "Indicates the path and where pictures will be saved. Tap to do to the Assignment Details";
            rect = true;

        } else if (position.equals("5")) {
            locationY = (ScreenUtils.getScreenHeight() / 2) + ConvertUtils.dp2px(15);
            radius = (float) ConvertUtils.dp2px(45);
            title = "Add from Gallery";
            description = "Tap to add pictures from the gallery of your device";
        }  else if (position.equals("6")) {

            locationX = (float) (ScreenUtils.getScreenWidth() / 2);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(107);
            radius = (float) ConvertUtils.dp2px(50);
            title = "Tap";
            description = "Tap shutter to take pictures for your assignment";
        }  else if (position.equals("7")) {

            locationX = (float) (ScreenUtils.getScreenWidth() / 2);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(107);
            radius = (float) ConvertUtils.dp2px(50);
            title = "Long tap";
            description = "Long tap to take a picture and associate a record for";
        }  else if (position.equals("8")) {

            locationX = ConvertUtils.dp2px(36);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(49);
            radius = (float) ConvertUtils.dp2px(30);
            title = "Edit";
            description = "Tap to edit last picture taken";
        }  else if (position.equals("9")) {

            locationX = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(49);
            radius = (float) ConvertUtils.dp2px(30);
            title = "Levels";
            description = "Tap to edit, rename, remove or move levels and categories";
        }  else if (position.equals("10")) {

            locationX = (float) (ScreenUtils.getScreenWidth() / 2);
            locationY = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(25);
            radius = (float) ConvertUtils.dp2px(20);
            title = "Gallery";
            description = "Open the gallery to view your pictures";
        }

        SimpleTarget target = new SimpleTarget.Builder(this)
                .setPoint(locationX, locationY)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .isRect(rect)
                .setPosition(position)
                .build();

        // The previous and next buttons come from static getters, so each call sets the same
        // listeners on them again. Previous steps back only when the current target index is 1 or
        // more.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spotLight.getCurrentTarget() - 1 > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }
            }
        });

        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spotLight.finishTarget();
            }
        });

        // Skip closes the tutorial at once and marks it done, as ending it normally does.
        target.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_tag", "done");
                spotLight = null;
            }
        });

        return target;
    }

    /**
     * Back is ignored while images are being moved, so the screen stays open until the last copy
     * returns.
     */
    @Override
    public void onBackPressed() {
        if(!imagesBeingMoved)
            super.onBackPressed();
    }
}
