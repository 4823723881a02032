/*
 * Binds the views of the activity_photo layout to typed final fields, so callers reach each one
 * without repeated lookups. Callers get an instance either from inflate, which inflates the layout
 * and then delegates, or from bind when they already hold the inflated root. bind looks up every
 * required child in a fixed order inside a labeled block and stops at the first one that is
 * absent, throwing a NullPointerException that names that view's resource id. Only when all are
 * present does it call the private constructor. The root itself doubles as the cameraActivity
 * field, and the photo_toolbar view is wrapped in its own nested CameraToolbarBinding.
 */
package com.alrador.uscope.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.grabner.circleprogress.CircleProgressView;

import com.alrador.uscope.R;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.vipscrollbar.VipLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every public field is final and annotated NonNull. The private constructor and the null checks
 * in bind make that hold, since no instance can be built while a required view is absent.
 */
public final class ActivityPhotoBinding implements ViewBinding {
  /**
   * Looked up as a ConstraintLayout by R.id.absolutePitchValue. absolutePitchValueText below is a
   * separate lookup from the root, so bind never checks how the two are nested.
   */
  @NonNull
  public final ConstraintLayout absolutePitchValue;

  @NonNull
  public final TextView absolutePitchValueText;

  /**
   * Bound from R.id.add_from_gallery. The snake_case id maps to this camelCase field, so renaming
   * the id in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final ImageView addFromGallery;

  /**
   * Typed as plain View, so any widget carrying the azimuthDivider id satisfies the lookup; no
   * narrower class is required.
   */
  @NonNull
  public final View azimuthDivider;

  @NonNull
  public final TextView azimuthHeading;

  /**
   * Bound from R.id.bottom_container as a RelativeLayout. If the layout ever gives this id another
   * class, bind fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final ImageView bottomPurpleSection;

  /**
   * A CameraX PreviewView, found by R.id.camera like any other child; bind only checks that it
   * exists and has this class.
   */
  @NonNull
  public final PreviewView camera;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() return
   * the same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout cameraActivity;

  @NonNull
  public final RelativeLayout cameraGridWrapper;

  @NonNull
  public final RelativeLayout cameraWrapper;

  /**
   * Bound from R.id.caption_button and declared as a TextView, not a Button. captionButtonStack
   * comes from R.id.caption_button_stack.
   */
  @NonNull
  public final TextView captionButton;

  @NonNull
  public final LinearLayout captionButtonStack;

  @NonNull
  public final ImageView compassButton;

  @NonNull
  public final ImageView compassHeadingCaretDown;

  @NonNull
  public final ImageView compassHeadingCaretUp;

  @NonNull
  public final ConstraintLayout compassHeadingInfo;

  @NonNull
  public final ConstraintLayout compassHoldButton;

  @NonNull
  public final TextView compassHoldButtonText;

  @NonNull
  public final RelativeLayout crop;

  @NonNull
  public final TextView currentCategory;

  /**
   * Bound from R.id.date_box. The date text itself, photoDate, is a separate lookup from
   * R.id.photo_date.
   */
  @NonNull
  public final RelativeLayout dateBox;

  /**
   * dotted_circle and dotted_circle_child are each resolved from the root, so both must exist, but
   * bind does not verify that one contains the other.
   */
  @NonNull
  public final ConstraintLayout dottedCircle;

  @NonNull
  public final ConstraintLayout dottedCircleChild;

  /**
   * A CircleImageView from the hdodenhof circleimageview library, bound from R.id.edit_btn; it is
   * the only field of that type.
   */
  @NonNull
  public final CircleImageView editBtn;

  @NonNull
  public final TextView finalZoomIdentifier;

  @NonNull
  public final ConstraintLayout fixedPitchZeroIndicator;

  /**
   * Bound from R.id.gallery_btn, which is distinct from addFromGallery's R.id.add_from_gallery;
   * both are required.
   */
  @NonNull
  public final ImageView galleryBtn;

  /**
   * A plain ImageView, while its counterpart showVipScrollBar is an AppCompatImageView. Code that
   * handles the two together can rely only on ImageView methods.
   */
  @NonNull
  public final ImageView hideVipScrollBar;

  @NonNull
  public final TextView initialZoomIdentifier;

  /**
   * instructionIcon2, instructionIcon3, instructionIcon4 and instructionVoiceGuidance are all
   * AppCompatImageView lookups by ids of the same names.
   */
  @NonNull
  public final AppCompatImageView instructionIcon2;

  @NonNull
  public final AppCompatImageView instructionIcon3;

  @NonNull
  public final AppCompatImageView instructionIcon4;

  @NonNull
  public final AppCompatImageView instructionVoiceGuidance;

  @NonNull
  public final ImageView leftCategorySelector;

  /**
   * A CircleProgressView from the circleprogress library, bound from R.id.line_progress.
   * videoLineProgress is the same type, taken from R.id.video_line_progress.
   */
  @NonNull
  public final CircleProgressView lineProgress;

  @NonNull
  public final TextView listening;

  /**
   * Bound from R.id.listening_container. The TextView listening is a separate lookup from
   * R.id.listening.
   */
  @NonNull
  public final LinearLayout listeningContainer;

  @NonNull
  public final ConstraintLayout loadingMask;

  @NonNull
  public final AppCompatImageView lockButton;

  @NonNull
  public final ConstraintLayout movingPitchIndicator;

  @NonNull
  public final TextView oppositeAzimuthHeading;

  @NonNull
  public final TextView photoDate;

  /**
   * Holds a nested CameraToolbarBinding rather than a View. bind finds R.id.photo_toolbar and
   * hands that view to CameraToolbarBinding.bind, so the toolbar's own views are reached through
   * this object.
   */
  @NonNull
  public final CameraToolbarBinding photoToolbar;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ImageView pitchButton;

  @NonNull
  public final TextView pitchValue;

  /**
   * Bound from R.id.progress_bar but typed as a RelativeLayout, not a ProgressBar, so only
   * RelativeLayout methods are available on it.
   */
  @NonNull
  public final RelativeLayout progressBar;

  @NonNull
  public final ImageView rightCategorySelector;

  @NonNull
  public final ConstraintLayout rotatingCameraCompassCaret;

  @NonNull
  public final ImageView semiCircle;

  /**
   * An AppCompatImageView, unlike hideVipScrollBar; both are required lookups by ids matching
   * their field names.
   */
  @NonNull
  public final AppCompatImageView showVipScrollBar;

  @NonNull
  public final ImageView shutter;

  @NonNull
  public final ImageView speechToTextOverlay;

  @NonNull
  public final ImageView structuresBtn;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final ImageView topPurpleSection;

  /**
   * Bound from R.id.video_button. Like captionButton, it is typed as a TextView.
   */
  @NonNull
  public final TextView videoButton;

  @NonNull
  public final CircleProgressView videoLineProgress;

  /**
   * Bound from R.id.video_timer_text_view.
   */
  @NonNull
  public final TextView videoTimerTextView;

  /**
   * vipLayout and vipScrollBar use the app's own component classes. bind only checks that each is
   * present and of that class, not how it is configured.
   */
  @NonNull
  public final VipLayout vipLayout;

  @NonNull
  public final VipScrollBar vipScrollBar;

  @NonNull
  public final ConstraintLayout vipScrollBarWrapper;

  @NonNull
  public final LinearLayout voiceGuidance;

  /**
   * A SeekBar bound from R.id.zoom_bar. zoomBarBox is the RelativeLayout from R.id.zoom_bar_box.
   */
  @NonNull
  public final SeekBar zoomBar;

  @NonNull
  public final RelativeLayout zoomBarBox;

  /**
   * A LinearLayout, unlike the five zoomControllerButton fields that follow, which are all
   * ConstraintLayouts.
   */
  @NonNull
  public final LinearLayout zoomControllerButton;

  /**
   * Each zoomControllerButton with suffix 0x, 1x, 2, 2x or 3 has a zoomControllerZoomInfo TextView
   * with the same suffix. bind resolves all ten separately, so they are paired by name only.
   */
  @NonNull
  public final ConstraintLayout zoomControllerButton0x;

  @NonNull
  public final ConstraintLayout zoomControllerButton1x;

  @NonNull
  public final ConstraintLayout zoomControllerButton2;

  @NonNull
  public final ConstraintLayout zoomControllerButton2x;

  @NonNull
  public final ConstraintLayout zoomControllerButton3;

  @NonNull
  public final TextView zoomControllerZoomInfo0x;

  @NonNull
  public final TextView zoomControllerZoomInfo1x;

  @NonNull
  public final TextView zoomControllerZoomInfo2;

  @NonNull
  public final TextView zoomControllerZoomInfo2x;

  @NonNull
  public final TextView zoomControllerZoomInfo3;

  /**
   * Private, so bind is the only way to create an instance; it copies each argument into its field
   * without checks, relying on bind having rejected nulls first. Many parameters share a type,
   * such as the ConstraintLayouts and TextViews, so a swapped argument in the call from bind would
   * still compile. Keep that call's order matching this list.
   */
  private ActivityPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout absolutePitchValue, @NonNull TextView absolutePitchValueText,
      @NonNull ImageView addFromGallery, @NonNull View azimuthDivider,
      @NonNull TextView azimuthHeading, @NonNull RelativeLayout bottomContainer,
      @NonNull ImageView bottomPurpleSection, @NonNull PreviewView camera,
      @NonNull RelativeLayout cameraActivity, @NonNull RelativeLayout cameraGridWrapper,
      @NonNull RelativeLayout cameraWrapper, @NonNull TextView captionButton,
      @NonNull LinearLayout captionButtonStack, @NonNull ImageView compassButton,
      @NonNull ImageView compassHeadingCaretDown, @NonNull ImageView compassHeadingCaretUp,
      @NonNull ConstraintLayout compassHeadingInfo, @NonNull ConstraintLayout compassHoldButton,
      @NonNull TextView compassHoldButtonText, @NonNull RelativeLayout crop,
      @NonNull TextView currentCategory, @NonNull RelativeLayout dateBox,
      @NonNull ConstraintLayout dottedCircle, @NonNull ConstraintLayout dottedCircleChild,
      @NonNull CircleImageView editBtn, @NonNull TextView finalZoomIdentifier,
      @NonNull ConstraintLayout fixedPitchZeroIndicator, @NonNull ImageView galleryBtn,
      @NonNull ImageView hideVipScrollBar, @NonNull TextView initialZoomIdentifier,
      @NonNull AppCompatImageView instructionIcon2, @NonNull AppCompatImageView instructionIcon3,
      @NonNull AppCompatImageView instructionIcon4,
      @NonNull AppCompatImageView instructionVoiceGuidance,
      @NonNull ImageView leftCategorySelector, @NonNull CircleProgressView lineProgress,
      @NonNull TextView listening, @NonNull LinearLayout listeningContainer,
      @NonNull ConstraintLayout loadingMask, @NonNull AppCompatImageView lockButton,
      @NonNull ConstraintLayout movingPitchIndicator, @NonNull TextView oppositeAzimuthHeading,
      @NonNull TextView photoDate, @NonNull CameraToolbarBinding photoToolbar,
      @NonNull ImageView picture, @NonNull ImageView pitchButton, @NonNull TextView pitchValue,
      @NonNull RelativeLayout progressBar, @NonNull ImageView rightCategorySelector,
      @NonNull ConstraintLayout rotatingCameraCompassCaret, @NonNull ImageView semiCircle,
      @NonNull AppCompatImageView showVipScrollBar, @NonNull ImageView shutter,
      @NonNull ImageView speechToTextOverlay, @NonNull ImageView structuresBtn,
      @NonNull TextView textPreview, @NonNull ImageView topPurpleSection,
      @NonNull TextView videoButton, @NonNull CircleProgressView videoLineProgress,
      @NonNull TextView videoTimerTextView, @NonNull VipLayout vipLayout,
      @NonNull VipScrollBar vipScrollBar, @NonNull ConstraintLayout vipScrollBarWrapper,
      @NonNull LinearLayout voiceGuidance, @NonNull SeekBar zoomBar,
      @NonNull RelativeLayout zoomBarBox, @NonNull LinearLayout zoomControllerButton,
      @NonNull ConstraintLayout zoomControllerButton0x,
      @NonNull ConstraintLayout zoomControllerButton1x,
      @NonNull ConstraintLayout zoomControllerButton2,
      @NonNull ConstraintLayout zoomControllerButton2x,
      @NonNull ConstraintLayout zoomControllerButton3, @NonNull TextView zoomControllerZoomInfo0x,
      @NonNull TextView zoomControllerZoomInfo1x, @NonNull TextView zoomControllerZoomInfo2,
      @NonNull TextView zoomControllerZoomInfo2x, @NonNull TextView zoomControllerZoomInfo3) {
    this.rootView = rootView;
    this.absolutePitchValue = absolutePitchValue;
    this.absolutePitchValueText = absolutePitchValueText;
    this.addFromGallery = addFromGallery;
    this.azimuthDivider = azimuthDivider;
    this.azimuthHeading = azimuthHeading;
    this.bottomContainer = bottomContainer;
    this.bottomPurpleSection = bottomPurpleSection;
    this.camera = camera;
    this.cameraActivity = cameraActivity;
    this.cameraGridWrapper = cameraGridWrapper;
    this.cameraWrapper = cameraWrapper;
    this.captionButton = captionButton;
    this.captionButtonStack = captionButtonStack;
    this.compassButton = compassButton;
    this.compassHeadingCaretDown = compassHeadingCaretDown;
    this.compassHeadingCaretUp = compassHeadingCaretUp;
    this.compassHeadingInfo = compassHeadingInfo;
    this.compassHoldButton = compassHoldButton;
    this.compassHoldButtonText = compassHoldButtonText;
    this.crop = crop;
    this.currentCategory = currentCategory;
    this.dateBox = dateBox;
    this.dottedCircle = dottedCircle;
    this.dottedCircleChild = dottedCircleChild;
    this.editBtn = editBtn;
    this.finalZoomIdentifier = finalZoomIdentifier;
    this.fixedPitchZeroIndicator = fixedPitchZeroIndicator;
    this.galleryBtn = galleryBtn;
    this.hideVipScrollBar = hideVipScrollBar;
    this.initialZoomIdentifier = initialZoomIdentifier;
    this.instructionIcon2 = instructionIcon2;
    this.instructionIcon3 = instructionIcon3;
    this.instructionIcon4 = instructionIcon4;
    this.instructionVoiceGuidance = instructionVoiceGuidance;
    this.leftCategorySelector = leftCategorySelector;
    this.lineProgress = lineProgress;
    this.listening = listening;
    this.listeningContainer = listeningContainer;
    this.loadingMask = loadingMask;
    this.lockButton = lockButton;
    this.movingPitchIndicator = movingPitchIndicator;
    this.oppositeAzimuthHeading = oppositeAzimuthHeading;
    this.photoDate = photoDate;
    this.photoToolbar = photoToolbar;
    this.picture = picture;
    this.pitchButton = pitchButton;
    this.pitchValue = pitchValue;
    this.progressBar = progressBar;
    this.rightCategorySelector = rightCategorySelector;
    this.rotatingCameraCompassCaret = rotatingCameraCompassCaret;
    this.semiCircle = semiCircle;
    this.showVipScrollBar = showVipScrollBar;
    this.shutter = shutter;
    this.speechToTextOverlay = speechToTextOverlay;
    this.structuresBtn = structuresBtn;
    this.textPreview = textPreview;
    this.topPurpleSection = topPurpleSection;
    this.videoButton = videoButton;
    this.videoLineProgress = videoLineProgress;
    this.videoTimerTextView = videoTimerTextView;
    this.vipLayout = vipLayout;
    this.vipScrollBar = vipScrollBar;
    this.vipScrollBarWrapper = vipScrollBarWrapper;
    this.voiceGuidance = voiceGuidance;
    this.zoomBar = zoomBar;
    this.zoomBarBox = zoomBarBox;
    this.zoomControllerButton = zoomControllerButton;
    this.zoomControllerButton0x = zoomControllerButton0x;
    this.zoomControllerButton1x = zoomControllerButton1x;
    this.zoomControllerButton2 = zoomControllerButton2;
    this.zoomControllerButton2x = zoomControllerButton2x;
    this.zoomControllerButton3 = zoomControllerButton3;
    this.zoomControllerZoomInfo0x = zoomControllerZoomInfo0x;
    this.zoomControllerZoomInfo1x = zoomControllerZoomInfo1x;
    this.zoomControllerZoomInfo2 = zoomControllerZoomInfo2;
    this.zoomControllerZoomInfo2x = zoomControllerZoomInfo2x;
    this.zoomControllerZoomInfo3 = zoomControllerZoomInfo3;
  }

  /**
   * Satisfies ViewBinding by returning the inflated root, with the return type narrowed to
   * RelativeLayout. It is the same object stored in cameraActivity.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Declared after the constructor but still final and assigned there. It is the only field that
   * is not public.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Inflates the layout standalone, without a container, so no LayoutParams are derived from a
   * parent; the result then goes through bind.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is allowed here because attachToParent is false, so addView is never reached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false, so the parent only supplies LayoutParams for the
   * root. When attachToParent is true, the root is added by parent.addView, so parent must be
   * non-null in that case. Either way the result goes through bind, and a layout lacking any
   * required view throws here.
   */
  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind then throws, the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a RelativeLayout, since it is cast twice,
   * and must contain every required id; the ids are checked one at a time in field order. For
   * example, if R.id.zoom_bar were absent, every earlier lookup succeeds, id is left at
   * R.id.zoom_bar, the break skips the remaining lookups, and the exception names that id.
   */
  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // throw at the end. Leaving the block without a break is impossible because the block ends in
    // a return.
    missingId: {
      id = R.id.absolutePitchValue;
      // The generic result is assigned to a typed local. A view with this id but another class
      // therefore fails here with a ClassCastException, not with the missing-view message.
      ConstraintLayout absolutePitchValue = ViewBindings.findChildViewById(rootView, id);
      if (absolutePitchValue == null) {
        break missingId;
      }

      id = R.id.absolutePitchValueText;
      TextView absolutePitchValueText = ViewBindings.findChildViewById(rootView, id);
      if (absolutePitchValueText == null) {
        break missingId;
      }

      id = R.id.add_from_gallery;
      ImageView addFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (addFromGallery == null) {
        break missingId;
      }

      id = R.id.azimuthDivider;
      View azimuthDivider = ViewBindings.findChildViewById(rootView, id);
      if (azimuthDivider == null) {
        break missingId;
      }

      id = R.id.azimuthHeading;
      TextView azimuthHeading = ViewBindings.findChildViewById(rootView, id);
      if (azimuthHeading == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottomPurpleSection;
      ImageView bottomPurpleSection = ViewBindings.findChildViewById(rootView, id);
      if (bottomPurpleSection == null) {
        break missingId;
      }

      id = R.id.camera;
      PreviewView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      // No lookup and no id assignment here: the root is cast directly. A root that is not a
      // RelativeLayout throws ClassCastException at this point, after camera and the earlier views
      // were already found.
      RelativeLayout cameraActivity = (RelativeLayout) rootView;

      id = R.id.cameraGridWrapper;
      RelativeLayout cameraGridWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cameraGridWrapper == null) {
        break missingId;
      }

      id = R.id.cameraWrapper;
      RelativeLayout cameraWrapper = ViewBindings.findChildViewById(rootView, id);
      if (cameraWrapper == null) {
        break missingId;
      }

      id = R.id.caption_button;
      TextView captionButton = ViewBindings.findChildViewById(rootView, id);
      if (captionButton == null) {
        break missingId;
      }

      id = R.id.caption_button_stack;
      LinearLayout captionButtonStack = ViewBindings.findChildViewById(rootView, id);
      if (captionButtonStack == null) {
        break missingId;
      }

      id = R.id.compassButton;
      ImageView compassButton = ViewBindings.findChildViewById(rootView, id);
      if (compassButton == null) {
        break missingId;
      }

      id = R.id.compassHeadingCaretDown;
      ImageView compassHeadingCaretDown = ViewBindings.findChildViewById(rootView, id);
      if (compassHeadingCaretDown == null) {
        break missingId;
      }

      id = R.id.compassHeadingCaretUp;
      ImageView compassHeadingCaretUp = ViewBindings.findChildViewById(rootView, id);
      if (compassHeadingCaretUp == null) {
        break missingId;
      }

      id = R.id.compassHeadingInfo;
      ConstraintLayout compassHeadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (compassHeadingInfo == null) {
        break missingId;
      }

      id = R.id.compassHoldButton;
      ConstraintLayout compassHoldButton = ViewBindings.findChildViewById(rootView, id);
      if (compassHoldButton == null) {
        break missingId;
      }

      id = R.id.compassHoldButtonText;
      TextView compassHoldButtonText = ViewBindings.findChildViewById(rootView, id);
      if (compassHoldButtonText == null) {
        break missingId;
      }

      id = R.id.crop;
      RelativeLayout crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.current_category;
      TextView currentCategory = ViewBindings.findChildViewById(rootView, id);
      if (currentCategory == null) {
        break missingId;
      }

      id = R.id.date_box;
      RelativeLayout dateBox = ViewBindings.findChildViewById(rootView, id);
      if (dateBox == null) {
        break missingId;
      }

      id = R.id.dotted_circle;
      ConstraintLayout dottedCircle = ViewBindings.findChildViewById(rootView, id);
      if (dottedCircle == null) {
        break missingId;
      }

      id = R.id.dotted_circle_child;
      ConstraintLayout dottedCircleChild = ViewBindings.findChildViewById(rootView, id);
      if (dottedCircleChild == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      CircleImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.finalZoomIdentifier;
      TextView finalZoomIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (finalZoomIdentifier == null) {
        break missingId;
      }

      id = R.id.fixedPitchZeroIndicator;
      ConstraintLayout fixedPitchZeroIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fixedPitchZeroIndicator == null) {
        break missingId;
      }

      id = R.id.gallery_btn;
      ImageView galleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (galleryBtn == null) {
        break missingId;
      }

      id = R.id.hideVipScrollBar;
      ImageView hideVipScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (hideVipScrollBar == null) {
        break missingId;
      }

      id = R.id.initialZoomIdentifier;
      TextView initialZoomIdentifier = ViewBindings.findChildViewById(rootView, id);
      if (initialZoomIdentifier == null) {
        break missingId;
      }

      id = R.id.instructionIcon2;
      AppCompatImageView instructionIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (instructionIcon2 == null) {
        break missingId;
      }

      id = R.id.instructionIcon3;
      AppCompatImageView instructionIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (instructionIcon3 == null) {
        break missingId;
      }

      id = R.id.instructionIcon4;
      AppCompatImageView instructionIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (instructionIcon4 == null) {
        break missingId;
      }

      id = R.id.instructionVoiceGuidance;
      AppCompatImageView instructionVoiceGuidance = ViewBindings.findChildViewById(rootView, id);
      if (instructionVoiceGuidance == null) {
        break missingId;
      }

      id = R.id.leftCategorySelector;
      ImageView leftCategorySelector = ViewBindings.findChildViewById(rootView, id);
      if (leftCategorySelector == null) {
        break missingId;
      }

      id = R.id.line_progress;
      CircleProgressView lineProgress = ViewBindings.findChildViewById(rootView, id);
      if (lineProgress == null) {
        break missingId;
      }

      id = R.id.listening;
      TextView listening = ViewBindings.findChildViewById(rootView, id);
      if (listening == null) {
        break missingId;
      }

      id = R.id.listening_container;
      LinearLayout listeningContainer = ViewBindings.findChildViewById(rootView, id);
      if (listeningContainer == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      ConstraintLayout loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.lockButton;
      AppCompatImageView lockButton = ViewBindings.findChildViewById(rootView, id);
      if (lockButton == null) {
        break missingId;
      }

      id = R.id.movingPitchIndicator;
      ConstraintLayout movingPitchIndicator = ViewBindings.findChildViewById(rootView, id);
      if (movingPitchIndicator == null) {
        break missingId;
      }

      id = R.id.oppositeAzimuthHeading;
      TextView oppositeAzimuthHeading = ViewBindings.findChildViewById(rootView, id);
      if (oppositeAzimuthHeading == null) {
        break missingId;
      }

      id = R.id.photo_date;
      TextView photoDate = ViewBindings.findChildViewById(rootView, id);
      if (photoDate == null) {
        break missingId;
      }

      id = R.id.photo_toolbar;
      // Typed only as View because it is passed on to CameraToolbarBinding.bind. The null check
      // runs first, so that call never receives null.
      View photoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (photoToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. Anything
      // CameraToolbarBinding.bind throws surfaces before views such as picture are checked.
      CameraToolbarBinding binding_photoToolbar = CameraToolbarBinding.bind(photoToolbar);

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.pitchButton;
      ImageView pitchButton = ViewBindings.findChildViewById(rootView, id);
      if (pitchButton == null) {
        break missingId;
      }

      id = R.id.pitchValue;
      TextView pitchValue = ViewBindings.findChildViewById(rootView, id);
      if (pitchValue == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      RelativeLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rightCategorySelector;
      ImageView rightCategorySelector = ViewBindings.findChildViewById(rootView, id);
      if (rightCategorySelector == null) {
        break missingId;
      }

      id = R.id.rotatingCameraCompassCaret;
      ConstraintLayout rotatingCameraCompassCaret = ViewBindings.findChildViewById(rootView, id);
      if (rotatingCameraCompassCaret == null) {
        break missingId;
      }

      id = R.id.semiCircle;
      ImageView semiCircle = ViewBindings.findChildViewById(rootView, id);
      if (semiCircle == null) {
        break missingId;
      }

      id = R.id.showVipScrollBar;
      AppCompatImageView showVipScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (showVipScrollBar == null) {
        break missingId;
      }

      id = R.id.shutter;
      ImageView shutter = ViewBindings.findChildViewById(rootView, id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.speechToTextOverlay;
      ImageView speechToTextOverlay = ViewBindings.findChildViewById(rootView, id);
      if (speechToTextOverlay == null) {
        break missingId;
      }

      id = R.id.structures_btn;
      ImageView structuresBtn = ViewBindings.findChildViewById(rootView, id);
      if (structuresBtn == null) {
        break missingId;
      }

      id = R.id.text_preview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.topPurpleSection;
      ImageView topPurpleSection = ViewBindings.findChildViewById(rootView, id);
      if (topPurpleSection == null) {
        break missingId;
      }

      id = R.id.video_button;
      TextView videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      id = R.id.video_line_progress;
      CircleProgressView videoLineProgress = ViewBindings.findChildViewById(rootView, id);
      if (videoLineProgress == null) {
        break missingId;
      }

      id = R.id.video_timer_text_view;
      TextView videoTimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoTimerTextView == null) {
        break missingId;
      }

      id = R.id.vipLayout;
      VipLayout vipLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vipScrollBar;
      VipScrollBar vipScrollBar = ViewBindings.findChildViewById(rootView, id);
      if (vipScrollBar == null) {
        break missingId;
      }

      id = R.id.vipScrollBarWrapper;
      ConstraintLayout vipScrollBarWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vipScrollBarWrapper == null) {
        break missingId;
      }

      id = R.id.voice_guidance;
      LinearLayout voiceGuidance = ViewBindings.findChildViewById(rootView, id);
      if (voiceGuidance == null) {
        break missingId;
      }

      id = R.id.zoom_bar;
      SeekBar zoomBar = ViewBindings.findChildViewById(rootView, id);
      if (zoomBar == null) {
        break missingId;
      }

      id = R.id.zoom_bar_box;
      RelativeLayout zoomBarBox = ViewBindings.findChildViewById(rootView, id);
      if (zoomBarBox == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton;
      LinearLayout zoomControllerButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton0x;
      ConstraintLayout zoomControllerButton0x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton0x == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton1x;
      ConstraintLayout zoomControllerButton1x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton1x == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton2;
      ConstraintLayout zoomControllerButton2 = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton2 == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton2x;
      ConstraintLayout zoomControllerButton2x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton2x == null) {
        break missingId;
      }

      id = R.id.zoomControllerButton3;
      ConstraintLayout zoomControllerButton3 = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerButton3 == null) {
        break missingId;
      }

      id = R.id.zoomControllerZoomInfo0x;
      TextView zoomControllerZoomInfo0x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerZoomInfo0x == null) {
        break missingId;
      }

      id = R.id.zoomControllerZoomInfo1x;
      TextView zoomControllerZoomInfo1x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerZoomInfo1x == null) {
        break missingId;
      }

      id = R.id.zoomControllerZoomInfo2;
      TextView zoomControllerZoomInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerZoomInfo2 == null) {
        break missingId;
      }

      id = R.id.zoomControllerZoomInfo2x;
      TextView zoomControllerZoomInfo2x = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerZoomInfo2x == null) {
        break missingId;
      }

      // Last of the checks; reaching the return below means every required view was found.
      id = R.id.zoomControllerZoomInfo3;
      TextView zoomControllerZoomInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (zoomControllerZoomInfo3 == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so the first two arguments are the same
      // object. The remaining arguments must follow the constructor's parameter order exactly.
      return new ActivityPhotoBinding((RelativeLayout) rootView, absolutePitchValue,
          absolutePitchValueText, addFromGallery, azimuthDivider, azimuthHeading, bottomContainer,
          bottomPurpleSection, camera, cameraActivity, cameraGridWrapper, cameraWrapper,
          captionButton, captionButtonStack, compassButton, compassHeadingCaretDown,
          compassHeadingCaretUp, compassHeadingInfo, compassHoldButton, compassHoldButtonText,
          crop, currentCategory, dateBox, dottedCircle, dottedCircleChild, editBtn,
          finalZoomIdentifier, fixedPitchZeroIndicator, galleryBtn, hideVipScrollBar,
          initialZoomIdentifier, instructionIcon2, instructionIcon3, instructionIcon4,
          instructionVoiceGuidance, leftCategorySelector, lineProgress, listening,
          listeningContainer, loadingMask, lockButton, movingPitchIndicator, oppositeAzimuthHeading,
          photoDate, binding_photoToolbar, picture, pitchButton, pitchValue, progressBar,
          rightCategorySelector, rotatingCameraCompassCaret, semiCircle, showVipScrollBar, shutter,
          speechToTextOverlay, structuresBtn, textPreview, topPurpleSection, videoButton,
          videoLineProgress, videoTimerTextView, vipLayout, vipScrollBar, vipScrollBarWrapper,
          voiceGuidance, zoomBar, zoomBarBox, zoomControllerButton, zoomControllerButton0x,
          zoomControllerButton1x, zoomControllerButton2, zoomControllerButton2x,
          zoomControllerButton3, zoomControllerZoomInfo0x, zoomControllerZoomInfo1x,
          zoomControllerZoomInfo2, zoomControllerZoomInfo2x, zoomControllerZoomInfo3);
    }
    // Reached only through a break, so id holds the id of the first lookup that returned null.
    // getResourceName turns that integer into a package:type/entry string, such as
    // <package>:id/loadingMask if that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers of bind and inflate
    // never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
