/*
 * Binds the dialog_fragment_property_info layout: text inputs, two buttons, a progress bar and two
 * text views. bind looks up twelve child views by ID in a fixed order and stops at the first null,
 * reporting it through a NullPointerException that carries the resource name. Only when all twelve
 * exist does it cast the root to ConstraintLayout and build the instance. The inflate overloads
 * create the tree first and feed its root to bind, so inflation and lookup always happen together.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class DialogFragmentPropertyInfoBinding implements ViewBinding {
  /**
   * The only reference to the root: no public field aliases it, so getRoot is the sole way to
   * reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final ExtendedFloatingActionButton btnCreate;

  @NonNull
  public final TextInputLayout inputAddress;

  @NonNull
  public final TextInputLayout inputAddress2;

  /**
   * Looked up by its own ID, separately from inputAddress; nothing in bind ties this view to that
   * layout.
   */
  @NonNull
  public final TextInputEditText inputAddressEditText;

  @NonNull
  public final TextInputLayout inputName;

  @NonNull
  public final TextInputLayout inputTypeOfInspection;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView textSubtitle;

  @NonNull
  public final MaterialTextView textTitle;

  @NonNull
  public final TextInputLayout tvTypeOfBuilding;

  private DialogFragmentPropertyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull ExtendedFloatingActionButton btnCreate,
      @NonNull TextInputLayout inputAddress, @NonNull TextInputLayout inputAddress2,
      @NonNull TextInputEditText inputAddressEditText, @NonNull TextInputLayout inputName,
      @NonNull TextInputLayout inputTypeOfInspection, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressBar, @NonNull MaterialTextView textSubtitle,
      @NonNull MaterialTextView textTitle, @NonNull TextInputLayout tvTypeOfBuilding) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.inputAddress = inputAddress;
    this.inputAddress2 = inputAddress2;
    this.inputAddressEditText = inputAddressEditText;
    this.inputName = inputName;
    this.inputTypeOfInspection = inputTypeOfInspection;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.tvTypeOfBuilding = tvTypeOfBuilding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPropertyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPropertyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the dialog's own root; the parent, if given, only
    // supplies layout params at this point.
    View root = inflater.inflate(R.layout.dialog_fragment_property_info, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPropertyInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the code after this block with id still set to the ID just
    // tried.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_create;
      ExtendedFloatingActionButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.input_address;
      TextInputLayout inputAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress == null) {
        break missingId;
      }

      id = R.id.input_address_2;
      TextInputLayout inputAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (inputAddress2 == null) {
        break missingId;
      }

      // Example: if only input_address_editText is missing, the four lookups before it succeed,
      // this one returns null, the exception names input_address_editText, and the remaining seven
      // are never tried.
      id = R.id.input_address_editText;
      TextInputEditText inputAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressEditText == null) {
        break missingId;
      }

      id = R.id.input_name;
      TextInputLayout inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_type_of_inspection;
      TextInputLayout inputTypeOfInspection = ViewBindings.findChildViewById(rootView, id);
      if (inputTypeOfInspection == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tv_type_of_building;
      TextInputLayout tvTypeOfBuilding = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOfBuilding == null) {
        break missingId;
      }

      // The root cast happens only after all twelve lookups succeed, so a root of the wrong type
      // yields ClassCastException instead of the missing-ID message.
      return new DialogFragmentPropertyInfoBinding((ConstraintLayout) rootView, btnCancel, btnCreate,
          inputAddress, inputAddress2, inputAddressEditText, inputName, inputTypeOfInspection,
          linearLayout, progressBar, textSubtitle, textTitle, tvTypeOfBuilding);
    }
    // getResourceName gives the full package:type/name form of the ID and throws its own not-found
    // exception if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
