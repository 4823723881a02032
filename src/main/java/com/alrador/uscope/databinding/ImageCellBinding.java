/*
 * Binds the image_cell layout. Its RelativeLayout root is exposed twice, as getRoot() and as
 * imageCellContainer, alongside the list_image ImageView found beneath it. inflate creates the
 * view detached, optionally adds it to the given parent, and passes the root to bind. Binding
 * fails with a NullPointerException naming list_image if that child is absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ImageCellBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout imageCellContainer;

    @NonNull
    public final ImageView listImage;

    private ImageCellBinding(
            @NonNull
            RelativeLayout rootView,
            @NonNull
            RelativeLayout imageCellContainer,
            @NonNull
            ImageView listImage
    ) {
        this.rootView = rootView;
        this.imageCellContainer = imageCellContainer;
        this.listImage = listImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCellBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets parent size the root's layout params, while
        // the call returns the inflated root itself rather than the parent.
        View root = inflater.inflate(R.layout.image_cell, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCellBinding bind(@NonNull View rootView) {
        // A root that is not a RelativeLayout throws ClassCastException here, before any child is
        // looked up.
        RelativeLayout imageCellContainer = (RelativeLayout) rootView;

        ImageView listImage = ViewBindings.findChildViewById(rootView, R.id.list_image);
        if (listImage == null) {
            // Produces a name such as "com.alrador.uscope:id/list_image" for the exception
            // message.
            String missingId =
                    rootView.getResources().getResourceName(R.id.list_image);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ImageCellBinding((RelativeLayout) rootView, imageCellContainer, listImage);
    }
}
