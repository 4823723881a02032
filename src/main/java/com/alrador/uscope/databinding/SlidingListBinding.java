/*
 * Holds typed references to the sliding_list layout: its RelativeLayout root, which is also
 * exposed as registerMask, a LinearLayout container and a ListView. Both inflate overloads end in
 * bind. bind finds the two children by id and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class SlidingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout registerMask;

  @NonNull
  public final LinearLayout slidingListContainer;

  @NonNull
  public final ListView stateList;

  private SlidingListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout registerMask, @NonNull LinearLayout slidingListContainer,
      @NonNull ListView stateList) {
    this.rootView = rootView;
    this.registerMask = registerMask;
    this.slidingListContainer = slidingListContainer;
    this.stateList = stateList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sliding_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // registerMask is the root cast rather than a looked-up child. It is therefore present
      // whenever bind succeeds, and it is the same object that getRoot returns.
      RelativeLayout registerMask = (RelativeLayout) rootView;

      id = R.id.sliding_list_container;
      LinearLayout slidingListContainer = ViewBindings.findChildViewById(rootView, id);
      if (slidingListContainer == null) {
        break missingId;
      }

      // This is reached only once sliding_list_container has been found, so a missing state_list
      // is the one the error names.
      id = R.id.state_list;
      ListView stateList = ViewBindings.findChildViewById(rootView, id);
      if (stateList == null) {
        break missingId;
      }

      return new SlidingListBinding((RelativeLayout) rootView, registerMask, slidingListContainer,
          stateList);
    }
    // id is assigned before each break, so the message always names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
