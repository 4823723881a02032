/*
 * Binds the child_tag_row layout, whose root is a RelativeLayout, to one text view, a
 * ConstraintLayout and a second text view found by id, plus the root itself. inflate inflates the
 * layout and hands the root to bind. bind looks up the three children in order and either builds
 * the binding or throws, naming the first one missing.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ChildTagRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView childTagText;

  @NonNull
  public final ConstraintLayout selectedItemIdentifier;

  @NonNull
  public final TextView selectedItemOrder;

  @NonNull
  public final RelativeLayout tagRowContainer;

  private ChildTagRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView childTagText,
      @NonNull ConstraintLayout selectedItemIdentifier, @NonNull TextView selectedItemOrder,
      @NonNull RelativeLayout tagRowContainer) {
    this.rootView = rootView;
    this.childTagText = childTagText;
    this.selectedItemIdentifier = selectedItemIdentifier;
    this.selectedItemOrder = selectedItemOrder;
    this.tagRowContainer = tagRowContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildTagRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildTagRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; only the addView call below attaches it, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.child_tag_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildTagRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // A break on the first failed lookup exits this label, and id still holds that lookup's
    // resource id for the error message.
    missingId: {
      id = R.id.child_tag_text;
      TextView childTagText = ViewBindings.findChildViewById(rootView, id);
      if (childTagText == null) {
        break missingId;
      }

      id = R.id.selectedItemIdentifier;
      ConstraintLayout selectedItemIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemIdentifier == null) {
        break missingId;
      }

      id = R.id.selectedItemOrder;
      TextView selectedItemOrder = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemOrder == null) {
        break missingId;
      }

      // tagRowContainer needs no lookup: it is the root view itself, so it and getRoot return the
      // same RelativeLayout object.
      RelativeLayout tagRowContainer = (RelativeLayout) rootView;

      return new ChildTagRowBinding((RelativeLayout) rootView, childTagText,
          selectedItemIdentifier, selectedItemOrder, tagRowContainer);
    }
    // Only reached after a break; getResourceName gives a readable package:type/entry name, such
    // as one ending in id/selectedItemOrder, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
