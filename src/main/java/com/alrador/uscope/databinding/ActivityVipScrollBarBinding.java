/*
 * Holds typed references to the views of the activity_vip_scroll_bar layout, whose root is a
 * ConstraintLayout. The two inflate methods build that tree and pass its root to bind. bind finds
 * fifteen children by id in a fixed order, stops at the first absent one and throws an exception
 * that names it. Otherwise it constructs the binding from the root and the found views. The root
 * is stored twice, once for getRoot and once as vipScrollBarWrapper, so both fields hold the same
 * object.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

public final class ActivityVipScrollBarBinding implements ViewBinding {
  /**
   * Same object as vipScrollBarWrapper; both come from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowBottom;

  @NonNull
  public final LinearLayout enrolledInFeatureWrapper;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout notEnrolledInFeatureWrapper;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton shutterButton;

  @NonNull
  public final Button testBetaFeatureButton;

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

  @NonNull
  public final MultiSnapRecyclerView vipFeaturesRecyclerView;

  @NonNull
  public final ConstraintLayout vipFeaturesWrapper;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() return
   * one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout vipScrollBarWrapper;

  /**
   * Parameters follow the field order, and bind passes its arguments positionally in the same
   * order. Several neighbouring parameters share a type, such as the TextView and ConstraintLayout
   * ones, so a swapped argument would still compile and bind the wrong view.
   */
  private ActivityVipScrollBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowBottom, @NonNull LinearLayout enrolledInFeatureWrapper,
      @NonNull ImageView imageView2, @NonNull ConstraintLayout notEnrolledInFeatureWrapper,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton shutterButton,
      @NonNull Button testBetaFeatureButton, @NonNull TextView testBetaFeatureDescription,
      @NonNull TextView vipFeatureDescription, @NonNull AppCompatImageView vipFeatureImage,
      @NonNull ConstraintLayout vipFeaturePopUp,
      @NonNull ConstraintLayout vipFeaturePopUpWrapper, @NonNull TextView vipFeatureText,
      @NonNull TextView vipFeatureTitle, @NonNull MultiSnapRecyclerView vipFeaturesRecyclerView,
      @NonNull ConstraintLayout vipFeaturesWrapper,
      @NonNull ConstraintLayout vipScrollBarWrapper) {
    this.rootView = rootView;
    this.arrowBottom = arrowBottom;
    this.enrolledInFeatureWrapper = enrolledInFeatureWrapper;
    this.imageView2 = imageView2;
    this.notEnrolledInFeatureWrapper = notEnrolledInFeatureWrapper;
    this.progressBar = progressBar;
    this.shutterButton = shutterButton;
    this.testBetaFeatureButton = testBetaFeatureButton;
    this.testBetaFeatureDescription = testBetaFeatureDescription;
    this.vipFeatureDescription = vipFeatureDescription;
    this.vipFeatureImage = vipFeatureImage;
    this.vipFeaturePopUp = vipFeaturePopUp;
    this.vipFeaturePopUpWrapper = vipFeaturePopUpWrapper;
    this.vipFeatureText = vipFeatureText;
    this.vipFeatureTitle = vipFeatureTitle;
    this.vipFeaturesRecyclerView = vipFeaturesRecyclerView;
    this.vipFeaturesWrapper = vipFeaturesWrapper;
    this.vipScrollBarWrapper = vipScrollBarWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipScrollBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipScrollBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root rather than the parent, which
    // bind depends on for its casts; the parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_vip_scroll_bar, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipScrollBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Fifteen lookups run in this order and the first null one ends the block. For example,
      // suppose progressBar and shutterButton are both missing. Then arrowBottom through
      // notEnrolledInFeatureWrapper are found, the progressBar check breaks, and the message names
      // only progressBar.
      id = R.id.arrowBottom;
      AppCompatImageView arrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (arrowBottom == null) {
        break missingId;
      }

      id = R.id.enrolledInFeatureWrapper;
      LinearLayout enrolledInFeatureWrapper = ViewBindings.findChildViewById(rootView, id);
      if (enrolledInFeatureWrapper == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.notEnrolledInFeatureWrapper;
      ConstraintLayout notEnrolledInFeatureWrapper = ViewBindings.findChildViewById(rootView, id);
      if (notEnrolledInFeatureWrapper == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shutterButton;
      AppCompatButton shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.testBetaFeatureButton;
      Button testBetaFeatureButton = ViewBindings.findChildViewById(rootView, id);
      if (testBetaFeatureButton == null) {
        break missingId;
      }

      id = R.id.testBetaFeatureDescription;
      TextView testBetaFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (testBetaFeatureDescription == null) {
        break missingId;
      }

      id = R.id.vipFeatureDescription;
      TextView vipFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureDescription == null) {
        break missingId;
      }

      id = R.id.vipFeatureImage;
      AppCompatImageView vipFeatureImage = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureImage == null) {
        break missingId;
      }

      id = R.id.vipFeaturePopUp;
      ConstraintLayout vipFeaturePopUp = ViewBindings.findChildViewById(rootView, id);
      if (vipFeaturePopUp == null) {
        break missingId;
      }

      id = R.id.vipFeaturePopUpWrapper;
      ConstraintLayout vipFeaturePopUpWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vipFeaturePopUpWrapper == null) {
        break missingId;
      }

      id = R.id.vipFeatureText;
      TextView vipFeatureText = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureText == null) {
        break missingId;
      }

      id = R.id.vipFeatureTitle;
      TextView vipFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipFeatureTitle == null) {
        break missingId;
      }

      id = R.id.vipFeaturesRecyclerView;
      MultiSnapRecyclerView vipFeaturesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (vipFeaturesRecyclerView == null) {
        break missingId;
      }

      id = R.id.vipFeaturesWrapper;
      ConstraintLayout vipFeaturesWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vipFeaturesWrapper == null) {
        break missingId;
      }

      // The root is taken directly rather than searched for, so this value and the first
      // constructor argument are one object. If the root is not a ConstraintLayout, the cast
      // throws ClassCastException.
      ConstraintLayout vipScrollBarWrapper = (ConstraintLayout) rootView;

      // Arguments are positional and must match the constructor's parameter order exactly; the
      // first and last argument are the same view.
      return new ActivityVipScrollBarBinding((ConstraintLayout) rootView, arrowBottom,
          enrolledInFeatureWrapper, imageView2, notEnrolledInFeatureWrapper, progressBar,
          shutterButton, testBetaFeatureButton, testBetaFeatureDescription, vipFeatureDescription,
          vipFeatureImage, vipFeaturePopUp, vipFeaturePopUpWrapper, vipFeatureText, vipFeatureTitle,
          vipFeaturesRecyclerView, vipFeaturesWrapper, vipScrollBarWrapper);
    }
    // Only reached via a break, so id holds the id whose lookup returned null; every id checked
    // earlier was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
