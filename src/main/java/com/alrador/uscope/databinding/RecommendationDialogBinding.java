/*
 * Wraps the view tree of the recommendation_dialog layout so callers reach its backdrop, dismiss
 * button, image and three text views through final fields instead of repeated lookups. A caller
 * either uses inflate, which builds the tree and hands its root to bind, or calls bind directly on
 * a tree it already has. bind looks up each view once and fails on the first absent one. It builds
 * the instance only after all lookups succeed, so every field of a returned binding is non-null
 * and no field changes afterwards.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class RecommendationDialogBinding implements ViewBinding {
    /**
     * The inflated root, kept private and handed out only through getRoot; bind casts the given
     * view to ConstraintLayout, so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout backdrop;

    @NonNull
    public final ImageView dismissButton;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView longDescription;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private RecommendationDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout backdrop, @NonNull ImageView dismissButton,
            @NonNull ImageView image, @NonNull TextView longDescription,
            @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.backdrop = backdrop;
        this.dismissButton = dismissButton;
        this.image = image;
        this.longDescription = longDescription;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecommendationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with a null parent the root gets no parent layout params and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendationDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and attaching through addView below lets the root take layout
        // params from parent, while attaching only when attachToParent asks for it; parent must be
        // non-null whenever attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.recommendation_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendationDialogBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Views are checked in the order written, backdrop first and title last, so when several
        // are missing only the earliest one is named and each run exposes one absent view at a
        // time.
        missingId: {
            id = R.id.backdrop;
            ConstraintLayout backdrop = ViewBindings.findChildViewById(rootView, id);
            if (backdrop == null) {
                break missingId;
            }

            id = R.id.dismiss_button;
            ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.long_description;
            TextView longDescription = ViewBindings.findChildViewById(rootView, id);
            if (longDescription == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast throws
            // ClassCastException if the layout's root is not a ConstraintLayout.
            return new RecommendationDialogBinding((ConstraintLayout) rootView, backdrop,
                    dismissButton, image, longDescription, subtitle, title);
        }
        // getResourceName turns the int id into the full package:id/entry name, so a missing title
        // yields a message ending in id/title rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
