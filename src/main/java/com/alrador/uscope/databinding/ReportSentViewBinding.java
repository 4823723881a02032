/*
 * Binds the report_sent_view layout, whose RelativeLayout root is also exposed as menuRowItem,
 * together with a rater container, a close image, a star image and two sent-to texts. inflate
 * builds the tree and passes the root to bind. bind casts the root first, then resolves the five
 * child views by id, and returns a binding only if all are present. Otherwise it throws naming the
 * first absent view.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ReportSentViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView: bind casts the root rather than searching by an id.
     */
    @NonNull
    public final RelativeLayout menuRowItem;

    @NonNull
    public final LinearLayout raterContainer;

    @NonNull
    public final ImageView reportCloseBtn;

    @NonNull
    public final TextView reportSentTo;

    @NonNull
    public final TextView reportSentToClaim;

    @NonNull
    public final ImageView sitterRaterStars;

    private ReportSentViewBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout menuRowItem, @NonNull LinearLayout raterContainer,
            @NonNull ImageView reportCloseBtn, @NonNull TextView reportSentTo,
            @NonNull TextView reportSentToClaim, @NonNull ImageView sitterRaterStars) {
        this.rootView = rootView;
        this.menuRowItem = menuRowItem;
        this.raterContainer = raterContainer;
        this.reportCloseBtn = reportCloseBtn;
        this.reportSentTo = reportSentTo;
        this.reportSentToClaim = reportSentToClaim;
        this.sitterRaterStars = sitterRaterStars;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportSentViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached view with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportSentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the parent's layout params on the
        // root while attaching only on request; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.report_sent_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportSentViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // id is not assigned before the first statement because that statement never breaks; every
        // break follows an assignment to id, which lets the code after the block read it under
        // Java's definite assignment rules.
        missingId: {
            // Casting first means a root of the wrong type fails with ClassCastException before
            // any lookup runs.
            RelativeLayout menuRowItem = (RelativeLayout) rootView;

            // Remaining lookups run rater_container, report_close_btn, report_sent_to,
            // report_sent_to_claim, sitter_rater_stars, and the first missing one is reported.
            id = R.id.rater_container;
            LinearLayout raterContainer = ViewBindings.findChildViewById(rootView, id);
            if (raterContainer == null) {
                break missingId;
            }

            id = R.id.report_close_btn;
            ImageView reportCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (reportCloseBtn == null) {
                break missingId;
            }

            id = R.id.report_sent_to;
            TextView reportSentTo = ViewBindings.findChildViewById(rootView, id);
            if (reportSentTo == null) {
                break missingId;
            }

            id = R.id.report_sent_to_claim;
            TextView reportSentToClaim = ViewBindings.findChildViewById(rootView, id);
            if (reportSentToClaim == null) {
                break missingId;
            }

            id = R.id.sitter_rater_stars;
            ImageView sitterRaterStars = ViewBindings.findChildViewById(rootView, id);
            if (sitterRaterStars == null) {
                break missingId;
            }

            // menuRowItem and rootView are the same object here, so getRoot() and menuRowItem
            // return one view.
            return new ReportSentViewBinding((RelativeLayout) rootView, menuRowItem, raterContainer,
                    reportCloseBtn, reportSentTo, reportSentToClaim, sitterRaterStars);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
