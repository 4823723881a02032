/*
 * Exposes the views of one report_preview_row: date, description, leaf and taken-by texts, a
 * preview image and an image preview container are looked up by id, while tagRowContainer is the
 * row's root itself. inflate builds the row and passes its root to bind. bind returns a binding
 * with every field filled, or throws naming the first view it could not find.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ReportPreviewRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView imageDate;

    @NonNull
    public final TextView imageDescription;

    @NonNull
    public final TextView imageLeaf;

    @NonNull
    public final LinearLayout imagePreviewContainer;

    @NonNull
    public final ImageView previewImage;

    /**
     * Holds the same object as rootView; no id is looked up for it, so it can never be the view
     * reported missing.
     */
    @NonNull
    public final RelativeLayout tagRowContainer;

    @NonNull
    public final TextView takenBy;

    private ReportPreviewRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView imageDate,
            @NonNull TextView imageDescription, @NonNull TextView imageLeaf,
            @NonNull LinearLayout imagePreviewContainer, @NonNull ImageView previewImage,
            @NonNull RelativeLayout tagRowContainer, @NonNull TextView takenBy) {
        this.rootView = rootView;
        this.imageDate = imageDate;
        this.imageDescription = imageDescription;
        this.imageLeaf = imageLeaf;
        this.imagePreviewContainer = imagePreviewContainer;
        this.previewImage = previewImage;
        this.tagRowContainer = tagRowContainer;
        this.takenBy = takenBy;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportPreviewRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached row with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportPreviewRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so it still gets parent's layout params, and is added
        // only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.report_preview_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportPreviewRowBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Lookups run image_date, image_description, image_leaf, image_preview_container,
        // preview_image, taken_by; the first absent id ends the search and is the only one
        // reported.
        missingId: {
            id = R.id.image_date;
            TextView imageDate = ViewBindings.findChildViewById(rootView, id);
            if (imageDate == null) {
                break missingId;
            }

            id = R.id.image_description;
            TextView imageDescription = ViewBindings.findChildViewById(rootView, id);
            if (imageDescription == null) {
                break missingId;
            }

            id = R.id.image_leaf;
            TextView imageLeaf = ViewBindings.findChildViewById(rootView, id);
            if (imageLeaf == null) {
                break missingId;
            }

            id = R.id.image_preview_container;
            LinearLayout imagePreviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (imagePreviewContainer == null) {
                break missingId;
            }

            id = R.id.preview_image;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            // The root doubles as tagRowContainer, so this step sets no id and cannot break; a
            // root that is not a RelativeLayout throws ClassCastException here, before taken_by is
            // even checked.
            RelativeLayout tagRowContainer = (RelativeLayout) rootView;

            id = R.id.taken_by;
            TextView takenBy = ViewBindings.findChildViewById(rootView, id);
            if (takenBy == null) {
                break missingId;
            }

            // rootView and tagRowContainer receive the same view, so getRoot() and tagRowContainer
            // refer to one object.
            return new ReportPreviewRowBinding((RelativeLayout) rootView, imageDate,
                    imageDescription, imageLeaf, imagePreviewContainer, previewImage,
                    tagRowContainer, takenBy);
        }
        // Resolves the id left by the failing step into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
