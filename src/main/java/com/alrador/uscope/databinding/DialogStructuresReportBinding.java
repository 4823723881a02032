/*
 * Binds the dialog_structures_report layout, whose root is a LinearLayout, to a text view for the
 * categories list and a close button. inflate builds the tree and bind checks both ids,
 * categoriesList first, before constructing the binding. A missing view ends in a
 * NullPointerException that names it.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class DialogStructuresReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoriesList;

  /**
   * Plain platform widget types are used here, so any Button or TextView subclass placed at these
   * ids binds without a cast error.
   */
  @NonNull
  public final Button closeDialogButton;

  private DialogStructuresReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView categoriesList, @NonNull Button closeDialogButton) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.closeDialogButton = closeDialogButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStructuresReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStructuresReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is applied after inflation through addView, so bind receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.dialog_structures_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStructuresReportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.categoriesList;
      TextView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.close_dialog_button;
      Button closeDialogButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogButton == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogStructuresReportBinding((LinearLayout) rootView, categoriesList,
          closeDialogButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
