/*
 * Wraps the sync_assignment_view layout, whose ConstraintLayout root holds two TextViews, a
 * RecyclerView, a nested ConstraintLayout, a RippleView and a Button, exposed as typed final
 * fields. Either inflate overload creates the tree and sends it to bind. bind can also wrap a view
 * that was inflated elsewhere. bind looks each child up once, in a fixed order, and builds the
 * binding only if all six are found; otherwise it throws a NullPointerException whose message
 * names the first ID that failed.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andexert.library.RippleView;
import com.alrador.uscope.R;

public final class SyncAssignmentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountOfPhotosToSync;

  /**
   * A RecyclerView, so filling it with items is left to whatever adapter and layout manager the
   * caller sets; the binding only holds the reference.
   */
  @NonNull
  public final RecyclerView assignmentPhotosToSync;

  @NonNull
  public final ConstraintLayout assignmentToSync;

  @NonNull
  public final TextView assignmentToSyncName;

  /**
   * Declared with the RippleView class from com.andexert.library, so the layout must use that
   * class at this ID or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RippleView counterOuterText;

  @NonNull
  public final Button goToAssignmentReport;

  private SyncAssignmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountOfPhotosToSync, @NonNull RecyclerView assignmentPhotosToSync,
      @NonNull ConstraintLayout assignmentToSync, @NonNull TextView assignmentToSyncName,
      @NonNull RippleView counterOuterText, @NonNull Button goToAssignmentReport) {
    this.rootView = rootView;
    this.amountOfPhotosToSync = amountOfPhotosToSync;
    this.assignmentPhotosToSync = assignmentPhotosToSync;
    this.assignmentToSync = assignmentToSync;
    this.assignmentToSyncName = assignmentToSyncName;
    this.counterOuterText = counterOuterText;
    this.goToAssignmentReport = goToAssignmentReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncAssignmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncAssignmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout parameters; adding the view is
    // handled by the flag below.
    View root = inflater.inflate(R.layout.sync_assignment_view, parent, false);
    // When this is true the parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncAssignmentViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single exit for all six lookups: each one writes its ID to id,
    // and a null result breaks out with that ID still set. For example, if counterOuterText is
    // missing, the break occurs there, goToAssignmentReport is never searched, and the message
    // reports counterOuterText.
    missingId: {
      id = R.id.amountOfPhotosToSync;
      TextView amountOfPhotosToSync = ViewBindings.findChildViewById(rootView, id);
      if (amountOfPhotosToSync == null) {
        break missingId;
      }

      id = R.id.assignmentPhotosToSync;
      RecyclerView assignmentPhotosToSync = ViewBindings.findChildViewById(rootView, id);
      if (assignmentPhotosToSync == null) {
        break missingId;
      }

      id = R.id.assignmentToSync;
      ConstraintLayout assignmentToSync = ViewBindings.findChildViewById(rootView, id);
      if (assignmentToSync == null) {
        break missingId;
      }

      id = R.id.assignmentToSyncName;
      TextView assignmentToSyncName = ViewBindings.findChildViewById(rootView, id);
      if (assignmentToSyncName == null) {
        break missingId;
      }

      id = R.id.counterOuterText;
      // The generic lookup result is cast to RippleView on assignment, so a view of another class
      // here fails with a cast error, not with the missing-view message.
      RippleView counterOuterText = ViewBindings.findChildViewById(rootView, id);
      if (counterOuterText == null) {
        break missingId;
      }

      id = R.id.goToAssignmentReport;
      Button goToAssignmentReport = ViewBindings.findChildViewById(rootView, id);
      if (goToAssignmentReport == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root cast requires a ConstraintLayout at
      // the top of the layout.
      return new SyncAssignmentViewBinding((ConstraintLayout) rootView, amountOfPhotosToSync,
          assignmentPhotosToSync, assignmentToSync, assignmentToSyncName, counterOuterText,
          goToAssignmentReport);
    }
    // getResourceName converts the numeric ID left in id to its readable name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
