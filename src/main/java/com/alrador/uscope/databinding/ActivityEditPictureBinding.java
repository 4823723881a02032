/*
 * Holds typed references to the views of the activity_edit_picture layout, so callers can reach
 * them without repeated lookups. An instance can only be created by bind: either directly, on a
 * view tree that already exists, or through inflate, which builds the layout first and then calls
 * bind. bind looks up every required child by ID in a fixed order and either returns a fully
 * filled instance or throws, so a returned binding never has a null field. The layout root must be
 * a RelativeLayout, and editMainContainer is that same root object rather than a separate child.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;
import com.alrador.uscope.components.ImageViewDraw;
import com.rm.freedrawview.FreeDrawView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import uk.co.senab.photoview.PhotoView;

public final class ActivityEditPictureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowBtn;

  @NonNull
  public final ImageViewDraw canvas;

  @NonNull
  public final ImageView circleBtn;

  @NonNull
  public final ColorSeekBar colorSeekBar;

  @NonNull
  public final ImageView editCloseBtn;

  @NonNull
  public final ImageView editDeleteBtn;

  /**
   * Refers to the root view itself, the same object getRoot returns; bind sets it by casting
   * rootView, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout editMainContainer;

  @NonNull
  public final PhotoView editPicture;

  @NonNull
  public final ImageView editRotateBtn;

  @NonNull
  public final ImageView editSaveBtn;

  @NonNull
  public final ImageView editUndoBtn;

  @NonNull
  public final ImageView freehandBtn;

  @NonNull
  public final RelativeLayout geometric;

  @NonNull
  public final RelativeLayout seekbarContainer;

  @NonNull
  public final ImageViewDraw tempCanvas;

  @NonNull
  public final RelativeLayout test;

  @NonNull
  public final FreeDrawView yourId;

  /**
   * Private, so bind is the only way to create an instance; the references are stored as given,
   * with no checks, because bind has already rejected nulls.
   */
  private ActivityEditPictureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowBtn,
      @NonNull ImageViewDraw canvas, @NonNull ImageView circleBtn,
      @NonNull ColorSeekBar colorSeekBar, @NonNull ImageView editCloseBtn,
      @NonNull ImageView editDeleteBtn, @NonNull RelativeLayout editMainContainer,
      @NonNull PhotoView editPicture, @NonNull ImageView editRotateBtn,
      @NonNull ImageView editSaveBtn, @NonNull ImageView editUndoBtn,
      @NonNull ImageView freehandBtn, @NonNull RelativeLayout geometric,
      @NonNull RelativeLayout seekbarContainer, @NonNull ImageViewDraw tempCanvas,
      @NonNull RelativeLayout test, @NonNull FreeDrawView yourId) {
    this.rootView = rootView;
    this.arrowBtn = arrowBtn;
    this.canvas = canvas;
    this.circleBtn = circleBtn;
    this.colorSeekBar = colorSeekBar;
    this.editCloseBtn = editCloseBtn;
    this.editDeleteBtn = editDeleteBtn;
    this.editMainContainer = editMainContainer;
    this.editPicture = editPicture;
    this.editRotateBtn = editRotateBtn;
    this.editSaveBtn = editSaveBtn;
    this.editUndoBtn = editUndoBtn;
    this.freehandBtn = freehandBtn;
    this.geometric = geometric;
    this.seekbarContainer = seekbarContainer;
    this.tempCanvas = tempCanvas;
    this.test = test;
    this.yourId = yourId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is built detached and without layout parameters from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; a non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_edit_picture, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException; the one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPictureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // not found; views are checked in this order and only that first one is reported, e.g. if both
    // canvas and circle_btn are absent the message names canvas.
    missingId: {
      id = R.id.arrow_btn;
      // findChildViewById is generic, so if a view with this ID exists but is not an ImageView,
      // the assignment throws ClassCastException instead of taking the missing-view path.
      ImageView arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      id = R.id.canvas;
      ImageViewDraw canvas = ViewBindings.findChildViewById(rootView, id);
      if (canvas == null) {
        break missingId;
      }

      id = R.id.circle_btn;
      ImageView circleBtn = ViewBindings.findChildViewById(rootView, id);
      if (circleBtn == null) {
        break missingId;
      }

      id = R.id.color_seek_bar;
      ColorSeekBar colorSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (colorSeekBar == null) {
        break missingId;
      }

      id = R.id.edit_close_btn;
      ImageView editCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (editCloseBtn == null) {
        break missingId;
      }

      id = R.id.edit_delete_btn;
      ImageView editDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (editDeleteBtn == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException rather than the
      // missing-view exception below.
      RelativeLayout editMainContainer = (RelativeLayout) rootView;

      id = R.id.edit_picture;
      PhotoView editPicture = ViewBindings.findChildViewById(rootView, id);
      if (editPicture == null) {
        break missingId;
      }

      id = R.id.edit_rotate_btn;
      ImageView editRotateBtn = ViewBindings.findChildViewById(rootView, id);
      if (editRotateBtn == null) {
        break missingId;
      }

      id = R.id.edit_save_btn;
      ImageView editSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (editSaveBtn == null) {
        break missingId;
      }

      id = R.id.edit_undo_btn;
      ImageView editUndoBtn = ViewBindings.findChildViewById(rootView, id);
      if (editUndoBtn == null) {
        break missingId;
      }

      id = R.id.freehand_btn;
      ImageView freehandBtn = ViewBindings.findChildViewById(rootView, id);
      if (freehandBtn == null) {
        break missingId;
      }

      id = R.id.geometric;
      RelativeLayout geometric = ViewBindings.findChildViewById(rootView, id);
      if (geometric == null) {
        break missingId;
      }

      id = R.id.seekbar_container;
      RelativeLayout seekbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (seekbarContainer == null) {
        break missingId;
      }

      id = R.id.temp_canvas;
      ImageViewDraw tempCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tempCanvas == null) {
        break missingId;
      }

      id = R.id.test;
      RelativeLayout test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.your_id;
      FreeDrawView yourId = ViewBindings.findChildViewById(rootView, id);
      if (yourId == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all constructor arguments are non-null.
      return new ActivityEditPictureBinding((RelativeLayout) rootView, arrowBtn, canvas, circleBtn,
          colorSeekBar, editCloseBtn, editDeleteBtn, editMainContainer, editPicture, editRotateBtn,
          editSaveBtn, editUndoBtn, freehandBtn, geometric, seekbarContainer, tempCanvas, test,
          yourId);
    }
    // getResourceName turns the numeric id into a name of the form package:type/entry, so the
    // message shows the layout ID rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
