/*
 * Maps the assignment_details_header layout to typed fields. Its RelativeLayout root must contain
 * twelve children: text views, image buttons, two circle images, a button row and a state
 * container. inflate builds the tree and passes its root to bind. bind looks the twelve children
 * up by id in a fixed order and throws at the first missing one, naming its id. Only when every
 * lookup succeeds does it call the private constructor, so a binding never holds an absent view.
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

public final class AssignmentDetailsHeaderBinding implements ViewBinding {
  /**
   * The header's top view, returned by getRoot and filled by a cast in bind.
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

  /**
   * Shares the CircleImageView type with placHolder, so swapping the two in a constructor call
   * compiles and silently binds the wrong view.
   */
  @NonNull
  public final CircleImageView assignmentCardImage;

  @NonNull
  public final ImageView assignmentCardPhotoBtn;

  @NonNull
  public final ImageView assignmentCardReportBtn;

  /**
   * Held as a RelativeLayout container, not as a single widget; bind requires it to be present
   * like every other field.
   */
  @NonNull
  public final RelativeLayout assignmentState;

  @NonNull
  public final ImageView exportAndShareZip;

  @NonNull
  public final CircleImageView placHolder;

  @NonNull
  public final ImageView roofMeasurementButton;

  @NonNull
  public final ImageView shareAssignmentLink;

  /**
   * Twelve view parameters in the same order as the fields and as bind's lookups. Five are
   * ImageView and three are TextView, so a misplaced argument still type-checks. Keep this list,
   * the assignments and the call in bind in step.
   */
  private AssignmentDetailsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull TextView assignmentCardAddress,
      @NonNull TextView assignmentCardDate, @NonNull TextView assignmentCardEnsured,
      @NonNull CircleImageView assignmentCardImage, @NonNull ImageView assignmentCardPhotoBtn,
      @NonNull ImageView assignmentCardReportBtn, @NonNull RelativeLayout assignmentState,
      @NonNull ImageView exportAndShareZip, @NonNull CircleImageView placHolder,
      @NonNull ImageView roofMeasurementButton, @NonNull ImageView shareAssignmentLink) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.assignmentCardAddress = assignmentCardAddress;
    this.assignmentCardDate = assignmentCardDate;
    this.assignmentCardEnsured = assignmentCardEnsured;
    this.assignmentCardImage = assignmentCardImage;
    this.assignmentCardPhotoBtn = assignmentCardPhotoBtn;
    this.assignmentCardReportBtn = assignmentCardReportBtn;
    this.assignmentState = assignmentState;
    this.exportAndShareZip = exportAndShareZip;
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
  public static AssignmentDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment to the full overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attaching is false; a supplied parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.assignment_details_header, parent, false);
    // True with a null parent fails at addView, so callers that attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentDetailsHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run from action_buttons to shareAssignmentLink. If assignment_card_date and
      // export_and_share_zip are both missing, the first two lookups pass, the date check breaks,
      // and only assignment_card_date is reported.
      id = R.id.action_buttons;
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

      id = R.id.export_and_share_zip;
      ImageView exportAndShareZip = ViewBindings.findChildViewById(rootView, id);
      if (exportAndShareZip == null) {
        break missingId;
      }

      // The id name is used exactly as written in the layout; renaming it there requires the same
      // change here and in the field.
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

      // Runs only after all twelve lookups succeed. The arguments are positional, and the root
      // cast throws ClassCastException if the header's root is not a RelativeLayout.
      return new AssignmentDetailsHeaderBinding((RelativeLayout) rootView, actionButtons,
          assignmentCardAddress, assignmentCardDate, assignmentCardEnsured, assignmentCardImage,
          assignmentCardPhotoBtn, assignmentCardReportBtn, assignmentState, exportAndShareZip,
          placHolder, roofMeasurementButton, shareAssignmentLink);
    }
    // Reached only via a break, so id holds the first child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
