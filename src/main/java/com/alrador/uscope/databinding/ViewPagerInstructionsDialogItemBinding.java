/*
 * Wraps view_pager_instructions_dialog_item, a RelativeLayout root holding a close image, an
 * image-count text and a main image, each exposed as a final field. The inflate overloads inflate
 * the layout and delegate to bind. bind resolves the three children by ID and throws a
 * NullPointerException naming the first missing one; otherwise it constructs the binding.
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

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ViewPagerInstructionsDialogItemBinding implements ViewBinding {
  // Returned by getRoot. bind casts the root to RelativeLayout, so the layout's root must be one.
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeFullScreen;

  @NonNull
  public final TextView countImages;

  @NonNull
  public final ImageView ivImage;

  private ViewPagerInstructionsDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeFullScreen, @NonNull TextView countImages,
      @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.closeFullScreen = closeFullScreen;
    this.countImages = countImages;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerInstructionsDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Inflation never attaches to the parent. A true attachToParent adds the root afterwards and so
  // needs a non-null parent.
  @NonNull
  public static ViewPagerInstructionsDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_pager_instructions_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerInstructionsDialogItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups go closeFullScreen, countImages, ivImage. If countImages is absent, id is
    // R.id.countImages when the block is left, ivImage is never searched, and the exception names
    // countImages.
    missingId: {
      id = R.id.closeFullScreen;
      ImageView closeFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (closeFullScreen == null) {
        break missingId;
      }

      id = R.id.countImages;
      TextView countImages = ViewBindings.findChildViewById(rootView, id);
      if (countImages == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // All three children were found, so every field of the new binding is non-null.
      return new ViewPagerInstructionsDialogItemBinding((RelativeLayout) rootView, closeFullScreen,
          countImages, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
