/*
 * Wraps view_vip_frame_item, a ConstraintLayout root containing one image view exposed as
 * frameImageView. inflate inflates the layout, adds it to the parent only when asked, and passes
 * the root to bind. bind resolves the image by ID and builds the binding, or throws a
 * NullPointerException naming the ID when the image is absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class ViewVipFrameItemBinding implements ViewBinding {
  // Returned by getRoot. bind casts the root to ConstraintLayout.
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView frameImageView;

  private ViewVipFrameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView frameImageView) {
    this.rootView = rootView;
    this.frameImageView = frameImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVipFrameItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  // The parent provides layout parameters only; attachToParent true calls parent.addView
  // afterwards and requires a non-null parent.
  @NonNull
  public static ViewVipFrameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vip_frame_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVipFrameItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Only one child is required, so a failed lookup always leaves id at R.id.frameImageView for
    // the exception message.
    missingId: {
      id = R.id.frameImageView;
      AppCompatImageView frameImageView = ViewBindings.findChildViewById(rootView, id);
      if (frameImageView == null) {
        break missingId;
      }

      return new ViewVipFrameItemBinding((ConstraintLayout) rootView, frameImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
