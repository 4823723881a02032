/*
 * Holds typed references to the simple_row layout: its RelativeLayout root, which is also exposed
 * as menuRowItem, and one TextView. Both inflate overloads end in bind, which finds the TextView
 * by id and throws a NullPointerException naming it if it is absent.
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

public final class SimpleRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout menuRowItem;

  @NonNull
  public final TextView simpleRowText;

  private SimpleRowBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout menuRowItem,
      @NonNull TextView simpleRowText) {
    this.rootView = rootView;
    this.menuRowItem = menuRowItem;
    this.simpleRowText = simpleRowText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // menuRowItem is the root cast, done before any lookup. A root of another type therefore
      // throws ClassCastException before the id check runs.
      RelativeLayout menuRowItem = (RelativeLayout) rootView;

      id = R.id.simple_row_text;
      TextView simpleRowText = ViewBindings.findChildViewById(rootView, id);
      if (simpleRowText == null) {
        break missingId;
      }

      return new SimpleRowBinding((RelativeLayout) rootView, menuRowItem, simpleRowText);
    }
    // This is reached only through the break, while id still holds simple_row_text.
    // getResourceName turns that id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
