/*
 * Holds typed references to the views of the activity_home layout, including a tab strip, a view
 * pager, ripple wrappers from a library, menu bar parts and loading indicators. inflate builds the
 * layout and passes its root to bind; bind finds each child by ID in a fixed order and returns a
 * fully filled instance, or throws a NullPointerException naming the first ID it could not find.
 * homeContainer is not a looked-up child but the root itself, so it and getRoot return the same
 * RelativeLayout.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.astuetz.PagerSlidingTabStrip;
import com.alrador.uscope.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RelativeLayout customButtonSeparator;

  @NonNull
  public final TextView emptyAssignments;

  @NonNull
  public final RippleView goToSyncView;

  /**
   * The same object as rootView; bind assigns it from the root cast, not through an ID lookup.
   */
  @NonNull
  public final RelativeLayout homeContainer;

  @NonNull
  public final RelativeLayout homeMask;

  @NonNull
  public final PagerSlidingTabStrip homeTabs;

  @NonNull
  public final ViewPager homeViewpager;

  @NonNull
  public final LinearLayoutCompat loadingView;

  @NonNull
  public final ImageView menuBarArrow;

  @NonNull
  public final ImageView menuBarSyncIcon;

  @NonNull
  public final TextView menuBarText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sheetBtnContainer;

  @NonNull
  public final RippleView tabsRippleView;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for each view.
   */
  private ActivityHomeBinding(@NonNull RelativeLayout rootView, @NonNull TextView assignmentTitle,
      @NonNull LinearLayout bottomSheet, @NonNull RelativeLayout customButtonSeparator,
      @NonNull TextView emptyAssignments, @NonNull RippleView goToSyncView,
      @NonNull RelativeLayout homeContainer, @NonNull RelativeLayout homeMask,
      @NonNull PagerSlidingTabStrip homeTabs, @NonNull ViewPager homeViewpager,
      @NonNull LinearLayoutCompat loadingView, @NonNull ImageView menuBarArrow,
      @NonNull ImageView menuBarSyncIcon, @NonNull TextView menuBarText,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout sheetBtnContainer,
      @NonNull RippleView tabsRippleView) {
    this.rootView = rootView;
    this.assignmentTitle = assignmentTitle;
    this.bottomSheet = bottomSheet;
    this.customButtonSeparator = customButtonSeparator;
    this.emptyAssignments = emptyAssignments;
    this.goToSyncView = goToSyncView;
    this.homeContainer = homeContainer;
    this.homeMask = homeMask;
    this.homeTabs = homeTabs;
    this.homeViewpager = homeViewpager;
    this.loadingView = loadingView;
    this.menuBarArrow = menuBarArrow;
    this.menuBarSyncIcon = menuBarSyncIcon;
    this.menuBarText = menuBarText;
    this.progressBar = progressBar;
    this.sheetBtnContainer = sheetBtnContainer;
    this.tabsRippleView = tabsRippleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so it is left detached and its root gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the layout root; parent, when given,
    // only supplies layout parameters at this point.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Attaching is done here by hand; with attachToParent true and a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its ID to id first, so a break leaves id naming the first missing view;
    // once one is missing, later IDs are not checked, e.g. if both home_mask and progressBar are
    // absent only home_mask is reported.
    missingId: {
      id = R.id.assignment_title;
      // findChildViewById is generic, so a view with this ID but of another type throws
      // ClassCastException at this assignment instead of taking the break path.
      TextView assignmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitle == null) {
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

      id = R.id.emptyAssignments;
      TextView emptyAssignments = ViewBindings.findChildViewById(rootView, id);
      if (emptyAssignments == null) {
        break missingId;
      }

      id = R.id.goToSyncView;
      RippleView goToSyncView = ViewBindings.findChildViewById(rootView, id);
      if (goToSyncView == null) {
        break missingId;
      }

      // Cast without a lookup; if the root is not a RelativeLayout this throws ClassCastException
      // before the remaining IDs are checked.
      RelativeLayout homeContainer = (RelativeLayout) rootView;

      id = R.id.home_mask;
      RelativeLayout homeMask = ViewBindings.findChildViewById(rootView, id);
      if (homeMask == null) {
        break missingId;
      }

      id = R.id.home_tabs;
      // PagerSlidingTabStrip and RippleView are library view types, so the layout must declare
      // these IDs with those classes for the assignments to succeed.
      PagerSlidingTabStrip homeTabs = ViewBindings.findChildViewById(rootView, id);
      if (homeTabs == null) {
        break missingId;
      }

      id = R.id.home_viewpager;
      ViewPager homeViewpager = ViewBindings.findChildViewById(rootView, id);
      if (homeViewpager == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayoutCompat loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sheet_btn_container;
      LinearLayout sheetBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtnContainer == null) {
        break missingId;
      }

      id = R.id.tabsRippleView;
      RippleView tabsRippleView = ViewBindings.findChildViewById(rootView, id);
      if (tabsRippleView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument passed here is non-null.
      return new ActivityHomeBinding((RelativeLayout) rootView, assignmentTitle, bottomSheet,
          customButtonSeparator, emptyAssignments, goToSyncView, homeContainer, homeMask, homeTabs,
          homeViewpager, loadingView, menuBarArrow, menuBarSyncIcon, menuBarText, progressBar,
          sheetBtnContainer, tabsRippleView);
    }
    // getResourceName maps the int ID to a package:type/entry string, so the message names the
    // layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
