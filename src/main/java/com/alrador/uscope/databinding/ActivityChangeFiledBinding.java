/*
 * Holds typed references to the views of the activity_change_filed layout, so callers can reach
 * them without searching the tree themselves. A caller gets an instance from inflate, which
 * inflates the layout and passes its root to bind, or from bind directly on a tree that is already
 * inflated. bind resolves each required child by ID in a fixed order and builds the instance only
 * if all of them are found. Otherwise it throws, naming the first ID that was not found. Once
 * built, the fields never change and all point into the one tree returned by getRoot.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityChangeFiledBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText fifthEditText;

  @NonNull
  public final RelativeLayout fifthField;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final EditText firstEditText;

  @NonNull
  public final RelativeLayout firstField;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final EditText fourthEditText;

  @NonNull
  public final RelativeLayout fourthField;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView renameInfo;

  @NonNull
  public final TextView renameRecoverPass;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final RelativeLayout secondField;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final EditText thirdEditText;

  @NonNull
  public final RelativeLayout thirdField;

  @NonNull
  public final TextView thirdLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * the tree; the constructor just stores each reference without further checks.
   */
  private ActivityChangeFiledBinding(@NonNull LinearLayout rootView,
      @NonNull EditText fifthEditText, @NonNull RelativeLayout fifthField,
      @NonNull TextView fifthLabel, @NonNull EditText firstEditText,
      @NonNull RelativeLayout firstField, @NonNull TextView firstLabel,
      @NonNull EditText fourthEditText, @NonNull RelativeLayout fourthField,
      @NonNull TextView fourthLabel, @NonNull TextView renameInfo,
      @NonNull TextView renameRecoverPass, @NonNull EditText secondEditText,
      @NonNull RelativeLayout secondField, @NonNull TextView secondLabel,
      @NonNull EditText thirdEditText, @NonNull RelativeLayout thirdField,
      @NonNull TextView thirdLabel) {
    this.rootView = rootView;
    this.fifthEditText = fifthEditText;
    this.fifthField = fifthField;
    this.fifthLabel = fifthLabel;
    this.firstEditText = firstEditText;
    this.firstField = firstField;
    this.firstLabel = firstLabel;
    this.fourthEditText = fourthEditText;
    this.fourthField = fourthField;
    this.fourthLabel = fourthLabel;
    this.renameInfo = renameInfo;
    this.renameRecoverPass = renameRecoverPass;
    this.secondEditText = secondEditText;
    this.secondField = secondField;
    this.secondLabel = secondLabel;
    this.thirdEditText = thirdEditText;
    this.thirdField = thirdField;
    this.thirdLabel = thirdLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeFiledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container; the
    // caller must add getRoot() to a hierarchy or set it as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeFiledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params here;
    // attaching happens separately below, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.activity_change_filed, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because it is
    // dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeFiledBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID it is about to search for in id before the lookup, so if the lookup
    // returns null and the labeled block is left, id still names the view that was not found.
    // Lookups run in the order shown, so only the first missing view is reported even when several
    // are absent.
    missingId: {
      id = R.id.fifth_edit_text;
      EditText fifthEditText = ViewBindings.findChildViewById(rootView, id);
      if (fifthEditText == null) {
        break missingId;
      }

      id = R.id.fifth_field;
      RelativeLayout fifthField = ViewBindings.findChildViewById(rootView, id);
      if (fifthField == null) {
        break missingId;
      }

      id = R.id.fifth_label;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.first_edit_text;
      EditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = R.id.first_field;
      RelativeLayout firstField = ViewBindings.findChildViewById(rootView, id);
      if (firstField == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.fourth_edit_text;
      EditText fourthEditText = ViewBindings.findChildViewById(rootView, id);
      if (fourthEditText == null) {
        break missingId;
      }

      id = R.id.fourth_field;
      RelativeLayout fourthField = ViewBindings.findChildViewById(rootView, id);
      if (fourthField == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.rename_info;
      TextView renameInfo = ViewBindings.findChildViewById(rootView, id);
      if (renameInfo == null) {
        break missingId;
      }

      id = R.id.rename_recover_pass;
      TextView renameRecoverPass = ViewBindings.findChildViewById(rootView, id);
      if (renameRecoverPass == null) {
        break missingId;
      }

      id = R.id.second_edit_text;
      EditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = R.id.second_field;
      RelativeLayout secondField = ViewBindings.findChildViewById(rootView, id);
      if (secondField == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_edit_text;
      EditText thirdEditText = ViewBindings.findChildViewById(rootView, id);
      if (thirdEditText == null) {
        break missingId;
      }

      id = R.id.third_field;
      RelativeLayout thirdField = ViewBindings.findChildViewById(rootView, id);
      if (thirdField == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view. The root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityChangeFiledBinding((LinearLayout) rootView, fifthEditText, fifthField,
          fifthLabel, firstEditText, firstField, firstLabel, fourthEditText, fourthField,
          fourthLabel, renameInfo, renameRecoverPass, secondEditText, secondField, secondLabel,
          thirdEditText, thirdField, thirdLabel);
    }
    // Example: if every view through fifth_label is found but first_edit_text is not, id holds
    // R.id.first_edit_text, and getResourceName turns it into a name of the form
    // package:id/first_edit_text for the message. getResourceName throws
    // Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
