/*
 * Binds the purchase_thank_you_dialog layout: a ConstraintLayout root holding an inner backdrop
 * ConstraintLayout, a dismiss ImageView, a logo ImageView and three TextViews for title, subtitle
 * and further description. inflate creates the tree detached and optionally adds it to a parent
 * before handing the root to bind. bind resolves the six children in a fixed order and returns a
 * holder only when all of them are present. A missing child ends binding with a
 * NullPointerException naming the first absent id, so no field of a returned binding is null.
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

public final class PurchaseThankYouDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * backdrop is found below the root by id, so it is a separate ConstraintLayout from the one
     * getRoot() returns.
     */
    @NonNull
    public final ConstraintLayout backdrop;

    @NonNull
    public final ImageView dismissButton;

    @NonNull
    public final TextView furtherDescription;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView thankYouTitle;

    @NonNull
    public final ImageView uscopeLogo;

    private PurchaseThankYouDialogBinding(
            @NonNull
            ConstraintLayout rootView,
            @NonNull
            ConstraintLayout backdrop,
            @NonNull
            ImageView dismissButton,
            @NonNull
            TextView furtherDescription,
            @NonNull
            TextView subtitle,
            @NonNull
            TextView thankYouTitle,
            @NonNull
            ImageView uscopeLogo
    ) {
        this.rootView = rootView;
        this.backdrop = backdrop;
        this.dismissButton = dismissButton;
        this.furtherDescription = furtherDescription;
        this.subtitle = subtitle;
        this.thankYouTitle = thankYouTitle;
        this.uscopeLogo = uscopeLogo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PurchaseThankYouDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PurchaseThankYouDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached means the inflater returns this layout's root, which bind expects,
        // while parent still shapes its layout params.
        View root = inflater.inflate(R.layout.purchase_thank_you_dialog, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PurchaseThankYouDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run top to bottom and stop at the first null. For instance, if backdrop and
        // dismiss_button are found but further_description is missing, id is
        // R.id.further_description when the block is left, and the three later ids are never
        // searched.
        missingId:
        {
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

            id = R.id.further_description;
            TextView furtherDescription = ViewBindings.findChildViewById(rootView, id);
            if (furtherDescription == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.thank_you_title;
            TextView thankYouTitle = ViewBindings.findChildViewById(rootView, id);
            if (thankYouTitle == null) {
                break missingId;
            }

            id = R.id.uscope_logo;
            ImageView uscopeLogo = ViewBindings.findChildViewById(rootView, id);
            if (uscopeLogo == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout.
            return new PurchaseThankYouDialogBinding((ConstraintLayout) rootView, backdrop,
                    dismissButton, furtherDescription, subtitle, thankYouTitle, uscopeLogo);
        }
        // Produces a name such as "com.alrador.uscope:id/dismiss_button" for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
