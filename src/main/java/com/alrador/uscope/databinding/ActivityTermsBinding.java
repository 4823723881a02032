/*
 * Gives typed access to the views of the activity_terms layout. inflate builds the tree and hands
 * its root to bind, and bind creates the instance only after all five child ids resolve. The root
 * is cast to RelativeLayout, so the layout's outermost element must be one.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;
import com.alrador.uscope.models.WebViewCustom;

public final class ActivityTermsBinding implements ViewBinding {
  /**
   * The layout's outermost view, exposed through getRoot; bind uses it as given and does not
   * search for it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout termsApply;

  @NonNull
  public final AppCompatCheckBox termsCheck;

  @NonNull
  public final LinearLayout termsPopup;

  @NonNull
  public final RelativeLayout termsVerification;

  @NonNull
  public final WebViewCustom termsWebView;

  private ActivityTermsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout termsApply, @NonNull AppCompatCheckBox termsCheck,
      @NonNull LinearLayout termsPopup, @NonNull RelativeLayout termsVerification,
      @NonNull WebViewCustom termsWebView) {
    this.rootView = rootView;
    this.termsApply = termsApply;
    this.termsCheck = termsCheck;
    this.termsPopup = termsPopup;
    this.termsVerification = termsVerification;
    this.termsWebView = termsWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root is detached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; when attachToParent is true, the next step adds the
    // view, and that step needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // Any null lookup breaks out with id naming the view that failed. The order here decides which
    // view is reported when several are absent, so a missing terms_apply hides a missing
    // terms_webView.
    missingId: {
      id = R.id.terms_apply;
      RelativeLayout termsApply = ViewBindings.findChildViewById(rootView, id);
      if (termsApply == null) {
        break missingId;
      }

      id = R.id.terms_check;
      AppCompatCheckBox termsCheck = ViewBindings.findChildViewById(rootView, id);
      if (termsCheck == null) {
        break missingId;
      }

      id = R.id.terms_popup;
      LinearLayout termsPopup = ViewBindings.findChildViewById(rootView, id);
      if (termsPopup == null) {
        break missingId;
      }

      id = R.id.terms_verification;
      RelativeLayout termsVerification = ViewBindings.findChildViewById(rootView, id);
      if (termsVerification == null) {
        break missingId;
      }

      id = R.id.terms_webView;
      // The lookup's type comes only from the assignment, so a view with this id but of another
      // class throws ClassCastException instead of the missing-view error.
      WebViewCustom termsWebView = ViewBindings.findChildViewById(rootView, id);
      if (termsWebView == null) {
        break missingId;
      }

      return new ActivityTermsBinding((RelativeLayout) rootView, termsApply, termsCheck, termsPopup,
          termsVerification, termsWebView);
    }
    // The message shows the qualified resource name instead of the raw integer. The exception type
    // is NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
