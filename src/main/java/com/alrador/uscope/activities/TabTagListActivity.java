/*
 * Presents a fixed list of structure or room names and hands the chosen names to another open
 * screen. The intent extra "type" picks both the list and the target: 2 sends structures to
 * AssignmentDetailActivity, 0 sends structures to TabTagDragActivity, and any other value sends
 * rooms to TabTagDragActivity through addChild or addChildren. In single-select mode a tap on a
 * row delivers that title at once and finishes, while the custom row opens a text dialog instead.
 * In multi-select mode taps toggle numbered picks held in selectedTags and counted by
 * latestTagOrder, which the adapter updates and the proceed button reads.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.alrador.uscope.R;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.models.TagItem;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TabTagListActivity extends BaseActivity {
    /**
     * Mode keys, compared with equals in the row click handler; selectedMode always holds one of
     * them.
     */
    private final String SINGLE_SELECT_MODE = "single-select-mode";
    private final String MULTI_SELECT_MODE = "multi-select-mode";

    private RecyclerView list;
    /**
     * Same list instance the adapter holds, so setNewList refills it in place and only has to
     * notify the adapter; assigning a new list here would leave the adapter showing the old rows.
     */
    private final List<TagItem> tagList = new ArrayList<>();
    /**
     * Tags picked in multi-select mode, kept in pick order; each tag's selectedOrder equals its
     * index plus one, which reorderSelectedTags relies on to remove by index.
     */
    private ArrayList<TagItem> selectedTags;
    /**
     * 0 and 2 choose the structure list, any other value the room list; it also chooses which
     * screen receives titles. Stays 0 when the intent carries no extras.
     */
    private int type;
    private ChildTagAdapter childTagAdapter;
    private Context mContext;
    private ConstraintLayout mainContainer;
    private ConstraintLayout singleSelectModeButton;
    private ConstraintLayout multiSelectModeButton;
    private Button proceedButton;
    private String selectedMode = SINGLE_SELECT_MODE;
    /**
     * Highest selectedOrder handed out so far; it stays equal to selectedTags.size() because
     * selecting, deselecting and returning to single-select change both together.
     */
    private int latestTagOrder = 0;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_list);
        mContext = TabTagListActivity.this;
        mainContainer = findViewById(R.id.child_tag_container);
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        singleSelectModeButton = findViewById(R.id.singleSelectModeButton);
        multiSelectModeButton = findViewById(R.id.multiSelectModeButton);

        // Returning to single-select drops all picks and resets the counter before rebuilding the
        // list, so the fresh unselected TagItems and selectedTags agree and the custom row comes
        // back.
        singleSelectModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = SINGLE_SELECT_MODE;
                singleSelectModeButton.setVisibility(View.GONE);
                multiSelectModeButton.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.GONE);
                selectedTags.clear();
                latestTagOrder = 0;
                setNewList(false);
            }
        });

        // Entering multi-select rebuilds the list without the custom row; selectedTags is not
        // cleared here, but it is already empty since single-select taps never add to it and each
        // return to single-select clears it.
        multiSelectModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedMode = MULTI_SELECT_MODE;
                multiSelectModeButton.setVisibility(View.GONE);
                singleSelectModeButton.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.VISIBLE);
                setNewList(true);
            }
        });

        // Assigned after the mode listeners that use it; they only run on a click, after onCreate
        // has finished.
        proceedButton = findViewById(R.id.proceedButton);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no picks a toast is shown and the screen stays open; one pick goes through
                // the single-title path, two or more through the list path.
                if (selectedTags.size() == 0) {
                    TastyToast.makeText(mContext, "You need to select at least 1 tag.", 1, 4);
                    return;
                } else if (selectedTags.size() == 1) {
                    addIndividualTag(selectedTags.get(0).getTitle(), true);
                } else {
                    // Sorts ascending by selectedOrder, so orders 3, 1, 2 become 1, 2, 3; equal
                    // orders compare as 0. addTags then passes the list on in this order.
                    Collections.sort(selectedTags, new Comparator<TagItem>() {
                        @Override
                        public int compare(TagItem lhs, TagItem rhs) {
                            if (lhs.getSelectedOrder() == rhs.getSelectedOrder()) {
                                return 0;
                            }

                            return lhs.getSelectedOrder() > rhs.getSelectedOrder() ? 1 : -1;
                        }
                    });

                    addTags();
                }

                finish();
            }
        });

        // Read before the setNewList call at the end of onCreate, which picks the list from type.
        Bundle bundleMain = getIntent().getExtras();
        if (bundleMain != null) {
            type = bundleMain.getInt("type", 0);
        }

        list = findViewById(R.id.child_tag_list);
        list.setLayoutManager(new LinearLayoutManager(TabTagListActivity.this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL);
        list.addItemDecoration(dividerItemDecoration);

        // The adapter shares tagList and mainContainer with the activity; it must exist before
        // setNewList runs because setNewList notifies it.
        childTagAdapter = new ChildTagAdapter(TabTagListActivity.this, tagList, mainContainer);
        list.setAdapter(childTagAdapter);

        // Created before the first setNewList; the adapter's selection handling and the proceed
        // button both read it.
        selectedTags = new ArrayList<>();
        setNewList(false);
    }


    /**
     * Sends one title to the screen chosen by type, as a structure for 2 or 0 and through addChild
     * otherwise, fetching the target with its getInstance(), then finishes.
     */
    private void addIndividualTag(final String title, final boolean isFromTagScreen) {
        if (type == 2) {
            AssignmentDetailActivity.getInstance().addChildStructure(title, isFromTagScreen);
            finish();
        } else if (type == 0) {
            TabTagDragActivity.getInstance().addChildStructure(title, isFromTagScreen);
            finish();
        } else {
            TabTagDragActivity.getInstance().addChild(title, isFromTagScreen);
            finish();
        }
    }

    /**
     * Same routing as addIndividualTag, but passes the whole selectedTags list, already sorted by
     * the proceed handler.
     */
    private void addTags() {
        if (type == 2) {
            AssignmentDetailActivity.getInstance().addChildrenStructures(selectedTags);
            finish();
        } else if (type == 0) {
            TabTagDragActivity.getInstance().addChildrenStructures(selectedTags);
            finish();
        } else {
            TabTagDragActivity.getInstance().addChildren(selectedTags);
            finish();
        }
    }

    /**
     * Rebuilds tagList with fresh TagItems that are unselected with order 0, so earlier selection
     * badges vanish. The custom entry is added only outside multi-select, since only single-select
     * opens the text dialog for it; for type 0 this gives 12 rows in single-select and 11 in
     * multi-select.
     */
    private void setNewList(boolean isMultiSelectMode) {
        tagList.clear();

        if (type == 0 || type == 2) {
            if (!isMultiSelectMode) {
                tagList.add(new TagItem("Custom Structure...", false, 0));
            }
            tagList.add(new TagItem("Garage", false, 0));
            tagList.add(new TagItem("Fence", false, 0));
            tagList.add(new TagItem("Carport", false, 0));
            tagList.add(new TagItem("Barn", false, 0));
            tagList.add(new TagItem("Gazebo", false, 0));
            tagList.add(new TagItem("Screen Enclosure", false, 0));
            tagList.add(new TagItem("Shed", false, 0));
            tagList.add(new TagItem("Shop", false, 0));
            tagList.add(new TagItem("Building", false, 0));
            tagList.add(new TagItem("Contents", false, 0));
            tagList.add(new TagItem("Documents", false, 0));
        } else {
            if (!isMultiSelectMode) {
                tagList.add(new TagItem("Custom Room...", false, 0));
            }
            tagList.add(new TagItem("Attic", false, 0));
            tagList.add(new TagItem("Basement", false, 0));
            tagList.add(new TagItem("Bathroom", false, 0));
            tagList.add(new TagItem("Bedroom", false, 0));
            tagList.add(new TagItem("Closet", false, 0));
            tagList.add(new TagItem("Den", false, 0));
            tagList.add(new TagItem("Dining Room", false, 0));
            tagList.add(new TagItem("Family Room", false, 0));
            tagList.add(new TagItem("Foyer/Entry", false, 0));
            tagList.add(new TagItem("Garage", false, 0));
            tagList.add(new TagItem("Hallway", false, 0));
            tagList.add(new TagItem("Kitchen", false, 0));
            tagList.add(new TagItem("Laundry Room", false, 0));
            tagList.add(new TagItem("Living Room", false, 0));
            tagList.add(new TagItem("Master Bathroom", false, 0));
            tagList.add(new TagItem("Master Bedroom", false, 0));
            tagList.add(new TagItem("Master Closet", false, 0));
            tagList.add(new TagItem("Nook", false, 0));
            tagList.add(new TagItem("Office", false, 0));
            tagList.add(new TagItem("Pantry", false, 0));
            tagList.add(new TagItem("Powder Room", false, 0));
            tagList.add(new TagItem("Rec Room", false, 0));
            tagList.add(new TagItem("Sitting Room", false, 0));
            tagList.add(new TagItem("Stairway", false, 0));
            tagList.add(new TagItem("Storage Room", false, 0));
            tagList.add(new TagItem("Sunroom", false, 0));
            tagList.add(new TagItem("TV Room", false, 0));
            tagList.add(new TagItem("Utility Room", false, 0));
        }

        childTagAdapter.notifyDataSetChanged();
    }

    /**
     * Binds tagList rows and handles taps; as an inner class it reads and changes the activity's
     * selectedMode, type, selectedTags and latestTagOrder directly.
     */
    public class ChildTagAdapter extends RecyclerView.Adapter<ChildTagAdapter.ViewHolder> {
        private final List<TagItem> list;
        private final ConstraintLayout mainContainer;
        /**
         * Dialog for a custom title, replaced on each tap of the custom row; its button handlers
         * read this field.
         */
        private CustomDialogClass cdd;
        private Context context;

        public ChildTagAdapter(Context context, List<TagItem> list, ConstraintLayout mainContainer) {
            this.context = context;
            this.list = list;
            this.mainContainer = mainContainer;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView tagTitle;
            private final ConstraintLayout selectedItemIdentifier;
            private final TextView selectedItemOrder;
            private final View v;

            public ViewHolder(View v) {
                super(v);
                this.v = v;
                tagTitle = (TextView) v.findViewById(R.id.child_tag_text);
                selectedItemIdentifier = (ConstraintLayout) v.findViewById(R.id.selectedItemIdentifier);
                selectedItemOrder = (TextView) v.findViewById(R.id.selectedItemOrder);
            }
        }

        @Override
        public ChildTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_tag_row, parent, false);
            // Replaced with the parent's context, which the dialog and the fade animations then
            // use.
            context = parent.getContext();

            return new ViewHolder(view);
        }

        /**
         * Toggles one tag in multi-select. Selecting appends it with the next number: with two
         * picks and latestTagOrder 2, the next tag gets 3; an empty list gets order 1. Deselecting
         * goes to reorderSelectedTags. Every row is rebound so each badge shows its current
         * number.
         */
        private void newSelectedTagAdapter(final TagItem tagItem) {
            if (tagItem.isSelected()) {
                tagItem.setSelected(false);
                reorderSelectedTags(tagItem);
            } else {
                if (selectedTags.isEmpty()) {
                    tagItem.setSelected(true);
                    tagItem.setSelectedOrder(1);
                    latestTagOrder++;
                    selectedTags.add(tagItem);
                } else {
                    tagItem.setSelected(true);
                    tagItem.setSelectedOrder(++latestTagOrder);
                    selectedTags.add(tagItem);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Removes by index selectedOrder minus one, which holds because orders run 1 to n in list
         * order. Removing the last pick skips renumbering; otherwise the rest are renumbered 1 to
         * n. E.g. A1, B2, C3 with B removed: index 1 goes, C becomes 2, and latestTagOrder drops
         * to 2.
         */
        private void reorderSelectedTags(final TagItem tagRemoved) {
            latestTagOrder--;
            if (tagRemoved.getSelectedOrder() == selectedTags.size()) {
                selectedTags.remove(tagRemoved.getSelectedOrder() - 1);
            } else {
                selectedTags.remove(tagRemoved.getSelectedOrder() - 1);

                int order = 1;
                for (TagItem selectedTag : selectedTags) {
                    selectedTag.setSelectedOrder(order);
                    order++;
                }
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int i) {
            TagItem tagItem = list.get(i);
            final String tagText = tagItem.getTitle();
            // The order badge shows only on selected rows; the else branch hides it again on
            // recycled views.
            if (tagItem.isSelected()) {
                holder.selectedItemIdentifier.setVisibility(View.VISIBLE);
                holder.selectedItemOrder.setText(String.valueOf(tagItem.getSelectedOrder()));
            } else {
                holder.selectedItemIdentifier.setVisibility(View.GONE);
            }

            holder.tagTitle.setText(tagItem.getTitle());

            // The listener sits on the title text, not the whole row; tagText is captured so the
            // handler acts on the title bound here.
            holder.tagTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /* If custom title is checked, show edit text to input new title. */
                    if (selectedMode.equals(SINGLE_SELECT_MODE)) {
                        // The custom row is found by exact text match with the entries setNewList
                        // adds, so those strings must stay identical in both places.
                        if (tagText.equals("Custom Room...") || tagText.equals("Custom Structure...")) {
                            if (type == 2) {
                                // The dialog is added as a view on top of mainContainer, then
                                // faded in, rather than shown as a separate window.
                                cdd = new CustomDialogClass(context, 1, "add new", "Structure", "", "Add", "Cancel");

                                Dummy.focus(context, cdd.getEditText(), true);
                                // Disables the button at once so a second tap cannot add the title
                                // twice, then hides the dialog and reads the text; empty text adds
                                // nothing, but the screen still finishes.
                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.getPositiveAction().setEnabled(false);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);

                                        String temp = cdd.getEditText().getText().toString();
                                        if (!temp.equals("")) {
                                            AssignmentDetailActivity.getInstance().addChildStructure(temp, true);
                                        }

                                        finish();
                                    }
                                });

                                // Cancel only hides the dialog; the screen stays open for another
                                // choice.
                                cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);
                                    }
                                });

                                mainContainer.addView(cdd);
                                CustomAnimations.fadeInNew(context, cdd);
                            } else if (type != 0) {
                                // Any type other than 0 and 2 is the room case, so the custom
                                // title goes through addChild() instead of a structure call.
                                cdd = new CustomDialogClass(context, 1, "add new", "Room", "", "Add", "Cancel");

                                Dummy.focus(context, cdd.getEditText(), true);
                                // Same flow as the type 2 dialog, but the entered text goes to
                                // TabTagDragActivity.addChild.
                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.getPositiveAction().setEnabled(false);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);

                                        String temp = cdd.getEditText().getText().toString();
                                        if (!temp.equals("")) {
                                            TabTagDragActivity.getInstance().addChild(temp, true);
                                        }

                                        finish();
                                    }
                                });

                                cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);
                                    }
                                });

                                mainContainer.addView(cdd);
                                CustomAnimations.fadeInNew(context, cdd);
                            } else {
                                // Only type 0 lands here and adds a structure to
                                // TabTagDragActivity.
                                cdd = new CustomDialogClass(context, 1, "add new", "Structure", "", "Add", "Cancel");

                                Dummy.focus(context, cdd.getEditText(), true);
                                // Same flow again, with the text going to
                                // TabTagDragActivity.addChildStructure.
                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.getPositiveAction().setEnabled(false);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);

                                        String temp = cdd.getEditText().getText().toString();
                                        if (!temp.equals("")) {
                                            TabTagDragActivity.getInstance().addChildStructure(temp, true);
                                        }

                                        finish();
                                    }
                                });

                                cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        KeyboardUtils.hideSoftInput((Activity) mContext);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(context, cdd);
                                    }
                                });

                                mainContainer.addView(cdd);
                                CustomAnimations.fadeInNew(context, cdd);
                            }
                        } else {
                            // A regular row in single-select is delivered straight away, with the
                            // same routing as addIndividualTag.
                            if (type == 2) {
                                AssignmentDetailActivity.getInstance().addChildStructure(tagText, true);
                                finish();
                            } else if (type == 0) {
                                TabTagDragActivity.getInstance().addChildStructure(tagText, true);
                                finish();
                            } else {
                                TabTagDragActivity.getInstance().addChild(tagText, true);
                                finish();
                            }
                        }
                    } else { // MULTI_SELECT_MODE
                        // In multi-select a tap, on the custom row as well, only toggles the
                        // selection.
                        newSelectedTagAdapter(tagItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
