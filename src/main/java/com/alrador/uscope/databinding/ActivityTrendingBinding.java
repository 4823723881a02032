/*
 * Wraps the activity_trending layout, whose root is a ConstraintLayout holding a back button, a
 * header, a title text and a WebView. inflate produces the tree and defers to bind, which requires
 * all four ids before it returns an instance. Nothing here loads content into the WebView; the
 * fields only give direct access.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityTrendingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout faqViewHeader;

  @NonNull
  public final TextView titleBarText;

  @NonNull
  public final WebView webView;

  private ActivityTrendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ConstraintLayout faqViewHeader,
      @NonNull TextView titleBarText, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.faqViewHeader = faqViewHeader;
    this.titleBarText = titleBarText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView does it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_trending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrendingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Checks run in this order and the first null breaks out with id set to it, so a missing
    // backButton is reported before any later view is examined.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.faqViewHeader;
      ConstraintLayout faqViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (faqViewHeader == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casts the root; a layout whose outermost view is not a ConstraintLayout throws
      // ClassCastException here even when every child was found.
      return new ActivityTrendingBinding((ConstraintLayout) rootView, backButton, faqViewHeader,
          titleBarText, webView);
    }
    // Builds the exception message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
