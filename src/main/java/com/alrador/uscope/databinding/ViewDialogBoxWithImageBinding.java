/*
 * Wraps the view_dialog_box_with_image layout, whose LinearLayoutCompat root holds a close image,
 * a close text, and message and title texts, each exposed as a typed final field. The inflate
 * overloads inflate the layout and hand its root to bind. bind finds each child by ID in a fixed
 * order and either builds the binding or throws a NullPointerException naming the first ID it
 * could not resolve.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ViewDialogBoxWithImageBinding implements ViewBinding {
  // Returned by getRoot. bind casts the supplied view to LinearLayoutCompat, so a layout with a
  // different root type fails with a ClassCastException.
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final AppCompatTextView txtClose;

  @NonNull
  public final AppCompatTextView txtDiaMsg;

  @NonNull
  public final AppCompatTextView txtDiaTitle;

  private ViewDialogBoxWithImageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imgClose, @NonNull AppCompatTextView txtClose,
      @NonNull AppCompatTextView txtDiaMsg, @NonNull AppCompatTextView txtDiaTitle) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.txtClose = txtClose;
    this.txtDiaMsg = txtDiaMsg;
    this.txtDiaTitle = txtDiaTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogBoxWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // Inflation never attaches; when attachToParent is true the root is added to parent afterwards,
  // so parent must then be non-null. The single-argument overload passes null and false.
  @NonNull
  public static ViewDialogBoxWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialog_box_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogBoxWithImageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run in field order, and each one writes id before searching. If imgClose and
    // txtClose resolve but txtDiaMsg does not, the break leaves id at R.id.txtDiaMsg and the
    // exception names that view.
    missingId: {
      id = R.id.imgClose;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.txtClose;
      AppCompatTextView txtClose = ViewBindings.findChildViewById(rootView, id);
      if (txtClose == null) {
        break missingId;
      }

      id = R.id.txtDiaMsg;
      AppCompatTextView txtDiaMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtDiaMsg == null) {
        break missingId;
      }

      id = R.id.txtDiaTitle;
      AppCompatTextView txtDiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDiaTitle == null) {
        break missingId;
      }

      // Only reached when all four children exist. The cast here is what ties the root's type to
      // LinearLayoutCompat.
      return new ViewDialogBoxWithImageBinding((LinearLayoutCompat) rootView, imgClose, txtClose,
          txtDiaMsg, txtDiaTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
