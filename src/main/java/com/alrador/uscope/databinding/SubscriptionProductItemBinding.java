/*
 * Wraps the subscription_product_item layout, whose root is a ConstraintLayout, and exposes ten
 * descendant views (texts, images, a LinearLayout wrapper and two nested ConstraintLayouts) as
 * typed final fields. inflate builds the view tree without attaching it, optionally adds it to a
 * parent, and then hands it to bind. bind can also be called directly on an already inflated view.
 * It checks the children in a fixed order and calls the private constructor only when every lookup
 * has returned a view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SubscriptionProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubbleBackgroundImage;

  @NonNull
  public final TextView currentSubscriptionLabel;

  @NonNull
  public final LinearLayout currentSubscriptionLabelWrapper;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final ConstraintLayout discountBubble;

  @NonNull
  public final ImageView productCheck;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productPriceDescription;

  @NonNull
  public final TextView productTitle;

  /**
   * Filled by an ID lookup in bind like the other fields, not taken from the root view, so code
   * should not assume it is the same object as getRoot().
   */
  @NonNull
  public final ConstraintLayout subscriptionProductItem;

  private SubscriptionProductItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bubbleBackgroundImage, @NonNull TextView currentSubscriptionLabel,
      @NonNull LinearLayout currentSubscriptionLabelWrapper, @NonNull TextView discountAmount,
      @NonNull ConstraintLayout discountBubble, @NonNull ImageView productCheck,
      @NonNull TextView productPrice, @NonNull TextView productPriceDescription,
      @NonNull TextView productTitle, @NonNull ConstraintLayout subscriptionProductItem) {
    this.rootView = rootView;
    this.bubbleBackgroundImage = bubbleBackgroundImage;
    this.currentSubscriptionLabel = currentSubscriptionLabel;
    this.currentSubscriptionLabelWrapper = currentSubscriptionLabelWrapper;
    this.discountAmount = discountAmount;
    this.discountBubble = discountBubble;
    this.productCheck = productCheck;
    this.productPrice = productPrice;
    this.productPriceDescription = productPriceDescription;
    this.productTitle = productTitle;
    this.subscriptionProductItem = subscriptionProductItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets the parent provide layout parameters without adding the
    // view to it yet; this keeps the attach decision in the caller's flag.
    View root = inflater.inflate(R.layout.subscription_product_item, parent, false);
    // When this flag is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionProductItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before its lookup and leaves the block on the first null, so id always
    // holds the ID that failed. For example, if the first nine views are found and
    // subscriptionProductItem is missing, the break happens at the last check and the exception
    // names subscriptionProductItem.
    missingId: {
      id = R.id.bubbleBackgroundImage;
      ImageView bubbleBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleBackgroundImage == null) {
        break missingId;
      }

      id = R.id.currentSubscriptionLabel;
      TextView currentSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.currentSubscriptionLabelWrapper;
      LinearLayout currentSubscriptionLabelWrapper = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscriptionLabelWrapper == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.discountBubble;
      // The lookup's generic result is cast to the declared type on assignment, so a view with
      // this ID that is not a ConstraintLayout fails with a ClassCastException rather than a
      // missing-view error.
      ConstraintLayout discountBubble = ViewBindings.findChildViewById(rootView, id);
      if (discountBubble == null) {
        break missingId;
      }

      id = R.id.productCheck;
      ImageView productCheck = ViewBindings.findChildViewById(rootView, id);
      if (productCheck == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productPriceDescription;
      TextView productPriceDescription = ViewBindings.findChildViewById(rootView, id);
      if (productPriceDescription == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.subscriptionProductItem;
      ConstraintLayout subscriptionProductItem = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionProductItem == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new SubscriptionProductItemBinding((ConstraintLayout) rootView,
          bubbleBackgroundImage, currentSubscriptionLabel, currentSubscriptionLabelWrapper,
          discountAmount, discountBubble, productCheck, productPrice, productPriceDescription,
          productTitle, subscriptionProductItem);
    }
    // getResourceName turns the numeric ID left in id into its readable package:type/entry form,
    // so the message points at the layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
