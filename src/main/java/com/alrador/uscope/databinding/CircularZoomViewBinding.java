/*
 * Binds the circular_zoom_view layout, rooted in a ConstraintLayout, to two text views and an
 * image view. The inflate overloads create the root and delegate to bind, and bind may also be
 * called on a root inflated elsewhere. It resolves the three ids in order and either returns a
 * binding holding all of them or throws a NullPointerException naming the first id not found.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class CircularZoomViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView finalZoomIdentifier;

  @NonNull
  public final TextView initialZoomIdentifier;

  @NonNull
  public final ImageView quarterDottedCircle;

  private CircularZoomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView finalZoomIdentifier, @NonNull TextView initialZoomIdentifier,
      @NonNull ImageView quarterDottedCircle) {
    this.rootView = rootView;
    this.finalZoomIdentifier = finalZoomIdentifier;
    this.initialZoomIdentifier = initialZoomIdentifier;
    this.quarterDottedCircle = quarterDottedCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularZoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircularZoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params while attachment
    // stays under the control of attachToParent.
    View root = inflater.inflate(R.layout.circular_zoom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircularZoomViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookup order is finalZoomIdentifier, initialZoomIdentifier, then quarter_dotted_circle; if
    // two are missing, only the earlier one is reported.
    missingId: {
      id = R.id.finalZoomIdentifier;
      TextView finalZoomIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (finalZoomIdentifier == null) {
        break missingId;
      }

      id = R.id.initialZoomIdentifier;
      TextView initialZoomIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (initialZoomIdentifier == null) {
        break missingId;
      }

      id = R.id.quarter_dotted_circle;
      ImageView quarterDottedCircle = ViewBindings.findChildViewById(rootView, id);
      if (quarterDottedCircle == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a different root type fails with
      // ClassCastException instead of the missing-view error.
      return new CircularZoomViewBinding((ConstraintLayout) rootView, finalZoomIdentifier,
          initialZoomIdentifier, quarterDottedCircle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
