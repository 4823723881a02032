/*
 * Gives typed access to the views of the activity_feedback layout: an editable feedback field, two
 * LinearLayout form rows and two text labels. Instances come only from bind, called directly or
 * through inflate. bind looks up each view by ID under the root and returns an instance only if
 * all five are present; otherwise it throws, naming the first ID that is absent. The root is held
 * privately and returned as a RelativeLayout by getRoot.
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

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText feedback;

  @NonNull
  public final LinearLayout formFirstField;

  @NonNull
  public final LinearLayout formSecondField;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * Private, so every instance has passed bind's presence checks for all five views.
   */
  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull EditText feedback,
      @NonNull LinearLayout formFirstField, @NonNull LinearLayout formSecondField,
      @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.feedback = feedback;
    this.formFirstField = formFirstField;
    this.formSecondField = formSecondField;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is built detached and gets no layout parameters from a parent; the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the result is the layout root and
    // attaching is left to the addView below.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run feedback, form_first_field, form_second_field, text_one, text_two; a break
    // after any of them carries that ID in id to the error below, and later IDs are not checked.
    missingId: {
      id = R.id.feedback;
      EditText feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.form_first_field;
      LinearLayout formFirstField = ViewBindings.findChildViewById(rootView, id);
      if (formFirstField == null) {
        break missingId;
      }

      id = R.id.form_second_field;
      LinearLayout formSecondField = ViewBindings.findChildViewById(rootView, id);
      if (formSecondField == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, so a layout whose root has another type fails
      // with ClassCastException after all lookups have succeeded.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, feedback, formFirstField,
          formSecondField, textOne, textTwo);
    }
    // getResourceName converts the int ID into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
