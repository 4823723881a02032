/*
 * Binds the assignment photo selection layout, whose root is a ConstraintLayout. inflate creates
 * R.layout.activity_select_assignment_photo and passes the root to bind, which finds nine views by
 * ID, in the order their fields are declared, and gives them with the root to the private
 * constructor. Every field comes from a lookup, none from the root itself, and a missing ID aborts
 * bind with a NullPointerException naming it.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivitySelectAssignmentPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView assignmentPhotos;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout emptyAssignment;

  @NonNull
  public final TextView emptyMessageExplanation;

  @NonNull
  public final TextView emptyMessageTitle;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final ConstraintLayout photosContainer;

  @NonNull
  public final TextView titleBarText;

  @NonNull
  public final ConstraintLayout viewHeader;

  /**
   * Private; bind calls it with arguments in declaration order, each already checked for null.
   */
  private ActivitySelectAssignmentPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView assignmentPhotos, @NonNull ImageView backButton,
      @NonNull ConstraintLayout emptyAssignment, @NonNull TextView emptyMessageExplanation,
      @NonNull TextView emptyMessageTitle, @NonNull ConstraintLayout loadingView,
      @NonNull ConstraintLayout photosContainer, @NonNull TextView titleBarText,
      @NonNull ConstraintLayout viewHeader) {
    this.rootView = rootView;
    this.assignmentPhotos = assignmentPhotos;
    this.backButton = backButton;
    this.emptyAssignment = emptyAssignment;
    this.emptyMessageExplanation = emptyMessageExplanation;
    this.emptyMessageTitle = emptyMessageTitle;
    this.loadingView = loadingView;
    this.photosContainer = photosContainer;
    this.titleBarText = titleBarText;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAssignmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAssignmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes layout params here; the addView below does the attaching, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_assignment_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAssignmentPhotoBinding bind(@NonNull View rootView) {
    // Carries the ID being searched; it is what the error message reports when the block is left
    // early.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss; with both backButton and
      // titleBarText absent, the break happens at backButton and only it is reported.
      id = R.id.assignmentPhotos;
      RecyclerView assignmentPhotos = ViewBindings.findChildViewById(rootView, id);
      if (assignmentPhotos == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyAssignment;
      ConstraintLayout emptyAssignment = ViewBindings.findChildViewById(rootView, id);
      if (emptyAssignment == null) {
        break missingId;
      }

      id = R.id.emptyMessageExplanation;
      TextView emptyMessageExplanation = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageExplanation == null) {
        break missingId;
      }

      id = R.id.emptyMessageTitle;
      TextView emptyMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageTitle == null) {
        break missingId;
      }

      // A lookup returning a view of another type fails with ClassCastException at this typed
      // assignment, not with the missing-ID message.
      id = R.id.loadingView;
      ConstraintLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.photosContainer;
      ConstraintLayout photosContainer = ViewBindings.findChildViewById(rootView, id);
      if (photosContainer == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      id = R.id.viewHeader;
      ConstraintLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a ConstraintLayout; any other root type
      // throws ClassCastException instead of the missing-ID error.
      return new ActivitySelectAssignmentPhotoBinding((ConstraintLayout) rootView, assignmentPhotos,
          backButton, emptyAssignment, emptyMessageExplanation, emptyMessageTitle, loadingView,
          photosContainer, titleBarText, viewHeader);
    }
    // Reached only via break; getResourceName maps the int ID to its package:id/name entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
