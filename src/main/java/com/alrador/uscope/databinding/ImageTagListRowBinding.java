/*
 * Binds the image_tag_list_row layout to a holder for its RelativeLayout root, also exposed as
 * tagRowContainer, and the tag_text TextView beneath it. inflate produces the row detached and, if
 * asked, adds it to the parent before calling bind, which needs the row's own root. If tag_text is
 * absent, bind throws a NullPointerException instead of returning a binding with a null field.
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

import com.alrador.uscope.R;

public final class ImageTagListRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout tagRowContainer;

    @NonNull
    public final TextView tagText;

    private ImageTagListRowBinding(
            @NonNull
            RelativeLayout rootView,
            @NonNull
            RelativeLayout tagRowContainer,
            @NonNull
            TextView tagText
    ) {
        this.rootView = rootView;
        this.tagRowContainer = tagRowContainer;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTagListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTagListRowBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_tag_list_row, parent, false);
        if (attachToParent) {
            // This path needs a non-null parent. The one-argument inflate never reaches it because
            // it passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTagListRowBinding bind(@NonNull View rootView) {
        RelativeLayout tagRowContainer = (RelativeLayout) rootView;

        // The search covers the root's descendants and skips the root itself, so tag_text must sit
        // on a child view.
        TextView tagText = ViewBindings.findChildViewById(rootView, R.id.tag_text);
        if (tagText == null) {
            // Produces a name such as "com.alrador.uscope:id/tag_text" for the exception message.
            String missingId =
                    rootView.getResources().getResourceName(R.id.tag_text);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ImageTagListRowBinding((RelativeLayout) rootView, tagRowContainer, tagText);
    }
}
