/*
 * Binds the activity_choose_structure layout, whose root is a ConstraintLayout, to final fields
 * typed after the views declared in it. inflate builds the tree and delegates to bind. bind looks
 * up each child by ID and returns a populated instance only when none is absent; otherwise it
 * throws with the resource name of the ID it was trying. The fields are fixed at construction and
 * all belong to the tree that getRoot returns.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class ActivityChooseStructureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chooseCategory;

  /**
   * Typed only as View, so any view type carrying this ID satisfies bind, and callers get no
   * widget-specific methods through this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivShare;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView treeView;

  @NonNull
  public final MaterialTextView tvSubTitle;

  @NonNull
  public final MaterialTextView tvTitle;

  @NonNull
  public final MaterialCardView viewCameraBg;

  private ActivityChooseStructureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chooseCategory, @NonNull View divider,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView ivShare,
      @NonNull ProgressBar progressBar, @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView treeView, @NonNull MaterialTextView tvSubTitle,
      @NonNull MaterialTextView tvTitle, @NonNull MaterialCardView viewCameraBg) {
    this.rootView = rootView;
    this.chooseCategory = chooseCategory;
    this.divider = divider;
    this.imageView = imageView;
    this.ivShare = ivShare;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.treeView = treeView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.viewCameraBg = viewCameraBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseStructureBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller is responsible for placing getRoot() into
    // the window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only provides layout params, and the
    // optional addView below attaches the same root that bind then reads.
    View root = inflater.inflate(R.layout.activity_choose_structure, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseStructureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so on the first null result the block is left with id
    // naming the view that was not found. Views later in the order are then never searched.
    missingId: {
      id = R.id.choose_category;
      TextView chooseCategory = ViewBindings.findChildViewById(rootView, id);
      if (chooseCategory == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tree_view;
      RecyclerView treeView = ViewBindings.findChildViewById(rootView, id);
      if (treeView == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      MaterialTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MaterialTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_camera_bg;
      MaterialCardView viewCameraBg = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraBg == null) {
        break missingId;
      }

      // Reached only after all ten lookups found a view. The root must be a ConstraintLayout, or
      // this cast throws ClassCastException instead of the missing-ID exception.
      return new ActivityChooseStructureBinding((ConstraintLayout) rootView, chooseCategory, divider,
          imageView, ivShare, progressBar, toolbar, treeView, tvSubTitle, tvTitle, viewCameraBg);
    }
    // Example: if tree_view is absent, the lookups from choose_category through toolbar succeed,
    // id holds R.id.tree_view, and the message ends with id/tree_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
