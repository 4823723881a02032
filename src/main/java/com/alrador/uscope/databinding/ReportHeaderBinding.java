/*
 * Holds typed references to every view of the report_header layout that bind requires: contact and
 * company text fields, a logo image, two RelativeLayout containers and nine numbered text views. A
 * caller gets an instance from inflate, which builds the tree and hands its root to bind, or from
 * bind on an existing tree. bind resolves all twenty-one views once, in the same order as the
 * fields, and constructs the binding only when each one is found, so callers may use any field
 * without null checks. The root must be a RelativeLayout, and getRoot returns that same view for
 * adding to a parent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ReportHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView companyEmail;

    @NonNull
    public final TextView contactPerson;

    @NonNull
    public final RelativeLayout headerContainer;

    @NonNull
    public final TextView lossInfo;

    /**
     * Looked up by R.id.page_number, the same id ReportFooterBinding uses; the search runs only
     * below this header's root, so it returns the view inside this header's tree.
     */
    @NonNull
    public final TextView pageNumber;

    @NonNull
    public final TextView photoSheetTitle;

    /**
     * Bound through R.id.preview_footer, which ReportFooterBinding also looks up; in this layout
     * it must be a RelativeLayout below the root, not the root itself.
     */
    @NonNull
    public final RelativeLayout previewFooter;

    @NonNull
    public final ImageView reportCompanyLogo;

    /**
     * Shares R.id.report_date with ReportFooterBinding in the same way as pageNumber, and is
     * likewise found only under this root.
     */
    @NonNull
    public final TextView reportDate;

    @NonNull
    public final TextView reportEmail;

    @NonNull
    public final TextView reportInspector;

    @NonNull
    public final TextView reportPhone;

    /**
     * text1 to text9 map one to one onto ids text_1 to text_9; the binding attaches no meaning to
     * them beyond that id.
     */
    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    @NonNull
    public final TextView text5;

    @NonNull
    public final TextView text6;

    @NonNull
    public final TextView text7;

    @NonNull
    public final TextView text8;

    @NonNull
    public final TextView text9;

    /**
     * Takes the root plus all twenty-one views in field order; bind is its only caller, and only
     * after every lookup has returned non-null.
     */
    private ReportHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView companyEmail,
            @NonNull TextView contactPerson, @NonNull RelativeLayout headerContainer,
            @NonNull TextView lossInfo, @NonNull TextView pageNumber,
            @NonNull TextView photoSheetTitle, @NonNull RelativeLayout previewFooter,
            @NonNull ImageView reportCompanyLogo, @NonNull TextView reportDate,
            @NonNull TextView reportEmail, @NonNull TextView reportInspector,
            @NonNull TextView reportPhone, @NonNull TextView text1, @NonNull TextView text2,
            @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
            @NonNull TextView text6, @NonNull TextView text7, @NonNull TextView text8,
            @NonNull TextView text9) {
        this.rootView = rootView;
        this.companyEmail = companyEmail;
        this.contactPerson = contactPerson;
        this.headerContainer = headerContainer;
        this.lossInfo = lossInfo;
        this.pageNumber = pageNumber;
        this.photoSheetTitle = photoSheetTitle;
        this.previewFooter = previewFooter;
        this.reportCompanyLogo = reportCompanyLogo;
        this.reportDate = reportDate;
        this.reportEmail = reportEmail;
        this.reportInspector = reportInspector;
        this.reportPhone = reportPhone;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached header: there is no parent, so the root gets no parent layout
        // params and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then using addView keeps the parent's layout params on the root
        // but attaches only when asked; a true attachToParent with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.report_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportHeaderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // With twenty-one checks in sequence, a layout lacking both loss_info and text_9 fails on
        // loss_info alone, so each run exposes one missing view at a time.
        missingId: {
            id = R.id.company_email;
            TextView companyEmail = ViewBindings.findChildViewById(rootView, id);
            if (companyEmail == null) {
                break missingId;
            }

            id = R.id.contact_person;
            TextView contactPerson = ViewBindings.findChildViewById(rootView, id);
            if (contactPerson == null) {
                break missingId;
            }

            id = R.id.header_container;
            RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.loss_info;
            TextView lossInfo = ViewBindings.findChildViewById(rootView, id);
            if (lossInfo == null) {
                break missingId;
            }

            id = R.id.page_number;
            TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
            if (pageNumber == null) {
                break missingId;
            }

            id = R.id.photo_sheet_title;
            TextView photoSheetTitle = ViewBindings.findChildViewById(rootView, id);
            if (photoSheetTitle == null) {
                break missingId;
            }

            id = R.id.preview_footer;
            RelativeLayout previewFooter = ViewBindings.findChildViewById(rootView, id);
            if (previewFooter == null) {
                break missingId;
            }

            id = R.id.report_company_logo;
            ImageView reportCompanyLogo = ViewBindings.findChildViewById(rootView, id);
            if (reportCompanyLogo == null) {
                break missingId;
            }

            id = R.id.report_date;
            TextView reportDate = ViewBindings.findChildViewById(rootView, id);
            if (reportDate == null) {
                break missingId;
            }

            id = R.id.report_email;
            TextView reportEmail = ViewBindings.findChildViewById(rootView, id);
            if (reportEmail == null) {
                break missingId;
            }

            id = R.id.report_inspector;
            TextView reportInspector = ViewBindings.findChildViewById(rootView, id);
            if (reportInspector == null) {
                break missingId;
            }

            id = R.id.report_phone;
            TextView reportPhone = ViewBindings.findChildViewById(rootView, id);
            if (reportPhone == null) {
                break missingId;
            }

            // The numbered ids carry an underscore (text_1) while the fields drop it (text1);
            // renaming the id in the layout changes the R.id constant this line reads.
            id = R.id.text_1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text_2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text_3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text_4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text_5;
            TextView text5 = ViewBindings.findChildViewById(rootView, id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.text_6;
            TextView text6 = ViewBindings.findChildViewById(rootView, id);
            if (text6 == null) {
                break missingId;
            }

            id = R.id.text_7;
            TextView text7 = ViewBindings.findChildViewById(rootView, id);
            if (text7 == null) {
                break missingId;
            }

            id = R.id.text_8;
            TextView text8 = ViewBindings.findChildViewById(rootView, id);
            if (text8 == null) {
                break missingId;
            }

            id = R.id.text_9;
            TextView text9 = ViewBindings.findChildViewById(rootView, id);
            if (text9 == null) {
                break missingId;
            }

            // Arguments must stay in constructor parameter order; most share the TextView type, so
            // a swap would still compile but put views in the wrong fields.
            return new ReportHeaderBinding((RelativeLayout) rootView, companyEmail, contactPerson,
                    headerContainer, lossInfo, pageNumber, photoSheetTitle, previewFooter,
                    reportCompanyLogo, reportDate, reportEmail, reportInspector, reportPhone, text1,
                    text2, text3, text4, text5, text6, text7, text8, text9);
        }
        // The message carries the full resource name of the absent view, for example one ending in
        // id/text_9 when only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
