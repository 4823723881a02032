/*
 * Holds typed references to the views of the call screen layout: a LinearLayout root with image
 * views, text views, and relative, linear and frame layouts beneath it. Callers get an instance
 * from either inflate overload or from bind on an existing view. Every path ends in bind, which
 * resolves twenty-seven children by ID and passes them, with the root, to the private constructor.
 * The instance keeps only these final references and adds no state of its own.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alrador.uscope.R;

public final class ActivityStartCallBinding implements ViewBinding {
  /**
   * Returned by getRoot and also exposed publicly as rootLinearLayout; both refer to the same
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView acceptImageView;

  @NonNull
  public final ImageView acceptIncomingCallImageView;

  @NonNull
  public final RelativeLayout activeCallRelativeLayout;

  @NonNull
  public final TextView activeNumberPeopleTextView;

  @NonNull
  public final ImageView assignmentImageView;

  @NonNull
  public final ImageView assignmentIncomingCallImageView;

  @NonNull
  public final TextView assignmentIncomingCallTextView;

  @NonNull
  public final TextView assignmentTitleIncomingCallTextView;

  @NonNull
  public final TextView assignmentTitleTextView;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnSwitchCamera;

  @NonNull
  public final ImageView btnVideoOnOff;

  @NonNull
  public final TextView callRingingTextView;

  @NonNull
  public final LinearLayout cameraBottomLayout;

  @NonNull
  public final TextView categoryNameTextView;

  @NonNull
  public final TextView closeTextView;

  @NonNull
  public final ImageView declineIncomingCallImageView;

  @NonNull
  public final RelativeLayout iconPadding;

  /**
   * The spelling matches the layout ID incoming_call_relative_layoout. Renaming only the field
   * would not change the lookup in bind, which uses the R.id constant.
   */
  @NonNull
  public final RelativeLayout incomingCallRelativeLayoout;

  /**
   * This is the only FrameLayout among the children. If the layout declares another view class at
   * this ID, bind throws ClassCastException at the assignment instead of reporting a missing view.
   */
  @NonNull
  public final FrameLayout localVideoViewContainer;

  @NonNull
  public final RelativeLayout remoteVideoViewContainer;

  /**
   * Same object as rootView. bind assigns it by casting the root, not by a child lookup.
   */
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final ImageView screenshotImageView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final RelativeLayout startCallRelativeLayout;

  @NonNull
  public final ImageView tagImageView;

  @NonNull
  public final RelativeLayout videoMuteRelativeLayout;

  /**
   * Private, so instances come only from bind, which ensures every argument is non-null before
   * construction. The argument order in bind must match this list exactly. Many adjacent
   * parameters share a type, so swapping two of them would compile and silently point fields at
   * the wrong views.
   */
  private ActivityStartCallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView acceptImageView, @NonNull ImageView acceptIncomingCallImageView,
      @NonNull RelativeLayout activeCallRelativeLayout,
      @NonNull TextView activeNumberPeopleTextView, @NonNull ImageView assignmentImageView,
      @NonNull ImageView assignmentIncomingCallImageView,
      @NonNull TextView assignmentIncomingCallTextView,
      @NonNull TextView assignmentTitleIncomingCallTextView,
      @NonNull TextView assignmentTitleTextView, @NonNull ImageView btnCall,
      @NonNull ImageView btnMute, @NonNull ImageView btnSwitchCamera,
      @NonNull ImageView btnVideoOnOff, @NonNull TextView callRingingTextView,
      @NonNull LinearLayout cameraBottomLayout, @NonNull TextView categoryNameTextView,
      @NonNull TextView closeTextView, @NonNull ImageView declineIncomingCallImageView,
      @NonNull RelativeLayout iconPadding, @NonNull RelativeLayout incomingCallRelativeLayoout,
      @NonNull FrameLayout localVideoViewContainer,
      @NonNull RelativeLayout remoteVideoViewContainer, @NonNull LinearLayout rootLinearLayout,
      @NonNull ImageView screenshotImageView, @NonNull ImageView shareImageView,
      @NonNull RelativeLayout startCallRelativeLayout, @NonNull ImageView tagImageView,
      @NonNull RelativeLayout videoMuteRelativeLayout) {
    this.rootView = rootView;
    this.acceptImageView = acceptImageView;
    this.acceptIncomingCallImageView = acceptIncomingCallImageView;
    this.activeCallRelativeLayout = activeCallRelativeLayout;
    this.activeNumberPeopleTextView = activeNumberPeopleTextView;
    this.assignmentImageView = assignmentImageView;
    this.assignmentIncomingCallImageView = assignmentIncomingCallImageView;
    this.assignmentIncomingCallTextView = assignmentIncomingCallTextView;
    this.assignmentTitleIncomingCallTextView = assignmentTitleIncomingCallTextView;
    this.assignmentTitleTextView = assignmentTitleTextView;
    this.btnCall = btnCall;
    this.btnMute = btnMute;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnVideoOnOff = btnVideoOnOff;
    this.callRingingTextView = callRingingTextView;
    this.cameraBottomLayout = cameraBottomLayout;
    this.categoryNameTextView = categoryNameTextView;
    this.closeTextView = closeTextView;
    this.declineIncomingCallImageView = declineIncomingCallImageView;
    this.iconPadding = iconPadding;
    this.incomingCallRelativeLayoout = incomingCallRelativeLayoout;
    this.localVideoViewContainer = localVideoViewContainer;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
    this.rootLinearLayout = rootLinearLayout;
    this.screenshotImageView = screenshotImageView;
    this.shareImageView = shareImageView;
    this.startCallRelativeLayout = startCallRelativeLayout;
    this.tagImageView = tagImageView;
    this.videoMuteRelativeLayout = videoMuteRelativeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With attach set to false, the inflater
    // returns the layout root itself, which bind must be able to cast to LinearLayout.
    View root = inflater.inflate(R.layout.activity_start_call, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartCallBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched. It is written before each lookup so that the failure
    // path after the labeled block knows which view was missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null, so each call reports only one
      // missing ID even if several are absent.
      id = R.id.accept_image_view;
      ImageView acceptImageView = ViewBindings.findChildViewById(rootView, id);
      if (acceptImageView == null) {
        break missingId;
      }

      id = R.id.accept_incoming_call_image_view;
      ImageView acceptIncomingCallImageView = ViewBindings.findChildViewById(rootView, id);
      if (acceptIncomingCallImageView == null) {
        break missingId;
      }

      id = R.id.active_call_relative_layout;
      RelativeLayout activeCallRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeCallRelativeLayout == null) {
        break missingId;
      }

      id = R.id.active_number_people_text_view;
      TextView activeNumberPeopleTextView = ViewBindings.findChildViewById(rootView, id);
      if (activeNumberPeopleTextView == null) {
        break missingId;
      }

      id = R.id.assignment_image_view;
      ImageView assignmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentImageView == null) {
        break missingId;
      }

      id = R.id.assignment_incoming_call_image_view;
      ImageView assignmentIncomingCallImageView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIncomingCallImageView == null) {
        break missingId;
      }

      id = R.id.assignment_incoming_call_text_view;
      TextView assignmentIncomingCallTextView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentIncomingCallTextView == null) {
        break missingId;
      }

      id = R.id.assignment_title_incoming_call_text_view;
      TextView assignmentTitleIncomingCallTextView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitleIncomingCallTextView == null) {
        break missingId;
      }

      id = R.id.assignment_title_text_view;
      TextView assignmentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (assignmentTitleTextView == null) {
        break missingId;
      }

      id = R.id.btn_call;
      ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ImageView btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btn_video_on_off;
      ImageView btnVideoOnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoOnOff == null) {
        break missingId;
      }

      id = R.id.call_ringing_text_view;
      TextView callRingingTextView = ViewBindings.findChildViewById(rootView, id);
      if (callRingingTextView == null) {
        break missingId;
      }

      id = R.id.camera_bottom_layout;
      LinearLayout cameraBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottomLayout == null) {
        break missingId;
      }

      id = R.id.category_name_text_view;
      TextView categoryNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryNameTextView == null) {
        break missingId;
      }

      id = R.id.close_text_view;
      TextView closeTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextView == null) {
        break missingId;
      }

      id = R.id.decline_incoming_call_image_view;
      ImageView declineIncomingCallImageView = ViewBindings.findChildViewById(rootView, id);
      if (declineIncomingCallImageView == null) {
        break missingId;
      }

      id = R.id.icon_padding;
      RelativeLayout iconPadding = ViewBindings.findChildViewById(rootView, id);
      if (iconPadding == null) {
        break missingId;
      }

      id = R.id.incoming_call_relative_layoout;
      RelativeLayout incomingCallRelativeLayoout = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallRelativeLayoout == null) {
        break missingId;
      }

      // Assigned to FrameLayout, unlike the neighbouring RelativeLayout lookups; see the field
      // note on the type requirement.
      id = R.id.local_video_view_container;
      FrameLayout localVideoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (localVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.remote_video_view_container;
      RelativeLayout remoteVideoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoViewContainer == null) {
        break missingId;
      }

      // Taken from rootView by cast instead of a search, so it never breaks to the missing-ID
      // path. A root that is not a LinearLayout throws ClassCastException here, after the first
      // twenty-two lookups have already passed.
      LinearLayout rootLinearLayout = (LinearLayout) rootView;

      // Lookups resume after the root cast. id still held remote_video_view_container's ID, but it
      // is reassigned before this search, so a failure here reports the right name.
      id = R.id.screenshot_image_view;
      ImageView screenshotImageView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImageView == null) {
        break missingId;
      }

      id = R.id.share_image_view;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.start_call_relative_layout;
      RelativeLayout startCallRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (startCallRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tag_image_view;
      ImageView tagImageView = ViewBindings.findChildViewById(rootView, id);
      if (tagImageView == null) {
        break missingId;
      }

      id = R.id.video_mute_relative_layout;
      RelativeLayout videoMuteRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoMuteRelativeLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups returned non-null. The arguments follow the
      // constructor's parameter order, with rootLinearLayout between remoteVideoViewContainer and
      // screenshotImageView.
      return new ActivityStartCallBinding((LinearLayout) rootView, acceptImageView,
          acceptIncomingCallImageView, activeCallRelativeLayout, activeNumberPeopleTextView,
          assignmentImageView, assignmentIncomingCallImageView, assignmentIncomingCallTextView,
          assignmentTitleIncomingCallTextView, assignmentTitleTextView, btnCall, btnMute,
          btnSwitchCamera, btnVideoOnOff, callRingingTextView, cameraBottomLayout,
          categoryNameTextView, closeTextView, declineIncomingCallImageView, iconPadding,
          incomingCallRelativeLayoout, localVideoViewContainer, remoteVideoViewContainer,
          rootLinearLayout, screenshotImageView, shareImageView, startCallRelativeLayout,
          tagImageView, videoMuteRelativeLayout);
    }
    // Converts the last ID tried into its full resource name for the exception text. For example,
    // a missing btn_mute yields a message ending in id/btn_mute.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch surfaces as NullPointerException rather than an inflation error. The
    // resource name in the message is the only clue to which view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
