/*
 * Binds the starting screen layout, whose ConstraintLayout root holds one required image. inflate
 * creates the root and passes it to bind, which looks up that image and throws with its ID if it
 * is absent. The root is exposed both through getRoot and as startingScreenView.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityStartingscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView5;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by searching the children.
   */
  @NonNull
  public final ConstraintLayout startingScreenView;

  private ActivityStartingscreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView5, @NonNull ConstraintLayout startingScreenView) {
    this.rootView = rootView;
    this.imageView5 = imageView5;
    this.startingScreenView = startingScreenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartingscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartingscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root itself and can cast it to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_startingscreen, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartingscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so the failure path can only ever report imageView5's ID.
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // instead of the missing-view error.
      ConstraintLayout startingScreenView = (ConstraintLayout) rootView;

      return new ActivityStartingscreenBinding((ConstraintLayout) rootView, imageView5,
          startingScreenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
