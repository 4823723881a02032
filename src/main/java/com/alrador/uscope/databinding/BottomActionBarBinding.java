/*
 * Binds the bottom_action_bar layout: a RelativeLayout root with a LinearLayout of actions and
 * four ImageViews. The inflate overloads inflate the layout and pass its root to bind. bind
 * resolves the five children by id in alphabetical order and constructs the holder only when every
 * one is found. The first missing one stops the lookups and becomes the message of a
 * NullPointerException. The five ids are the same R.id constants the assignment_info binding looks
 * up, so both bindings depend on them.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class BottomActionBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionButtons;

  @NonNull
  public final ImageView assignmentCardInfoBtn;

  @NonNull
  public final ImageView assignmentCardPhotoBtn;

  @NonNull
  public final ImageView assignmentCardReportBtn;

  @NonNull
  public final ImageView shareAssignmentLink;

  private BottomActionBarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtons, @NonNull ImageView assignmentCardInfoBtn,
      @NonNull ImageView assignmentCardPhotoBtn, @NonNull ImageView assignmentCardReportBtn,
      @NonNull ImageView shareAssignmentLink) {
    this.rootView = rootView;
    this.actionButtons = actionButtons;
    this.assignmentCardInfoBtn = assignmentCardInfoBtn;
    this.assignmentCardPhotoBtn = assignmentCardPhotoBtn;
    this.assignmentCardReportBtn = assignmentCardReportBtn;
    this.shareAssignmentLink = shareAssignmentLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached binding, and the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout root. Parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.bottom_action_bar, parent, false);
    // With a true flag parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomActionBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null result at any step breaks out with id naming that view. For example, a missing
    // assignment_card_photo_btn leaves the report button and share link unchecked, and the message
    // names the photo button.
    missingId: {
      id = R.id.action_buttons;
      LinearLayout actionButtons = ViewBindings.findChildViewById(rootView, id);
      if (actionButtons == null) {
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

      id = R.id.shareAssignmentLink;
      ImageView shareAssignmentLink = ViewBindings.findChildViewById(rootView, id);
      if (shareAssignmentLink == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed. The root must be a RelativeLayout or the cast
      // throws.
      return new BottomActionBarBinding((RelativeLayout) rootView, actionButtons,
          assignmentCardInfoBtn, assignmentCardPhotoBtn, assignmentCardReportBtn,
          shareAssignmentLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
