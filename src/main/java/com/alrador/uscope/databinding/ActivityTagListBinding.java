/*
 * Binds the tag list screen's layout to typed view references. The inflate overloads inflate the
 * activity_tag_list layout and pass its root to bind. bind checks each required child by id before
 * calling the private constructor, and throws with the first missing id otherwise. The root is
 * also stored as childTagContainer, so that field and getRoot are the same view.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityTagListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * bind does not look this up by id; it is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout childTagContainer;

  @NonNull
  public final RecyclerView childTagList;

  @NonNull
  public final ConstraintLayout multiSelectModeButton;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final ConstraintLayout singleSelectModeButton;

  @NonNull
  public final ConstraintLayout tagListHeader;

  private ActivityTagListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout childTagContainer, @NonNull RecyclerView childTagList,
      @NonNull ConstraintLayout multiSelectModeButton, @NonNull Button proceedButton,
      @NonNull ConstraintLayout singleSelectModeButton, @NonNull ConstraintLayout tagListHeader) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.childTagContainer = childTagContainer;
    this.childTagList = childTagList;
    this.multiSelectModeButton = multiSelectModeButton;
    this.proceedButton = proceedButton;
    this.singleSelectModeButton = singleSelectModeButton;
    this.tagListHeader = tagListHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, leaving the caller to place the returned root.
   */
  @NonNull
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching
    // happens below, which also requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_tag_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each id in a fixed order and stops at the first one that is missing. Two of the ids are
   * in snake_case: child_tag_list and tag_list_header map to childTagList and tagListHeader.
   */
  @NonNull
  public static ActivityTagListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // A cast rather than a lookup; it throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout childTagContainer = (ConstraintLayout) rootView;

      id = R.id.child_tag_list;
      RecyclerView childTagList = ViewBindings.findChildViewById(rootView, id);
      if (childTagList == null) {
        break missingId;
      }

      id = R.id.multiSelectModeButton;
      ConstraintLayout multiSelectModeButton = ViewBindings.findChildViewById(rootView, id);
      if (multiSelectModeButton == null) {
        break missingId;
      }

      id = R.id.proceedButton;
      Button proceedButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.singleSelectModeButton;
      ConstraintLayout singleSelectModeButton = ViewBindings.findChildViewById(rootView, id);
      if (singleSelectModeButton == null) {
        break missingId;
      }

      id = R.id.tag_list_header;
      ConstraintLayout tagListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagListHeader == null) {
        break missingId;
      }

      return new ActivityTagListBinding((ConstraintLayout) rootView, backButton, childTagContainer,
          childTagList, multiSelectModeButton, proceedButton, singleSelectModeButton, tagListHeader);
    }
    // Converts the last id tried into its full resource name, so the NullPointerException below
    // names the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
