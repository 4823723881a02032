/*
 * Wraps the activity_faq layout in an object that exposes its back button, header, title text and
 * web view as typed fields. inflate builds the layout and hands it to bind, which finds the four
 * views by ID under the root and throws if any is absent, so every field of a returned instance is
 * non-null. The root itself must be a ConstraintLayout.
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

public final class ActivityFaqBinding implements ViewBinding {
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

  /**
   * Private, so only bind creates instances, after confirming each view exists.
   */
  private ActivityFaqBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout faqViewHeader, @NonNull TextView titleBarText,
      @NonNull WebView webView) {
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
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the layout root; the optional addView
    // below then attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first missing
    // view, checked in the order backButton, faqViewHeader, titleBarText, webView.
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

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityFaqBinding((ConstraintLayout) rootView, backButton, faqViewHeader,
          titleBarText, webView);
    }
    // Only this error path resolves the ID to its resource name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
