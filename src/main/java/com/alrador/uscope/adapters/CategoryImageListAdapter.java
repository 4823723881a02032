/*
 * Shows one category's images in a grid, ordered by getOrder ascending, with a video icon and a
 * selection overlay on each cell. A tap either toggles the image's selected flag, when
 * CategoryGalleryActivity is in multi-select mode, or opens ImageDetailActivity. A long press
 * switches the gallery into multi-select. Selection is stored on the ImageFB objects themselves,
 * and the static getSelectedImages reads it from the static imageList, which holds the map of the
 * most recently constructed adapter. Binding and click handling call
 * CategoryGalleryActivity.getInstance() without a null check, so the gallery instance must exist.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.activities.ImageDetailActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CategoryImageListAdapter extends RecyclerView.Adapter<CategoryImageListAdapter.ViewHolder> {
    /**
     * Static field shared by every instance; each constructor replaces it, and getSelectedImages
     * reads whichever map was stored last.
     */
    private static HashMap<String, ImageFB> imageList = new HashMap<>();
    private final CategoryFB category;
    private final AssignmentsFB assign;
    /**
     * Holds the display order, and positions index into this list.
     */
    private ArrayList<ImageFB> imageTempList = new ArrayList<>();
    Context mContext;

    public CategoryImageListAdapter(CategoryFB category, AssignmentsFB assign) {
        this.category = category;
        this.assign = assign;
        // Stores whatever map category.getImages() returns, so the category must have a non-null
        // image map.
        imageList = this.category.getImages();
        // Snapshot of the map values at construction. Images added to the map later are not counted
        // by getItemCount and are not in this list.
        imageTempList = new ArrayList<>(imageList.values());

        Collections.sort(imageTempList, new Comparator<ImageFB>() {
            public int compare(ImageFB a, ImageFB b) {
                // Subtraction gives ascending order: orders 5 and 2 give 3, so 2 is shown first.
                return a.getOrder() - b.getOrder();
            }
        });

    }

    /**
     * Result order follows the map's iteration order, not the grid order. If nothing is selected,
     * an empty list is returned.
     */
    public static ArrayList<ImageFB> getSelectedImages() {
        ArrayList<ImageFB> selectedList = new ArrayList<>();
        for (ImageFB selected : imageList.values()) {
            if (selected.isSelected()) {
                selectedList.add(selected);
            }
        }
        return selectedList;
    }

    /**
     * Re-sorts the existing list and redraws every cell. This reflects order changes on images
     * already in the list; entries added to the map later are not picked up.
     */
    public void update() {

        Collections.sort(imageTempList, new Comparator<ImageFB>() {
            public int compare(ImageFB a, ImageFB b) {
                return a.getOrder() - b.getOrder();
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public CategoryImageListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_image_cell, parent, false);
        mContext = parent.getContext();
        CategoryGalleryActivity.getInstance().isMultiSelect();
        return new CategoryImageListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The item count comes from the snapshot, so every position is bound.
        if (imageTempList.size() > position) {

            final ImageFB imageFB = imageTempList.get(position);
            ViewGroup.LayoutParams params = holder.imageCell.getLayoutParams();
            // The cell height is one third of the first value from MyUtils.getScreenSize, with no
            // margin subtracted.
            params.height = MyUtils.getScreenSize(mContext)[0] / 3;
            holder.imageCell.setLayoutParams(params);
            Dummy.loadImage(mContext, imageFB.getUrl(), holder.image, assign.getClaimInsuredName());
            // The play icon appears only for images with a non-null video URL.
            holder.image_icon.setVisibility(imageFB.getVideoUrl() != null ? View.VISIBLE : View.GONE);


            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CategoryGalleryActivity.getInstance().isMultiSelect()) {

                        // Only this cell's overlay is updated here, so the change shows without
                        // notifying the adapter.
                        imageFB.setSelected(!imageFB.isSelected());
                        if (imageFB.isSelected()) {
                            holder.check.setVisibility(View.VISIBLE);
                            holder.select.setVisibility(View.VISIBLE);
                        } else {
                            holder.check.setVisibility(View.GONE);
                            holder.select.setVisibility(View.GONE);
                        }

                    } else {
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("imageId", imageFB.getImageId());
                        // The same adapter position is sent under both keys, so it indexes this
                        // adapter's sorted order.
                        intent.putExtra("position", position);
                        intent.putExtra("imagePosition", position);
                        // The detail screen receives the title and assignment id read from the
                        // gallery's current state, not from this adapter.
                        intent.putExtra("title", CategoryGalleryActivity.getInstance().getCategoryImageListTitle().getText().toString());
                        intent.putExtra("assignmentId", CategoryGalleryActivity.getInstance().getAssignId());
                        intent.putExtra("categoryId", category.getCategoryId());
                        mContext.startActivity(intent);
                    }
                }
            });

            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Enters multi-select only when not already in it. Both paths return false, so
                    // the long press is not reported as consumed.
                    if (!CategoryGalleryActivity.getInstance().isMultiSelect()) {
                        CategoryGalleryActivity.getInstance().setMultiSelect(true);
                        CategoryGalleryActivity.getInstance().handleMultiselect(true);
                        return false;
                    }

                    return false;
                }

            });

            // The overlay is reset from the model on every bind because recycled holders keep the
            // previous image's visibility.
            if (imageFB.isSelected()) {
                holder.check.setVisibility(View.VISIBLE);
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
                holder.select.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return imageTempList.size();
    }


    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final RelativeLayout select;
        private final RelativeLayout imageCell;
        private final ImageView check;
        private final ImageView image_icon;

        public ViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.category_list_image);
            select = (RelativeLayout) view.findViewById(R.id.category_image_select);
            imageCell = (RelativeLayout) view.findViewById(R.id.image_cell_container);

            check = (ImageView) view.findViewById(R.id.image_check);
            image_icon = (ImageView) view.findViewById(R.id.image_icon);
        }
    }
}
