/*
 * Binds the list_item_photos layout: a ConstraintLayout root with a selection checkbox, an image
 * view and a MaterialCardView. inflate creates the row without attaching it, adds it to the parent
 * only on request, and hands the root to bind. bind finds cb_select, imageView and
 * materialCardView in that order and returns a holder once all three exist. The first missing one
 * is named in a NullPointerException.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alrador.uscope.R;

public final class ListItemPhotosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox cbSelect;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final MaterialCardView materialCardView;

    private ListItemPhotosBinding(
            @NonNull
            ConstraintLayout rootView,
            @NonNull
            AppCompatCheckBox cbSelect,
            @NonNull
            AppCompatImageView imageView,
            @NonNull
            MaterialCardView materialCardView
    ) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.imageView = imageView;
        this.materialCardView = materialCardView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemPhotosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemPhotosBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view as the row's root, while parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.list_item_photos, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemPhotosBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Reaching the end of this block means all three lookups succeeded. Any break means id
        // names the lookup that failed, such as R.id.imageView when only cb_select was found.
        missingId:
        {
            id = R.id.cb_select;
            AppCompatCheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
            if (cbSelect == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.materialCardView;
            MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a top view that is not a
            // ConstraintLayout.
            return new ListItemPhotosBinding((ConstraintLayout) rootView, cbSelect, imageView,
                    materialCardView);
        }
        // Produces a name such as "com.alrador.uscope:id/cb_select".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
