/*
 * Binds the camera_grid layout, whose only bound view is its RelativeLayout root, so getRoot and
 * the cameraGrid field return the same object.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrador.uscope.R;

public final class CameraGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cameraGrid;

  private CameraGridBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout cameraGrid) {
    this.rootView = rootView;
    this.cameraGrid = cameraGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGridBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only null guard. A cast of null would succeed and yield a
    // binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RelativeLayout.
    RelativeLayout cameraGrid = (RelativeLayout) rootView;

    // The root is passed twice, filling both rootView and cameraGrid.
    return new CameraGridBinding(cameraGrid, cameraGrid);
  }
}
