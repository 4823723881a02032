/*
 * Shows one card per non-deleted category of an assignment, ordered by each category's order
 * value. The constructor filters and sorts the categories once. Each bind gathers the images of
 * the category and of its non-deleted subcategories into a shared list, sorts them, and shows the
 * count and up to three thumbnails, with a badge color derived from the category and its
 * instructions. Tapping a card puts the assignment and a database reference into static fields of
 * DataBaseFB and opens the category gallery for that category.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * List of assignment's categories
 */
public class StructurestListAdapter extends RecyclerView.Adapter<StructurestListAdapter.ViewHolder> {

    /**
     * Categories shown, in display order. It is filled once by the constructor, so later changes
     * to the assignment's categories do not appear here.
     */
    private final List<CategoryFB> list = new ArrayList<>();
    /**
     * Scratch list reused by every bind: cleared at the start, filled by catWalker, sorted, then
     * read for the count and thumbnails. It holds only the images of the card being bound.
     */
    private final List<ImageFB> imagesArray = new ArrayList<>();
	AssignmentsFB assign;
    private final String assignId;
    /**
     * Set in onCreateViewHolder, which runs before any bind, and used by onBindViewHolder to load
     * images and start the gallery.
     */
    Context mContext;

	/**
	 * Constructor of the object
	 * @param mainAssignment Assignment whose categories are listed
	 */
    public StructurestListAdapter(AssignmentsFB mainAssignment) {
		assign = mainAssignment;
        assignId = mainAssignment.getAssignmentId();
        mainAssignment.getStatus();
        Map<String, CategoryFB> categoryMap =
				assign.getStructures();

        // Deleted categories are skipped here, so getItemCount counts only live ones.
        for (CategoryFB categoryFB : categoryMap.values()) {
            if (!categoryFB.isDeleted()) {
                list.add(categoryFB);
            }
        }

        Collections.sort(list, new Comparator<CategoryFB>() {
            @Override
            public int compare(CategoryFB structure1, CategoryFB structure2) {

                // Sorts ascending by order: orders 3 and 1 give 3 - 1 = 2, so the category with
                // order 1 comes first. The images in onBindViewHolder are sorted the same way.
                return structure1.getOrder() - structure2.getOrder();
            }
        });
    }

    @Override
    public StructurestListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.structures_list_card, parent, false);
        mContext = parent.getContext();
        return new StructurestListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StructurestListAdapter.ViewHolder holder, int position) {
		// Clearing is needed because the list is a field shared across binds; without it the
		// images of earlier cards would add to this card's count and thumbnails.
		imagesArray.clear();

		final CategoryFB struct = list.get(position);
		holder.structureTitle.setText(struct.getTitle());
		catWalker(struct);
		Collections.sort(imagesArray, new Comparator<ImageFB>() {
			@Override
			public int compare(ImageFB structure1, ImageFB structure2) {

				return structure1.getOrder() - structure2.getOrder();
			}
		});
		holder.structureCount.setText(String.valueOf(imagesArray.size()));
		// The returned value is a drawable resource used as the badge background. The white one
		// gets black text so the count stays readable; any other gets white text.
		int color = Utilities.setCounterInstructions(struct, assign.getInstructionFor(struct.categoryId));
		if(color == R.drawable.round_corners_white){
			holder.structureCount.setTextColor(Color.BLACK);
		}else
			holder.structureCount.setTextColor(Color.WHITE);
		holder.structureCount.setBackgroundResource(color);
		holder.structureCount.setPadding(10, 0,10,0);

		// Each of the three slots gets the image at its index in sorted order, or is emptied so a
		// recycled view does not keep a thumbnail from another category.
		if(imagesArray.size()>0) {
			Dummy.loadImage(mContext,
					imagesArray.get(0).getUrl(),
					holder.structureImageOne,
					assign.getClaimInsuredName());
		}else {
			holder.structureImageOne.setImageDrawable(null);
		}

		if(imagesArray.size()>1) {
			Dummy.loadImage(mContext,
					imagesArray.get(1).getUrl(),
					holder.structureImageTwo,
					assign.getClaimInsuredName());
		}else {
			holder.structureImageTwo.setImageDrawable(null);
		}

		if(imagesArray.size()>2) {
			Dummy.loadImage(mContext,
					imagesArray.get(2).getUrl(),
					holder.structureImageThree,
					assign.getClaimInsuredName());
		}else {
			holder.structureImageThree.setImageDrawable(null);
		}

		// The listener captures this card's category, so a recycled view gets a fresh listener on
		// every bind.
		holder.v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final Intent i = new Intent(mContext, CategoryGalleryActivity.class);
				if(CategoryGalleryActivity.getInstance() != null)
					CategoryGalleryActivity.getInstance().setMultiSelect(false);
				i.putExtra("assignmentId", assignId);
				i.putExtra("categoryId", struct.getCategoryId());
				i.putExtra("title",struct.getTitle());
				// The gallery receives the assignment and database reference through these static
				// fields rather than the intent, so they must be set before startActivity. The
				// reference is read from the running AssignmentDetailActivity instance.
				DataBaseFB.ref = AssignmentDetailActivity.getInstance().getRef() ;
				DataBaseFB.currentAssignment = assign;
				mContext.startActivity(i);
			}
		});
	}

    @Override
    public int getItemCount() {
        return list.size();
    }

	/**
	 * A category can have more categories, so this method recursively walk through all categories and put all images together
	 * @param categoryFB Node to start reading from
	 */
    private void catWalker(CategoryFB categoryFB) {

    	// Any exception, such as a null parent, is printed and ends the walk. Images gathered so
    	// far are kept.
    	try{

			// A node's own images are added only when its parent is "-1". Images of deeper nodes
			// come from the loop below, which adds each non-deleted child's images and then
			// recurses into that child for its own children.
			if (!categoryFB.isDeleted() && categoryFB.getParent().equals("-1")) {
				if (categoryFB.getImages() != null) {
					if (categoryFB.getImages().size() > 0) {
						for (ImageFB image : categoryFB.getImages().values()) {
							imagesArray.add(image);
						}
					}
				}
			}

			if (!categoryFB.isDeleted() && categoryFB.getCategories() != null) {
				for (CategoryFB categoryFB1 : categoryFB.getCategories().values()) {
					if (!categoryFB1.isDeleted()) {
						if(categoryFB1.getImages() != null && categoryFB1.getImages().size() > 0){
							for (ImageFB imageFB : categoryFB1.getImages().values()) {
								imagesArray.add(imageFB);
							}
						}
						catWalker(categoryFB1);
					}
				}
			}
		}catch (Exception e){
    		e.printStackTrace();
		}
    }

    /**
     * Holds the card's root view, which takes the click listener, plus the title, the count badge
     * and the three thumbnail views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View v;
        private final TextView structureTitle;
        private final TextView structureCount;
        private final ImageView structureImageOne;
        private final ImageView structureImageTwo;
        private final ImageView structureImageThree;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            structureTitle = (TextView)v.findViewById(R.id.structure_list_name);
            structureCount = (TextView)v.findViewById(R.id.structure_list_count);
            structureImageOne = (ImageView)v.findViewById(R.id.structure_image_one);
            structureImageTwo = (ImageView)v.findViewById(R.id.structure_image_two);
            structureImageThree = (ImageView)v.findViewById(R.id.structure_image_three);
        }
    }
}
