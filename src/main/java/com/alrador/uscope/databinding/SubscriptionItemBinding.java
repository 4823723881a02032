/*
 * Wraps the subscription_item layout, whose root is a RelativeLayout holding an ImageView and a
 * TextView, so callers can reach those children through typed final fields instead of repeated
 * lookups. Both inflate overloads end in bind, which resolves each child by ID once and then
 * either builds the instance or throws, naming the first view it could not find.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SubscriptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView featureDescription;

  private SubscriptionItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView featureDescription) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.featureDescription = featureDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the parent only supplies layout parameters for the new root;
    // attaching, when asked for, is done by the next step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before testing the result, so a break leaves id naming the
    // view that was not found; for example, if checkbox is found but featureDescription is not,
    // the exception reports featureDescription's resource name.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.featureDescription;
      TextView featureDescription = ViewBindings.findChildViewById(rootView, id);
      if (featureDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException.
      return new SubscriptionItemBinding((RelativeLayout) rootView, checkbox, featureDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
