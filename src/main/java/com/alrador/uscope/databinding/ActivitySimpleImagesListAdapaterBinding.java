/*
 * Wraps the simple images list adapter layout, whose only exposed view is its ConstraintLayout
 * root. inflate delegates to bind, which performs no child lookups.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrador.uscope.R;

public final class ActivitySimpleImagesListAdapaterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySimpleImagesListAdapaterBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleImagesListAdapaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleImagesListAdapaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root and not the
    // parent; attaching happens explicitly below.
    View root = inflater.inflate(R.layout.activity_simple_images_list_adapater, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleImagesListAdapaterBinding bind(@NonNull View rootView) {
    // With no child IDs to check, this null test is the only validation before the unchecked cast
    // to ConstraintLayout on the next step.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySimpleImagesListAdapaterBinding((ConstraintLayout) rootView);
  }
}
