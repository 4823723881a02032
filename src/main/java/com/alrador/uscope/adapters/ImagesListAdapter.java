/*
 * Grid of assignment images from which a user picks one as the assignment's main photo. The
 * constructor sorts the given images by order and builds Firebase references to the assignment's
 * record under assignments and its entry under assignmentsList. Tapping an image writes its URL to
 * both, then closes SelectAssignmentPhotoActivity, waiting for the assignmentsList write to
 * complete only when the connection is fast.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.SelectAssignmentPhotoActivity;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.utilslib.MyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImagesListAdapter extends RecyclerView.Adapter<ImagesListAdapter.ViewHolder> {
    private ArrayList<ImageFB> imagesList = new ArrayList<>();
    private final DatabaseReference assignRef;
    private final DatabaseReference assignListRef;
    private Context mContext;

    public ImagesListAdapter(ArrayList<ImageFB> imagesList, String assignId) {
        this.imagesList = imagesList;
        // Sorts the caller's list in place by ascending order, so the caller sees the new order
        // too; orders 3, 1, 2 become 1, 2, 3.
        Collections.sort(this.imagesList, new Comparator<ImageFB>() {
            @Override
            public int compare(ImageFB imageFB, ImageFB t1) {
                return imageFB.getOrder() - t1.getOrder();
            }
        });
        assignRef = AppController.getInstance().getReference().child("assignments").child(assignId);
        assignListRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_cell, parent, false);
        mContext = parent.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageFB image = imagesList.get(position);

        int width;

        ViewGroup.LayoutParams lp = holder.imageCell.getLayoutParams();
        int[] screenSize = MyUtils.getScreenSize(mContext);

        // Cell height is a third of the screen width: a 1080-pixel-wide screen gives
        // 360-pixel-tall cells.
        width = screenSize[0];
        lp.height = width / 3;
        holder.imageCell.setLayoutParams(lp);


        Dummy.loadImage(mContext, image.getUrl(), holder.image, "");
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity's static instance may be null at tap time or when the completion
                // callback runs, so each use is checked.
                if (SelectAssignmentPhotoActivity.getInstance() != null)
                    SelectAssignmentPhotoActivity.getInstance().showLoadingView();

                // These three writes are not awaited; only the assignmentsList write below ever
                // is.
                assignRef.child("imageGallery").setValue(true);
                assignRef.child("image").setValue(image.getUrl());
                assignRef.child("imageLocation").setValue(image.getUrl());

                // On a fast connection the activity stays open until the Realtime Database reports
                // the write complete; otherwise it finishes at once and the write stays queued
                // locally, since its completion may not come for a long time.
                if (Connectivity.isConnectedFast(mContext)) {
                    assignListRef.child("image").setValue(image.getUrl()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (SelectAssignmentPhotoActivity.getInstance() != null)
                                SelectAssignmentPhotoActivity.getInstance().finish();
                        }
                    });
                } else {
                    assignListRef.child("image").setValue(image.getUrl());
                    if (SelectAssignmentPhotoActivity.getInstance() != null)
                        SelectAssignmentPhotoActivity.getInstance().finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    /**
     * Holds the cell container, resized on each bind, and the image that takes the click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout imageCell;
        private final ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.list_image);
            imageCell = (RelativeLayout) itemView.findViewById(R.id.image_cell_container);
        }
    }
}
