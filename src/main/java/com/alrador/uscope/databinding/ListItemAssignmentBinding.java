/*
 * Binds the list_item_assignment layout: a ConstraintLayout root holding a MaterialCardView, an
 * AppCompatImageView and two MaterialTextViews for title and subtitle. inflate builds the tree
 * detached, optionally attaches it to a parent, and passes the root to bind. bind looks up the
 * four children in a fixed order (cardView, imageView, tv_sub_title, tv_title) and builds the
 * holder only once all of them are present. The first absent child in that order is named in a
 * NullPointerException.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class ListItemAssignmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final MaterialTextView tvSubTitle;

    @NonNull
    public final MaterialTextView tvTitle;

    private ListItemAssignmentBinding(
            @NonNull
            ConstraintLayout rootView,
            @NonNull
            MaterialCardView cardView,
            @NonNull
            AppCompatImageView imageView,
            @NonNull
            MaterialTextView tvSubTitle,
            @NonNull
            MaterialTextView tvTitle
    ) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.imageView = imageView;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAssignmentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so it returns the inflated root and
        // bind is handed the layout's own root rather than parent.
        View root = inflater.inflate(R.layout.list_item_assignment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAssignmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Every break here skips the return, and id then holds the lookup that came back null. For
        // example, id is R.id.tv_sub_title when the card and image are found but the subtitle is
        // not.
        missingId:
        {
            id = R.id.cardView;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The ConstraintLayout cast on the root throws ClassCastException if the layout's top
            // view has another type.
            return new ListItemAssignmentBinding((ConstraintLayout) rootView, cardView, imageView,
                    tvSubTitle, tvTitle);
        }
        // Produces a name such as "com.alrador.uscope:id/cardView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
