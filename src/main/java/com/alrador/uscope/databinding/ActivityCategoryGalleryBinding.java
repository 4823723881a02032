/*
 * Binds the category gallery layout in the same way: inflate builds the tree from
 * activity_category_gallery, and bind resolves thirteen ids below the root in a fixed order, with
 * the root cast to RelativeLayout serving as both rootView and assignmentDetailContainer. The
 * first missing id stops the search and is reported by resource name in a NullPointerException;
 * otherwise the views, with the toolbar wrapped as a DefaultToolbarBinding, go to the private
 * constructor, which only stores them. Callers get the root through getRoot and the children
 * through the public final fields.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityCategoryGalleryBinding implements ViewBinding {

  /**
   * Same object as assignmentDetailContainer; kept private and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final RelativeLayout assignmentDetailContainer;

  /**
   * Wraps the toolbar child in its own binding, so code reaches the toolbar's views through this
   * field instead of through a View.
   */
  @NonNull
  public final DefaultToolbarBinding assignmentDetailToolbar;

  @NonNull
  public final TextView categoryImageListTitle;

  @NonNull
  public final RecyclerView categoryImagesList;

  @NonNull
  public final RecyclerView categoryStructeresList;

  @NonNull
  public final RecyclerView galleryPathList;

  @NonNull
  public final TextView galleryStructureTitle;

  @NonNull
  public final ImageView imageDeleteBtn;

  @NonNull
  public final ImageView imageEditBtn;

  @NonNull
  public final ImageView imageReorderBtn;

  @NonNull
  public final ImageView imageStructureBtn;

  @NonNull
  public final AppCompatImageView instructionsButton;

  @NonNull
  public final ImageView tagsShutter;

  /**
   * Private; bind is the only caller and has already confirmed every reference is present.
   */
  private ActivityCategoryGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull RelativeLayout assignmentDetailContainer,
      @NonNull DefaultToolbarBinding assignmentDetailToolbar,
      @NonNull TextView categoryImageListTitle, @NonNull RecyclerView categoryImagesList,
      @NonNull RecyclerView categoryStructeresList, @NonNull RecyclerView galleryPathList,
      @NonNull TextView galleryStructureTitle, @NonNull ImageView imageDeleteBtn,
      @NonNull ImageView imageEditBtn, @NonNull ImageView imageReorderBtn,
      @NonNull ImageView imageStructureBtn, @NonNull AppCompatImageView instructionsButton,
      @NonNull ImageView tagsShutter) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.assignmentDetailContainer = assignmentDetailContainer;
    this.assignmentDetailToolbar = assignmentDetailToolbar;
    this.categoryImageListTitle = categoryImageListTitle;
    this.categoryImagesList = categoryImagesList;
    this.categoryStructeresList = categoryStructeresList;
    this.galleryPathList = galleryPathList;
    this.galleryStructureTitle = galleryStructureTitle;
    this.imageDeleteBtn = imageDeleteBtn;
    this.imageEditBtn = imageEditBtn;
    this.imageReorderBtn = imageReorderBtn;
    this.imageStructureBtn = imageStructureBtn;
    this.instructionsButton = instructionsButton;
    this.tagsShutter = tagsShutter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, leaving the caller to add the root to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here: the inflater then returns the inflated root instead of parent,
    // and parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_category_gallery, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails on this call, although parent is marked
      // @Nullable.
      parent.addView(root);
    }
    // The root is added before bind checks its children, so a missing view throws after the add.
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryGalleryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Writing id before each lookup is what lets the message name the first missing view; with
      // gallery_path_list absent, id ends as R.id.gallery_path_list and the seven ids after it are
      // never searched.
      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

      // Not searched for: the root itself is the container, and the cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      RelativeLayout assignmentDetailContainer = (RelativeLayout) rootView;

      id = R.id.assignment_detail_toolbar;
      View assignmentDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (assignmentDetailToolbar == null) {
        break missingId;
      }
      DefaultToolbarBinding binding_assignmentDetailToolbar = DefaultToolbarBinding.bind(assignmentDetailToolbar);

      id = R.id.category_image_list_title;
      TextView categoryImageListTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryImageListTitle == null) {
        break missingId;
      }

      id = R.id.category_images_list;
      RecyclerView categoryImagesList = ViewBindings.findChildViewById(rootView, id);
      if (categoryImagesList == null) {
        break missingId;
      }

      id = R.id.category_structeres_list;
      RecyclerView categoryStructeresList = ViewBindings.findChildViewById(rootView, id);
      if (categoryStructeresList == null) {
        break missingId;
      }

      id = R.id.gallery_path_list;
      RecyclerView galleryPathList = ViewBindings.findChildViewById(rootView, id);
      if (galleryPathList == null) {
        break missingId;
      }

      id = R.id.gallery_structure_title;
      TextView galleryStructureTitle = ViewBindings.findChildViewById(rootView, id);
      if (galleryStructureTitle == null) {
        break missingId;
      }

      id = R.id.image_delete_btn;
      ImageView imageDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteBtn == null) {
        break missingId;
      }

      id = R.id.image_edit_btn;
      ImageView imageEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageEditBtn == null) {
        break missingId;
      }

      id = R.id.image_reorder_btn;
      ImageView imageReorderBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageReorderBtn == null) {
        break missingId;
      }

      id = R.id.image_structure_btn;
      ImageView imageStructureBtn = ViewBindings.findChildViewById(rootView, id);
      if (imageStructureBtn == null) {
        break missingId;
      }

      id = R.id.instructionsButton;
      // The result is cast to the declared type at this assignment, so a view with this id but of
      // another class throws ClassCastException rather than the missing-view error.
      AppCompatImageView instructionsButton = ViewBindings.findChildViewById(rootView, id);
      if (instructionsButton == null) {
        break missingId;
      }

      id = R.id.tags_shutter;
      ImageView tagsShutter = ViewBindings.findChildViewById(rootView, id);
      if (tagsShutter == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, matching the earlier cast for
      // assignmentDetailContainer.
      return new ActivityCategoryGalleryBinding((RelativeLayout) rootView, actionButtons,
          assignmentDetailContainer, binding_assignmentDetailToolbar, categoryImageListTitle,
          categoryImagesList, categoryStructeresList, galleryPathList, galleryStructureTitle,
          imageDeleteBtn, imageEditBtn, imageReorderBtn, imageStructureBtn, instructionsButton,
          tagsShutter);
    }
    // Only reached by a break; the resource name makes the failure readable instead of a bare
    // integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every public field non-null once a binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
