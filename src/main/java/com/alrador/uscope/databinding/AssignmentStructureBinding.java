/*
 * Binds the assignment_structure layout, exposing its header ConstraintLayout, its photo
 * RecyclerView and its title TextView as typed fields. Both inflate overloads end in bind, which
 * resolves the three children by id in a fixed order. It constructs the holder only when all three
 * exist, otherwise throwing with the name of the first missing id.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class AssignmentStructureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout structureHeader;

  @NonNull
  public final RecyclerView structurePhotosList;

  @NonNull
  public final TextView structureTitle;

  private AssignmentStructureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout structureHeader, @NonNull RecyclerView structurePhotosList,
      @NonNull TextView structureTitle) {
    this.rootView = rootView;
    this.structureHeader = structureHeader;
    this.structurePhotosList = structurePhotosList;
    this.structureTitle = structureTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentStructureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentStructureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, is returned. Parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.assignment_structure, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentStructureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If structure_photos_list is missing, structure_header has already been found, id is left at
    // R.id.structure_photos_list, and control falls past the return to the throw below.
    missingId: {
      id = R.id.structure_header;
      ConstraintLayout structureHeader = ViewBindings.findChildViewById(rootView, id);
      if (structureHeader == null) {
        break missingId;
      }

      id = R.id.structure_photos_list;
      RecyclerView structurePhotosList = ViewBindings.findChildViewById(rootView, id);
      if (structurePhotosList == null) {
        break missingId;
      }

      id = R.id.structure_title;
      TextView structureTitle = ViewBindings.findChildViewById(rootView, id);
      if (structureTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new AssignmentStructureBinding((ConstraintLayout) rootView, structureHeader,
          structurePhotosList, structureTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
