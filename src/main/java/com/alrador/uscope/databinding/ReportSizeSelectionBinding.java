/*
 * Binds the report_size_selection layout: a ConstraintLayout root with a title, a description, a
 * close image, a PDF button and a RadioGroup with three RadioButtons, each matched by name with a
 * LinearLayout option row. inflate builds the tree and passes its root to bind. bind resolves all
 * eleven views by id and returns a binding only if every one is present, otherwise it throws
 * naming the first missing view. The binding only holds references; listeners, checked state and
 * any link between a radio button and its option row are left to the caller.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ReportSizeSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioButton bestQuality;

    @NonNull
    public final LinearLayout bestQualityOption;

    @NonNull
    public final ImageView closeButton;

    /**
     * Only the reference is stored; reading the selection, for example comparing
     * getCheckedRadioButtonId with standard.getId(), is up to the caller.
     */
    @NonNull
    public final RadioGroup compressionModeRadioGroup;

    @NonNull
    public final Button generatePdfButton;

    @NonNull
    public final RadioButton minimumSize;

    @NonNull
    public final LinearLayout minimumSizeOption;

    @NonNull
    public final RadioButton standard;

    @NonNull
    public final LinearLayout standardOption;

    @NonNull
    public final TextView viewDescription;

    @NonNull
    public final TextView viewTitle;

    /**
     * Parameters follow field order; bind is the only caller, and only after all eleven lookups
     * succeed.
     */
    private ReportSizeSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull RadioButton bestQuality, @NonNull LinearLayout bestQualityOption,
            @NonNull ImageView closeButton, @NonNull RadioGroup compressionModeRadioGroup,
            @NonNull Button generatePdfButton, @NonNull RadioButton minimumSize,
            @NonNull LinearLayout minimumSizeOption, @NonNull RadioButton standard,
            @NonNull LinearLayout standardOption, @NonNull TextView viewDescription,
            @NonNull TextView viewTitle) {
        this.rootView = rootView;
        this.bestQuality = bestQuality;
        this.bestQualityOption = bestQualityOption;
        this.closeButton = closeButton;
        this.compressionModeRadioGroup = compressionModeRadioGroup;
        this.generatePdfButton = generatePdfButton;
        this.minimumSize = minimumSize;
        this.minimumSizeOption = minimumSizeOption;
        this.standard = standard;
        this.standardOption = standardOption;
        this.viewDescription = viewDescription;
        this.viewTitle = viewTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportSizeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree with no parent and no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportSizeSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and attaching with addView keeps the parent's layout params on the
        // root but attaches only when asked; a true attachToParent needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.report_size_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReportSizeSelectionBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which is reported in the exception below.
        int id;
        // Lookups run in field order from bestQuality to viewTitle; a layout missing both
        // closeButton and standard reports only closeButton.
        missingId: {
            id = R.id.bestQuality;
            RadioButton bestQuality = ViewBindings.findChildViewById(rootView, id);
            if (bestQuality == null) {
                break missingId;
            }

            id = R.id.bestQualityOption;
            LinearLayout bestQualityOption = ViewBindings.findChildViewById(rootView, id);
            if (bestQualityOption == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.compressionModeRadioGroup;
            RadioGroup compressionModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (compressionModeRadioGroup == null) {
                break missingId;
            }

            id = R.id.generatePdfButton;
            Button generatePdfButton = ViewBindings.findChildViewById(rootView, id);
            if (generatePdfButton == null) {
                break missingId;
            }

            id = R.id.minimumSize;
            RadioButton minimumSize = ViewBindings.findChildViewById(rootView, id);
            if (minimumSize == null) {
                break missingId;
            }

            id = R.id.minimumSizeOption;
            LinearLayout minimumSizeOption = ViewBindings.findChildViewById(rootView, id);
            if (minimumSizeOption == null) {
                break missingId;
            }

            id = R.id.standard;
            RadioButton standard = ViewBindings.findChildViewById(rootView, id);
            if (standard == null) {
                break missingId;
            }

            id = R.id.standardOption;
            LinearLayout standardOption = ViewBindings.findChildViewById(rootView, id);
            if (standardOption == null) {
                break missingId;
            }

            // These two ids use underscores unlike the camelCase ids above; each R.id constant
            // must match the layout's spelling exactly, or the build cannot resolve it.
            id = R.id.view_description;
            TextView viewDescription = ViewBindings.findChildViewById(rootView, id);
            if (viewDescription == null) {
                break missingId;
            }

            id = R.id.view_title;
            TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
            if (viewTitle == null) {
                break missingId;
            }

            // Several arguments share a type (three RadioButtons, three LinearLayouts), so their
            // order must match the constructor, or views land in the wrong fields without a
            // compile error.
            return new ReportSizeSelectionBinding((ConstraintLayout) rootView, bestQuality,
                    bestQualityOption, closeButton, compressionModeRadioGroup, generatePdfButton,
                    minimumSize, minimumSizeOption, standard, standardOption, viewDescription,
                    viewTitle);
        }
        // Turns the failing id into its resource name, so a missing generatePdfButton yields a
        // message ending in id/generatePdfButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
