/*
 * Binds the assignment detail layout: inflate builds the tree from activity_assignment_detail and
 * bind finds each required child by id, failing fast if any is absent. bind walks the ids in a
 * fixed order inside a labeled block; the first null lookup breaks out with id still naming that
 * view, which becomes the message of a NullPointerException. When every lookup succeeds, the found
 * views and a nested DefaultToolbarBinding built on the toolbar child go to the private
 * constructor, which only stores them. The root must be a RelativeLayout, since it is cast to one
 * both for rootView and for assignmentDetailContainer.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andexert.library.RippleView;
import com.alrador.uscope.R;
import com.alrador.uscope.components.SlidingList;

public final class ActivityAssignmentDetailBinding implements ViewBinding {

  /**
   * Private and the same object as assignmentDetailContainer; outside code reaches it only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView assignmentBgImage;

  @NonNull
  public final RelativeLayout assignmentDetailContainer;

  /**
   * A nested binding rather than a view, so the toolbar's own children are reached through it.
   */
  @NonNull
  public final DefaultToolbarBinding assignmentDetailToolbar;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final ConstraintLayout backdrop;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RelativeLayout customButtonSeparator;

  @NonNull
  public final RippleView goToSyncView;

  @NonNull
  public final RelativeLayout homeMask;

  @NonNull
  public final ImageView menuBarArrow;

  @NonNull
  public final ImageView menuBarSyncIcon;

  @NonNull
  public final TextView menuBarText;

  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final LinearLayout sheetBtnContainer;

  @NonNull
  public final SlidingList slidingList;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final RecyclerView structuresInfoList;

  @NonNull
  public final RecyclerView structuresList;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind; it stores references without checking them, relying
   * on bind having already rejected any missing view.
   */
  private ActivityAssignmentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView assignmentBgImage, @NonNull RelativeLayout assignmentDetailContainer,
      @NonNull DefaultToolbarBinding assignmentDetailToolbar, @NonNull TextView assignmentTitle,
      @NonNull ConstraintLayout backdrop, @NonNull LinearLayout bottomSheet,
      @NonNull RelativeLayout customButtonSeparator, @NonNull RippleView goToSyncView,
      @NonNull RelativeLayout homeMask, @NonNull ImageView menuBarArrow,
      @NonNull ImageView menuBarSyncIcon, @NonNull TextView menuBarText,
      @NonNull RelativeLayout progressBar, @NonNull LinearLayout sheetBtnContainer,
      @NonNull SlidingList slidingList, @NonNull ProgressBar spinner,
      @NonNull RecyclerView structuresInfoList, @NonNull RecyclerView structuresList,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.assignmentBgImage = assignmentBgImage;
    this.assignmentDetailContainer = assignmentDetailContainer;
    this.assignmentDetailToolbar = assignmentDetailToolbar;
    this.assignmentTitle = assignmentTitle;
    this.backdrop = backdrop;
    this.bottomSheet = bottomSheet;
    this.customButtonSeparator = customButtonSeparator;
    this.goToSyncView = goToSyncView;
    this.homeMask = homeMask;
    this.menuBarArrow = menuBarArrow;
    this.menuBarSyncIcon = menuBarSyncIcon;
    this.menuBarText = menuBarText;
    this.progressBar = progressBar;
    this.sheetBtnContainer = sheetBtnContainer;
    this.slidingList = slidingList;
    this.spinner = spinner;
    this.structuresInfoList = structuresInfoList;
    this.structuresList = structuresList;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssignmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssignmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is asked for: parent then only supplies
    // layout params, and the inflater returns the new root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_assignment_detail, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable but is dereferenced here, so attachToParent true requires a
      // non-null parent.
      parent.addView(root);
    }
    // bind runs after the add, so if a view is missing the exception is thrown with the root
    // already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAssignmentDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming exactly the view not found; if
      // bottom_sheet is absent, id ends as R.id.bottom_sheet and the views after it are never
      // searched.
      id = R.id.assignment_bg_image;
      // findChildViewById looks below rootView, not at rootView itself, which is why the container
      // is handled separately.
      ImageView assignmentBgImage = ViewBindings.findChildViewById(rootView, id);
      if (assignmentBgImage == null) {
        break missingId;
      }

      // The container is the root itself, so it is cast instead of searched for; a root of another
      // type throws ClassCastException here, before any id is reported.
      RelativeLayout assignmentDetailContainer = (RelativeLayout) rootView;

      id = R.id.assignment_detail_toolbar;
      // Found as a plain View because it is wrapped in its own binding on the next step rather
      // than stored directly.
      View assignmentDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailToolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_assignmentDetailToolbar = DefaultToolbarBinding.bind(assignmentDetailToolbar);

      id = R.id.assignment_title;
      TextView assignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitle == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ConstraintLayout backdrop = ViewBindings.findChildViewById(rootView, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.custom_button_separator;
      RelativeLayout customButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customButtonSeparator == null) {
        break missingId;
      }

      id = R.id.goToSyncView;
      RippleView goToSyncView = ViewBindings.findChildViewById(rootView, id);
      if (goToSyncView == null) {
        break missingId;
      }

      id = R.id.home_mask;
      RelativeLayout homeMask = ViewBindings.findChildViewById(rootView, id);
      if (homeMask == null) {
        break missingId;
      }

      id = R.id.menuBarArrow;
      ImageView menuBarArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBarArrow == null) {
        break missingId;
      }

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

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sheet_btn_container;
      LinearLayout sheetBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtnContainer == null) {
        break missingId;
      }

      id = R.id.sliding_list;
      SlidingList slidingList = ViewBindings.findChildViewById(rootView, id);
      if (slidingList == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.structures_info_list;
      RecyclerView structuresInfoList = ViewBindings.findChildViewById(rootView, id);
      if (structuresInfoList == null) {
        break missingId;
      }

      id = R.id.structures_list;
      RecyclerView structuresList = ViewBindings.findChildViewById(rootView, id);
      if (structuresList == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again here, so rootView and assignmentDetailContainer hold the same
      // object.
      return new ActivityAssignmentDetailBinding((RelativeLayout) rootView, assignmentBgImage,
          assignmentDetailContainer, binding_assignmentDetailToolbar, assignmentTitle, backdrop,
          bottomSheet, customButtonSeparator, goToSyncView, homeMask, menuBarArrow, menuBarSyncIcon,
          menuBarText, progressBar, sheetBtnContainer, slidingList, spinner, structuresInfoList,
          structuresList, webView);
    }
    // Reached only by a break; getResourceName turns the numeric id into a readable
    // package:type/entry name and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking any listed id fails at bind time, not later at the
    // view's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
