/*
 * Holds the same seventeen typed view references as ActivityCreateAssignmentBinding, but inflates
 * and reads the activity_create_new_assignment layout. Both inflate methods funnel into bind,
 * which walks the ids in a fixed order, stops at the first one not found and throws with its
 * resource name. Only a successful bind reaches the private constructor, so the layout must define
 * every one of these ids with a compatible view class and a ConstraintLayout root.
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

public final class ActivityCreateNewAssignmentBinding implements ViewBinding {
  /**
   * Same object getRoot returns; it is the view handed to bind, not a separate lookup.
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
   * Resolved independently of inputAddress, so the form fails to bind if this id is missing even
   * when its surrounding layout exists.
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

  /**
   * Only bind calls this, and only with non-null views, which is what makes every public field
   * safe to dereference without a null check.
   */
  private ActivityCreateNewAssignmentBinding(@NonNull ConstraintLayout rootView,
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
   * Inflates with no parent and no attachment; the returned root is detached, so the caller must
   * place getRoot() itself, and root layout attributes apply only once it has a container.
   */
  @NonNull
  public static ActivityCreateNewAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent makes addView throw a NullPointerException, so
   * parent is required in that case.
   */
  @NonNull
  public static ActivityCreateNewAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, because with attachToRoot true it would return
    // parent, and bind would then search from the wrong root.
    View root = inflater.inflate(R.layout.activity_create_new_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException naming the first absent id, or ClassCastException when a found
   * view or the root has an unexpected class.
   */
  @NonNull
  public static ActivityCreateNewAssignmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Every break leaves this block with id set to the failing lookup, which the code after the
    // block turns into the error message.
    missingId: {
      // The order of these lookups decides which id is reported when several are absent; for
      // example, if input_policy and progress_bar are both missing, input_policy is named because
      // it is checked earlier.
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

      // Only reached after all seventeen views were found; the cast of rootView to
      // ConstraintLayout happens here, last.
      return new ActivityCreateNewAssignmentBinding((ConstraintLayout) rootView, btnCancel,
          btnCreate, buttonsLinearLayout, inputAddress, inputAddress2, inputAddressEditText,
          inputDateOfOrigen, inputInstructions, inputName, inputPolicy, inputProject,
          inputTitleOfCategory, inputTypeOfInspection, progressBar, textSubtitle, textTitle,
          tvTypeOfBuilding);
    }
    // getResourceName maps the int id back to its full package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
