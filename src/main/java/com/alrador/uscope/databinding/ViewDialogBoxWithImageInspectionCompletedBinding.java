/*
 * Wraps the view_dialog_box_with_image_inspection_completed layout: a LinearLayout root with close
 * and title images, a title, a message, and two text views that serve as completed and
 * not-completed choices. inflate inflates the layout, optionally adds it to a parent, then
 * delegates to bind. bind resolves the six children by ID one after another and either constructs
 * the binding from them or throws a NullPointerException that names the first missing ID. The
 * exposed fields are final and non-null once a binding exists.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ViewDialogBoxWithImageInspectionCompletedBinding implements ViewBinding {
  // Returned by getRoot. bind casts the supplied view to LinearLayout, so the layout's root must
  // have that type.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final TextView txtCompletedButton;

  @NonNull
  public final TextView txtDiaMsg;

  @NonNull
  public final TextView txtDiaTitle;

  @NonNull
  public final TextView txtNotCompletedButton;

  private ViewDialogBoxWithImageInspectionCompletedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgClose, @NonNull ImageView imgTitle,
      @NonNull TextView txtCompletedButton, @NonNull TextView txtDiaMsg,
      @NonNull TextView txtDiaTitle, @NonNull TextView txtNotCompletedButton) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgTitle = imgTitle;
    this.txtCompletedButton = txtCompletedButton;
    this.txtDiaMsg = txtDiaMsg;
    this.txtDiaTitle = txtDiaTitle;
    this.txtNotCompletedButton = txtNotCompletedButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogBoxWithImageInspectionCompletedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // The parent is passed to the inflater only for layout parameters; the separate addView call
  // does the attaching, so attachToParent true with a null parent throws.
  @NonNull
  public static ViewDialogBoxWithImageInspectionCompletedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialog_box_with_image_inspection_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogBoxWithImageInspectionCompletedBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Six lookups run in the order of the constructor's parameters. The first null breaks out with
    // id naming that view. For example, a missing txtCompletedButton stops the search before
    // txtDiaMsg, txtDiaTitle and txtNotCompletedButton are looked up.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.imgTitle;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.txtCompletedButton;
      TextView txtCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (txtCompletedButton == null) {
        break missingId;
      }

      id = R.id.txtDiaMsg;
      TextView txtDiaMsg = ViewBindings.findChildViewById(rootView, id);
      if (txtDiaMsg == null) {
        break missingId;
      }

      id = R.id.txtDiaTitle;
      TextView txtDiaTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDiaTitle == null) {
        break missingId;
      }

      id = R.id.txtNotCompletedButton;
      TextView txtNotCompletedButton = ViewBindings.findChildViewById(rootView, id);
      if (txtNotCompletedButton == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast to LinearLayout can still fail if
      // the root has another type.
      return new ViewDialogBoxWithImageInspectionCompletedBinding((LinearLayout) rootView, imgClose,
          imgTitle, txtCompletedButton, txtDiaMsg, txtDiaTitle, txtNotCompletedButton);
    }
    // Converts the ID of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
