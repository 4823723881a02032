/*
 * Displays a list of categories as a one-line breadcrumb trail, one row per category, and turns
 * taps on it into navigation. Rows are bound from the list given at construction, in order, with a
 * separator after each title but the last. When a row's ripple animation completes for a category
 * other than the current one, the hosting activity is finished and a category gallery is opened
 * for the tapped category under the same assignment.
 */
package com.alrador.uscope.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.CategoryGalleryActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;

import java.util.ArrayList;
import java.util.List;

public class PathListAdapter extends RecyclerView.Adapter<PathListAdapter.ViewHolder> {

    private List<CategoryFB> list = new ArrayList<>();
    private final AssignmentsFB assign;
    /**
     * Rows whose category id equals this one's ignore taps, so the current crumb does nothing.
     */
    private final CategoryFB currentCat;

    public PathListAdapter(List<CategoryFB> list, AssignmentsFB assign, CategoryFB currentCat) {
        this.assign = assign;
        this.list = list;
        this.currentCat = currentCat;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_path_row, parent, false);
        // Kept from the parent for the click handler below, which casts it to Activity to finish
        // it, so the RecyclerView must sit in an Activity context.
        mContext = parent.getContext();
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryFB cat = list.get(position);
        String title = cat.getTitle();
        // Every entry but the last gets a breadcrumb separator
        if (list.size() > 1 && position < list.size() - 1) {
            title = title + "   >   ";
        }
        holder.title.setText(title);

        holder.title_rippler.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The current screen is finished before the new gallery starts, so it is replaced
                // rather than stacked.
                if (!currentCat.getCategoryId().equals(cat.getCategoryId())) {
                    ((Activity) mContext).finish();
                    Intent intent = new Intent(mContext, CategoryGalleryActivity.class);
                    intent.putExtra("assignmentId", assign.getAssignmentId());
                    intent.putExtra("categoryId", cat.getCategoryId());
                    intent.putExtra("title", cat.getTitle());
                    mContext.startActivity(intent);
                }
            }
        });

    }

    Context mContext;

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the title text and its ripple wrapper once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final RippleView title_rippler;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.path_title);
            title_rippler = (RippleView) itemView.findViewById(R.id.path_title_rippler);
        }
    }
}
