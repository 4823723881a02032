/*
 * Binds the button, image and two text views of the dialog_photo_upload_success layout to typed
 * fields. inflate creates the tree and passes it to bind. bind looks up the four ids in order and
 * constructs the binding only if all are present; otherwise it throws with the name of the first
 * missing id. The root must be a ConstraintLayout for the cast in bind to succeed.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class DialogPhotoUploadSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * MaterialButton and MaterialTextView are Material Components classes, so the layout must use
   * those classes or subclasses at these ids, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialTextView textSubtitle;

  @NonNull
  public final MaterialTextView textTitle;

  private DialogPhotoUploadSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnOk, @NonNull AppCompatImageView imageView,
      @NonNull MaterialTextView textSubtitle, @NonNull MaterialTextView textTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imageView = imageView;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoUploadSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoUploadSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root. Attaching happens
    // in the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_upload_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoUploadSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btn_ok, imageView, text_subtitle, text_title, and the first absent id in that
    // order is the one named in the exception.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      MaterialTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      MaterialTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogPhotoUploadSuccessBinding((ConstraintLayout) rootView, btnOk, imageView,
          textSubtitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
