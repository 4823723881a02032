/*
 * Wraps the assignment_card_btn layout, whose RelativeLayout root must hold an ImageView with id
 * simple_image; bind looks that view up and throws if it is missing, and both inflate overloads
 * end in bind.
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

public final class AssignmentCardBtnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id simple_image inside the root; without it, bind throws instead of building a
   * binding.
   */
  @NonNull
  public final ImageView simpleImage;

  private AssignmentCardBtnBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView simpleImage) {
    this.rootView = rootView;
    this.simpleImage = simpleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentCardBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentCardBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's root for bind; attaching happens only
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.assignment_card_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentCardBtnBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Only one child is required, so a failed bind always reports simple_image.
      id = R.id.simple_image;
      ImageView simpleImage = ViewBindings.findChildViewById(rootView, id);
      if (simpleImage == null) {
        break missingId;
      }

      // Assumes the root is a RelativeLayout; any other type throws ClassCastException here.
      return new AssignmentCardBtnBinding((RelativeLayout) rootView, simpleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
