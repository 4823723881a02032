/*
 * Binds one row of the drag_row_layout layout: a checkbox, a count text, two image views, a label
 * text and the root RelativeLayout. inflate creates the row, and bind looks up the five children
 * and builds the binding only when all are found. The root RelativeLayout is exposed twice,
 * through getRoot and through rowBox.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class DragRowLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView more;

  /**
   * Refers to the same RelativeLayout that getRoot returns, so changes made through either
   * reference apply to the one view.
   */
  @NonNull
  public final RelativeLayout rowBox;

  @NonNull
  public final TextView text;

  private DragRowLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView count, @NonNull ImageView image,
      @NonNull ImageView more, @NonNull RelativeLayout rowBox, @NonNull TextView text) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.count = count;
    this.image = image;
    this.more = more;
    this.rowBox = rowBox;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DragRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragRowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is passed, the layout params built for the row root come from that parent,
    // even though attaching waits for addView below.
    View root = inflater.inflate(R.layout.drag_row_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragRowLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The row box is the root view itself
      RelativeLayout rowBox = (RelativeLayout) rootView;

      // rowBox is taken from the root instead of being looked up, because findChildViewById
      // searches only descendants and never returns the root itself. Since id is not reassigned
      // for rowBox, a missing text view still reports R.id.text.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The same cast rootView is passed both as the root and as rowBox, so the two fields always
      // hold one object.
      return new DragRowLayoutBinding((RelativeLayout) rootView, checkbox, count, image, more,
          rowBox, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
