/*
 * Holds typed references to the fifteen views of the assignment creation layout and offers static
 * inflate and bind entry points for it. The references are public final fields filled once by the
 * protected constructor, which a subclass calls after it has located each view. Every inflate
 * overload funnels into ViewDataBinding.inflateInternal with
 * R.layout.activity_assignment_creation, and both bind overloads funnel into ViewDataBinding.bind
 * with that same layout id, so the instance a caller receives comes from the data binding library.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.alrador.uscope.R;

/**
 * Abstract, so it is never instantiated directly; ActivityAssignmentCreationBindingImpl extends it
 * and passes in the found views.
 */
public abstract class ActivityAssignmentCreationBinding extends ViewDataBinding {

  @NonNull
  public final TextInputEditText addressEditText;

  @NonNull
  public final TextInputLayout addressTextInput;

  @NonNull
  public final TextInputEditText addressUnitEditText;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatButton createButton;

  @NonNull
  public final AppCompatImageView currentLocationButton;

  @NonNull
  public final TextInputEditText damageDateEditText;

  @NonNull
  public final TextInputEditText ownerEditText;

  @NonNull
  public final TextView pageDescriptionText;

  @NonNull
  public final AppCompatTextView pageTitleText;

  @NonNull
  public final FrameLayout topBanner;

  @NonNull
  public final AppCompatImageView typeOfBuildingIconView;

  @NonNull
  public final AppCompatImageView typeOfDamageIconView;

  @NonNull
  public final AppCompatSpinner typesOfBuildingSpinner;

  @NonNull
  public final AppCompatSpinner typesOfDamageSpinner;

  /**
   * Parameters follow the fields in alphabetical order, so a subclass must match them by position;
   * the four TextInputEditText arguments and the paired image views and spinners share types and
   * would still compile if swapped. _localFieldCount goes to ViewDataBinding unchanged and tells
   * it how many observable fields the subclass tracks.
   */
  protected ActivityAssignmentCreationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText addressEditText, TextInputLayout addressTextInput,
      TextInputEditText addressUnitEditText, AppCompatTextView cancelButton,
      AppCompatButton createButton, AppCompatImageView currentLocationButton,
      TextInputEditText damageDateEditText, TextInputEditText ownerEditText,
      TextView pageDescriptionText, AppCompatTextView pageTitleText, FrameLayout topBanner,
      AppCompatImageView typeOfBuildingIconView, AppCompatImageView typeOfDamageIconView,
      AppCompatSpinner typesOfBuildingSpinner, AppCompatSpinner typesOfDamageSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressEditText = addressEditText;
    this.addressTextInput = addressTextInput;
    this.addressUnitEditText = addressUnitEditText;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
    this.currentLocationButton = currentLocationButton;
    this.damageDateEditText = damageDateEditText;
    this.ownerEditText = ownerEditText;
    this.pageDescriptionText = pageDescriptionText;
    this.pageTitleText = pageTitleText;
    this.topBanner = topBanner;
    this.typeOfBuildingIconView = typeOfBuildingIconView;
    this.typeOfDamageIconView = typeOfDamageIconView;
    this.typesOfBuildingSpinner = typesOfBuildingSpinner;
    this.typesOfDamageSpinner = typesOfDamageSpinner;
  }

  @NonNull
  public static ActivityAssignmentCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the two-argument overload, which inflates with no parent and
    // without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAssignmentCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root and attachToRoot are handed
    // on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssignmentCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAssignmentCreationBinding>inflateInternal(inflater, R.layout.activity_assignment_creation, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityAssignmentCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is fixed to null and attach to false, so the returned root belongs to no view group
    // until the caller adds it.
    return ViewDataBinding.<ActivityAssignmentCreationBinding>inflateInternal(inflater, R.layout.activity_assignment_creation, null, false, component);
  }

  public static ActivityAssignmentCreationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssignmentCreationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for the view; the cast
    // assumes view was inflated from this same layout.
    return (ActivityAssignmentCreationBinding)bind(component, view, R.layout.activity_assignment_creation);
  }
}
