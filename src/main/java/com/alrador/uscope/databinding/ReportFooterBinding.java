/*
 * Gives typed access to the report_footer layout: a RelativeLayout root holding a page number
 * text, a preview footer RelativeLayout and a report date text. inflate builds the tree and
 * forwards its root to bind. bind resolves the three views once and returns a binding whose fields
 * are all non-null, or throws naming the first view it could not find.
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

public final class ReportFooterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView pageNumber;

    @NonNull
    public final RelativeLayout previewFooter;

    @NonNull
    public final TextView reportDate;

    private ReportFooterBinding(@NonNull RelativeLayout rootView, @NonNull TextView pageNumber,
            @NonNull RelativeLayout previewFooter, @NonNull TextView reportDate) {
        this.rootView = rootView;
        this.pageNumber = pageNumber;
        this.previewFooter = previewFooter;
        this.reportDate = reportDate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView lets the root pick up the parent's layout
        // params while attaching only on request; parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.report_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportFooterBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Lookups run page_number, preview_footer, report_date; the first absent one stops the
        // search, so a tree missing both page_number and report_date reports only page_number.
        missingId: {
            id = R.id.page_number;
            TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
            if (pageNumber == null) {
                break missingId;
            }

            id = R.id.preview_footer;
            RelativeLayout previewFooter = ViewBindings.findChildViewById(rootView, id);
            if (previewFooter == null) {
                break missingId;
            }

            id = R.id.report_date;
            TextView reportDate = ViewBindings.findChildViewById(rootView, id);
            if (reportDate == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout or this cast throws ClassCastException
            // after all three lookups have already passed.
            return new ReportFooterBinding((RelativeLayout) rootView, pageNumber, previewFooter,
                    reportDate);
        }
        // Converts the int id into its resource name so the exception message identifies which
        // view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
