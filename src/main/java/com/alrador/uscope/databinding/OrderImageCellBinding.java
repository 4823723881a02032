/*
 * Binds the order_image_cell layout: a FrameLayout root holding another FrameLayout, a
 * RelativeLayout, an ImageView and a TextView with the platform's text1 id. inflate builds the
 * tree detached, optionally adds it to a parent, and passes the root to bind. bind finds the four
 * children in order and throws a NullPointerException naming the first one that is absent.
 * container is looked up by id beneath the root, so it is a different view from the one getRoot()
 * returns.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class OrderImageCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final RelativeLayout innerContainer;

    @NonNull
    public final TextView text1;

    private OrderImageCellBinding(
            @NonNull
            FrameLayout rootView,
            @NonNull
            FrameLayout container,
            @NonNull
            ImageView image,
            @NonNull
            RelativeLayout innerContainer,
            @NonNull
            TextView text1
    ) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.innerContainer = innerContainer;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderImageCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderImageCellBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.order_image_cell, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderImageCellBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Each break leaves id at the lookup that returned null, and the code after this block
        // turns that id into a resource name for the exception.
        missingId:
        {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.inner_container;
            RelativeLayout innerContainer = ViewBindings.findChildViewById(rootView, id);
            if (innerContainer == null) {
                break missingId;
            }

            // text1 comes from the platform's android.R ids, not the app's, so a missing one is
            // reported under the android package, as android:id/text1.
            id = android.R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            return new OrderImageCellBinding((FrameLayout) rootView, container, image,
                    innerContainer, text1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
