/*
 * Binds the bottomsheet_report_type layout, whose LinearLayout root holds two ConstraintLayouts
 * (prBox and prrmBox), two ImageViews and six TextViews, all exposed as final fields. Both inflate
 * overloads end in bind. bind looks up the ten children by id and builds the holder only when
 * every lookup succeeds, so code using these fields never needs null checks. A layout lacking any
 * of those ids makes bind throw a NullPointerException naming the first one missing.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class BottomsheetReportTypeBinding implements ViewBinding {
  /**
   * The same view passed to bind, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pprmImg;

  @NonNull
  public final ConstraintLayout prBox;

  @NonNull
  public final TextView prDescription;

  @NonNull
  public final ImageView prImg;

  @NonNull
  public final TextView prTitle;

  @NonNull
  public final ConstraintLayout prrmBox;

  @NonNull
  public final TextView prrmDescription;

  @NonNull
  public final TextView prrmTitle;

  @NonNull
  public final TextView reportTypeDescriptor;

  @NonNull
  public final TextView reportTypeTitle;

  /**
   * Private, so instances come only from bind with every argument already checked for null.
   */
  private BottomsheetReportTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView pprmImg,
      @NonNull ConstraintLayout prBox, @NonNull TextView prDescription, @NonNull ImageView prImg,
      @NonNull TextView prTitle, @NonNull ConstraintLayout prrmBox,
      @NonNull TextView prrmDescription, @NonNull TextView prrmTitle,
      @NonNull TextView reportTypeDescriptor, @NonNull TextView reportTypeTitle) {
    this.rootView = rootView;
    this.pprmImg = pprmImg;
    this.prBox = prBox;
    this.prDescription = prDescription;
    this.prImg = prImg;
    this.prTitle = prTitle;
    this.prrmBox = prrmBox;
    this.prrmDescription = prrmDescription;
    this.prrmTitle = prrmTitle;
    this.reportTypeDescriptor = reportTypeDescriptor;
    this.reportTypeTitle = reportTypeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetReportTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetReportTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent.
    View root = inflater.inflate(R.layout.bottomsheet_report_type, parent, false);
    // A true flag with a null parent makes this addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetReportTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ids are tried in alphabetical order of their names, which puts pprm_img before pr_box. If
    // both pprm_img and pr_title are missing, id is still R.id.pprm_img when the block breaks, so
    // only that one is reported. The break jumps past the return straight to the message lookup
    // below.
    missingId: {
      id = R.id.pprm_img;
      ImageView pprmImg = ViewBindings.findChildViewById(rootView, id);
      if (pprmImg == null) {
        break missingId;
      }

      id = R.id.pr_box;
      ConstraintLayout prBox = ViewBindings.findChildViewById(rootView, id);
      if (prBox == null) {
        break missingId;
      }

      id = R.id.pr_description;
      TextView prDescription = ViewBindings.findChildViewById(rootView, id);
      if (prDescription == null) {
        break missingId;
      }

      id = R.id.pr_img;
      ImageView prImg = ViewBindings.findChildViewById(rootView, id);
      if (prImg == null) {
        break missingId;
      }

      id = R.id.pr_title;
      TextView prTitle = ViewBindings.findChildViewById(rootView, id);
      if (prTitle == null) {
        break missingId;
      }

      id = R.id.prrm_box;
      ConstraintLayout prrmBox = ViewBindings.findChildViewById(rootView, id);
      if (prrmBox == null) {
        break missingId;
      }

      id = R.id.prrm_description;
      TextView prrmDescription = ViewBindings.findChildViewById(rootView, id);
      if (prrmDescription == null) {
        break missingId;
      }

      id = R.id.prrm_title;
      TextView prrmTitle = ViewBindings.findChildViewById(rootView, id);
      if (prrmTitle == null) {
        break missingId;
      }

      id = R.id.report_type_descriptor;
      TextView reportTypeDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeDescriptor == null) {
        break missingId;
      }

      id = R.id.report_type_title;
      TextView reportTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportTypeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new BottomsheetReportTypeBinding((LinearLayout) rootView, pprmImg, prBox, prDescription,
          prImg, prTitle, prrmBox, prrmDescription, prrmTitle, reportTypeDescriptor,
          reportTypeTitle);
    }
    // getResourceName expands the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
