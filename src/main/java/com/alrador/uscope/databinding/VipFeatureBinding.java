/*
 * Binds the vip_feature layout to typed fields. inflate builds the view tree and passes its root
 * to bind, which looks up the two required ImageView children by id and stores them, with the
 * root, in one immutable holder. The root view must be a ConstraintLayout, and it fills both
 * getRoot() and vipFeatureWrapper.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class VipFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView featureIcon;

  @NonNull
  public final ImageView proFeatureIcon;

  /**
   * Same object as rootView, because bind puts the cast root view into both slots.
   */
  @NonNull
  public final ConstraintLayout vipFeatureWrapper;

  private VipFeatureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView featureIcon,
      @NonNull ImageView proFeatureIcon, @NonNull ConstraintLayout vipFeatureWrapper) {
    this.rootView = rootView;
    this.featureIcon = featureIcon;
    this.proFeatureIcon = proFeatureIcon;
    this.vipFeatureWrapper = vipFeatureWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false lets the inflater build layout params for that parent
    // without attaching; addView below attaches on request, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.vip_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block means a lookup returned null, and id then holds the first missing
    // view's id, checked in source order; on success the block returns directly.
    missingId: {
      id = R.id.featureIcon;
      ImageView featureIcon = ViewBindings.findChildViewById(rootView, id);
      if (featureIcon == null) {
        break missingId;
      }

      id = R.id.proFeatureIcon;
      ImageView proFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (proFeatureIcon == null) {
        break missingId;
      }

      ConstraintLayout vipFeatureWrapper = (ConstraintLayout) rootView;

      return new VipFeatureBinding((ConstraintLayout) rootView, featureIcon, proFeatureIcon,
          vipFeatureWrapper);
    }
    // Reached only by a break; getResourceName turns the integer id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
