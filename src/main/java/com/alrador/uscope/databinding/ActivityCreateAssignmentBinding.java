/*
 * Binds the views of the activity_create_assignment layout to typed final fields, so an activity
 * can reach the assignment form's buttons, text inputs, progress bar and titles without repeated
 * lookups. Callers either inflate the layout through one of the two inflate methods, which both
 * end in bind, or pass an already inflated root straight to bind. bind resolves each required view
 * beneath that root in a fixed order and builds the object only when all of them are found;
 * otherwise it throws, naming the first missing id. The fields never change after construction, so
 * one instance stays tied to one inflated view tree.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.alrador.uscope.R;

public final class ActivityCreateAssignmentBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns this same object, and every
   * public field below is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final LinearLayout buttonsLinearLayout;

  @NonNull
  public final TextInputLayout inputAddress;

  @NonNull
  public final TextInputLayout inputAddress2;

  /**
   * Looked up on its own id rather than taken from inputAddress, so it is a separate required
   * view: its absence fails bind even when inputAddress is present.
   */
  @NonNull
  public final TextInputEditText inputAddressEditText;

  @NonNull
  public final TextInputLayout inputDateOfOrigen;

  @NonNull
  public final TextInputLayout inputInstructions;

  @NonNull
  public final TextInputLayout inputName;

  @NonNull
  public final TextInputLayout inputPolicy;

  @NonNull
  public final TextInputLayout inputProject;

  @NonNull
  public final TextInputLayout inputTitleOfCategory;

  @NonNull
  public final TextInputLayout inputTypeOfInspection;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView textSubtitle;

  @NonNull
  public final MaterialTextView textTitle;

  @NonNull
  public final TextInputLayout tvTypeOfBuilding;

  private ActivityCreateAssignmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull Button btnCreate,
      @NonNull LinearLayout buttonsLinearLayout, @NonNull TextInputLayout inputAddress,
      @NonNull TextInputLayout inputAddress2, @NonNull TextInputEditText inputAddressEditText,
      @NonNull TextInputLayout inputDateOfOrigen, @NonNull TextInputLayout inputInstructions,
      @NonNull TextInputLayout inputName, @NonNull TextInputLayout inputPolicy,
      @NonNull TextInputLayout inputProject, @NonNull TextInputLayout inputTitleOfCategory,
      @NonNull TextInputLayout inputTypeOfInspection, @NonNull ProgressBar progressBar,
      @NonNull MaterialTextView textSubtitle, @NonNull MaterialTextView textTitle,
      @NonNull TextInputLayout tvTypeOfBuilding) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCreate = btnCreate;
    this.buttonsLinearLayout = buttonsLinearLayout;
    this.inputAddress = inputAddress;
    this.inputAddress2 = inputAddress2;
    this.inputAddressEditText = inputAddressEditText;
    this.inputDateOfOrigen = inputDateOfOrigen;
    this.inputInstructions = inputInstructions;
    this.inputName = inputName;
    this.inputPolicy = inputPolicy;
    this.inputProject = inputProject;
    this.inputTitleOfCategory = inputTitleOfCategory;
    this.inputTypeOfInspection = inputTypeOfInspection;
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

  /**
   * With a null parent the inflater has no parent to build layout params from, so root-level
   * layout attributes take effect only once the caller adds getRoot() to a container.
   */
  @NonNull
  public static ActivityCreateAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityCreateAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, which is what bind needs; passing parent still lets the inflater create layout
    // params that suit it.
    View root = inflater.inflate(R.layout.activity_create_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated root. Besides the missing-view
   * NullPointerException, a found view of the wrong class fails with ClassCastException at its
   * typed assignment, since findChildViewById returns a generic type.
   */
  @NonNull
  public static ActivityCreateAssignmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the constructor call
    // and lands on the error path below, with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order, so only the first missing view is reported; for example,
      // with both btn_cancel and text_title absent, the message names btn_cancel.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.buttons_linear_layout;
      LinearLayout buttonsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLinearLayout == null) {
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

      id = R.id.input_address_editText;
      TextInputEditText inputAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputAddressEditText == null) {
        break missingId;
      }

      id = R.id.input_date_of_origen;
      TextInputLayout inputDateOfOrigen = ViewBindings.findChildViewById(rootView, id);
      if (inputDateOfOrigen == null) {
        break missingId;
      }

      id = R.id.input_instructions;
      TextInputLayout inputInstructions = ViewBindings.findChildViewById(rootView, id);
      if (inputInstructions == null) {
        break missingId;
      }

      id = R.id.input_name;
      TextInputLayout inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.input_policy;
      TextInputLayout inputPolicy = ViewBindings.findChildViewById(rootView, id);
      if (inputPolicy == null) {
        break missingId;
      }

      id = R.id.input_project;
      TextInputLayout inputProject = ViewBindings.findChildViewById(rootView, id);
      if (inputProject == null) {
        break missingId;
      }

      id = R.id.input_title_of_category;
      TextInputLayout inputTitleOfCategory = ViewBindings.findChildViewById(rootView, id);
      if (inputTitleOfCategory == null) {
        break missingId;
      }

      id = R.id.input_type_of_inspection;
      TextInputLayout inputTypeOfInspection = ViewBindings.findChildViewById(rootView, id);
      if (inputTypeOfInspection == null) {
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

      // Reached only when all seventeen lookups succeeded; the root is cast only here, so a root
      // that is not a ConstraintLayout raises ClassCastException only after every child has been
      // found.
      return new ActivityCreateAssignmentBinding((ConstraintLayout) rootView, btnCancel, btnCreate,
          buttonsLinearLayout, inputAddress, inputAddress2, inputAddressEditText, inputDateOfOrigen,
          inputInstructions, inputName, inputPolicy, inputProject, inputTitleOfCategory,
          inputTypeOfInspection, progressBar, textSubtitle, textTitle, tvTypeOfBuilding);
    }
    // Reachable only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the view by its layout id rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block, and a layout lacking a required
    // view fails at bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
