/*
 * Wraps the sync_assignment_photos_view layout, a ConstraintLayout root with three ImageViews and
 * a nested ConstraintLayout, as typed final fields. inflate creates the tree, optionally attaches
 * it, then passes it to bind, which resolves the four children in order and either returns a
 * binding or throws a NullPointerException that names the first missing view.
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

public final class SyncAssignmentPhotosViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ConstraintLayout imageSelectedIdentifier;

  @NonNull
  public final ImageView imageStatusIndicator;

  @NonNull
  public final ImageView syncImage;

  private SyncAssignmentPhotosViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCheck, @NonNull ConstraintLayout imageSelectedIdentifier,
      @NonNull ImageView imageStatusIndicator, @NonNull ImageView syncImage) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.imageSelectedIdentifier = imageSelectedIdentifier;
    this.imageStatusIndicator = imageStatusIndicator;
    this.syncImage = syncImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncAssignmentPhotosViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncAssignmentPhotosViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the parent only shapes the layout parameters;
    // attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.sync_assignment_photos_view, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncAssignmentPhotosViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it names the missing view; for example,
    // with image_check and imageSelectedIdentifier present but imageStatusIndicator absent, the
    // message names imageStatusIndicator and syncImage is never looked up.
    missingId: {
      // The resource ID is image_check while the field is imageCheck, so a search for either
      // spelling alone finds only one side of this pair.
      id = R.id.image_check;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.imageSelectedIdentifier;
      ConstraintLayout imageSelectedIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectedIdentifier == null) {
        break missingId;
      }

      id = R.id.imageStatusIndicator;
      ImageView imageStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageStatusIndicator == null) {
        break missingId;
      }

      id = R.id.syncImage;
      ImageView syncImage = ViewBindings.findChildViewById(rootView, id);
      if (syncImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must have that type or
      // this throws ClassCastException.
      return new SyncAssignmentPhotosViewBinding((ConstraintLayout) rootView, imageCheck,
          imageSelectedIdentifier, imageStatusIndicator, syncImage);
    }
    // The numeric ID is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
