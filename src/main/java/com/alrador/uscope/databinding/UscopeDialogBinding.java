/*
 * Binds the uscope_dialog layout. Its RelativeLayout root holds: the btn_no and btn_yes TextViews,
 * an EditText, an icon, an AutoCompleteTextView for the message, a progress bar, subtitle and
 * title texts, the dissmiss_btn image and a LinearLayout popup container. inflate builds the
 * layout and passes the root to bind. bind resolves the ten children by id in alphabetical order
 * of their resource names and throws NullPointerException naming the first absent one; otherwise
 * it returns a binding over all of them. No field other than rootView holds the root; callers
 * reach it through getRoot.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class UscopeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnYes;

  @NonNull
  public final EditText dialogEditText;

  @NonNull
  public final ImageView dialogIcon;

  /**
   * Typed as AutoCompleteTextView, so the assignment in bind throws ClassCastException if the view
   * under dialog_message is a plain TextView. Code holding this field can still use it wherever a
   * TextView is expected.
   */
  @NonNull
  public final AutoCompleteTextView dialogMessage;

  @NonNull
  public final ProgressBar dialogProgressBar;

  @NonNull
  public final TextView dialogSubtitle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView dissmissBtn;

  @NonNull
  public final LinearLayout popupContainer;

  private UscopeDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNo,
      @NonNull TextView btnYes, @NonNull EditText dialogEditText, @NonNull ImageView dialogIcon,
      @NonNull AutoCompleteTextView dialogMessage, @NonNull ProgressBar dialogProgressBar,
      @NonNull TextView dialogSubtitle, @NonNull TextView dialogTitle,
      @NonNull ImageView dissmissBtn, @NonNull LinearLayout popupContainer) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.dialogEditText = dialogEditText;
    this.dialogIcon = dialogIcon;
    this.dialogMessage = dialogMessage;
    this.dialogProgressBar = dialogProgressBar;
    this.dialogSubtitle = dialogSubtitle;
    this.dialogTitle = dialogTitle;
    this.dissmissBtn = dissmissBtn;
    this.popupContainer = popupContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UscopeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UscopeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params during inflation. Attaching is left to addView, so
    // bind always gets the dialog root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.uscope_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UscopeDialogBinding bind(@NonNull View rootView) {
    int id;
    // id holds the current lookup's resource id, so when a lookup returns null the break leaves it
    // pointing at that view for the message below. For example, with btn_no present and btn_yes
    // absent, the message names btn_yes even if later views are also missing.
    missingId: {
      id = R.id.btn_no;
      TextView btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      TextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.dialog_edit_text;
      EditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.dialog_icon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      AutoCompleteTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_progress_bar;
      ProgressBar dialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_subtitle;
      TextView dialogSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtitle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dissmiss_btn;
      ImageView dissmissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dissmissBtn == null) {
        break missingId;
      }

      id = R.id.popup_container;
      LinearLayout popupContainer = ViewBindings.findChildViewById(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      // The root is cast only here, after all ten children were found; a root that is not a
      // RelativeLayout raises ClassCastException at this point.
      return new UscopeDialogBinding((RelativeLayout) rootView, btnNo, btnYes, dialogEditText,
          dialogIcon, dialogMessage, dialogProgressBar, dialogSubtitle, dialogTitle, dissmissBtn,
          popupContainer);
    }
    // Runs only after a break; getResourceName maps the saved id to its full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
