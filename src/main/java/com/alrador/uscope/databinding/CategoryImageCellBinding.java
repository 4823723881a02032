/*
 * Binds the category_image_cell layout, exposing three ImageViews, the categoryImageSelect
 * RelativeLayout and the root itself as imageCellContainer. bind resolves the four children by id
 * and reuses the root for imageCellContainer. It builds the holder only when every lookup
 * succeeded, and otherwise throws with the first missing id.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class CategoryImageCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout categoryImageSelect;

  @NonNull
  public final ImageView categoryListImage;

  /**
   * Holds the same object as rootView, so getRoot and this field can be used interchangeably.
   */
  @NonNull
  public final RelativeLayout imageCellContainer;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageIcon;

  private CategoryImageCellBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoryImageSelect, @NonNull ImageView categoryListImage,
      @NonNull RelativeLayout imageCellContainer, @NonNull ImageView imageCheck,
      @NonNull ImageView imageIcon) {
    this.rootView = rootView;
    this.categoryImageSelect = categoryImageSelect;
    this.categoryListImage = categoryListImage;
    this.imageCellContainer = imageCellContainer;
    this.imageCheck = imageCheck;
    this.imageIcon = imageIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryImageCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached cell whose root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryImageCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the cell root, not parent, is returned. A true flag then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.category_image_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryImageCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.category_image_select;
      RelativeLayout categoryImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (categoryImageSelect == null) {
        break missingId;
      }

      id = R.id.category_list_image;
      ImageView categoryListImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryListImage == null) {
        break missingId;
      }

      // The root is taken directly instead of looked up, since findChildViewById searches only
      // below rootView. This step cannot fail and sets no id, so a later break always reports a
      // child id rather than the container.
      RelativeLayout imageCellContainer = (RelativeLayout) rootView;

      id = R.id.image_check;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // rootView and imageCellContainer are the same object. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new CategoryImageCellBinding((RelativeLayout) rootView, categoryImageSelect,
          categoryListImage, imageCellContainer, imageCheck, imageIcon);
    }
    // Reached only by a break, with id naming the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
