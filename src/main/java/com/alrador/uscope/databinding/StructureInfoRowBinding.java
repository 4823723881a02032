/*
 * Holds typed references to the structure_info_row layout. Its RelativeLayout root is also exposed
 * as structureInfoContainer, and it has ten required children: three text views, three image
 * views, one RelativeLayout and three ConstraintLayouts. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order. It throws a NullPointerException naming the first
 * child that is missing, so a returned binding has no null field.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class StructureInfoRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView compassHoldButtonText;

  @NonNull
  public final ConstraintLayout getLocationButton;

  @NonNull
  public final ImageView getLocationButtonIcon;

  @NonNull
  public final RelativeLayout listSeparator;

  @NonNull
  public final ConstraintLayout proFeature;

  @NonNull
  public final ConstraintLayout removeLogoButton;

  @NonNull
  public final ImageView removeLogoButtonIcon;

  @NonNull
  public final RelativeLayout structureInfoContainer;

  @NonNull
  public final TextView structureInfoDescription;

  @NonNull
  public final ImageView structureInfoIcon;

  @NonNull
  public final TextView structureInfoTitle;

  private StructureInfoRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView compassHoldButtonText, @NonNull ConstraintLayout getLocationButton,
      @NonNull ImageView getLocationButtonIcon, @NonNull RelativeLayout listSeparator,
      @NonNull ConstraintLayout proFeature, @NonNull ConstraintLayout removeLogoButton,
      @NonNull ImageView removeLogoButtonIcon, @NonNull RelativeLayout structureInfoContainer,
      @NonNull TextView structureInfoDescription, @NonNull ImageView structureInfoIcon,
      @NonNull TextView structureInfoTitle) {
    this.rootView = rootView;
    this.compassHoldButtonText = compassHoldButtonText;
    this.getLocationButton = getLocationButton;
    this.getLocationButtonIcon = getLocationButtonIcon;
    this.listSeparator = listSeparator;
    this.proFeature = proFeature;
    this.removeLogoButton = removeLogoButton;
    this.removeLogoButtonIcon = removeLogoButtonIcon;
    this.structureInfoContainer = structureInfoContainer;
    this.structureInfoDescription = structureInfoDescription;
    this.structureInfoIcon = structureInfoIcon;
    this.structureInfoTitle = structureInfoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StructureInfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructureInfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is the layout root rather than
    // the parent. Attaching is done by addView only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.structure_info_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructureInfoRowBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first and breaks out on null, so the throw below sees the id of the
    // first absent view. For example, if compassHoldButtonText and getLocationButton exist but
    // getLocationButtonIcon does not, the error names getLocationButtonIcon and the remaining
    // seven lookups are skipped.
    missingId: {
      id = R.id.compassHoldButtonText;
      TextView compassHoldButtonText = ViewBindings.findChildViewById(rootView, id);
      if (compassHoldButtonText == null) {
        break missingId;
      }

      id = R.id.getLocationButton;
      ConstraintLayout getLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (getLocationButton == null) {
        break missingId;
      }

      id = R.id.getLocationButtonIcon;
      ImageView getLocationButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (getLocationButtonIcon == null) {
        break missingId;
      }

      // list_separator is fetched into a RelativeLayout variable, so the view with that id must be
      // a RelativeLayout or the assignment throws ClassCastException.
      id = R.id.list_separator;
      RelativeLayout listSeparator = ViewBindings.findChildViewById(rootView, id);
      if (listSeparator == null) {
        break missingId;
      }

      id = R.id.proFeature;
      ConstraintLayout proFeature = ViewBindings.findChildViewById(rootView, id);
      if (proFeature == null) {
        break missingId;
      }

      id = R.id.removeLogoButton;
      ConstraintLayout removeLogoButton = ViewBindings.findChildViewById(rootView, id);
      if (removeLogoButton == null) {
        break missingId;
      }

      id = R.id.removeLogoButtonIcon;
      ImageView removeLogoButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeLogoButtonIcon == null) {
        break missingId;
      }

      // The container is the root cast, placed between lookups. It cannot fail on a missing id,
      // but a root that is not a RelativeLayout throws ClassCastException here, after the first
      // seven children were found.
      RelativeLayout structureInfoContainer = (RelativeLayout) rootView;

      id = R.id.structure_info_description;
      TextView structureInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoDescription == null) {
        break missingId;
      }

      id = R.id.structure_info_icon;
      ImageView structureInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoIcon == null) {
        break missingId;
      }

      id = R.id.structure_info_title;
      TextView structureInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (structureInfoTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. It is the same object as
      // structureInfoContainer.
      return new StructureInfoRowBinding((RelativeLayout) rootView, compassHoldButtonText,
          getLocationButton, getLocationButtonIcon, listSeparator, proFeature, removeLogoButton,
          removeLogoButtonIcon, structureInfoContainer, structureInfoDescription, structureInfoIcon,
          structureInfoTitle);
    }
    // getResourceName resolves whichever id was assigned last. For instance, it gives the
    // package-qualified name of structure_info_title when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
