/*
 * Shows one grid cell for each non-deleted direct subcategory of a given category, ordered by
 * getOrder ascending, with a title, an image-count badge and up to three thumbnails. Each bind
 * clears the shared imagesArray and refills it, first with the category's own images in ascending
 * order and then with catWalker's depth-first walk through non-deleted subcategories. The badge
 * shows the size of that combined list. Tapping a cell stores currentRef in the static
 * DataBaseFB.ref, opens CategoryGalleryActivity with the assignment id, category id and title, and
 * finishes the hosting activity.
 */
package com.alrador.uscope.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.alrador.utilslib.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CategoriesListAdapter extends RecyclerView.Adapter<CategoriesListAdapter.ViewHolder> {
    /**
     * Direct subcategories not marked deleted at construction, sorted once by order; getItemCount
     * reads its size.
     */
    private final List<CategoryFB> list = new ArrayList<>();
    /**
     * Scratch list rebuilt on every bind and shared by all cells, so it holds only the images of
     * the cell bound most recently.
     */
    private final List<ImageFB> imagesArray = new ArrayList<>();
    private final AssignmentsFB assign;
    /**
     * Set in onCreateViewHolder and read by onBindViewHolder and the click listener, so a holder
     * must have been created before any bind.
     */
    Context mContext;
    private final String title;
    private final DatabaseReference currentRef;

    /**
     * category.getCategories() must not be null here. Deleted children are dropped now, so later
     * changes to their deleted flag do not change the row count.
     */
    public CategoriesListAdapter(AssignmentsFB assign, CategoryFB category, String title, DatabaseReference ref) {
        this.assign = assign;
        this.title = title;
        this.currentRef = ref;
        for (CategoryFB cat : category.getCategories().values()) {
            if (!cat.isDeleted())
                list.add(cat);
        }

        Collections.sort(list, new Comparator<CategoryFB>() {
            public int compare(CategoryFB a, CategoryFB b) {
                // Subtraction gives ascending order: orders 3 and 1 give 3 - 1 = 2, so order 1
                // comes first.
                return a.getOrder() - b.getOrder();
            }
        });

    }


    @Override
    public CategoriesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.structures_list_cell, parent, false);
        mContext = parent.getContext();

        return new CategoriesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoriesListAdapter.ViewHolder holder, final int position) {
        // Without this clear, images from the previously bound cell would stay in the list and
        // inflate this cell's count and thumbnails.
        imagesArray.clear();
        final CategoryFB category = list.get(position);
        holder.structureTitle.setText(category.getTitle());
        holder.structureTitle.setSelected(true);
        // Entries were filtered at construction, so this re-checks the flag as it stands at bind
        // time. A category deleted since then shows a count of 0 and no thumbnails.
        if (!category.isDeleted()) {
            HashMap<String, ImageFB> iteratype = category.getImages();
            // This local list shadows the field of the same name and holds only this category's
            // own images.
            List<ImageFB> list = new ArrayList<>(iteratype.values());

            Collections.sort(list, new Comparator<ImageFB>() {
                public int compare(ImageFB a, ImageFB b) {
                    return a.getOrder() - b.getOrder();
                }
            });
            for (ImageFB img : list) {
                imagesArray.add(img);
            }
            // Descendant images are appended after the category's own images. With 2 own images
            // and one subcategory holding 3, the count reads 5.
            catWalker(category);

        }
        holder.structureCount.setText(String.valueOf(imagesArray.size()));

        // Utilities.setCounterInstructions picks the badge background from the category and its
        // instruction in the assignment. The white background gets black text so the count stays
        // readable, and every other background gets white text.
        int resource = Utilities.setCounterInstructions(category, assign.getInstructionFor(category.categoryId));
        if (resource == R.drawable.round_corners_white)
            holder.structureCount.setTextColor(Color.BLACK);
        else
            holder.structureCount.setTextColor(Color.WHITE);
        holder.structureCount.setBackgroundResource(resource);
        // Padding is given in raw pixels, 10 on the left and right.
        holder.structureCount.setPadding(10, 0, 10, 0);
        // Fills at most three thumbnail slots, in the combined order built above. Slots beyond the
        // image count are cleared on this bind.
        if (imagesArray.size() > 0) {
            Dummy.loadImage(mContext, imagesArray.get(0).getUrl(), holder.structureImageOne, assign.getClaimInsuredName());
        } else {
            holder.structureImageOne.setImageDrawable(null);
        }

        if (imagesArray.size() > 1) {
            Dummy.loadImage(mContext, imagesArray.get(1).getUrl(), holder.structureImageTwo, assign.getClaimInsuredName());
        } else {
            holder.structureImageTwo.setImageDrawable(null);
        }

        if (imagesArray.size() > 2) {
            Dummy.loadImage(mContext, imagesArray.get(2).getUrl(), holder.structureImageThree, assign.getClaimInsuredName());
        } else {
            holder.structureImageThree.setImageDrawable(null);
        }
        ViewGroup.LayoutParams params = holder.cellContainer.getLayoutParams();
        // Example: if the first screen-size value is 1080 and 10dp is 30px, the cell height is
        // 1080 / 3 - 30 = 330.
        params.height = MyUtils.getScreenSize(mContext)[0] / 3 - MyUtils.dpToPx(mContext, 10);
        holder.cellContainer.setLayoutParams(params);
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                intent = new Intent(mContext, CategoryGalleryActivity.class);
                // A gallery that is already open is taken out of multi-select mode so the next
                // gallery starts in normal mode.
                if (CategoryGalleryActivity.getInstance() != null) {
                    CategoryGalleryActivity.getInstance().setMultiSelect(false);
                }
                intent.putExtra("assignmentId", assign.getAssignmentId());
                intent.putExtra("categoryId", category.getCategoryId());
                intent.putExtra("title", title);
                // The static reference is written before startActivity so the gallery can read it
                // when it starts.
                DataBaseFB.ref = currentRef;
                mContext.startActivity(intent);
                ((Activity) mContext).finish();

            }
        });
    }

    /**
     * Viewholder Class for structure List
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView structureTitle;
        private final TextView structureCount;
        private final RelativeLayout cellContainer;

        private final ImageView structureImageOne;
        private final ImageView structureImageTwo;
        private final ImageView structureImageThree;
        private final View v;

        /**
         * Each view is looked up once per holder, and binds reuse these references.
         */
        public ViewHolder(View view) {
            super(view);
            v = view;
            structureTitle = (TextView) view.findViewById(R.id.structure_list_name);
            structureCount = (TextView) view.findViewById(R.id.structure_list_count);
            cellContainer = (RelativeLayout) view.findViewById(R.id.folder_cell_container);

            structureImageOne = (ImageView) view.findViewById(R.id.structure_image_one);
            structureImageTwo = (ImageView) view.findViewById(R.id.structure_image_two);
            structureImageThree = (ImageView) view.findViewById(R.id.structure_image_three);

        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    // Recursively collects the images of all non-deleted subcategories.
    private void catWalker(CategoryFB cat) {
        // A null child map or a deleted category stops the recursion, so the whole subtree under a
        // deleted subcategory is skipped.
        if (cat.getCategories() != null && !cat.isDeleted()) {
            for (CategoryFB catt : cat.getCategories().values()) {
                // Only non-deleted subcategories that have at least one image add to the list; the
                // recursion below still visits every child.
                if (catt.getImages().size() > 0 && !catt.isDeleted()) {
                    HashMap<String, ImageFB> iterate = catt.getImages();
                    List<ImageFB> list = new ArrayList<>(iterate.values());


                    Collections.sort(list, new Comparator<ImageFB>() {
                        @Override
                        public int compare(ImageFB lhs, ImageFB rhs) {
                            // This sort is descending: orders 1 and 3 give 3 - 1 = 2 for the pair
                            // (1, 3), so order 3 comes first.
                            return rhs.getOrder() - lhs.getOrder();
                        }
                    });
                    for (ImageFB img : list) {
                        imagesArray.add(img);
                    }

                }
                // The walk is depth-first, so a subcategory's own images come before those of its
                // children.
                catWalker(catt);
            }
        }

    }
}
