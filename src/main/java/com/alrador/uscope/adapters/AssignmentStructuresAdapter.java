/*
 * Shows a list of structures, each row with its title and a nested three-column grid of its
 * images, built by an ImagesListAdapter that receives this adapter's assignment id. Rows are bound
 * from the caller's list by position, and a missing structure or image map leaves the row's grid
 * without an adapter.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;

import java.util.ArrayList;
import java.util.List;

public class AssignmentStructuresAdapter extends RecyclerView.Adapter<AssignmentStructuresAdapter.ViewHolder> {
    Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list itself, so the adapter
     * shares that list rather than holding its own.
     */
    private List<CategoryFB> structures = new ArrayList<>();
    private final String assignmentId;

    public AssignmentStructuresAdapter(Context context, List<CategoryFB> data, String assignment_id) {
        this.mContext = context;
        this.assignmentId = assignment_id;
        this.structures = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_structure, parent, false);
        // The parent's context replaces the constructor's one and is later used to build each
        // row's grid layout manager.
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        final CategoryFB c = structures.get(pos);
        // A null entry shows an empty title and grid, and one without images shows an empty grid.
        if (c != null) {
            holder.structureTitle.setText(c.getTitle());
            if (c.getImages() != null) {
                // The image map's values become the grid's items, in whatever order the map
                // returns them.
                ArrayList<ImageFB> images = new ArrayList<>(c.getImages().values());
                // A fresh nested adapter is built on every bind, so a recycled row never keeps the
                // previous structure's image list.
                ImagesListAdapter adapter = new ImagesListAdapter(images, assignmentId);
                holder.structurePhotosList.setHasFixedSize(true);
                holder.structurePhotosList.setLayoutManager(new GridLayoutManager(mContext, 3));
                // With nested scrolling off, the inner grid lets the outer list do the scrolling.
                holder.structurePhotosList.setNestedScrollingEnabled(false);
                holder.structurePhotosList.setAdapter(adapter);
            } else {
                // Clearing the adapter stops a recycled row from still showing another structure's
                // images.
                holder.structurePhotosList.setAdapter(null);
            }
        } else {
            holder.structureTitle.setText("");
            holder.structurePhotosList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return structures.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View v;
        private final TextView structureTitle;
        private final RecyclerView structurePhotosList;


        public ViewHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            structureTitle = itemView.findViewById(R.id.structure_title);
            structurePhotosList = itemView.findViewById(R.id.structure_photos_list);
        }
    }
}
