/*
 * Provides fields for the activity_update_app layout: two buttons, one image view and three text
 * views inside a ConstraintLayout root. inflate builds the tree and passes it to bind, which looks
 * up the six ids in order and builds the instance only if none is absent. Callers then attach
 * listeners and text through these fields.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityUpdateAppBinding implements ViewBinding {
  /**
   * Root ConstraintLayout, returned by getRoot and obtained by casting the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button updateAppButton;

  @NonNull
  public final TextView updateAppDescription;

  @NonNull
  public final TextView updateAppTitle;

  private ActivityUpdateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ImageView imageView3, @NonNull TextView text,
      @NonNull Button updateAppButton, @NonNull TextView updateAppDescription,
      @NonNull TextView updateAppTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.imageView3 = imageView3;
    this.text = text;
    this.updateAppButton = updateAppButton;
    this.updateAppDescription = updateAppDescription;
    this.updateAppTitle = updateAppTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only shapes layout params; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateAppBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported below.
    int id;
    // The first null lookup breaks out with id holding that id; later ids are not checked, so only
    // one missing view is ever reported per call.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // The id named text is resolved like the others; a view with that id but of another class
      // fails with ClassCastException, not with the missing-view error.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.updateAppButton;
      Button updateAppButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAppButton == null) {
        break missingId;
      }

      id = R.id.updateAppDescription;
      TextView updateAppDescription = ViewBindings.findChildViewById(rootView, id);
      if (updateAppDescription == null) {
        break missingId;
      }

      id = R.id.updateAppTitle;
      TextView updateAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateAppTitle == null) {
        break missingId;
      }

      // Reached only when all six views exist, and the constructor argument order must match its
      // parameter list.
      return new ActivityUpdateAppBinding((ConstraintLayout) rootView, cancelButton, imageView3,
          text, updateAppButton, updateAppDescription, updateAppTitle);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
