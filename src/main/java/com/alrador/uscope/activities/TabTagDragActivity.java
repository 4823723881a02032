/*
 * Edits one assignment's category tree from the Firebase database: structures, their rooms and the
 * rooms' sub-rooms. A horizontal drag strip lists the structures, and a vertical drag list shows
 * one structure's rooms. Each row pairs a counter id with an Item serialised to JSON, which is
 * parsed again with Gson wherever it is read. Dragging narrows a list to the dragged row's
 * siblings; on drop the rows are regrouped and their order is saved through orderList. The bottom
 * sheet and row taps rename, remove, add, duplicate or move categories and then rebuild the lists.
 * setSelectedCat persists the selection, and the "type" extra picks normal, camera, VIT or
 * image-moving mode.
 */
package com.alrador.uscope.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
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

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.firebase.Item;
import com.alrador.uscope.models.TagItem;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.StringUtils;
import com.alrador.utilslib.util.Utils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TabTagDragActivity extends AppCompatActivity {

    /**
     * Holds the activity created most recently. onCreate stores this and getInstance returns it.
     * Nothing in this class clears it when the activity finishes, so it stays set until another
     * instance replaces it.
     */
    public static TabTagDragActivity instance;
    /**
     * Screen mode from the "type" extra. setupToolbar and both adapters compare it with "camera",
     * "VIT", "move" and "move_images" to choose the toolbar icons, the shutter action and which
     * row controls are shown.
     */
    private String type;
    private String title;
    /**
     * Read from the "direction" extra with "left" as the default. onCreate only tests it for null,
     * so the slide-in transition plays whenever the intent carried extras.
     */
    private String direction;
    private String assignId;
    /**
     * Read with "-1" as the default; setupToolbar branches on it when gathering the selected
     * images in the move modes.
     */
    private String imageId;
    /**
     * Category the screen was opened on, read from the same "categoryId" extra as selectedCat.
     * selectedCat follows the user's picks, while this field keeps the source category that the
     * move-images confirm removes images from.
     */
    private String originalCat;
    /**
     * Reassignment state read by the row tap handlers. Null or "-1" make a tap only select the
     * row. Any other value is the id of the category being moved, so tapping a different row moves
     * it there. The move button sets it, disableMove sets "-1", and a completed move sets null.
     */
    private String moveId;
    /**
     * Id of the selected category. Rename, remove, duplicate, add and move all act on it, and
     * setSelectedCat also stores it as the assignment's last category.
     */
    private String selectedCat;
    /**
     * Id of the structure whose rooms fill the vertical list. filterListByStruct sets it, and the
     * strip adapter shows the underline bar under the matching structure.
     */
    private String selectedTab;
    private final int mTotalScrolled = 0;
    private Context mContext;
    private RelativeLayout mask;
    private CustomImageButton rename, remove, move, add, addInterior, duplicateStructure;
    private LinearLayout optionsBtnContainer;
    private LinearLayout infoBox;
    private ConstraintLayout backdrop;
    private RelativeLayout mainContainer;
    /**
     * Bottom sheet holding the tag actions. The raw states used in this class are the library's
     * STATE_EXPANDED (3) and STATE_COLLAPSED (4). With a peek height of 0, the collapsed sheet is
     * out of view.
     */
    private BottomSheetBehavior mTagOptions;
    private TextView toolbarTitle;
    private ImageView toolbarRightIcon;
    private ImageView toolbarLeftIcon;
    private ImageView shutterIcon;
    /**
     * Structure last passed to filterListByStruct. The strip adapter colours its title, and the
     * move-images confirm uses its id to get the database reference passed to DbOps.addImage.
     */
    private CategoryFB currentStruct;
    private ProgressBar moveSpinner;
    private Spotlight spotLight;
    /**
     * The dialog currently on screen. Each action creates a new one in this field, and the button
     * listeners read the field when clicked, so they act on whichever dialog was created last.
     */
    private CustomDialogClass cdd;

    private RecyclerView tagsList;
    /**
     * Images marked selected in CategoryGalleryActivity's category. setupToolbar gathers them in
     * the move modes, and the confirm button moves each one.
     */
    private List<ImageFB> itemArray = new ArrayList<>();

    private ImageFB image;
    private CategoryFB cat;
    private AssignmentsFB assignmentFB;
    private DatabaseReference assignmentReference;

    /**
     * mDragListView is the vertical list of the shown structure's rooms, and mDragRowView is the
     * horizontal strip of top-level structures. Each has its own adapter and its own drag
     * listener.
     */
    private DragListView mDragListView, mDragRowView;
    private ItemAdapter listAdapter;
    private ItemAdapterRow listAdapterRow;
    /**
     * Rows of the vertical list as (counter id, Item JSON) pairs. ItemAdapter reads this field
     * directly for binding, counts and ids, so assigning a new list here changes what it shows
     * after a notify.
     */
    ArrayList<Pair<Long, String>> originalList;
    /**
     * Rows of the horizontal strip in the same form. ItemAdapterRow reads this field directly, as
     * ItemAdapter does with originalList.
     */
    ArrayList<Pair<Long, String>> listRow;
    /**
     * Full set of vertical rows kept across a drag. onItemDragStarted saves the list here before
     * originalList is narrowed to the dragged row's siblings, and onItemDragEnded merges these
     * rows back. Refreshes fill it from buildItems.
     */
    ArrayList<Pair<Long, String>> tempList;
    /**
     * Separate copy of the structure rows, built by its own buildItemsRow call. The strip's drag
     * start clears listRow and refills it from here, which works only because the two are distinct
     * lists.
     */
    ArrayList<Pair<Long, String>> tempListRow;

    /**
     * Counter shared by the callbacks of one orderList run. It is reset to 0 at the start of the
     * run and advanced once for each category found.
     */
    int order = 0;
    /**
     * Title of the dragged strip item's parent, set at strip drag start. It stays empty when the
     * dragged item is top-level.
     */
    private String parentStr = "";

    public TabTagDragActivity() {
    }

    /**
     * Flattens the three-level tree into vertical-list rows whose ids are a running counter in
     * sorted traversal order. Every node takes a number, deleted or not, but only non-deleted
     * nodes get a row, and each child points at its parent's number. The second pass regroups the
     * rows: for each top-level row it emits that row's children, each followed by its own
     * children, and leaves out the top-level row itself. Example: structure A with children B and
     * C, where B has D, numbers A=0, B=1, D=2, C=3 and returns B, D, C.
     */
    public static ArrayList<Pair<Long, String>> buildItems(AssignmentsFB assignmentsFB) {
        ArrayList<Pair<Long, String>> lst = new ArrayList<>();
        ArrayList<Pair<Long, String>> finalLst = new ArrayList<>();
        ArrayList<Item> levels = new ArrayList<>();

        // Advanced for deleted nodes as well, so a node's number depends on its position in the
        // sorted tree and not on which of its siblings are deleted.
        int counter = 0;

        if (assignmentsFB.getStructures() != null) {
            for (CategoryFB category : orderArray(assignmentsFB.getStructures())) {
                int parentIndex = counter;

                if (!category.isDeleted())
                    lst.add(newParent(category, parentIndex));
                counter++;

                if (category.getCategories() != null) {
                    for (CategoryFB child : orderArray(category.getCategories())) {
                        int childIndex = counter;

                        if (!child.isDeleted())
                            lst.add(newChild(child, childIndex, parentIndex));
                        counter++;

                        if (child.getCategories() != null) {
                            for (CategoryFB m_child : orderArray(child.getCategories())) {
                                if (!m_child.isDeleted())
                                    lst.add(newSubChild(m_child, counter, childIndex));
                                counter++;
                            }
                        }
                    }
                }
            }
        }

        // Rows under a deleted structure or a deleted room have no parent row to be reached from,
        // so they drop out in this pass.
        for (Pair<Long, String> p : lst) {
            Item item = new Gson().fromJson(p.second, Item.class);

            // Only top-level rows start a walk. They are not added themselves, because the
            // horizontal strip shows them.
            if (item.getParent() == -1) {
                for (Pair<Long, String> cp : lst) {
                    Item childItem = new Gson().fromJson(cp.second, Item.class);

                    if (childItem.getParent() == item.getId()) {
                        finalLst.add(new Pair<>(cp.first, new Gson().toJson(childItem)));

                        for (Pair<Long, String> crp : lst) {
                            Item mChildItem = new Gson().fromJson(crp.second, Item.class);

                            if (mChildItem.getParent() == childItem.getId()) {
                                finalLst.add(new Pair<>(crp.first, new Gson().toJson(mChildItem)));
                            }
                        }
                    }
                }
            }
        }

        return finalLst;
    }

    /**
     * Builds the strip rows with the same numbering as buildItems and keeps only the top-level
     * rows. A structure's id therefore matches the parent value its rooms carry there. Example: if
     * structure A has three descendants, A gets 0 and the next structure gets 4.
     */
    public static ArrayList<Pair<Long, String>> buildItemsRow(AssignmentsFB assignmentsFB) {
        ArrayList<Pair<Long, String>> lst = new ArrayList<>();
        ArrayList<Pair<Long, String>> finalLst = new ArrayList<>();
        ArrayList<Item> levels = new ArrayList<>();

        int counter = 0;

        if (assignmentsFB.getStructures() != null) {
            for (CategoryFB category : orderArray(assignmentsFB.getStructures())) {
                int parentIndex = counter;

                if (!category.isDeleted())
                    lst.add(newParent(category, parentIndex));
                counter++;

                if (category.getCategories() != null) {
                    for (CategoryFB child : orderArray(category.getCategories())) {
                        int childIndex = counter;

                        if (!child.isDeleted())
                            lst.add(newChild(child, childIndex, parentIndex));
                        counter++;

                        if (child.getCategories() != null) {
                            for (CategoryFB m_child : orderArray(child.getCategories())) {
                                if (!m_child.isDeleted())
                                    lst.add(newSubChild(m_child, counter, childIndex));
                                counter++;
                            }
                        }
                    }
                }
            }
        }

        for (Pair<Long, String> p : lst) {
            Item item = new Gson().fromJson(p.second, Item.class);

            if (item.getParent() == -1) {
                finalLst.add(new Pair<>(p.first, new Gson().toJson(item)));
            }
        }

        return finalLst;
    }

    /**
     * Returns the map's values sorted by getOrder in ascending order. The comparator subtracts the
     * two orders. Arrays.sort on objects is stable, so equal orders keep the map's unspecified
     * iteration order. An empty map gives an empty list, and callers check for a null map before
     * calling.
     */
    private static List<CategoryFB> orderArray(HashMap<String, CategoryFB> subMap) {
        List<CategoryFB> result = new ArrayList<>();

        Object[] testArr = subMap.entrySet().toArray();

        Arrays.sort(testArr, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((Map.Entry<String, CategoryFB>) o1).getValue().getOrder() - ((Map.Entry<String, CategoryFB>) o2).getValue().getOrder();
            }
        });

        for (Object e : testArr) {
            result.add(((Map.Entry<String, CategoryFB>) e).getValue());
        }

        return result;
    }

    /**
     * Row for a third-level category: level 2, with the room's counter as parent. The category
     * must have a non-null images map, since its size becomes the row's count.
     */
    private static Pair<Long, String> newSubChild(CategoryFB categoryFB, int counter, int p) {
        String jsonValue = new Gson().toJson(new Item(new Long(counter), categoryFB.getTitle(), p, 2, categoryFB.getImages().size(), categoryFB.getCategoryId(), categoryFB.isDeleted()));
        Pair<Long, String> value = new Pair<>(new Long(counter), jsonValue);

        return value;
    }

    /**
     * Row for a second-level category: level 1, with the structure's counter as parent
     * (filterListByStruct passes 0 instead). It has the same non-null images requirement.
     */
    private static Pair<Long, String> newChild(CategoryFB categoryFB, int counter, int p) {
        String jsonValue = new Gson().toJson(new Item(new Long(counter), categoryFB.getTitle(), p, 1, categoryFB.getImages().size(), categoryFB.getCategoryId(), categoryFB.isDeleted()));
        Pair<Long, String> value = new Pair<>(new Long(counter), jsonValue);

        return value;
    }

    /**
     * Row for a structure: level 0 and parent -1, which is the value the adapters and drag
     * handlers test for top-level rows.
     */
    private static Pair newParent(CategoryFB categoryFB, int counter) {
        String jsonValue = new Gson().toJson(new Item(new Long(counter), categoryFB.getTitle(), -1, 0, categoryFB.getImages().size(), categoryFB.getCategoryId(), categoryFB.isDeleted()));
        Pair value = new Pair(new Long(counter), jsonValue);

        return value;
    }

    public static TabTagDragActivity getInstance() {
        return instance;
    }

    public static void setInstance(TabTagDragActivity instance) {
        TabTagDragActivity.instance = instance;
    }

    /**
     * Reads the extras, wires both drag listeners and the toolbar, then reads the assignment once
     * from the database. The lists and the bottom sheet are built only in that callback, so the
     * backdrop and spinner cover the screen until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Utils.init(this);

        mContext = TabTagDragActivity.this;
        instance = this;

        // If the intent has no extras, every mode and id field stays null.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            type = extras.getString("type", "");
            direction = extras.getString("direction", "left");
            selectedCat = extras.getString("categoryId", "0");
            originalCat = extras.getString("categoryId", "0");
            assignId = extras.getString("assignmentId", "0");
            imageId = extras.getString("imageId", "-1");
        }

        if (direction != null) {
            overridePendingTransition(R.anim.slide_right_in, R.anim.fade_out);
        }

        backdrop = findViewById(R.id.backdrop);
        moveSpinner = findViewById(R.id.move_spinner);
        infoBox = findViewById(R.id.info_box);
        mainContainer = findViewById(R.id.tags_main_container);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);
        mDragListView = findViewById(R.id.dragable_list);
        // The vertical list drags only along its own axis, while the horizontal strip must allow
        // horizontal drags.
        mDragListView.setCanDragHorizontally(false);

        mDragRowView = findViewById(R.id.dragable_row);
        mDragRowView.setCanDragHorizontally(true);

        backdrop.setVisibility(View.VISIBLE);
        moveSpinner.setVisibility(View.VISIBLE);

        // The tutorial runs only while the "tutorial_tag" preference is empty; ending or skipping
        // it writes "done".
        if (spotLight == null && Dummy.readString(mContext, "tutorial_tag").equals("")) {
            showSpotlight();
        }

        // Vertical drags are limited to siblings. Drag start shows only the rows that share the
        // dragged row's parent, and drag end puts the other rows back and saves the new order.
        mDragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
                // Saved before updateList replaces originalList with the sibling subset, so the
                // full list survives the drag.
                tempList = originalList;
                Item item = new Gson().fromJson(originalList.get(position).second, Item.class);

                ArrayList<Pair<Long, String>> tmpLst = new ArrayList<>();

                // A top-level row keeps all top-level rows; any other row keeps the rows with the
                // same parent. Example: dragging a room whose parent is 0 leaves only the
                // structure's direct rooms and hides their sub-rooms.
                if (item.getParent() == -1) {
                    for (Pair<Long, String> itemK : originalList) {
                        Item tmpItemK = new Gson().fromJson(itemK.second, Item.class);

                        if (tmpItemK.getParent() == -1) {
                            tmpLst.add(itemK);
                        }
                    }
                } else {
                    for (Pair<Long, String> itemK : originalList) {
                        Item tmpItemK = new Gson().fromJson(itemK.second, Item.class);

                        if (tmpItemK.getParent() == item.getParent()) {
                            tmpLst.add(new Pair<>(new Long(tmpItemK.getId()), new Gson().toJson(tmpItemK)));
                        }
                    }
                }

                // Mode 0 only installs the subset as originalList and as the adapter's items.
                listAdapter.updateList(tmpLst, 0);
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {

            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // Merges the saved rows back. A row still present is set in place, using Pair
                // equality on both id and JSON. Any row hidden during the drag is appended after
                // the reordered siblings.
                for (Pair<Long, String> tmp : tempList) {
                    if (originalList.contains(tmp)) {
                        originalList.set(originalList.indexOf(tmp), tmp);
                    } else {
                        originalList.add(tmp);
                    }
                }

                // Mode 1 then rebuilds parent-then-children order from the merged list. Example:
                // siblings B, C dragged to C, B, with D (a child of B) appended, give C, B, D.
                listAdapter.updateList(originalList, 1);

                // Persists the merged order; orderList numbers every row in this list, sub-rooms
                // included.
                orderList(originalList);
            }
        });

        // Applies the same sibling-only dragging to the structure strip, and also resizes the
        // strip while an item is dragged.
        mDragRowView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
                // Parsed before listRow is cleared, because the position refers to the current
                // list.
                Item item = new Gson().fromJson(listRow.get(position).second, Item.class);

                // listRow is emptied and refilled from tempListRow. The two are separate lists, so
                // the source survives the clear.
                listRow.clear();
                parentStr = "";

                if (item.getParent() == -1) {
                    for (Pair<Long, String> itemK : tempListRow) {
                        Item tmpItemK = new Gson().fromJson(itemK.second, Item.class);

                        if (tmpItemK.getParent() == -1) {
                            listRow.add(itemK);
                        }
                    }
                } else {
                    // Makes two passes over tempListRow: the first finds the parent's title for
                    // parentStr, and the second keeps the rows that share the dragged row's
                    // parent.
                    for (Pair<Long, String> itemK : tempListRow) {
                        Item tmpItemK = new Gson().fromJson(itemK.second, Item.class);

                        if (tmpItemK.getId() == item.getParent()) {
                            parentStr = tmpItemK.getTitle();
                        }
                    }

                    for (Pair<Long, String> itemK : tempListRow) {
                        Item tmpItemK = new Gson().fromJson(itemK.second, Item.class);

                        if (tmpItemK.getParent() == item.getParent()) {
                            listRow.add(new Pair<>(new Long(tmpItemK.getId()), new Gson().toJson(tmpItemK)));
                        }
                    }
                }

                if (parentStr.isEmpty()) {
                    parentStr = "";
                }

                listAdapterRow.updateList(listRow, 0);
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
                // During a drag the strip fills its parent; drag end sets it back to full width
                // and 65 dp high.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mDragRowView.setLayoutParams(params);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(65));
                mDragRowView.setLayoutParams(params);

                // Rows of tempListRow that are missing from listRow are appended, and rows already
                // present are set in place.
                for (Pair<Long, String> tmp : tempListRow) {
                    if (listRow.contains(tmp)) {
                        listRow.set(listRow.indexOf(tmp), tmp);
                    } else {
                        listRow.add(tmp);
                    }
                }

                // Mode 1 regroups the strip rows under their top-level rows and also refills
                // tempListRow. The new order is then saved.
                listAdapterRow.updateList(listRow, 1);

                orderList(listRow);
            }
        });

        // Runs here with only the extras available; loadListRow runs it again once the assignment
        // has loaded.
        setupToolbar();

        // Points at assignments/<assignId> under the app's database root.
        assignmentReference = AppController.getInstance().getReference().child("assignments").child(assignId);

        // Read once. Later changes reach the screen through DbOps.getAssignment in refreshLists,
        // not through this listener. loadList builds the vertical list and the sheet, then
        // loadListRow builds the strip and sets up the toolbar.
        assignmentReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                assignmentFB = Utilities.parseAssignment(dataSnapshot);

                loadList();
                loadListRow();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read is only logged.
                Log.d("TAG", "onCancelled: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Writes each row's position as its category's order. Each row triggers its own
     * DbOps.getAssignment call. The callback finds the category by the row's category id, gives it
     * the next value of the shared counter and saves it with "update". Values follow the order in
     * which the callbacks run, and rows whose category is not found take no number. Example: rows
     * C, B, D with callbacks arriving in list order get 0, 1 and 2.
     */
    private void orderList(ArrayList<Pair<Long, String>> list) {
        order = 0;

        for (Pair<Long, String> id : list) {
            DbOps.getAssignment(assignId, new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                    Item item = new Gson().fromJson(id.second, Item.class);
                    CategoryFB categoryFB = DbOps.getCategoryByAssign(assignmentsFB, item.getItemId());

                    if (categoryFB != null) {
                        categoryFB.setOrder(order);

                        DbOps.updateCategory(assignmentsFB, categoryFB, "update", new AssignCallback() {
                            @Override
                            public void onSuccessResponse(AssignmentsFB assignments) {
                            }

                            @Override
                            public void onErrorResponse(String message) {
                            }
                        });

                        order++;
                    }
                }

                @Override
                public void onErrorResponse(String message) {
                }
            });
        }
    }

    /**
     * Builds the action sheet. Each call adds six buttons, so a second call would append six more.
     * The adapters find the buttons by child index, so the add order matters: 0 rename, 1 remove,
     * 2 add, 3 move, 4 add interior, 5 duplicate.
     */
    private void setupSheet() {
        mTagOptions = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mTagOptions.setPeekHeight(0);

        optionsBtnContainer = findViewById(R.id.sheet_btn_container);

        rename = new CustomImageButton(this, R.drawable.rename, "Rename", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        rename.getSeparator().setVisibility(View.VISIBLE);
        remove = new CustomImageButton(this, R.drawable.cancel, "Remove", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        remove.getSeparator().setVisibility(View.VISIBLE);
        add = new CustomImageButton(this, R.drawable.add_level, "Add Room", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        add.getSeparator().setVisibility(View.VISIBLE);
        move = new CustomImageButton(this, R.drawable.reorder, "Reassign Room", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        addInterior = new CustomImageButton(this, R.drawable.add_sructure, "Add \"Interior\" Level", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        duplicateStructure = new CustomImageButton(this, R.drawable.copy, "Duplicate", R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);

        optionsBtnContainer.addView(rename);
        optionsBtnContainer.addView(remove);
        optionsBtnContainer.addView(add);
        optionsBtnContainer.addView(move);
        optionsBtnContainer.addView(addInterior);
        optionsBtnContainer.addView(duplicateStructure);

        // The mask covers the screen while the sheet is open; tapping it closes the sheet.
        mask = findViewById(R.id.home_mask);
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
            }
        });

        mTagOptions.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {

                // Whenever the sheet reaches the collapsed state, including after a swipe down,
                // the mask is hidden as well.
                if (mTagOptions.getState() == 4) {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        // Rename works on the local assignment model. It finds the selected category and its
        // database reference and shows a dialog prefilled with the current title. On save it
        // writes the new title to both the database and the model, then rebuilds both lists from
        // the model.
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CategoryFB theCat = assignmentFB.getCurrentCategory(getSelectedCat());
                DatabaseReference catRef = theCat != null ? assignmentFB.getCurrentDatabaseReference(theCat.getCategoryId()) : null;

                if (theCat != null) {
                    cdd = new CustomDialogClass(mContext, 1, "Rename", theCat.getTitle(), theCat.getTitle(), "Save", "Cancel");

                    Dummy.focus(mContext, cdd.getEditText(), true);
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Disabled at once so that a second tap cannot submit the same rename
                            // again.
                            cdd.getPositiveAction().setEnabled(false);
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                            String rename = cdd.getEditText().getText().toString();

                            // Empty titles are refused, as are titles with anything other than
                            // letters, digits, underscore or space. For example, "Bed-room" fails
                            // and "Bedroom 2" passes.
                            if (!rename.equals("")) {
                                if (!checkTextHasSpecialChar(rename)) {
                                    backdrop.setVisibility(View.VISIBLE);
                                    moveSpinner.setVisibility(View.VISIBLE);

                                    // Only the title child is written. The local setTitle keeps
                                    // the model in step, so the rebuilt lists show the new name
                                    // without a fresh read.
                                    catRef.child("title").setValue(rename);

                                    theCat.setTitle(rename);

                                    // Selecting again after setTitle stores the last-category
                                    // fields from the updated model.
                                    setSelectedCat(theCat.getCategoryId());

                                    refreshList();
                                    refreshListRow();
                                } else {
                                    TastyToast.makeText(mContext, "Special characters are not allowed.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                                }
                            } else {
                                TastyToast.makeText(mContext, "Cannot be empty", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                            }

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

                    mainContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);
                    // The sheet closes as soon as the dialog appears. The dialog's buttons call
                    // hideSheet again, which does nothing while the sheet is collapsed.
                    hideSheet();
                } else {
                    TastyToast.makeText(mContext, "Something went wrong. Please Try Again (ERR. 1876)", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        });

        // Removal needs a connection. A structure cannot be removed when the structures map has a
        // single entry, and that count includes deleted entries.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(mContext)) {
                    final CategoryFB currentTag = DbOps.getCategoryByAssign(assignmentFB, getSelectedCat());

                    if (currentTag != null && currentTag.getParent().equals("-1") && assignmentFB.getStructures().values().size() == 1) {
                        hideSheet();
                        TastyToast.makeText(mContext, "Unable to delete the main structure. Suggestion: \"Rename it\".", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    } else {
                        if (currentTag != null) {
                            cdd = new CustomDialogClass(mContext, 0, "remove", currentTag.getTitle(), "Are you sure you want to remove this tag?", "Yes", "No");
                            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cdd.getPositiveAction().setEnabled(false);
                                    cdd.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, cdd);

                                    backdrop.setVisibility(View.VISIBLE);
                                    moveSpinner.setVisibility(View.VISIBLE);

                                    hideSheet();
                                    // When the removed category is the selection, or nothing is
                                    // selected, the selection moves first. It goes to the parent
                                    // if there is one, otherwise to the first other non-deleted
                                    // structure in map iteration order.
                                    if (getSelectedCat() == null || getSelectedCat().equals("") || currentTag.categoryId.equals(getSelectedCat())) {
                                        if (currentTag.getParent() != null && !currentTag.getParent().equals("-1")) {
                                            setSelectedCat(currentTag.getParent());
                                            shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                                        } else if (assignmentFB.getStructures() != null) {
                                            for (CategoryFB categoryFB : assignmentFB.getStructures().values()) {
                                                if (categoryFB != null && !categoryFB.isDeleted() && !currentTag.categoryId.equals(categoryFB.categoryId)) {
                                                    setSelectedCat(categoryFB.getCategoryId());
                                                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                                                    break;
                                                }
                                            }
                                        } else {
                                            TastyToast.makeText(mContext, "There are no categories left!", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                        }
                                    }

                                    // The lists are refreshed right away and again when the
                                    // removal succeeds; a failure is ignored.
                                    DbOps.updateCategory(assignmentFB, currentTag, "removePermanently", new AssignCallback() {
                                        @Override
                                        public void onSuccessResponse(AssignmentsFB result) {
                                            refreshLists(-1);
                                        }

                                        @Override
                                        public void onErrorResponse(String message) {

                                        }
                                    });

                                    refreshLists(-1);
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
                        }
                    }
                } else {
                    hideSheet();
                    TastyToast.makeText(getApplicationContext(), "This feature only works when you are online!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                }
            }
        });

        // Opens the tag list screen with type 1; the toolbar's add icon opens it with type 0.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TabTagListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        // Enters move mode. The toolbar asks where to move the selected category, and the left
        // icon becomes a cancel that calls disableMove. moveId holds the category, so the next tap
        // on another row performs the move in the adapters.
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();

                DbOps.getAssignment(assignId, new AssignCallback() {
                    @Override
                    public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                        final CategoryFB currentTag = DbOps.getCategoryByAssign(assignmentsFB, getSelectedCat());

                        toolbarTitle.setText("Move " + currentTag.getTitle() + " to...");
                        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cancel));

                        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                disableMove();
                            }
                        });

                        moveId = getSelectedCat();

                        setMoveId(moveId);
                    }

                    @Override
                    public void onErrorResponse(String message) {

                    }
                });
            }
        });

        // Adds a child titled "Interior" (numbered if the title is taken) under the selected
        // category and selects it.
        addInterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addChild("Interior", true);
            }

        });

        // Duplicates the selected category with its subtree. The search walks all three levels and
        // keeps the last match. It records the category, its parent, the database collection it
        // lives in and its level (0, 1 or 2).
        duplicateStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (assignmentFB != null) {
                    CategoryFB categoryToClone = null, categoryToCloneParent = null;
                    int level = 0;

                    DatabaseReference categoryToCloneReference = null;

                    if (assignmentFB.getStructures() != null) {
                        for (CategoryFB preCategory : DbOps.orderCats(assignmentFB.getStructures())) {
                            if (StringUtils.equals(preCategory.getCategoryId(), getSelectedCat())) {
                                categoryToClone = preCategory;
                                categoryToCloneParent = preCategory;
                                categoryToCloneReference = AppController.getInstance().getReference().child("assignments")
                                        .child(assignmentFB.getAssignmentId()).child("structures");
                                level = 0;
                            }

                            if (preCategory.getCategories() != null) {
                                for (CategoryFB category : DbOps.orderCats(preCategory.getCategories())) {
                                    if (StringUtils.equals(category.getCategoryId(), getSelectedCat())) {
                                        categoryToClone = category;
                                        categoryToCloneParent = preCategory;
                                        categoryToCloneReference = AppController.getInstance().getReference().child("assignments")
                                                .child(assignmentFB.getAssignmentId()).child("structures").child(preCategory.getCategoryId()).child("categories");
                                        level = 1;
                                    }

                                    if (category.getCategories() != null) {
                                        for (CategoryFB subCategory : DbOps.orderCats(category.getCategories())) {
                                            if (StringUtils.equals(subCategory.getCategoryId(), getSelectedCat())) {
                                                categoryToClone = subCategory;
                                                categoryToCloneParent = category;
                                                categoryToCloneReference = AppController.getInstance().getReference().child("assignments")
                                                        .child(assignmentFB.getAssignmentId()).child("structures").child(preCategory.getCategoryId())
                                                        .child("categories").child(category.getCategoryId()).child("categories");
                                                level = 2;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Nothing happens when the selection is not found among the structures and
                    // their descendants.
                    if (categoryToClone != null && categoryToCloneReference != null) {
                        hideSheet();

                        backdrop.setVisibility(View.VISIBLE);
                        moveSpinner.setVisibility(View.VISIBLE);

                        final int finalLevel = level;
                        final DatabaseReference finalNewPreCategoryDatabaseReference = categoryToCloneReference;
                        final CategoryFB finalCategoryToClone = categoryToClone;
                        final CategoryFB finalCategoryToCloneParent = categoryToCloneParent;

                        // The copy runs 500 ms later on the main thread, after the spinner has
                        // been shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DatabaseReference dbReference = null;

                                // At every level a new key is pushed in the found collection, and
                                // the copy gets a title unique among its siblings. Its order goes
                                // after the siblings: the structure count at level 0, and the
                                // sibling count plus one otherwise. Example: three structures make
                                // the copy's order 3, and a parent with four rooms gives 5.
                                switch (finalLevel) {
                                    case 0:
                                        dbReference = finalNewPreCategoryDatabaseReference.push();
                                        finalCategoryToClone.setTitle(incrementRoom(assignmentFB, finalCategoryToClone.getTitle()));
                                        finalCategoryToClone.setOrder(assignmentFB.getStructures().size());
                                        finalCategoryToClone.setCategoryId(dbReference.getKey());
                                        break;
                                    case 1:
                                        dbReference = finalNewPreCategoryDatabaseReference.push();
                                        finalCategoryToClone.setTitle(incrementRoom(finalCategoryToCloneParent, finalCategoryToClone.getTitle()));
                                        finalCategoryToClone.setOrder(finalCategoryToCloneParent.getCategories().size() + 1);
                                        finalCategoryToClone.setCategoryId(dbReference.getKey());
                                        break;
                                    case 2:
                                        dbReference = finalNewPreCategoryDatabaseReference.push();
                                        finalCategoryToClone.setTitle(incrementRoom(finalCategoryToCloneParent, finalCategoryToClone.getTitle()));
                                        finalCategoryToClone.setOrder(finalCategoryToCloneParent.getCategories().size() + 1);
                                        finalCategoryToClone.setCategoryId(dbReference.getKey());
                                        break;
                                }

                                // On a fast connection, the selection and the refresh wait for the
                                // write to complete. Otherwise the write is started and the screen
                                // moves on at once, leaving the database client to send the queued
                                // write.
                                if (Connectivity.isConnectedFast(mContext)) {
                                    final DatabaseReference finalDbReference = dbReference;
                                    // The top copy keeps the pushed key (false), while every
                                    // descendant gets a fresh id.
                                    final CategoryFB clonnedCategory = getNewCategoryValue(finalCategoryToClone, false);

                                    finalDbReference.setValue(clonnedCategory)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    setSelectedCat(clonnedCategory.getCategoryId());

                                                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                                    refreshLists(-1);
                                                }
                                            });
                                } else {
                                    CategoryFB clonnedCategory = getNewCategoryValue(finalCategoryToClone, false);

                                    dbReference.setValue(clonnedCategory);

                                    setSelectedCat(clonnedCategory.getCategoryId());

                                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                    refreshLists(-1);
                                }
                            }
                        }, 500);

                    }
                } else {
                    TastyToast.makeText(mContext, "Something went wrong. Please, restart the app and try again.", TastyToast.LENGTH_SHORT, TastyToast.CONFUSING);
                }
            }
        });

    }

    /**
     * Prepares a category for copying. It drops the images and recursively gives each descendant a
     * new id from Dummy.nextId and points it at its new parent id. The root keeps its id unless
     * createNewKeys is true. A category whose categories map is null shows a toast and yields
     * null. Example: copying S with a room R gives R a new id and sets R's parent to S's id.
     */
    private CategoryFB getNewCategoryValue(CategoryFB categoryFB, boolean createNewKeys) {
        if (createNewKeys) {
            categoryFB.setCategoryId(Dummy.nextId());
        }

        // Read after the optional new id, so the children point at the new value.
        String parentCategoryId = categoryFB.getCategoryId();
        categoryFB.setImages(null);

        if (categoryFB.getCategories() != null) {
            HashMap<String, CategoryFB> categoriesHashMap = new HashMap<>();
            List<CategoryFB> categoriesList = DbOps.orderCats(categoryFB.getCategories());

            for (CategoryFB child : categoriesList) {
                CategoryFB newCategory = getNewCategoryValue(child, true);

                if (newCategory != null) {
                    newCategory.setParent(parentCategoryId);
                }

                categoriesHashMap.put(newCategory.getCategoryId(), newCategory);
            }

            categoryFB.setCategories(categoriesHashMap);
        } else {
            TastyToast.makeText(mContext, "Ready to Create MSG.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            return null;
        }

        return categoryFB;
    }

    /**
     * Configures the toolbar and shutter for the mode in type. Normal modes get back and
     * add-structure icons. The move modes collect the selected gallery images and turn the right
     * icon into a confirm that moves them to selectedCat.
     */
    private void setupToolbar() {
        if (type.equals("level")) {
            title = getResources().getString(R.string.default_level);
        } else if (type.equals("structure")) {
            title = getResources().getString(R.string.default_structure);
        } else if (type.equals("camera")) {
            title = getResources().getString(R.string.edit_level_category);
        } else if (type.equals("move")) {
            title = getResources().getString(R.string.move_to);
        } else {
            title = getResources().getString(R.string.edit_level_category);
        }

        toolbarTitle.setText(title);

        // Any type other than "move" and "move_images" counts as a normal mode here.
        if (!type.equals("move") && !type.equals("move_images")) {
            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.back));
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.slide_right_out);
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
        } else {
            // With no gallery screen to take images from, the app restarts at SplashActivity and
            // closes the home screen.
            if (CategoryGalleryActivity.getInstance() == null) {
                HomeActivity.getInstance().finish();
                finish();

                startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            } else {
                if (imageId.equals("-1")) {
                    for (ImageFB i : CategoryGalleryActivity.getInstance().getCategory().getImages().values()) {
                        if (i.isSelected()) {
                            image = i;
                            itemArray.add(i);
                        }
                    }
                } else {
                    for (ImageFB i : CategoryGalleryActivity.getInstance().getCategory().getImages().values()) {
                        if (i.isSelected()) {
                            image = i;
                            itemArray.add(i);
                        }
                    }
                }
            }

            toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.confirm));
            toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For each image, using a freshly fetched assignment, adds it to the target
                    // category's path and removes it from the source category. finish only
                    // schedules the close, so the loop still handles every image.
                    DbOps.getAssignment(assignId, new AssignCallback() {
                        @Override
                        public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                            final CategoryFB catTo = DbOps.getCategoryByAssign(assignmentsFB, selectedCat);
                            final CategoryFB catFrom = DbOps.getCategoryByAssign(assignmentsFB, originalCat);

                            for (ImageFB image : itemArray) {
                                DbOps.addImage(assignmentFB.getAssignmentId(), catTo,
                                        assignmentsFB.getCurrentCategoryPath(catTo.getCategoryId()),
                                        1999, image, assignmentsFB.getCurrentDatabaseReference(currentStruct.getCategoryId()));

                                DbOps.removeImage(assignmentsFB.getAssignmentId(), catFrom, image, new CategoryCallback() {
                                    @Override
                                    public void onSuccessResponse(CategoryFB result) {

                                    }
                                });

                                CategoryGalleryActivity.getInstance().setMultiSelect(false);
                                finish();
                            }
                        }

                        @Override
                        public void onErrorResponse(String message) {

                        }
                    });
                }
            });

            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cancel));
            toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // The shutter is hidden except in camera and VIT modes, where it hands the selection back.
        shutterIcon = findViewById(R.id.tags_shutter);

        shutterIcon.setVisibility(View.GONE);
        if (type.equals("camera")) {
            shutterIcon.setVisibility(View.VISIBLE);

            shutterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If a camera screen is running, the category text is built there and this
                    // screen closes. Otherwise a new camera screen starts with the assignment and
                    // category extras. A missing assignment or selection sends the user to the
                    // home screen.
                    if (CameraActivity.getInstance() != null) {
                        CameraActivity.getInstance().buildCategoryText(selectedCat);
                        finish();
                    } else if (assignmentFB != null) {
                        if (selectedCat != null) {

                            Intent intent = new Intent(mContext, CameraActivity.class);
                            intent.putExtra("assignmentId", assignmentFB.getAssignmentId());
                            intent.putExtra("category", selectedCat);
                            mContext.startActivity(intent);
                        } else {
                            TastyToast.makeText(mContext, "Something went wrong. No selected category. Please re-enter into this assignment", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                            TabTagDragActivity.this.startActivity(new Intent(mContext, HomeActivity.class));
                        }
                    } else {
                        TastyToast.makeText(mContext, "Something went wrong. Assignment is null. Please re-enter into this assignment.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                        TabTagDragActivity.this.startActivity(new Intent(mContext, HomeActivity.class));

                    }

                    overridePendingTransition(R.anim.fade_in, R.anim.slide_right_out);
                }
            });

        } else if (type.equals("VIT")) {
            shutterIcon.setVisibility(View.VISIBLE);

            shutterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // VIT mode passes the chosen category through StartCallActivity's static
                    // fields and then closes.
                    if (assignmentFB != null) {
                        if (selectedCat != null) {
                            StartCallActivity.category = assignmentFB.getCurrentCategoryPath(selectedCat);
                            StartCallActivity.categoryId = selectedCat;

                            finish();
                        } else {
                            TastyToast.makeText(mContext, "Something went wrong. No selected category. Please re-enter into this assignment", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                            TabTagDragActivity.this.startActivity(new Intent(mContext, StartCallActivity.class));
                        }
                    } else {
                        TastyToast.makeText(mContext, "Something went wrong. Assignment is null. Please re-enter into this assignment.", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                        TabTagDragActivity.this.startActivity(new Intent(mContext, StartCallActivity.class));
                    }

                    overridePendingTransition(R.anim.fade_in, R.anim.slide_right_out);
                }
            });
        }
    }

    /**
     * Adds a child under the selected category. A title already used by a non-deleted sibling is
     * numbered with incrementRoom; for example, adding "Room" where "Room" and "Room 2" exist
     * gives "Room 3". Under a structure the child is added with addCategory, and under a room with
     * addSubCategory and that room's parent. The selected category's categories map must be
     * non-null.
     */
    public void addChild(String title, boolean setAsMostRecent) {
        backdrop.setVisibility(View.VISIBLE);
        moveSpinner.setVisibility(View.VISIBLE);

        hideSheet();
        CategoryFB oldCategory = DbOps.getCategoryByAssign(assignmentFB, getSelectedCat());
        CategoryFB newCategory = new CategoryFB();
        newCategory.setCategoryId(Dummy.nextId());

        if (oldCategory != null) {
            String newTitle = "";

            for (CategoryFB cat : oldCategory.getCategories().values()) {
                if (!cat.isDeleted() && cat.getTitle().equals(title)) {
                    newTitle = incrementRoom(oldCategory, title);
                }
            }

            newCategory.setParent(oldCategory.getCategoryId());
            newCategory.setTitle((newTitle.length() > 0) ? newTitle : title);

            if (oldCategory.getParent().equals("-1")) {
                DbOps.addCategory(assignmentFB, oldCategory, newCategory, -1, new CategoryCallback() {
                    @Override
                    public void onSuccessResponse(CategoryFB result) {

                        if (setAsMostRecent) {
                            // When the write succeeds, selecting the new child rebuilds the
                            // vertical list through refreshList.
                            setSelectedCatAndRefresh(result.getCategoryId(), true);
                        }
                    }
                });
            } else {
                CategoryFB parent = DbOps.getCategoryByAssign(assignmentFB, oldCategory.getParent());

                if (parent != null) {
                    DbOps.addSubCategory(assignmentFB, parent, oldCategory, newCategory, -1, new CategoryCallback() {
                        @Override
                        public void onSuccessResponse(CategoryFB result) {
                            if (setAsMostRecent) {
                                setSelectedCatAndRefresh(result.getCategoryId(), true);
                                shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                            }
                        }
                    });
                }
            }
        } else {
            TastyToast.makeText(mContext, "Something went wrong. Parent is null.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        // Refreshes at once without waiting for the add callback; the callback refreshes again
        // when it selects.
        refreshLists(-1);
    }

    /**
     * Adds several children in sequence, each one after the previous one's callback. items must be
     * non-empty, and each TagItem's selected order must be its index plus one, because that order
     * is used as the index of the next item.
     */
    public void addChildren(final ArrayList<TagItem> items) {
        backdrop.setVisibility(View.VISIBLE);
        moveSpinner.setVisibility(View.VISIBLE);

        hideSheet();

        CategoryFB oldCategory = DbOps.getCategoryByAssign(assignmentFB, getSelectedCat());

        if (oldCategory != null) {
            addChild(items.get(0), items, oldCategory);
        } else {
            TastyToast.makeText(mContext, "Something went wrong. Parent is null.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    /**
     * One step of the chain. It adds item under oldCategory, and on success starts the next item
     * or, after the last one, refreshes. The item with selected order 1 becomes the selection.
     * Example: items ordered 1, 2, 3 run index 0, then 1, then 2; for the third, 3 is not below
     * the size 3, so the chain refreshes.
     */
    public void addChild(final TagItem item, final ArrayList<TagItem> oldTabs, final CategoryFB oldCategory) {
        final CategoryFB newCategory = new CategoryFB();
        newCategory.setCategoryId(Dummy.nextId());
        final boolean setAsMostRecent = (item.getSelectedOrder() == 1) ? true : false;
        String newTitle = "";

        // Titles are checked against the siblings held in the local model.
        for (CategoryFB cat : oldCategory.getCategories().values()) {
            if (!cat.isDeleted() && cat.getTitle().equals(item.getTitle())) {
                newTitle = incrementRoom(oldCategory, item.getTitle());
            }
        }

        newCategory.setParent(oldCategory.getCategoryId());
        newCategory.setTitle((newTitle.length() > 0) ? newTitle : item.getTitle());

        if (oldCategory.getParent().equals("-1")) {
            DbOps.addCategory(assignmentFB, oldCategory, newCategory, -1, new CategoryCallback() {
                @Override
                public void onSuccessResponse(CategoryFB result) {
                    if (setAsMostRecent) {
                        setSelectedCat(result.getCategoryId());
                        shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                    }

                    // This item's selected order is the index of the next item; when it reaches
                    // the list size, the chain ends with a refresh.
                    if (item.getSelectedOrder() < oldTabs.size()) {
                        addChild(oldTabs.get(item.getSelectedOrder()), oldTabs, oldCategory);
                    } else {
                        refreshLists(-1);
                    }
                }
            });
        } else {
            CategoryFB parent = DbOps.getCategoryByAssign(assignmentFB, oldCategory.getParent());

            if (parent != null) {
                DbOps.addSubCategory(assignmentFB, parent, oldCategory, newCategory, -1, new CategoryCallback() {
                    @Override
                    public void onSuccessResponse(CategoryFB result) {
                        if (setAsMostRecent) {
                            setSelectedCat(result.getCategoryId());
                            shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                        }

                        if (item.getSelectedOrder() < oldTabs.size()) {
                            addChild(oldTabs.get(item.getSelectedOrder()), oldTabs, oldCategory);
                        } else {
                            refreshLists(-1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the key of currentStruct's database reference in a toast when structureId is a key of
     * the structures map; it writes nothing.
     */
    private void addInteriorCategoryToStructure(String structureId) {
        if (assignmentFB.getAssignmentId() != null) {
            if (assignmentFB.getStructures().containsKey(structureId)) {

                if (assignmentFB != null) {

                    TastyToast.makeText(mContext, assignmentFB.getCurrentDatabaseReference(currentStruct.getCategoryId()).getKey(), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            }
        }
    }

    /**
     * Fills originalList with selStruct's rooms and sub-rooms and marks selStruct as the shown
     * structure. Rooms get parent 0, which is the value updateList's regrouping starts from, and
     * sub-rooms point at their room's counter, which starts at 1. Example: rooms B (with sub-rooms
     * D, E) and C give B=1, D=2, E=3, C=4, with D and E under 1. A null argument leaves everything
     * unchanged.
     */
    private void filterListByStruct(CategoryFB selStruct) {
        if (selStruct != null) {
            if (selStruct.getCategoryId() != null) {
                selectedTab = selStruct.getCategoryId();
            }

            ArrayList<Pair<Long, String>> lst = new ArrayList<>();
            ArrayList<Pair<Long, String>> finalLst = new ArrayList<>();
            int counter = 1;

            if (selStruct.getCategories() != null) {
                // deleted children are skipped together with their sub-categories
                for (CategoryFB child : orderArray(selStruct.getCategories())) {
                    // Only a non-deleted room advances the counter, while a deleted sub-room still
                    // takes a number.
                    if (!child.isDeleted()) {
                        int childIndex = counter;

                        lst.add(newChild(child, childIndex, 0));
                        counter++;

                        if (child.getCategories() != null) {
                            for (CategoryFB m_child : orderArray(child.getCategories())) {
                                if (!m_child.isDeleted())
                                    lst.add(newSubChild(m_child, counter, childIndex));
                                counter++;
                            }
                        }
                    }
                }
            }

            // Both adapters read the activity's lists, so notifying them is enough to redraw;
            // currentStruct is updated afterwards.
            originalList = lst;

            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();

            if (listAdapterRow != null)
                listAdapterRow.notifyDataSetChanged();

            currentStruct = selStruct;
        }
    }

    /**
     * Plays the same slide-out animation as the toolbar's back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_right_out);
    }

    /**
     * Collapses the sheet and hides the mask only when the sheet is expanded; otherwise nothing
     * changes.
     */
    public void hideSheet() {
        if (mTagOptions.getState() == 3) {
            mTagOptions.setState(4);
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves move mode. moveId "-1" makes row taps plain selections again, the toolbar gets its
     * tags title and back icon, and the lists reload.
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

        refreshLists(-1);
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    /**
     * Reloads the assignment and rebuilds both lists. The fetch starts on a new thread. Its
     * callback replaces assignmentFB, picks a category (falling back to
     * DbOps.getTheFirstCategory), rebuilds the rows and then switches to the UI thread. Position
     * -1 creates new adapters, and any other value only notifies the existing ones; every call in
     * this class passes -1. If no category is found, the spinner stays up.
     */
    public void refreshLists(int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DbOps.getAssignment(assignId, new AssignCallback() {
                    @Override
                    public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                        assignmentFB = assignmentsFB;
                        CategoryFB selectedCategory = DbOps.getFirstCategoryByAssign(assignmentsFB);

                        if (selectedCategory == null) {
                            selectedCategory = DbOps.getTheFirstCategory(assignmentsFB);
                        }

                        if (selectedCategory != null) {
                            filterListByStruct(selectedCategory);

                            tempList = buildItems(assignmentsFB);
                            listRow = buildItemsRow(assignmentsFB);
                            tempListRow = buildItemsRow(assignmentsFB);

                            final CategoryFB finalSelectedCategory = selectedCategory;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position == -1) {
                                        mDragListView.setLayoutManager(new LinearLayoutManager(mContext));
                                        listAdapter = new ItemAdapter(originalList, R.layout.tag_row, R.id.image, true);
                                        mDragListView.setAdapter(listAdapter, false);
                                        mDragListView.setCanDragHorizontally(false);

                                        mDragRowView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                        listAdapterRow = new ItemAdapterRow(listRow, R.layout.tag_row_struct, R.id.image, true);
                                        mDragRowView.setAdapter(listAdapterRow, false);
                                        mDragRowView.setCanDragHorizontally(true);
                                    } else {
                                        listAdapter.notifyDataSetChanged();
                                        listAdapterRow.notifyDataSetChanged();
                                    }

                                    // Scrolls the strip using the picked category's order as the
                                    // position.
                                    mDragRowView.getRecyclerView().scrollToPosition(finalSelectedCategory.getOrder());

                                    backdrop.setVisibility(View.GONE);
                                    moveSpinner.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(String message) {

                    }
                });
            }
        }).start();

    }

    /**
     * Rebuilds the vertical list synchronously from the in-memory assignmentFB, without reading
     * the database, and hides the spinner.
     */
    public void refreshList() {
        CategoryFB selectedCategory = DbOps.getFirstCategoryByAssign(assignmentFB);

        if (selectedCategory == null) {
            selectedCategory = DbOps.getTheFirstCategory(assignmentFB);
        }

        filterListByStruct(selectedCategory);

        tempList = buildItems(assignmentFB);

        mDragListView.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ItemAdapter(originalList, R.layout.tag_row, R.id.image, true);
        mDragListView.setAdapter(listAdapter, false);
        mDragListView.setCanDragHorizontally(false);

        backdrop.setVisibility(View.GONE);
        moveSpinner.setVisibility(View.GONE);
    }

    /**
     * First build of the vertical list after the initial read. If no first category is found, the
     * fallback category becomes the selection. The bottom sheet is set up here, so this method is
     * meant to run once.
     */
    public void loadList() {
        CategoryFB selectedCategory = DbOps.getFirstCategoryByAssign(assignmentFB);

        if (selectedCategory == null) {
            selectedCategory = DbOps.getTheFirstCategory(assignmentFB);
            selectedCat = selectedCategory.getCategoryId();
        }

        filterListByStruct(selectedCategory);

        tempList = buildItems(assignmentFB);

        mDragListView.setLayoutManager(new LinearLayoutManager(mContext));
        listAdapter = new ItemAdapter(originalList, R.layout.tag_row, R.id.image, true);
        mDragListView.setAdapter(listAdapter, false);
        mDragListView.setCanDragHorizontally(false);

        for(int i=0; i<originalList.size(); i++){
            if(originalList.get(i).second.equals(selectedCat)){
                TastyToast.makeText(mContext, "ITEM WINNER: " + i, TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }
        }

        setupSheet();

        backdrop.setVisibility(View.GONE);
        moveSpinner.setVisibility(View.GONE);
    }

    public void scrollToPosition(int position) {
        mDragListView.getRecyclerView().scrollToPosition(position);
    }

    /**
     * Rebuilds the strip from the in-memory assignment and scrolls it to one before the first
     * category's order.
     */
    public void refreshListRow() {
        listRow = buildItemsRow(assignmentFB);
        tempListRow = buildItemsRow(assignmentFB);

        mDragRowView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        listAdapterRow = new ItemAdapterRow(listRow, R.layout.tag_row_struct, R.id.image, true);
        mDragRowView.setAdapter(listAdapterRow, false);

        mDragRowView.setCanDragHorizontally(true);

        CategoryFB selectedCategory = DbOps.getFirstCategoryByAssign(assignmentFB);
        mDragRowView.getRecyclerView().scrollToPosition(selectedCategory.getOrder() - 1);

        backdrop.setVisibility(View.GONE);
        moveSpinner.setVisibility(View.GONE);
    }

    /**
     * First build of the strip. It does what refreshListRow does, plus the fallback selection and
     * a second setupToolbar call now that assignmentFB is set.
     */
    public void loadListRow() {
        listRow = buildItemsRow(assignmentFB);
        tempListRow = buildItemsRow(assignmentFB);

        mDragRowView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        listAdapterRow = new ItemAdapterRow(listRow, R.layout.tag_row_struct, R.id.image, true);
        mDragRowView.setAdapter(listAdapterRow, false);

        mDragRowView.setCanDragHorizontally(true);

        CategoryFB selectedCategory = DbOps.getFirstCategoryByAssign(assignmentFB);

        if (selectedCategory == null && selectedCategory == null) {
            selectedCategory = DbOps.getTheFirstCategory(assignmentFB);
            selectedCat = selectedCategory.getCategoryId();
        }

        mDragRowView.getRecyclerView().scrollToPosition(selectedCategory.getOrder() - 1);

        setupToolbar();

        backdrop.setVisibility(View.GONE);
        moveSpinner.setVisibility(View.GONE);
    }

    /**
     * Makes a room title unique among cat's non-deleted children. A last word made only of digits
     * is increased by one; otherwise " 2" is appended. If the result is still taken, the method
     * recurses. Examples: "Room 2" gives "Room 3", "Bedroom" gives "Bedroom 2", and a single word
     * "5" gives "5 2". A numeric suffix beyond int range makes parseInt throw
     * NumberFormatException.
     */
    private String incrementRoom(CategoryFB cat, String title) {
        String[] x = title.split(" ");
        String room = "", value = "";

        // Needs at least two words; a lone word is never treated as a number.
        if (x.length > 1) {
            room = x[x.length - 1];
        } else {
            room = "";
        }

        if (room.length() > 0 && room.trim().matches("^[0-9]*$")) {

            value = String.valueOf(Integer.parseInt(room) + 1);

            value = title.replace(x[x.length - 1], "") + value;

        } else {
            value = title + " " + String.valueOf(2);
        }

        // cat's categories map must be non-null.
        for (CategoryFB aux : cat.getCategories().values()) {
            if (!aux.isDeleted() && aux.getTitle().equals(value)) {
                value = incrementRoom(cat, value);
            }
        }

        return value;
    }

    /**
     * Uses the same numbering as the other incrementRoom, but checks against the structure titles.
     * For example, "House" becomes "House 3" when "House 2" is already taken.
     */
    private String incrementRoom(AssignmentsFB assignmentFB, String text) {
        String[] x = text.split(" ");
        String room = "", value = "";

        if (x.length > 1) {
            room = x[x.length - 1];
        } else {
            room = "";
        }

        if (room.length() > 0 && room.trim().matches("^[0-9]*$")) {

            value = String.valueOf(Integer.parseInt(room) + 1);

            value = text.replace(x[x.length - 1], "") + value;

        } else {
            value = text + " " + String.valueOf(2);
        }

        for (CategoryFB cat : assignmentFB.getStructures().values()) {
            if (!cat.isDeleted() && cat.getTitle().equals(value)) {
                value = incrementRoom(assignmentFB, value);
            }
        }

        return value;
    }

    /**
     * With refresh true, does what setSelectedCat does and then rebuilds the vertical list. With
     * false it does nothing, not even update the selection.
     */
    public void setSelectedCatAndRefresh(String selectedCat, boolean refresh) {
        if (refresh) {
            DatabaseReference aux = AppController.getInstance().getReference().child("assignments")
                    .child(assignmentFB.getAssignmentId());

            String category = assignmentFB.getCurrentCategoryPath(selectedCat);
            assignmentFB.setLastCategoryId(selectedCat);
            assignmentFB.setLastCategory(category);

            aux.child("lastCategoryId").setValue(selectedCat);
            aux.child("lastCategory").setValue(category);

            this.selectedCat = selectedCat;

            refreshList();
        }
    }

    /**
     * Adds a structure titled text, numbered if any structure already has that title. "Documents"
     * and "Fence" are added straight away. Any other title first asks whether to add Interior and
     * Exterior sub-levels, and both answers add the structure, select it and show it.
     */
    public void addChildStructure(String text, final boolean setAsMostRecent) {
        hideSheet();

        String newTitle = text;

        if (assignmentFB.getStructures() != null) {
            for (CategoryFB cat : assignmentFB.getStructures().values()) {

                if (cat != null && cat.getTitle() != null && cat.getTitle().equals(text))
                    newTitle = incrementRoom(assignmentFB, text);

            }
        }

        if (text.equals("Documents") || text.equals("Fence")) {
            CategoryFB newStruct = new CategoryFB();

            newStruct.setCategoryId(Dummy.nextId());
            newStruct.setTitle(newTitle);
            newStruct.setParent("-1");

            DbOps.addStructure(assignmentFB, newStruct, -1);

            setSelectedCat(newStruct.getCategoryId());

            shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

            // filterListByStruct shows the new structure at once. The refresh started just before
            // runs on its own thread and later rebuilds the lists from the database.
            refreshLists(-1);
            selectedCat = newStruct.getCategoryId();
            filterListByStruct(newStruct);
        } else {
            final String finalTagText = newTitle;

            cdd = new CustomDialogClass(mContext, 0, "add structure", newTitle, "Do you want to add Interior and Exterior sub-levels to this structure?", "Yes", "No");
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cdd.getPositiveAction().setEnabled(false);
                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);

                    hideSheet();

                    CategoryFB newStruct = new CategoryFB();

                    newStruct.setCategoryId(Dummy.nextId());
                    newStruct.setTitle(finalTagText);
                    newStruct.setParent("-1");

                    DbOps.addStructure(assignmentFB, newStruct, -1);
                    // Dummy.addSubLevels is called only on "Yes".
                    Dummy.addSubLevels(assignmentFB, newStruct);

                    setSelectedCat(newStruct.getCategoryId());

                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                    refreshLists(-1);
                    selectedCat = newStruct.getCategoryId();
                    filterListByStruct(newStruct);
                }
            });

            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);

                    hideSheet();

                    CategoryFB newStruct = new CategoryFB();

                    newStruct.setCategoryId(Dummy.nextId());
                    newStruct.setTitle(finalTagText);
                    newStruct.setParent("-1");

                    DbOps.addStructure(assignmentFB, newStruct, -1);

                    setSelectedCat(newStruct.getCategoryId());

                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                    refreshLists(-1);
                    selectedCat = newStruct.getCategoryId();
                    filterListByStruct(newStruct);
                }
            });

            mainContainer.addView(cdd);
            CustomAnimations.fadeInNew(mContext, cdd);
        }
    }

    /**
     * Adds several structures one after another, starting at index 0. The same selected-order
     * indexing as in addChildren applies, and structures must be non-empty.
     */
    public void addChildrenStructures(final ArrayList<TagItem> structures) {
        backdrop.setVisibility(View.VISIBLE);
        moveSpinner.setVisibility(View.VISIBLE);

        hideSheet();

        addChildStructure(structures.get(0), structures);
    }

    /**
     * One step of the structure chain. The next structure starts from the write's callback, on
     * success and on error alike, so one failed write does not stop the rest. The first item
     * (selected order 1) is selected right after its write starts, without waiting for it.
     */
    private void addChildStructure(final TagItem item, final ArrayList<TagItem> oldTabs) {
        final boolean setAsMostRecent = (item.getSelectedOrder() == 1) ? true : false;
        String temp = item.getTitle();

        if (assignmentFB.getStructures() != null) {
            for (CategoryFB cat : assignmentFB.getStructures().values()) {
                if (cat.getTitle().equals(item.getTitle()))
                    temp = incrementRoom(assignmentFB, item.getTitle());
            }
        }

        CategoryFB newStruct = new CategoryFB();

        newStruct.setCategoryId(Dummy.nextId());
        newStruct.setTitle(temp);
        newStruct.setParent("-1");

        DbOps.addStructureWithCallback(assignmentFB, newStruct, -1, new VolleyCallback() {
            @Override
            public int onSuccessResponse(String result) {
                if (item.getSelectedOrder() < oldTabs.size()) {
                    addChildStructure(oldTabs.get(item.getSelectedOrder()), oldTabs);
                } else {
                    refreshLists(-1);
                }

                return 0;
            }

            @Override
            public void onErrorResponse(String error) {
                if (item.getSelectedOrder() < oldTabs.size()) {
                    addChildStructure(oldTabs.get(item.getSelectedOrder()), oldTabs);
                } else {
                    refreshLists(-1);
                }
            }
        }, mContext);

        if (setAsMostRecent) {
            setSelectedCat(newStruct.getCategoryId());

            shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
        }
    }

    public String getSelectedCat() {
        return selectedCat;
    }

    /**
     * Selects a category and persists it. The id and its path from getCurrentCategoryPath are
     * stored as lastCategoryId and lastCategory, both in the local model and under the
     * assignment's database node. assignmentFB must already be loaded.
     */
    public void setSelectedCat(String selectedCat) {
        DatabaseReference aux = AppController.getInstance().getReference().child("assignments")
                .child(assignmentFB.getAssignmentId());

        String category = assignmentFB.getCurrentCategoryPath(selectedCat);
        assignmentFB.setLastCategoryId(selectedCat);
        assignmentFB.setLastCategory(category);

        aux.child("lastCategoryId").setValue(selectedCat);
        aux.child("lastCategory").setValue(category);

        this.selectedCat = selectedCat;
    }

    /**
     * Runs the three-step tutorial on targets 0 to 2, with 500 ms animations. When it ends, the
     * preference is set to "done" and the field is cleared, so onCreate does not start it again.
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
     * Builds one tutorial highlight from its id. Each of ids 0 to 10 has a fixed point, a radius
     * in pixels converted from dp, and its own text. An unknown id leaves the point at 0, 0, the
     * radius at 0 and the text empty. This class uses only ids 0 to 2.
     */
    public SimpleTarget targetOne(String id) {
        float x = 0, y = 0, ratio = 0;
        String title = "";
        String description = "";
        boolean isRect = false;

        if (id.equals("0")) {
            x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
            y = ConvertUtils.dp2px(170);
            ratio = ConvertUtils.dp2px(30);
            title = "Edit Tag";
            description = "Here you can rename, remove, add a new room or reassign you room folder category to another structure";
        } else if (id.equals("1")) {
            x = ConvertUtils.dp2px(37);
            y = ConvertUtils.dp2px(170);
            ratio = ConvertUtils.dp2px(30);
            title = "Reorder";
            description = "Rearrange rooms by simply dragging the room folder to your desired print view position";
        } else if (id.equals("2")) {
            x = ScreenUtils.getScreenWidth() / 2;
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(87);
            ratio = ConvertUtils.dp2px(49);
            title = "Return to camera";
            description = "Select the desired room and return to the camera to start capturing pre-labeled images of the room title";
        } else if (id.equals("3")) {
            x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            y = ConvertUtils.dp2px(50);
            ratio = ConvertUtils.dp2px(30);
            title = "Grid";
            description = "Tap to activate the grid";
        } else if (id.equals("4")) {
            isRect = true;
            y = ConvertUtils.dp2px(75);
            ratio = ConvertUtils.dp2px(19);
            title = "Path";
            description = "Indicates the path and where pictures will be saved. Tap to do to the Assignment Details";
        } else if (id.equals("5")) {
            y = ScreenUtils.getScreenHeight() / 2 + ConvertUtils.dp2px(15);
            ratio = ConvertUtils.dp2px(45);
            title = "Add from Gallery";
            description = "Tap to add pictures from the gallery of your device";
        } else if (id.equals("6")) {
            x = ScreenUtils.getScreenWidth() / 2;
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(107);
            ratio = ConvertUtils.dp2px(50);
            title = "Tap";
            description = "Tap shutter to take pictures for your assignment";
        } else if (id.equals("7")) {
            x = ScreenUtils.getScreenWidth() / 2;
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(107);
            ratio = ConvertUtils.dp2px(50);
            title = "Long tap";
            description = "Long tap to take a picture and associate a record for";
        } else if (id.equals("8")) {
            x = ConvertUtils.dp2px(36);
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(49);
            ratio = ConvertUtils.dp2px(30);
            title = "Edit";
            description = "Tap to edit last picture taken";
        } else if (id.equals("9")) {
            x = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36);
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(49);
            ratio = ConvertUtils.dp2px(30);
            title = "Tag";
            description = "Tap to pre-select the room or structure category in order to pre-label and keep all your inspection images organized to its appropriate room folder";
        } else if (id.equals("10")) {
            x = ScreenUtils.getScreenWidth() / 2;
            y = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(25);
            ratio = ConvertUtils.dp2px(20);
            title = "Gallery";
            description = "Open the gallery to view your pictures";
        }

        SimpleTarget simpleTarget = new SimpleTarget.Builder((Activity) mContext)
                .setPoint((float) x, (float) y)
                .setRadius((float) ratio)
                .setTitle(title)
                .setDescription(description)
                .isRect(isRect)
                .setPosition(id)
                .build();

        // The prev and next buttons are static on SimpleTarget, so each call sets their listeners
        // again; every call sets the same behaviour.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only while the current target index is above 0.
                if (spotLight.getCurrentTarget() - 1 > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }
            }
        });

        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spotLight.finishTarget();
            }
        });

        // Skip ends the tutorial at once and marks it done, as a normal end does.
        simpleTarget.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_tag", "done");
                spotLight = null;
            }
        });

        return simpleTarget;
    }

    /**
     * Returns true when txt has any character outside ASCII letters, digits, underscore and space.
     * "Room 2" gives false, "Room#2" gives true, and an empty string gives false. Accented letters
     * count as special.
     */
    public static boolean checkTextHasSpecialChar(String txt) {
        String regx = ".*[^A-Za-z0-9_ ].*";
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(regx, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(txt);
        return matcher.matches();
    }

    public String buildCategoryText(String categoryId){
        return "";
    }

    /**
     * Adapter for the structure strip. The list argument is not stored. Binding, counts and ids
     * read the activity's listRow field, and updateList passes that field to the drag library.
     */
    class ItemAdapterRow extends DragItemAdapter<Pair<Long, String>, ItemAdapterRow.ViewHolder> {
        private final int mLayoutId;
        private final int mGrabHandleId;
        private final boolean mDragOnLongPress;

        ItemAdapterRow(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            mDragOnLongPress = dragOnLongPress;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Each row's JSON is parsed again on every bind.
            String text = listRow.get(position).second;
            Item item = new Gson().fromJson(text, Item.class);

            holder.itemView.setTag(listRow.get(position));

            // Indent grows with level: none for structures, 15 dp for rooms and 30 dp for
            // sub-rooms.
            if (item.getType() == 1) {
                holder.mBox.setPadding(ConvertUtils.dp2px(15), 0, 0, 0);
            } else if (item.getType() == 2) {
                holder.mBox.setPadding(ConvertUtils.dp2px(30), 0, 0, 0);
            } else {
                holder.mBox.setPadding(0, 0, 0, 0);
            }

            // Top-level rows (parent -1) are bold; all others are normal weight.
            if (item.getParent() == -1) {
                holder.mText.setTypeface(null, Typeface.BOLD);
            } else {
                holder.mText.setTypeface(null, Typeface.NORMAL);
            }

            holder.mText.setText(item.getTitle());
            holder.mCount.setText(String.valueOf(item.getCount()));
            holder.mText.setTextColor(Color.BLACK);

            // Selects the row and toggles the action sheet. On opening, the sheet shows the
            // add-interior button and labels add as "Add Category". It hides add and move for
            // "Dwelling", hides add for level-2 rows, and names the duplicate button after the
            // row. With a null title the sheet is not opened.
            holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());

                    if (mTagOptions.getState() == 3) {
                        mTagOptions.setState(4);
                        mask.setVisibility(View.GONE);
                    } else {
                        optionsBtnContainer.getChildAt(4).setVisibility(View.VISIBLE);
                        add.setTextTv("Add Category");

                        if (item.getTitle() != null) {
                            if (item.getTitle().equals("Dwelling")) {
                                optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                                optionsBtnContainer.getChildAt(3).setVisibility(View.GONE);
                            } else {
                                optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                                optionsBtnContainer.getChildAt(3).setVisibility(View.VISIBLE);
                            }

                            if (item.getType() == 2 || item.getTitle().equals("Dwelling")) {
                                optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                            } else {
                                optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                            }

                            if (duplicateStructure != null) {
                                duplicateStructure.setText("Duplicate \"" + item.getTitle() + "\"");
                            }

                            mTagOptions.setState(3);
                            mask.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Tapping a structure selects it. Outside move mode, or on the moved row itself, it
            // also loads the category from the database and shows its rooms in the vertical list.
            // In move mode, any other row becomes the destination.
            holder.mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());

                    if (!type.equals("move_images")) {
                        if (moveId != null) {
                            final CategoryFB rowCat = DbOps.getCategoryByAssign(assignmentFB, item.getItemId());

                            if (rowCat != null) {

                                if (moveId.equals("-1") || moveId.equals(rowCat.getCategoryId())) {

                                    DbOps.getCategoryByAssignId(assignmentFB.getAssignmentId(), item.getItemId(), new CategoryCallback() {
                                        @Override
                                        public void onSuccessResponse(CategoryFB result) {
                                            if (result != null) {
                                                selectedCat = result.getCategoryId();
                                                shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                                filterListByStruct(result);
                                            }
                                        }
                                    });

                                } else if (item.getType() == 2) {
                                    // Level-2 rows cannot receive a moved category, so the move is
                                    // cancelled.
                                    Dummy.toast(mContext, "You can't add more rooms to this level!");
                                    moveId = null;
                                } else {
                                    // The move removes the category permanently, then re-adds it
                                    // under the tapped row with a fresh pushed key and its deleted
                                    // flag cleared. A structure destination uses moveCategory, and
                                    // a room destination uses moveSubCategory with the room's
                                    // parent. A level-1 destination is refused when the moved
                                    // category is a structure that has rooms.
                                    DbOps.getAssignment(assignId, new AssignCallback() {
                                        @Override
                                        public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                                            final CategoryFB catTo = DbOps.getCategoryByAssign(assignmentsFB, moveId);
                                            final CategoryFB catParent = DbOps.getCategoryByAssign(assignmentsFB, rowCat.getParent());

                                            try {
                                                System.out.println("###moving cat: " + catTo.getTitle());
                                                System.out.println("###parent: " + catParent.getTitle());
                                                System.out.println("###rowCat: " + rowCat.getTitle());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                moveId = null;
                                            }

                                            if (item.getType() == 1 && catTo.getParent().equals("-1") && catTo.getCategories() != null && !catTo.getCategories().isEmpty()) {
                                                Dummy.toast(mContext, "This room already have rooms in it");
                                                moveId = null;
                                            } else {
                                                DbOps.updateCategory(assignmentsFB, catTo, "removePermanently", new AssignCallback() {
                                                    @Override
                                                    public void onSuccessResponse(AssignmentsFB assignments) {
                                                        refreshLists(-1);
                                                    }

                                                    @Override
                                                    public void onErrorResponse(String message) {

                                                    }
                                                });

                                                catTo.setParent(rowCat.getCategoryId());
                                                catTo.setDeleted(false);
                                                // The key is pushed under the assignment node only
                                                // to get a new unique id; push by itself writes
                                                // nothing.
                                                catTo.setCategoryId(AppController.getInstance().getReference().child("assignments").child((assignmentFB != null) ? assignmentFB.getAssignmentId() : "child").push().getKey());

                                                if (rowCat.getParent().equals("-1")) {
                                                    DbOps.moveCategory(assignmentsFB, rowCat, catTo, -1);
                                                } else {
                                                    DbOps.moveSubCategory(assignmentsFB, DbOps.getCategoryByAssign(assignmentsFB, rowCat.getParent()), rowCat, catTo, -1);
                                                }

                                                disableMove();

                                                shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                                                refreshLists(-1);

                                                moveId = null;
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(String message) {

                                        }
                                    });
                                }
                            }

                        } else {

                            DbOps.getCategoryByAssignId(assignmentFB.getAssignmentId(), item.getItemId(), new CategoryCallback() {
                                @Override
                                public void onSuccessResponse(CategoryFB result) {
                                    if (result != null) {
                                        selectedCat = result.getCategoryId();
                                        shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                        filterListByStruct(result);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // Checks the selected row and redraws the vertical list so its checks follow. Any
            // exception here, such as one from a null item id, is printed, and the check state is
            // left as it was.
            try {
                if (item.getItemId().equals(selectedCat)) {
                    holder.mCheck.setChecked(true);
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    holder.mCheck.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The move modes hide the options button and the drag handle and show the check box
            // instead.
            if (type.equals("move") || type.equals("move_images")) {
                holder.mMoreBtn.setVisibility(View.INVISIBLE);
                holder.mDragger.setVisibility(View.INVISIBLE);
                holder.mCheck.setVisibility(View.VISIBLE);
            }

            holder.mCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());
                    notifyDataSetChanged();
                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                }
            });

            // Colours the shown structure's title, and underlines the tab that matches
            // selectedTab.
            if (currentStruct != null && item.getItemId() != null && item.getItemId().equals(currentStruct.getCategoryId())) {
                holder.mText.setTextColor(ContextCompat.getColor(mContext, R.color.client_color));
            }

            if (selectedTab != null && selectedTab.equals(item.getItemId())) {
                holder.mShadowBottom.setVisibility(View.VISIBLE);
                holder.mShadowBottom.setBackgroundColor(ContextCompat.getColor(mContext, R.color.client_color));
                holder.mShadowTop.setVisibility(View.INVISIBLE);
            } else {
                holder.mShadowTop.setVisibility(View.INVISIBLE);
                holder.mShadowBottom.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Returns the counter id from buildItemsRow; the drag library uses it to track rows.
         */
        @Override
        public long getUniqueItemId(int position) {
            return listRow.get(position).first;
        }

        @Override
        public int getItemCount() {
            return listRow.size();
        }

        /**
         * Mode 1 regroups listRow into structure, room, sub-room order; any other mode installs
         * list as given. The argument is used only by the other mode.
         */
        public void updateList(ArrayList<Pair<Long, String>> list, int type) {
            ArrayList<Pair<Long, String>> tmpLst = new ArrayList<>();

            if (type == 1) {
                for (Pair<Long, String> p : listRow) {
                    Item item = new Gson().fromJson(p.second, Item.class);

                    if (item.getParent() == -1) {
                        tmpLst.add(new Pair<>(p.first, new Gson().toJson(item)));

                        for (Pair<Long, String> cp : listRow) {
                            Item childItem = new Gson().fromJson(cp.second, Item.class);

                            if (childItem.getParent() == item.getId()) {
                                tmpLst.add(new Pair<>(cp.first, new Gson().toJson(childItem)));

                                for (Pair<Long, String> crp : listRow) {
                                    Item mChildItem = new Gson().fromJson(crp.second, Item.class);

                                    if (mChildItem.getParent() == childItem.getId()) {
                                        tmpLst.add(new Pair<>(crp.first, new Gson().toJson(mChildItem)));
                                    }
                                }
                            }
                        }
                    }
                }

                // Copied element by element rather than assigned, so tempListRow stays separate
                // from listRow when the next drag start clears listRow.
                tempListRow.clear();
                for (Pair<Long, String> tmp : tmpLst) {
                    tempListRow.add(tmp);
                }

                listRow = tmpLst;
            } else {
                listRow = list;
            }

            setItemList(listRow);
        }

        /**
         * Sets the selection without persisting it, unlike setSelectedCat.
         */
        public void selectCat(String id) {
            selectedCat = id;
        }

        /**
         * Holds the row views. The grab handle is R.id.image, and drags start on long press, as
         * passed to the adapter.
         */
        class ViewHolder extends DragItemAdapter.ViewHolder {
            TextView mText, mCount;
            CheckBox mCheck;
            RelativeLayout mBox;
            ImageView mMoreBtn, mDragger;
            RelativeLayout mShadowBottom, mShadowTop;

            ViewHolder(View itemView) {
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

            @Override
            public void onItemClicked(View view) {
            }

            /**
             * Reports long clicks as handled.
             */
            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }
        }
    }

    /**
     * Adapter for the vertical list of the shown structure's rooms. Binding, counts and ids read
     * originalList; the constructor list is used only by deleteItem.
     */
    class ItemAdapter extends DragItemAdapter<Pair<Long, String>, ItemAdapter.ViewHolder> {
        private final int mLayoutId;
        private final int mGrabHandleId;
        private final boolean mDragOnLongPress;
        private final ArrayList<Pair<Long, String>> list;
        private int selectedItemPosition;

        ItemAdapter(ArrayList<Pair<Long, String>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            mDragOnLongPress = dragOnLongPress;
            this.list = list;
        }

        public int getSelectedItemPosition() {
            return selectedItemPosition;
        }

        /**
         * Also scrolls the vertical list so the selected row comes into view.
         */
        public void setSelectedItemPosition(int selectedItemPosition) {
            this.selectedItemPosition = selectedItemPosition;
            scrollToPosition(selectedItemPosition);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Removes the row from the constructor list and animates the removal.
         */
        private void deleteItem(int position) {
            list.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            String text = originalList.get(position).second;
            Item item = new Gson().fromJson(text, Item.class);

            holder.itemView.setTag(originalList.get(position));

            if (item.getType() == 1) {
                holder.mBox.setPadding(ConvertUtils.dp2px(15), 0, 0, 0);
            } else if (item.getType() == 2) {
                holder.mBox.setPadding(ConvertUtils.dp2px(30), 0, 0, 0);
            } else {
                holder.mBox.setPadding(0, 0, 0, 0);
            }

            // Rooms are bold and sub-rooms normal weight.
            if (item.getType() == 1) {
                holder.mText.setTypeface(null, Typeface.BOLD);
            } else if (item.getType() == 2) {
                holder.mText.setTypeface(null, Typeface.NORMAL);
            }

            holder.mText.setText(item.getTitle());
            holder.mCount.setText(String.valueOf(item.getCount()));
            // The count badge background comes from Utilities.setCounterInstructions, given the
            // row's image count and the instructions stored for its category.
            InstructionsFB instructionsFB = assignmentFB.getInstructionFor(item.getItemId());
            int instrColor = Utilities.setCounterInstructions(item.getCount(), instructionsFB);
            holder.mCount.setBackgroundResource(instrColor);
            holder.mCount.setPadding(10,0,10,0);
            holder.mText.setTextColor(Color.BLACK);

            if (item.getTitle() != null) {
                // On a row that is not level 2, a title containing "interior" in any case swaps
                // the check box for an add button. A tap selects the row and opens the tag list
                // screen. A long press asks for a room name of up to 30 characters and adds it
                // with addChild.
                if (item.getTitle().toLowerCase().contains("interior")) {

                    if (item.getType() != 2) {
                        holder.mCheck.setVisibility(View.GONE);
                        holder.mAddInterior.setVisibility(View.VISIBLE);

                        holder.mAddInterior.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setSelectedCat(item.getItemId());
                                Intent intent = new Intent(mContext, TabTagListActivity.class);
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        });

                        holder.mAddInterior.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                setSelectedCat(item.getItemId());
                                cdd = new CustomDialogClass(mContext, 1, "add new", "Room", "", "Add", "Cancel");

                                Dummy.focus(mContext, cdd.getEditText(), true);
                                InputFilter[] filterArray = new InputFilter[1];
                                filterArray[0] = new InputFilter.LengthFilter(30);

                                cdd.getEditText().setFilters(filterArray);

                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.getPositiveAction().setEnabled(false);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(mContext, cdd);
                                        String text = cdd.getEditText().getText().toString();

                                        // An empty name adds nothing.
                                        if (!text.equals("")) {
                                            addChild(text, true);
                                        }
                                    }
                                });

                                cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(mContext, cdd);
                                    }
                                });

                                mainContainer.addView(cdd);
                                CustomAnimations.fadeInNew(mContext, cdd);

                                return true;
                            }
                        });
                    }
                } else {
                    // Other titles show the check box and hide the add button.
                    holder.mCheck.setVisibility(View.VISIBLE);
                    holder.mAddInterior.setVisibility(View.GONE);
                }
            }

            // Works like the strip's options button, but hides the add-interior button and labels
            // add as "Add Room".
            holder.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());
                    if (mTagOptions.getState() == 3) {
                        mTagOptions.setState(4);
                        mask.setVisibility(View.GONE);
                    } else {
                        optionsBtnContainer.getChildAt(4).setVisibility(View.GONE);
                        add.setTextTv("Add Room");

                        if (item.getTitle().equals("Dwelling")) {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                            optionsBtnContainer.getChildAt(3).setVisibility(View.GONE);
                        } else {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                            optionsBtnContainer.getChildAt(3).setVisibility(View.VISIBLE);
                        }

                        if (item.getType() == 2 || item.getTitle().equals("Dwelling")) {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.GONE);
                        } else {
                            optionsBtnContainer.getChildAt(2).setVisibility(View.VISIBLE);
                        }

                        if (duplicateStructure != null) {
                            duplicateStructure.setText("Duplicate \"" + item.getTitle() + "\"");
                        }

                        mTagOptions.setState(3);
                        mask.setVisibility(View.VISIBLE);
                    }
                }
            });

            // A tap first selects the row. In move mode, a different row becomes the destination,
            // subject to the checks below.
            holder.mText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedCat(item.getItemId());

                    if (!type.equals("move_images")) {
                        if (moveId != null) {
                            CategoryFB rowCat = DbOps.getCategoryByAssign(assignmentFB, item.getItemId());

                            if (rowCat != null) {

                                // Tapping the moved row itself, or any row after move mode has
                                // ended, only selects it and redraws.
                                if (moveId.equals("-1") || moveId.equals(rowCat.getCategoryId())) {
                                    setSelectedCat(rowCat.getCategoryId());

                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });

                                    shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                } else if (item.getType() == 2) {
                                    Dummy.toast(mContext, "You can't add more rooms to this level!");
                                } else {
                                    CategoryFB catTo = DbOps.getCategoryByAssign(assignmentFB, moveId);
                                    CategoryFB catParent = DbOps.getCategoryByAssign(assignmentFB, rowCat.getParent());

                                    if (catTo != null) {

                                        // The move is allowed when the moved category has no valid
                                        // categories of its own, or when the destination is a
                                        // sub-room whose parent is not a structure. Otherwise a
                                        // toast refuses it.
                                        if (!catTo.areThereAnyValidCategories() || (!rowCat.getParent().equals("-1") && !catParent.getParent().equals("-1"))) {
                                            System.out.println("###moving cat: " + catTo.getTitle());
                                            System.out.println("###parent: " + catParent.getTitle());
                                            System.out.println("###rowCat: " + rowCat.getTitle());

                                            if (item.getType() == 1 && catTo.getParent().equals("-1") && catTo.getCategories() != null && !catTo.getCategories().isEmpty()) {
                                                Dummy.toast(mContext, "This room already have rooms in it");
                                            } else {
                                                // Removes the category permanently and re-adds it
                                                // under the tapped row with a new key. The selection
                                                // moves to the new key, the lists reload and move
                                                // mode ends. A failed removal shows a toast.
                                                DbOps.updateCategory(assignmentFB, catTo, "removePermanently", new AssignCallback() {
                                                    @Override
                                                    public void onSuccessResponse(AssignmentsFB assignments) {
                                                        refreshLists(-1);
                                                    }

                                                    @Override
                                                    public void onErrorResponse(String message) {
                                                        TastyToast.makeText(mContext, "Failed to remove structure", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                                    }
                                                });

                                                catTo.setParent(rowCat.getCategoryId());
                                                catTo.setDeleted(false);
                                                catTo.setCategoryId(AppController.getInstance().getReference().child("assignments").child((assignmentFB != null) ? assignmentFB.getAssignmentId() : "child").push().getKey());

                                                if (rowCat.getParent().equals("-1")) {
                                                    DbOps.moveCategory(assignmentFB, rowCat, catTo, -1);
                                                } else {
                                                    DbOps.moveSubCategory(assignmentFB, DbOps.getCategoryByAssign(assignmentFB, rowCat.getParent()), rowCat, catTo, -1);
                                                }

                                                setSelectedCat(catTo.getCategoryId());

                                                shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));

                                                refreshLists(-1);

                                                disableMove();
                                            }

                                        } else {
                                            TastyToast.makeText(mContext, "Invalid move. You can't reassign it to this level", TastyToast.LENGTH_LONG, TastyToast.INFO);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With moveId null, a tap only selects the row and redraws.
                            CategoryFB rowCat = DbOps.getCategoryByAssign(assignmentFB, item.getItemId());

                            setSelectedCat(rowCat.getCategoryId());

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });

                            shutterIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.camera_icons_lents));
                        }
                    }
                }
            });

            // The selected row is checked and recorded as the selected position, which scrolls to
            // it, and the strip is redrawn. Any exception here is printed and skipped.
            try {
                if (item.getItemId().equals(selectedCat)) {
                    holder.mCheck.setChecked(true);
                    setSelectedItemPosition(position);
                    Log.d("TAG", "onBindViewHolder: SELECTED ITEM = "+ position);
                    if (listAdapterRow != null) {
                        listAdapterRow.notifyDataSetChanged();
                    }
                } else {
                    holder.mCheck.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both separators show only on the checked row.
            holder.mShadowTop.setVisibility(holder.mCheck.isChecked() ? View.VISIBLE : View.INVISIBLE);
            holder.mShadowBottom.setVisibility(holder.mCheck.isChecked() ? View.VISIBLE : View.INVISIBLE);

            if (type.equals("move") || type.equals("move_images")) {
                holder.mMoreBtn.setVisibility(View.INVISIBLE);
                holder.mDragger.setVisibility(View.INVISIBLE);
                holder.mCheck.setVisibility(View.VISIBLE);
            }

            // The check box also selects the row, redraws the list and resets the shutter icon.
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
         * Returns the counter id from filterListByStruct.
         */
        @Override
        public long getUniqueItemId(int position) {
            return originalList.get(position).first;
        }

        @Override
        public int getItemCount() {
            return originalList.size();
        }

        /**
         * Mode 1 regroups originalList into room-then-sub-room order, starting from rows with
         * parent 0, and stores the result in both tempList and originalList. Any other mode
         * installs list as given. In either case the adapter is notified.
         */
        public void updateList(ArrayList<Pair<Long, String>> list, int type) {
            ArrayList<Pair<Long, String>> tmpLst = new ArrayList<>();

            if (type == 1) {
                for (Pair<Long, String> p : originalList) {
                    Item item = new Gson().fromJson(p.second, Item.class);

                    if (item.getParent() == 0) {
                        tmpLst.add(new Pair<>(p.first, new Gson().toJson(item)));

                        for (Pair<Long, String> cp : originalList) {
                            Item childItem = new Gson().fromJson(cp.second, Item.class);

                            if (childItem.getParent() == item.getId()) {
                                tmpLst.add(new Pair<>(cp.first, new Gson().toJson(childItem)));

                                for (Pair<Long, String> crp : originalList) {
                                    Item mChildItem = new Gson().fromJson(crp.second, Item.class);

                                    if (mChildItem.getParent() == childItem.getId()) {
                                        tmpLst.add(new Pair<>(crp.first, new Gson().toJson(mChildItem)));
                                    }
                                }
                            }
                        }
                    }
                }

                tempList = tmpLst;

                originalList = tmpLst;

                setItemList(originalList);
            } else {
                originalList = list;
                setItemList(originalList);
            }

            listAdapter.notifyDataSetChanged();
        }

        /**
         * Holds the same views as a strip row, plus the add-interior button.
         */
        class ViewHolder extends DragItemAdapter.ViewHolder {
            TextView mText, mCount;
            CheckBox mCheck;
            RelativeLayout mBox;
            ImageView mMoreBtn, mDragger;
            RelativeLayout mShadowBottom, mShadowTop;
            ImageView mAddInterior;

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
                mAddInterior = itemView.findViewById(R.id.add_interior);
            }

            @Override
            public void onItemClicked(View view) {
            }

            @Override
            public boolean onItemLongClicked(View view) {
                return true;
            }
        }
    }
}
