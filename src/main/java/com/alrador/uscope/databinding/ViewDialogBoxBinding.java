/*
 * Wraps the view_dialog_box layout, whose LinearLayout root holds cancel and okay buttons, an
 * editable code field, and message and title texts, and exposes each child as a typed final field.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up every
 * required child by ID and throws a NullPointerException naming the first one it cannot find;
 * otherwise it builds the binding through the private constructor. Code that already has the
 * inflated view can call bind directly.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ViewDialogBoxBinding implements ViewBinding {
  // Returned by getRoot. bind casts the view it is given to LinearLayout, so a root of any other
  // type fails there with a ClassCastException.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnOkay;

  @NonNull
  public final EditText txtCode;

  @NonNull
  public final TextView txtDiaMsg;

  @NonNull
  public final TextView txtDiaTitle;

  private ViewDialogBoxBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnOkay,
      @NonNull EditText txtCode, @NonNull TextView txtDiaMsg, @NonNull TextView txtDiaTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOkay = btnOkay;
    this.txtCode = txtCode;
    this.txtDiaMsg = txtDiaMsg;
    this.txtDiaTitle = txtDiaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDialogBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // The parent only supplies layout parameters during inflation. Attaching happens afterwards
  // through addView, so attachToParent true needs a non-null parent or addView throws.
  @NonNull
  public static ViewDialogBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_dialog_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDialogBoxBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block and skips the constructor call, so control reaches
    // the throw below with id still set to the first missing view's ID. For example, if btn_cancel
    // is found but btn_okay is not, the message names btn_okay.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_okay;
      AppCompatButton btnOkay = ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.txtCode;
      EditText txtCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCode == null) {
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

      // Reached only after all five lookups have returned non-null views.
      return new ViewDialogBoxBinding((LinearLayout) rootView, btnCancel, btnOkay, txtCode,
          txtDiaMsg, txtDiaTitle);
    }
    // getResourceName turns the numeric ID back into its resource name, so the exception names the
    // view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
