/*
 * Binds the property type selection layout, whose root is a ConstraintLayout. inflate builds
 * R.layout.activity_select_property_type and hands the root to bind, which finds five views by ID
 * and passes them with the root to the private constructor. The first missing ID is reported in a
 * NullPointerException, so these five IDs must stay in the layout.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivitySelectPropertyTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView propertyTitle;

  @NonNull
  public final ConstraintLayout selectPropertyHeader;

  @NonNull
  public final TextView titleBarText;

  /**
   * Only bind calls this, so each argument has been found; the fields are final and never
   * reassigned.
   */
  private ActivitySelectPropertyTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView cancelButton,
      @NonNull TextView propertyTitle, @NonNull ConstraintLayout selectPropertyHeader,
      @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.propertyTitle = propertyTitle;
    this.selectPropertyHeader = selectPropertyHeader;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectPropertyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectPropertyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent provides layout params and the addView below attaches, which
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_property_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectPropertyTypeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still set to the ID searched, for example
    // R.id.cancelButton if that view is absent, and skips the return.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.propertyTitle;
      TextView propertyTitle = ViewBindings.findChildViewById(rootView, id);
      if (propertyTitle == null) {
        break missingId;
      }

      id = R.id.selectPropertyHeader;
      ConstraintLayout selectPropertyHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectPropertyHeader == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so the layout's root must be that
      // type or a ClassCastException is thrown.
      return new ActivitySelectPropertyTypeBinding((ConstraintLayout) rootView, backButton,
          cancelButton, propertyTitle, selectPropertyHeader, titleBarText);
    }
    // getResourceName gives the package:id/name form of the missing ID for the message; only a
    // break reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
