/*
 * Binds the component_button layout to its RelativeLayout root, exposed both by getRoot and as
 * buttonContainer, and to a single text view found by id. inflate hands the root to bind, which
 * either returns the binding or throws a NullPointerException naming button_text when it is
 * absent.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ComponentButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself; bind casts the root rather than searching for this view.
   */
  @NonNull
  public final RelativeLayout buttonContainer;

  @NonNull
  public final TextView buttonText;

  private ComponentButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonContainer, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Only one lookup can fail, so the only id ever reported is R.id.button_text.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails first with
      // ClassCastException.
      RelativeLayout buttonContainer = (RelativeLayout) rootView;

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new ComponentButtonBinding((RelativeLayout) rootView, buttonContainer, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
