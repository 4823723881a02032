/*
 * Binds the debug_row layout. bind looks up the image and image_url children by ID and reports the
 * first absent one through a NullPointerException naming its resource. Only after both are found
 * does it treat the root as the row container, so menuRowItem and rootView end up as the same
 * RelativeLayout.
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

public final class DebugRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageUrl;

  @NonNull
  public final RelativeLayout menuRowItem;

  private DebugRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView imageUrl, @NonNull RelativeLayout menuRowItem) {
    this.rootView = rootView;
    this.image = image;
    this.imageUrl = imageUrl;
    this.menuRowItem = menuRowItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so inflate returns the row itself rather than the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.debug_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // image is checked before image_url, so when both are missing only image is named in the
      // exception.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_url;
      TextView imageUrl = ViewBindings.findChildViewById(rootView, id);
      if (imageUrl == null) {
        break missingId;
      }

      // This cast comes after both lookups, so a root of the wrong type passes the ID checks and
      // only then throws ClassCastException.
      RelativeLayout menuRowItem = (RelativeLayout) rootView;

      return new DebugRowBinding((RelativeLayout) rootView, image, imageUrl, menuRowItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
