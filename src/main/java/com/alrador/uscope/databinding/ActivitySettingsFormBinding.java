/*
 * Inflates or wraps the settings form layout and exposes its RelativeLayout root and two
 * LinearLayout children as typed fields. Both inflate overloads end in bind. bind looks up each
 * required child by ID in a fixed order and builds the holder only when every lookup succeeds;
 * otherwise it throws, naming the first missing ID.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivitySettingsFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout formFirstField;

  @NonNull
  public final LinearLayout formSecondField;

  private ActivitySettingsFormBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout formFirstField, @NonNull LinearLayout formSecondField) {
    this.rootView = rootView;
    this.formFirstField = formFirstField;
    this.formSecondField = formSecondField;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so bind always receives the layout's own
    // root rather than the parent. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_settings_form, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsFormBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still holding the ID that failed, so the
    // code after the block can report it.
    missingId: {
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

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivitySettingsFormBinding((RelativeLayout) rootView, formFirstField,
          formSecondField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
