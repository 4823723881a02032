/*
 * Binds the list_item_category layout: a ConstraintLayout root with a RecyclerView of images and
 * three MaterialTextViews for cancel, select and the structure name. Inflation always happens
 * detached from the parent; the root is then optionally added to the parent through addView, and
 * bind receives that root. bind resolves rv_images, tv_cancel, tv_select and tv_structure_name in
 * turn and returns a holder in which every field is non-null. If any lookup fails, binding stops
 * there and throws a NullPointerException naming that id.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class ListItemCategoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvImages;

    @NonNull
    public final MaterialTextView tvCancel;

    @NonNull
    public final MaterialTextView tvSelect;

    @NonNull
    public final MaterialTextView tvStructureName;

    private ListItemCategoryBinding(
            @NonNull
            ConstraintLayout rootView,
            @NonNull
            RecyclerView rvImages,
            @NonNull
            MaterialTextView tvCancel,
            @NonNull
            MaterialTextView tvSelect,
            @NonNull
            MaterialTextView tvStructureName
    ) {
        this.rootView = rootView;
        this.rvImages = rvImages;
        this.tvCancel = tvCancel;
        this.tvSelect = tvSelect;
        this.tvStructureName = tvStructureName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only informs the root's layout params; the inflater returns the new root,
        // not parent.
        View root = inflater.inflate(R.layout.list_item_category, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent throws NullPointerException on this call.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemCategoryBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // A failed lookup breaks to the throw after this block with id unchanged. So if rv_images
        // and tv_cancel are found but tv_select is not, the error names tv_select and
        // tv_structure_name is never searched.
        missingId:
        {
            id = R.id.rv_images;
            RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
            if (rvImages == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            MaterialTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_select;
            MaterialTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) {
                break missingId;
            }

            id = R.id.tv_structure_name;
            MaterialTextView tvStructureName = ViewBindings.findChildViewById(rootView, id);
            if (tvStructureName == null) {
                break missingId;
            }

            return new ListItemCategoryBinding((ConstraintLayout) rootView, rvImages, tvCancel,
                    tvSelect, tvStructureName);
        }
        // Gives the message a name such as "com.alrador.uscope:id/tv_cancel", rather than the
        // bare integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
