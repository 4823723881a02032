/*
 * Gives typed access to the views of the fragment_tour_image layout. inflate builds the view tree
 * and hands its root to bind, which checks that the root is a RelativeLayout, finds the tour_image
 * child and wraps both in an immutable holder. The root serves as both getRoot() and
 * imageDetailContainer, so those two fields always name the same object. A missing tour_image
 * child stops binding with a NullPointerException rather than yielding a half-filled binding, and
 * a root of another type throws ClassCastException.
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

public final class FragmentTourImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout imageDetailContainer;

    @NonNull
    public final ImageView tourImage;

    private FragmentTourImageBinding(
            @NonNull
            RelativeLayout rootView,
            @NonNull
            RelativeLayout imageDetailContainer,
            @NonNull
            ImageView tourImage
    ) {
        this.rootView = rootView;
        this.imageDetailContainer = imageDetailContainer;
        this.tourImage = tourImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTourImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTourImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so the inflater returns the layout's own root rather
        // than parent, which is what bind needs; parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_tour_image, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with null, this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTourImageBinding bind(@NonNull View rootView) {
        RelativeLayout imageDetailContainer = (RelativeLayout) rootView;

        ImageView tourImage = ViewBindings.findChildViewById(rootView, R.id.tour_image);
        if (tourImage == null) {
            // The message gives the id as package:type/entry, for example
            // "com.alrador.uscope:id/tour_image".
            String missingId =
                    rootView.getResources().getResourceName(R.id.tour_image);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentTourImageBinding((RelativeLayout) rootView, imageDetailContainer,
                tourImage);
    }
}
