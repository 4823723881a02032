/*
 * Holds typed references to the views of the search_toolbar layout. Both inflate overloads end in
 * bind, and bind can also be called on a view tree that already exists. bind looks up each
 * required child by id and throws a NullPointerException naming the first one it cannot find, so a
 * binding it returns has no null field.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SearchToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeSearch;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final RelativeLayout searchToolbar;

  private SearchToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeSearch,
      @NonNull EditText searchText, @NonNull RelativeLayout searchToolbar) {
    this.rootView = rootView;
    this.closeSearch = closeSearch;
    this.searchText = searchText;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the layout's own root rather
    // than the parent. Attaching, when asked for, is done by addView, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was
    // missing.
    missingId: {
      id = R.id.close_search;
      ImageView closeSearch = ViewBindings.findChildViewById(rootView, id);
      if (closeSearch == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // The toolbar field is the root itself rather than a looked-up child, so the root must be a
      // RelativeLayout or this cast throws ClassCastException.
      RelativeLayout searchToolbar = (RelativeLayout) rootView;

      return new SearchToolbarBinding((RelativeLayout) rootView, closeSearch, searchText,
          searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
