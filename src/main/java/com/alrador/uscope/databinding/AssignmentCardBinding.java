/*
 * Gives typed access to the assignment_card layout, whose RelativeLayout root must contain an
 * ImageView with id assignment_bg_image; inflate builds the layout, and bind finds that image or
 * throws.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class AssignmentCardBinding implements ViewBinding {
  /**
   * Root of the card layout, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView assignmentBgImage;

  private AssignmentCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView assignmentBgImage) {
    this.rootView = rootView;
    this.assignmentBgImage = assignmentBgImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the inflater returns the card's root; if attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.assignment_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With a single lookup, the only id the error can ever name is assignment_bg_image.
      id = R.id.assignment_bg_image;
      ImageView assignmentBgImage = ViewBindings.findChildViewById(rootView, id);
      if (assignmentBgImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the card's root is not a RelativeLayout.
      return new AssignmentCardBinding((RelativeLayout) rootView, assignmentBgImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
