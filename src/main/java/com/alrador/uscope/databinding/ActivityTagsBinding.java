/*
 * Holds typed references to the views of the activity_tags layout, so callers read fields instead
 * of calling findViewById again and again. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required child by id, stops at the first one that is
 * absent, and otherwise builds one instance whose fields never change. The root must be a
 * RelativeLayout because bind casts it, and the toolbar field is a nested binding built from an
 * included view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityTagsBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; tagsMainContainer points at this same
   * object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignmentTitle;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RelativeLayout customButtonSeparator;

  @NonNull
  public final RelativeLayout homeMask;

  @NonNull
  public final LinearLayout sheetBtnContainer;

  @NonNull
  public final RecyclerView tagsList;

  @NonNull
  public final RelativeLayout tagsMainContainer;

  @NonNull
  public final ImageView tagsShutter;

  /**
   * Holds a nested binding that wraps the included toolbar view, not the view itself, so the
   * toolbar's own children are reached through this object.
   */
  @NonNull
  public final DefaultToolbarBinding tagsToolbar;

  private ActivityTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assignmentTitle, @NonNull LinearLayout bottomSheet,
      @NonNull RelativeLayout customButtonSeparator, @NonNull RelativeLayout homeMask,
      @NonNull LinearLayout sheetBtnContainer, @NonNull RecyclerView tagsList,
      @NonNull RelativeLayout tagsMainContainer, @NonNull ImageView tagsShutter,
      @NonNull DefaultToolbarBinding tagsToolbar) {
    this.rootView = rootView;
    this.assignmentTitle = assignmentTitle;
    this.bottomSheet = bottomSheet;
    this.customButtonSeparator = customButtonSeparator;
    this.homeMask = homeMask;
    this.sheetBtnContainer = sheetBtnContainer;
    this.tagsList = tagsList;
    this.tagsMainContainer = tagsMainContainer;
    this.tagsShutter = tagsShutter;
    this.tagsToolbar = tagsToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere; the caller must add it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params;
    // attaching is done by the addView call below, which means attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Every failed lookup breaks out of this block with id still holding the id that failed. The
    // checks run in this fixed order, so if both tags_list and tags_shutter are missing, only
    // tags_list is reported.
    missingId: {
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

      id = R.id.custom_button_separator;
      RelativeLayout customButtonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (customButtonSeparator == null) {
        break missingId;
      }

      id = R.id.home_mask;
      RelativeLayout homeMask = ViewBindings.findChildViewById(rootView, id);
      if (homeMask == null) {
        break missingId;
      }

      id = R.id.sheet_btn_container;
      LinearLayout sheetBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (sheetBtnContainer == null) {
        break missingId;
      }

      id = R.id.tags_list;
      RecyclerView tagsList = ViewBindings.findChildViewById(rootView, id);
      if (tagsList == null) {
        break missingId;
      }

      // The main container is the root itself rather than a child, so it is cast instead of
      // searched for; a root of another type throws ClassCastException here.
      RelativeLayout tagsMainContainer = (RelativeLayout) rootView;

      id = R.id.tags_shutter;
      ImageView tagsShutter = ViewBindings.findChildViewById(rootView, id);
      if (tagsShutter == null) {
        break missingId;
      }

      id = R.id.tags_toolbar;
      View tagsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tagsToolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view was found, and hands that view to the nested binding,
      // which resolves its own children.
      DefaultToolbarBinding binding_tagsToolbar = DefaultToolbarBinding.bind(tagsToolbar);

      return new ActivityTagsBinding((RelativeLayout) rootView, assignmentTitle, bottomSheet,
          customButtonSeparator, homeMask, sheetBtnContainer, tagsList, tagsMainContainer,
          tagsShutter, binding_tagsToolbar);
    }
    // Turns the numeric id into its qualified resource name, for example one ending in
    // id/tags_list, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
