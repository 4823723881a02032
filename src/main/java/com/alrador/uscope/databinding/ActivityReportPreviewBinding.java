/*
 * Binds the report preview screen's layout to typed fields. inflate builds
 * R.layout.activity_report_preview and hands the root to bind, which looks up fifteen views by ID
 * in a fixed order, takes the main report container from the root itself, and passes all sixteen
 * with the root to the private constructor. The first ID not found stops bind with a
 * NullPointerException naming it, so each ID listed in bind must stay in the layout with a view of
 * the declared type.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityReportPreviewBinding implements ViewBinding {
  /**
   * Same object as mainReportContainer; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RelativeLayout buttonReportShadow;

  @NonNull
  public final RelativeLayout customButtonSeparator;

  @NonNull
  public final RelativeLayout footerContainer;

  @NonNull
  public final RelativeLayout homeMask;

  @NonNull
  public final RelativeLayout loadingMask;

  @NonNull
  public final RelativeLayout mainReportContainer;

  @NonNull
  public final ImageView menuBarSyncIcon;

  @NonNull
  public final TextView menuBarText;

  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final ListView reportList;

  @NonNull
  public final TextView sendToCompany;

  @NonNull
  public final TextView sendToEmail;

  @NonNull
  public final LinearLayout sheetBtnContainer;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, after every lookup succeeded, so no field is ever null; arguments arrive
   * in declaration order.
   */
  private ActivityReportPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assignmentTitle, @NonNull LinearLayout bottomSheet,
      @NonNull RelativeLayout buttonReportShadow, @NonNull RelativeLayout customButtonSeparator,
      @NonNull RelativeLayout footerContainer, @NonNull RelativeLayout homeMask,
      @NonNull RelativeLayout loadingMask, @NonNull RelativeLayout mainReportContainer,
      @NonNull ImageView menuBarSyncIcon, @NonNull TextView menuBarText,
      @NonNull ProgressBar pBar, @NonNull ListView reportList, @NonNull TextView sendToCompany,
      @NonNull TextView sendToEmail, @NonNull LinearLayout sheetBtnContainer,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.assignmentTitle = assignmentTitle;
    this.bottomSheet = bottomSheet;
    this.buttonReportShadow = buttonReportShadow;
    this.customButtonSeparator = customButtonSeparator;
    this.footerContainer = footerContainer;
    this.homeMask = homeMask;
    this.loadingMask = loadingMask;
    this.mainReportContainer = mainReportContainer;
    this.menuBarSyncIcon = menuBarSyncIcon;
    this.menuBarText = menuBarText;
    this.pBar = pBar;
    this.reportList = reportList;
    this.sendToCompany = sendToCompany;
    this.sendToEmail = sendToEmail;
    this.sheetBtnContainer = sheetBtnContainer;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true; parent only supplies layout params, and
    // the explicit addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportPreviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the view that was missing.
    int id;
    // Breaking out of this labeled block skips the return, so reaching the code after it always
    // means some lookup failed.
    missingId: {
      // Lookups stop at the first miss; with both bottom_sheet and webView absent, only
      // bottom_sheet reaches the message.
      id = R.id.assignment_title;
      TextView assignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.button_report_shadow;
      RelativeLayout buttonReportShadow = ViewBindings.findChildViewById(rootView, id);
      if (buttonReportShadow == null) {
        break missingId;
      }

      id = R.id.custom_button_separator;
      RelativeLayout customButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customButtonSeparator == null) {
        break missingId;
      }

      id = R.id.footer_container;
      RelativeLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.home_mask;
      RelativeLayout homeMask = ViewBindings.findChildViewById(rootView, id);
      if (homeMask == null) {
        break missingId;
      }

      id = R.id.loading_mask;
      RelativeLayout loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so no id assignment precedes it; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout mainReportContainer = (RelativeLayout) rootView;

      id = R.id.menuBarSyncIcon;
      ImageView menuBarSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuBarSyncIcon == null) {
        break missingId;
      }

      id = R.id.menuBarText;
      TextView menuBarText = ViewBindings.findChildViewById(rootView, id);
      if (menuBarText == null) {
        break missingId;
      }

      id = R.id.pBar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.report_list;
      ListView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.send_to_company;
      TextView sendToCompany = ViewBindings.findChildViewById(rootView, id);
      if (sendToCompany == null) {
        break missingId;
      }

      id = R.id.send_to_email;
      TextView sendToEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendToEmail == null) {
        break missingId;
      }

      id = R.id.sheet_btn_container;
      LinearLayout sheetBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtnContainer == null) {
        break missingId;
      }

      // Last lookup: if only the web view is missing, id still equals R.id.webView when the block
      // is left, and the message names it.
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once inside mainReportContainer, so both
      // fields share one view.
      return new ActivityReportPreviewBinding((RelativeLayout) rootView, assignmentTitle,
          bottomSheet, buttonReportShadow, customButtonSeparator, footerContainer, homeMask,
          loadingMask, mainReportContainer, menuBarSyncIcon, menuBarText, pBar, reportList,
          sendToCompany, sendToEmail, sheetBtnContainer, webView);
    }
    // Converts the failing int ID to its package:id/name string for the exception message; this
    // line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
