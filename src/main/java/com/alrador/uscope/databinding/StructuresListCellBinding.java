/*
 * Holds typed references to the structures_list_cell layout. Its RelativeLayout root is also
 * exposed as folderCellContainer and holds three image views and two text views. Both inflate
 * overloads end in bind. bind casts the root, then looks up the five children by id in a fixed
 * order, throwing a NullPointerException that names the first one absent, so a returned binding
 * never has a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class StructuresListCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout folderCellContainer;

  @NonNull
  public final ImageView structureImageOne;

  @NonNull
  public final ImageView structureImageThree;

  @NonNull
  public final ImageView structureImageTwo;

  @NonNull
  public final TextView structureListCount;

  @NonNull
  public final TextView structureListName;

  private StructuresListCellBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout folderCellContainer, @NonNull ImageView structureImageOne,
      @NonNull ImageView structureImageThree, @NonNull ImageView structureImageTwo,
      @NonNull TextView structureListCount, @NonNull TextView structureListName) {
    this.rootView = rootView;
    this.folderCellContainer = folderCellContainer;
    this.structureImageOne = structureImageOne;
    this.structureImageThree = structureImageThree;
    this.structureImageTwo = structureImageTwo;
    this.structureListCount = structureListCount;
    this.structureListName = structureListName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StructuresListCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructuresListCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the cell root itself. addView
    // attaches it afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.structures_list_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructuresListCellBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before checking for null, so a break reaches the throw with the
    // missing view's id. For example, with structure_list_count absent, the error names
    // structure_list_count and structure_list_name is never searched.
    missingId: {
      // The container is the root cast before any lookup. A root that is not a RelativeLayout
      // therefore throws ClassCastException before any child is checked.
      RelativeLayout folderCellContainer = (RelativeLayout) rootView;

      id = R.id.structure_image_one;
      ImageView structureImageOne = ViewBindings.findChildViewById(rootView, id);
      if (structureImageOne == null) {
        break missingId;
      }

      id = R.id.structure_image_three;
      ImageView structureImageThree = ViewBindings.findChildViewById(rootView, id);
      if (structureImageThree == null) {
        break missingId;
      }

      id = R.id.structure_image_two;
      ImageView structureImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (structureImageTwo == null) {
        break missingId;
      }

      id = R.id.structure_list_count;
      TextView structureListCount = ViewBindings.findChildViewById(rootView, id);
      if (structureListCount == null) {
        break missingId;
      }

      id = R.id.structure_list_name;
      TextView structureListName = ViewBindings.findChildViewById(rootView, id);
      if (structureListName == null) {
        break missingId;
      }

      return new StructuresListCellBinding((RelativeLayout) rootView, folderCellContainer,
          structureImageOne, structureImageThree, structureImageTwo, structureListCount,
          structureListName);
    }
    // getResourceName turns the id left by the break into the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
