/*
 * Binds the gallery_path_row layout into a holder for its title TextView, its RippleView and its
 * RelativeLayout root. inflate creates the tree detached, adds it to a parent only when asked, and
 * then defers to bind. bind looks up each required child in a fixed order and stops at the first
 * one that is absent. That id is reported by resource name in a NullPointerException. On success
 * every field is non-null, and tagRowContainer is the same object as the root.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andexert.library.RippleView;
import com.alrador.uscope.R;

public final class GalleryPathRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView pathTitle;

    @NonNull
    public final RippleView pathTitleRippler;

    @NonNull
    public final RelativeLayout tagRowContainer;

    private GalleryPathRowBinding(
            @NonNull
            RelativeLayout rootView,
            @NonNull
            TextView pathTitle,
            @NonNull
            RippleView pathTitleRippler,
            @NonNull
            RelativeLayout tagRowContainer
    ) {
        this.rootView = rootView;
        this.pathTitle = pathTitle;
        this.pathTitleRippler = pathTitleRippler;
        this.tagRowContainer = tagRowContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryPathRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GalleryPathRowBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.gallery_path_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryPathRowBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Breaking out of this labeled block skips the return and lands on the throw below, with
        // id still naming the lookup that failed. For example, if path_title is found but
        // path_title_rippler is not, the message names path_title_rippler.
        missingId:
        {
            id = R.id.path_title;
            TextView pathTitle = ViewBindings.findChildViewById(rootView, id);
            if (pathTitle == null) {
                break missingId;
            }

            id = R.id.path_title_rippler;
            RippleView pathTitleRippler = ViewBindings.findChildViewById(rootView, id);
            if (pathTitleRippler == null) {
                break missingId;
            }

            // No lookup is made for the container because the root doubles as it. A root that is
            // not a RelativeLayout throws ClassCastException here.
            RelativeLayout tagRowContainer = (RelativeLayout) rootView;

            return new GalleryPathRowBinding((RelativeLayout) rootView, pathTitle,
                    pathTitleRippler, tagRowContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
