/*
 * Binds the sync screen's layout to typed view references. Both inflate overloads inflate the
 * activity_sync layout and pass its root to bind. bind finds each required child by id, in a fixed
 * order, and builds the binding only when all of them exist. The first child that cannot be found
 * makes bind throw, and the error names that child's id. After construction the binding holds only
 * final references and does not change.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

/**
 * The constructor is private, so bind is the only way to obtain an instance, and it verifies each
 * view first.
 */
public final class ActivitySyncBinding implements ViewBinding {
  /**
   * Exposed through getRoot and typed as ConstraintLayout because bind casts the root view to that
   * class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView assignmentsToSyncRecyclerView;

  @NonNull
  public final ConstraintLayout assignmentsToSyncView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView emptyMessageExplanation;

  @NonNull
  public final TextView emptyMessageTitle;

  @NonNull
  public final ImageView menuBarSyncIcon;

  @NonNull
  public final TextView menuBarText;

  @NonNull
  public final TextView messageExplanation;

  @NonNull
  public final TextView messageTitle;

  @NonNull
  public final ConstraintLayout noQueueComponent;

  @NonNull
  public final ConstraintLayout processingImages;

  @NonNull
  public final ImageView processingImagesImage;

  @NonNull
  public final ImageView refreshSyncList;

  @NonNull
  public final ConstraintLayout selectPropertyHeader;

  @NonNull
  public final ConstraintLayout syncInformation;

  @NonNull
  public final ProgressBar syncProgress;

  @NonNull
  public final TextView titleBarText;

  /**
   * Stores the references unchanged and performs no checks; bind has already ensured that none of
   * them is null.
   */
  private ActivitySyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView assignmentsToSyncRecyclerView,
      @NonNull ConstraintLayout assignmentsToSyncView, @NonNull ImageView backButton,
      @NonNull ImageView cancelButton, @NonNull ImageView deleteButton,
      @NonNull TextView emptyMessageExplanation, @NonNull TextView emptyMessageTitle,
      @NonNull ImageView menuBarSyncIcon, @NonNull TextView menuBarText,
      @NonNull TextView messageExplanation, @NonNull TextView messageTitle,
      @NonNull ConstraintLayout noQueueComponent, @NonNull ConstraintLayout processingImages,
      @NonNull ImageView processingImagesImage, @NonNull ImageView refreshSyncList,
      @NonNull ConstraintLayout selectPropertyHeader, @NonNull ConstraintLayout syncInformation,
      @NonNull ProgressBar syncProgress, @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.assignmentsToSyncRecyclerView = assignmentsToSyncRecyclerView;
    this.assignmentsToSyncView = assignmentsToSyncView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.emptyMessageExplanation = emptyMessageExplanation;
    this.emptyMessageTitle = emptyMessageTitle;
    this.menuBarSyncIcon = menuBarSyncIcon;
    this.menuBarText = menuBarText;
    this.messageExplanation = messageExplanation;
    this.messageTitle = messageTitle;
    this.noQueueComponent = noQueueComponent;
    this.processingImages = processingImages;
    this.processingImagesImage = processingImagesImage;
    this.refreshSyncList = refreshSyncList;
    this.selectPropertyHeader = selectPropertyHeader;
    this.syncInformation = syncInformation;
    this.syncProgress = syncProgress;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the root comes back with no parent and without layout
   * params from a container.
   */
  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout params, since attachToRoot is always false;
   * attaching is done afterwards by hand, so bind always receives the layout's own root.
   */
  @NonNull
  public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sync, parent, false);
    // When attachToParent is true the parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the nineteen child views one at a time, each through findChildViewById on the
   * descendants of rootView. A null result breaks out of the labeled block at once, so later ids
   * are not checked and only the first missing one is reported.
   */
  @NonNull
  public static ActivitySyncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Only the return at the end of this block leaves the method normally; any break falls through
    // to the code that builds the error message.
    missingId: {
      // The id is assigned before each lookup so that after a break it still identifies the view
      // that was missing.
      id = R.id.assignmentsToSyncRecyclerView;
      RecyclerView assignmentsToSyncRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentsToSyncRecyclerView == null) {
        break missingId;
      }

      id = R.id.assignmentsToSyncView;
      ConstraintLayout assignmentsToSyncView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentsToSyncView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.menuBarSyncIcon;
      ImageView menuBarSyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuBarSyncIcon == null) {
        break missingId;
      }

      id = R.id.menuBarText;
      TextView menuBarText = ViewBindings.findChildViewById(rootView, id);
      if (menuBarText == null) {
        break missingId;
      }

      id = R.id.messageExplanation;
      TextView messageExplanation = ViewBindings.findChildViewById(rootView, id);
      if (messageExplanation == null) {
        break missingId;
      }

      id = R.id.messageTitle;
      TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
      if (messageTitle == null) {
        break missingId;
      }

      id = R.id.noQueueComponent;
      ConstraintLayout noQueueComponent = ViewBindings.findChildViewById(rootView, id);
      if (noQueueComponent == null) {
        break missingId;
      }

      id = R.id.processingImages;
      ConstraintLayout processingImages = ViewBindings.findChildViewById(rootView, id);
      if (processingImages == null) {
        break missingId;
      }

      id = R.id.processingImagesImage;
      ImageView processingImagesImage = ViewBindings.findChildViewById(rootView, id);
      if (processingImagesImage == null) {
        break missingId;
      }

      id = R.id.refreshSyncList;
      ImageView refreshSyncList = ViewBindings.findChildViewById(rootView, id);
      if (refreshSyncList == null) {
        break missingId;
      }

      id = R.id.selectPropertyHeader;
      ConstraintLayout selectPropertyHeader = ViewBindings.findChildViewById(rootView, id);
      if (selectPropertyHeader == null) {
        break missingId;
      }

      id = R.id.syncInformation;
      ConstraintLayout syncInformation = ViewBindings.findChildViewById(rootView, id);
      if (syncInformation == null) {
        break missingId;
      }

      id = R.id.syncProgress;
      ProgressBar syncProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncProgress == null) {
        break missingId;
      }

      id = R.id.titleBarText;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // Every lookup above has succeeded when this line runs. The root is cast to
      // ConstraintLayout, so a layout whose root is some other view class fails here with
      // ClassCastException.
      return new ActivitySyncBinding((ConstraintLayout) rootView, assignmentsToSyncRecyclerView,
          assignmentsToSyncView, backButton, cancelButton, deleteButton, emptyMessageExplanation,
          emptyMessageTitle, menuBarSyncIcon, menuBarText, messageExplanation, messageTitle,
          noQueueComponent, processingImages, processingImagesImage, refreshSyncList,
          selectPropertyHeader, syncInformation, syncProgress, titleBarText);
    }
    // getResourceName gives the id's full package:type/entry name, so the message names the
    // missing view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that a returned binding never has a null field; callers learn of the
    // missing view when bind runs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
