/*
 * Binds the activity_webview layout. inflate creates the view tree under an optional parent, and
 * bind collects the toolbar, web view, version text, no-connection text and container by id into
 * final fields beside the RelativeLayout root. bind checks the five children in a fixed order and
 * throws on the first absent one, so a returned binding has every field set.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityWebviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the view given to bind after a RelativeLayout cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView noInternetConnection;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView version;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout webviewContainer;

  private ActivityWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView noInternetConnection, @NonNull Toolbar toolbar,
      @NonNull TextView version, @NonNull WebView webView,
      @NonNull RelativeLayout webviewContainer) {
    this.rootView = rootView;
    this.noInternetConnection = noInternetConnection;
    this.toolbar = toolbar;
    this.version = version;
    this.webView = webView;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout's own root; a parent, if any, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If noInternetConnection is present and both
      // toolbar and webView are missing, the checks stop at toolbar and the message names it.
      id = R.id.noInternetConnection;
      AppCompatTextView noInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (noInternetConnection == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_container;
      RelativeLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Reached only after all five lookups pass; a root that is not a RelativeLayout then throws
      // ClassCastException here.
      return new ActivityWebviewBinding((RelativeLayout) rootView, noInternetConnection, toolbar,
          version, webView, webviewContainer);
    }
    // id is read only after a break, so it always names the child whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
