/*
 * Declares the data-binding type for view_vip_layout. It exposes fifteen views as final fields,
 * covering a message text, a feature pop-up with image, title, text and description, enrolled and
 * not-enrolled wrappers, a beta-feature button and description, a frames list, an arrow and a
 * shutter button. The class is abstract: the static inflate and bind methods ask the data binding
 * library to create the concrete binding for R.layout.view_vip_layout and cast the result back to
 * this type. Overloads without a component argument fill in DataBindingUtil.getDefaultComponent();
 * those taking a component are marked deprecated.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public abstract class ViewVipLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView arrowBottom;

  @NonNull
  public final LinearLayout enrolledInFeatureWrapper;

  @NonNull
  public final RecyclerView framesList;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final ConstraintLayout notEnrolledInFeatureWrapper;

  @NonNull
  public final AppCompatImageView shutterButton;

  @NonNull
  public final AppCompatButton testBetaFeatureButton;

  @NonNull
  public final TextView testBetaFeatureDescription;

  @NonNull
  public final TextView vipFeatureDescription;

  @NonNull
  public final AppCompatImageView vipFeatureImage;

  @NonNull
  public final ConstraintLayout vipFeaturePopUp;

  @NonNull
  public final ConstraintLayout vipFeaturePopUpWrapper;

  @NonNull
  public final TextView vipFeatureText;

  @NonNull
  public final TextView vipFeatureTitle;

  // Subclasses pass the root and every resolved child. _localFieldCount tells ViewDataBinding how
  // many observable fields the binding tracks, and the Impl in this package passes 0. Parameters
  // arrive in alphabetical field order, not layout order.
  protected ViewVipLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView arrowBottom, LinearLayout enrolledInFeatureWrapper,
      RecyclerView framesList, ImageView imageView2, AppCompatTextView messageText,
      ConstraintLayout notEnrolledInFeatureWrapper, AppCompatImageView shutterButton,
      AppCompatButton testBetaFeatureButton, TextView testBetaFeatureDescription,
      TextView vipFeatureDescription, AppCompatImageView vipFeatureImage,
      ConstraintLayout vipFeaturePopUp, ConstraintLayout vipFeaturePopUpWrapper,
      TextView vipFeatureText, TextView vipFeatureTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBottom = arrowBottom;
    this.enrolledInFeatureWrapper = enrolledInFeatureWrapper;
    this.framesList = framesList;
    this.imageView2 = imageView2;
    this.messageText = messageText;
    this.notEnrolledInFeatureWrapper = notEnrolledInFeatureWrapper;
    this.shutterButton = shutterButton;
    this.testBetaFeatureButton = testBetaFeatureButton;
    this.testBetaFeatureDescription = testBetaFeatureDescription;
    this.vipFeatureDescription = vipFeatureDescription;
    this.vipFeatureImage = vipFeatureImage;
    this.vipFeaturePopUp = vipFeaturePopUp;
    this.vipFeaturePopUpWrapper = vipFeaturePopUpWrapper;
    this.vipFeatureText = vipFeatureText;
    this.vipFeatureTitle = vipFeatureTitle;
  }

  // Uses the default binding component and delegates to the four-argument overload. Unlike the
  // ViewBinding classes, attaching is left to the library's inflateInternal rather than done here
  // with addView.
  @NonNull
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  // inflateInternal inflates R.layout.view_vip_layout through the library and returns the binding
  // it creates, typed here as ViewVipLayoutBinding. A layout resolving to some other binding class
  // would fail at runtime rather than at compile time.
  @NonNull
  @Deprecated
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewVipLayoutBinding>inflateInternal(inflater, R.layout.view_vip_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  // Inflates without a parent and without attaching, so the caller must place the returned root
  // into a hierarchy.
  @NonNull
  @Deprecated
  public static ViewVipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewVipLayoutBinding>inflateInternal(inflater, R.layout.view_vip_layout, null, false, component);
  }

  @NonNull
  public static ViewVipLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  // Calls ViewDataBinding's static bind with the layout ID so the library can bind the
  // already-inflated view. The explicit cast narrows its ViewDataBinding result to this class.
  @Deprecated
  @NonNull
  public static ViewVipLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewVipLayoutBinding)bind(component, view, R.layout.view_vip_layout);
  }
}
