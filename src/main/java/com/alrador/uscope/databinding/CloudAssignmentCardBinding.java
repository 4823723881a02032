/*
 * Binds the cloud_assignment_card layout to its seven child views: three text views, a
 * CircleImageView from the hdodenhof library, a nested RelativeLayout, an image view and a
 * progress bar. Either inflate overload builds the RelativeLayout root and passes it to bind,
 * which searches for the seven ids one after another. The first id without a matching view ends
 * the search and is reported by name in a NullPointerException. If all seven are found, the
 * binding keeps them as public final fields.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CloudAssignmentCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView assignmentCardAddress;

  @NonNull
  public final TextView assignmentCardDate;

  @NonNull
  public final TextView assignmentCardEnsured;

  @NonNull
  public final CircleImageView assignmentCardImage;

  @NonNull
  public final RelativeLayout assignmentState;

  @NonNull
  public final ImageView cloudDownloadBtn;

  @NonNull
  public final ProgressBar cloudSpinner;

  /**
   * Stores the references only; all null checks happen earlier in bind.
   */
  private CloudAssignmentCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView assignmentCardAddress, @NonNull TextView assignmentCardDate,
      @NonNull TextView assignmentCardEnsured, @NonNull CircleImageView assignmentCardImage,
      @NonNull RelativeLayout assignmentState, @NonNull ImageView cloudDownloadBtn,
      @NonNull ProgressBar cloudSpinner) {
    this.rootView = rootView;
    this.assignmentCardAddress = assignmentCardAddress;
    this.assignmentCardDate = assignmentCardDate;
    this.assignmentCardEnsured = assignmentCardEnsured;
    this.assignmentCardImage = assignmentCardImage;
    this.assignmentState = assignmentState;
    this.cloudDownloadBtn = cloudDownloadBtn;
    this.cloudSpinner = cloudSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudAssignmentCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent; the resulting root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudAssignmentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cloud_assignment_card, parent, false);
    // If attachToParent is true and parent is null, this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudAssignmentCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each step sets id, searches, and breaks out on null, so at exit id identifies the missing
    // view; for example, a layout lacking cloud_spinner passes the first six steps and leaves id
    // as R.id.cloud_spinner.
    missingId: {
      id = R.id.assignment_card_address;
      TextView assignmentCardAddress = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardAddress == null) {
        break missingId;
      }

      id = R.id.assignment_card_date;
      TextView assignmentCardDate = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardDate == null) {
        break missingId;
      }

      id = R.id.assignment_card_ensured;
      TextView assignmentCardEnsured = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardEnsured == null) {
        break missingId;
      }

      id = R.id.assignment_card_image;
      CircleImageView assignmentCardImage = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardImage == null) {
        break missingId;
      }

      id = R.id.assignment_state;
      // assignment_state is a child RelativeLayout found by id, unlike the root, which is taken
      // from rootView by cast below.
      RelativeLayout assignmentState = ViewBindings.findChildViewById(rootView, id);
      if (assignmentState == null) {
        break missingId;
      }

      id = R.id.cloud_download_btn;
      ImageView cloudDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (cloudDownloadBtn == null) {
        break missingId;
      }

      id = R.id.cloud_spinner;
      ProgressBar cloudSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cloudSpinner == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; the cast fails with ClassCastException for any other root
      // type.
      return new CloudAssignmentCardBinding((RelativeLayout) rootView, assignmentCardAddress,
          assignmentCardDate, assignmentCardEnsured, assignmentCardImage, assignmentState,
          cloudDownloadBtn, cloudSpinner);
    }
    // getResourceName converts the int id into a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
