/*
 * Binds the structure gallery layout: a RelativeLayout root, a toolbar from another layout wrapped
 * in its own DefaultToolbarBinding, a title text and a RecyclerView. inflate produces the root and
 * calls bind. bind casts the root first, then resolves the toolbar, title and list in that order.
 * A missing child throws with its resource name; the toolbar's contents are bound by
 * DefaultToolbarBinding.bind, not here.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityStructureGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, taken by a cast at the top of bind.
   */
  @NonNull
  public final RelativeLayout assignmentDetailContainer;

  /**
   * A nested binding rather than a View: callers reach the toolbar's children through this
   * object's fields instead of through lookups of their own.
   */
  @NonNull
  public final DefaultToolbarBinding assignmentDetailToolbar;

  @NonNull
  public final TextView galleryStructureTitle;

  @NonNull
  public final RecyclerView structuresList;

  private ActivityStructureGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout assignmentDetailContainer,
      @NonNull DefaultToolbarBinding assignmentDetailToolbar,
      @NonNull TextView galleryStructureTitle, @NonNull RecyclerView structuresList) {
    this.rootView = rootView;
    this.assignmentDetailContainer = assignmentDetailContainer;
    this.assignmentDetailToolbar = assignmentDetailToolbar;
    this.galleryStructureTitle = galleryStructureTitle;
    this.structuresList = structuresList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStructureGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStructureGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the RelativeLayout root and not the parent.
    View root = inflater.inflate(R.layout.activity_structure_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStructureGalleryBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException before any missing-view check runs.
    RelativeLayout assignmentDetailContainer = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.assignment_detail_toolbar;
      // Found as a plain View because it is only passed on to DefaultToolbarBinding.bind, which
      // handles the typed lookups inside it.
      View assignmentDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailToolbar == null) {
        break missingId;
      }
      // The nested toolbar is bound before the remaining lookups, so any exception it raises comes
      // first and hides a missing title or list.
      DefaultToolbarBinding binding_assignmentDetailToolbar = DefaultToolbarBinding.bind(assignmentDetailToolbar);

      id = R.id.gallery_structure_title;
      TextView galleryStructureTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryStructureTitle == null) {
        break missingId;
      }

      id = R.id.structures_list;
      RecyclerView structuresList = ViewBindings.findChildViewById(rootView, id);
      if (structuresList == null) {
        break missingId;
      }

      return new ActivityStructureGalleryBinding((RelativeLayout) rootView,
          assignmentDetailContainer, binding_assignmentDetailToolbar, galleryStructureTitle,
          structuresList);
    }
    // id holds whichever of the three searched IDs failed first; the root cast never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
