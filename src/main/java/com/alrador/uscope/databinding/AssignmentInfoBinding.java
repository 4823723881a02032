/*
 * Gives typed access to the views of the assignment_info layout so callers avoid repeated id
 * lookups. Both inflate overloads end in bind, and bind can also be called on a view inflated
 * elsewhere. bind resolves all twelve child views by id and only then runs the private
 * constructor, so an instance never exists with a missing view. A layout that lacks any of those
 * ids makes bind throw instead of returning a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AssignmentInfoBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout. getRoot is the only way out, and it is the
   * view callers add to a window or container.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final TextView assignmentCardAddress;

  @NonNull
  public final TextView assignmentCardDate;

  @NonNull
  public final TextView assignmentCardEnsured;

  @NonNull
  public final CircleImageView assignmentCardImage;

  @NonNull
  public final ImageView assignmentCardInfoBtn;

  @NonNull
  public final ImageView assignmentCardPhotoBtn;

  @NonNull
  public final ImageView assignmentCardReportBtn;

  @NonNull
  public final RelativeLayout assignmentState;

  @NonNull
  public final CircleImageView placHolder;

  @NonNull
  public final ImageView roofMeasurementButton;

  @NonNull
  public final ImageView shareAssignmentLink;

  /**
   * Private so every instance comes from bind, which supplies each argument only after its lookup
   * returned non-null.
   */
  private AssignmentInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull TextView assignmentCardAddress,
      @NonNull TextView assignmentCardDate, @NonNull TextView assignmentCardEnsured,
      @NonNull CircleImageView assignmentCardImage, @NonNull ImageView assignmentCardInfoBtn,
      @NonNull ImageView assignmentCardPhotoBtn, @NonNull ImageView assignmentCardReportBtn,
      @NonNull RelativeLayout assignmentState, @NonNull CircleImageView placHolder,
      @NonNull ImageView roofMeasurementButton, @NonNull ImageView shareAssignmentLink) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.assignmentCardAddress = assignmentCardAddress;
    this.assignmentCardDate = assignmentCardDate;
    this.assignmentCardEnsured = assignmentCardEnsured;
    this.assignmentCardImage = assignmentCardImage;
    this.assignmentCardInfoBtn = assignmentCardInfoBtn;
    this.assignmentCardPhotoBtn = assignmentCardPhotoBtn;
    this.assignmentCardReportBtn = assignmentCardReportBtn;
    this.assignmentState = assignmentState;
    this.placHolder = placHolder;
    this.roofMeasurementButton = roofMeasurementButton;
    this.shareAssignmentLink = shareAssignmentLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so LayoutInflater returns the layout's own root rather than
    // parent. Parent is still given so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.assignment_info, parent, false);
    // Attaching is done here by hand instead. A true flag with a null parent makes this addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step stores the id before looking it up. The first null result breaks out of this
    // block with id still set to that view, skipping the rest. For example, if
    // assignment_card_date is absent, action_buttons and assignment_card_address are found, id is
    // left at R.id.assignment_card_date, and the exception below names that id. Lookups run in
    // alphabetical order of id name, so that order decides which view is reported when several are
    // missing.
    missingId: {
      id = R.id.action_buttons;
      // findChildViewById searches rootView's children and their descendants, not rootView itself,
      // and returns null when nothing matches. The result is cast to the variable's type at this
      // assignment, so a view of another class throws ClassCastException.
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
        break missingId;
      }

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

      id = R.id.assignment_card_info_btn;
      ImageView assignmentCardInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardInfoBtn == null) {
        break missingId;
      }

      id = R.id.assignment_card_photo_btn;
      ImageView assignmentCardPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardPhotoBtn == null) {
        break missingId;
      }

      id = R.id.assignment_card_report_btn;
      ImageView assignmentCardReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (assignmentCardReportBtn == null) {
        break missingId;
      }

      id = R.id.assignment_state;
      RelativeLayout assignmentState = ViewBindings.findChildViewById(rootView, id);
      if (assignmentState == null) {
        break missingId;
      }

      id = R.id.placHolder;
      CircleImageView placHolder = ViewBindings.findChildViewById(rootView, id);
      if (placHolder == null) {
        break missingId;
      }

      id = R.id.roof_measurement_button;
      ImageView roofMeasurementButton = ViewBindings.findChildViewById(rootView, id);
      if (roofMeasurementButton == null) {
        break missingId;
      }

      id = R.id.shareAssignmentLink;
      ImageView shareAssignmentLink = ViewBindings.findChildViewById(rootView, id);
      if (shareAssignmentLink == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new AssignmentInfoBinding((RelativeLayout) rootView, actionButtons,
          assignmentCardAddress, assignmentCardDate, assignmentCardEnsured, assignmentCardImage,
          assignmentCardInfoBtn, assignmentCardPhotoBtn, assignmentCardReportBtn, assignmentState,
          placHolder, roofMeasurementButton, shareAssignmentLink);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
