/*
 * Holds typed references to the structures_list_card layout: a RelativeLayout root with three
 * image views and two text views. Both inflate overloads end in bind, which can also wrap an
 * existing view tree. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find, so every field of a returned binding
 * is non-null.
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

public final class StructuresListCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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

  private StructuresListCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView structureImageOne, @NonNull ImageView structureImageThree,
      @NonNull ImageView structureImageTwo, @NonNull TextView structureListCount,
      @NonNull TextView structureListName) {
    this.rootView = rootView;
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
  public static StructuresListCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructuresListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is the card's own root rather than
    // the parent. It is added to parent only when attachToParent is true, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.structures_list_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructuresListCardBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break carries the failing id out to the throw. For
    // example, if structure_image_one is found but structure_image_three is not, the error names
    // structure_image_three and the last three ids are not searched.
    missingId: {
      id = R.id.structure_image_one;
      ImageView structureImageOne = ViewBindings.findChildViewById(rootView, id);
      if (structureImageOne == null) {
        break missingId;
      }

      // The images are looked up in the order one, three, two, so if both three and two are
      // missing, the error names three.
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

      return new StructuresListCardBinding((RelativeLayout) rootView, structureImageOne,
          structureImageThree, structureImageTwo, structureListCount, structureListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
