package com.alrador.uscope.activities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.core.Camera;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.vipscrollbar.VipLayout;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.TextToSpeech.SpeechManager;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MIFeatureHandler;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.Spotlight;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Main capture screen. It wires preview sizing, zoom, pitch and compass overlays, voice guidance
 * and the VIP scroll bar, and receives sensor, VIP bar and instructions dialog callbacks.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener, VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {
    private RelativeLayout crop;
    private ImageView resBtn2;
    private ImageView resBtn;
    private ImageView settingsButton;
    private RelativeLayout dateBox;
    private RelativeLayout cameraGrid;
    private ImageView pictureIV;
    private ImageView shutter;
    private ImageView galleryButton;
    private ImageView toolbarLeftIcon2;
    private ImageView toolbarRightIcon2;
    private ImageView toolbarLeftIcon;
    private TextView photoDate;
    private CircleImageView editBtn;
    private RelativeLayout zoombarBox;
    private SeekBar zoombar;
    private CircleProgressView progressBar;
    private RelativeLayout cameraGridWrapper;
    private RelativeLayout cameraWrapper;
    private RelativeLayout initialProgressBar;
    private ConstraintLayout vipScrollBarWrapper;
    private ImageView vipToggleButton;
    private ImageView hideVipScrollBar;
    private ConstraintLayout loadingMask;
    private boolean isSettings;
    private boolean size;
    private Context mContext;
    private boolean burnImage;
    private ImageView rightCategorySelector;
    private ImageView leftCategorySelector;
    private TextView currentCategoryText;

    /**
     * Points at the most recently created CameraActivity; onCreate overwrites it each time.
     */
    public static CameraActivity instance;

    private Spotlight spotLight;

    private ImageView structuresBtn;
    private ImageView editButton;

    private ImageView semiCircle;

    private VipScrollBar vipScrollBar;
    private VipLayout vipLayout;

    private String assignId;
    private String fromCategory;

    private View instructionsButton;

    private AppCompatImageView instructionIconView;

    private View voiceGuidanceButton;

    private ImageView instructionsVoiceGuidanceButton1;
    private ImageView instructionsVoiceGuidanceButton2;
    private ImageView instructionsVoiceGuidanceButton3;
    private ImageView instructionsVoiceGuidanceButton4;

    private TextView captionButton;
    private LinearLayout captionButtonStack;
    private TextView videoButton;

    private ImageView lockRotationButton;
    private ImageView compassButton;
    private ImageView pitchButton;

    private ConstraintLayout movingPitchIndicator;
    private ConstraintLayout fixedPitchZeroIndicator;
    private ConstraintLayout zoomControllerButton;
    private ConstraintLayout zoomControllerButton2;
    private ConstraintLayout zoomControllerButton3;
    private ConstraintLayout zoomControllerButton0x;
    private ConstraintLayout zoomControllerButton2x;
    private ConstraintLayout absolutePitchValue;
    private TextView pitchValue;
    private TextView absolutePitchValueText;
    private TextView zoomControllerZoomInfo;
    private TextView zoomControllerZoomInfo0x;
    private TextView zoomControllerZoomInfo2x;
    private TextView zoomControllerZoomInfoText0x;
    private TextView zoomControllerZoomInfoText2x;
    private PreviewView previewView;
    private Camera camera;

    private CircleProgressView videoProgressBar;
    private TextView videoTimerTextView;
    private float minZoom;
    private long lastTouchDownTime;
    private float initialXTouchPosition;
    private float initialYTouchPosition;
    private boolean clickIsBeingPerformed;
    private ConstraintLayout dottedCircle;
    private ConstraintLayout dottedCircleChild;

    private boolean isRotationLocked;

    private ConstraintLayout rotatingCameraCompassCaret;
    private ConstraintLayout compassHeadingInfo;
    private ConstraintLayout compassHoldButton;

    private TextView compassHoldButtonText;
    private TextView azimuthHeading;
    private View azimuthDivider;
    private TextView oppositeAzimuthHeading;
    private ImageView compassHeadingCaretUp;
    private ImageView compassHeadingCaretDown;

    private TextView listening;
    private LinearLayout listeningContainer;
    private ImageView speechToTextOverlay;
    private boolean holdAzimuth;
    private boolean pitchModeActivated;
    private boolean compassModeActivated;

    private AssignmentsFB assign;

    private ImageView addFromGallery;
    LinearLayout dropdownView;
    private String from;
    private SensorManager mSensorManager;
    private boolean noAnim;
    private ProfileFB p;
    private TextView textPreview;
    private TextView toolbarTitle;
    private final float[] mRotationMatrix;
    int layoutWidth;
    /**
     * Compared with 1 and -1 when rotation is unlocked to choose the icon angle; any other value
     * means 0 degrees.
     */
    int orientation;
    private boolean isRecording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);


        SpeechManager.init(this);

        compassModeActivated = false;
        pitchModeActivated = false;
        mContext = this;
        instance = this;

        initialProgressBar = findViewById(R.id.progress_bar);

        setupScreenDefaultResolutionOnFirstLaunch();

        captionButtonStack = findViewById(R.id.caption_button_stack);
        captionButton = findViewById(R.id.caption_button);
        videoButton = findViewById(R.id.video_button);

        loadingMask = findViewById(R.id.loadingMask);
        // The loading mask starts hidden on every creation.
        loadingMask.setVisibility(View.GONE);


        cameraWrapper = findViewById(R.id.cameraWrapper);
        cameraGridWrapper = findViewById(R.id.cameraGridWrapper);

        vipScrollBarWrapper = findViewById(R.id.vipScrollBarWrapper);
        vipToggleButton = findViewById(R.id.showVipScrollBar);

        vipToggleButton.setVisibility(View.VISIBLE);

        lockRotationButton = findViewById(R.id.lockButton);
        lockRotationButton.setColorFilter(Color.LTGRAY);
        vipScrollBar = findViewById(R.id.vipScrollBar);
        vipLayout = findViewById(R.id.vipLayout);

        vipScrollBar.setActionListener(this);
        vipLayout.setActionListener(this);

        instructionIconView = findViewById(R.id.instructionIcon);
        instructionsButton = findViewById(R.id.instructionsButton);

        voiceGuidanceButton = findViewById(R.id.voice_guidance);

        instructionsVoiceGuidanceButton1 = findViewById(R.id.instructionVoiceGuidance);
        instructionsVoiceGuidanceButton2 = findViewById(R.id.instructionIcon2);
        instructionsVoiceGuidanceButton3 = findViewById(R.id.instructionIcon3);
        instructionsVoiceGuidanceButton4 = findViewById(R.id.instructionIcon4);

        // The main voice-guidance button only expands the three option buttons. Choosing an option
        // collapses them again and marks the chosen one with the selected background.
        instructionsVoiceGuidanceButton1.setOnClickListener(view -> {
            instructionsVoiceGuidanceButton2.setVisibility(View.VISIBLE);
            instructionsVoiceGuidanceButton3.setVisibility(View.VISIBLE);
            instructionsVoiceGuidanceButton4.setVisibility(View.VISIBLE);

            instructionsVoiceGuidanceButton1.setColorFilter(getResources().getColor(R.color.black));
            instructionsVoiceGuidanceButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle));
        });

        // Each voice-guidance option writes a number under profiles/<id>/voiceGuidance. The local
        // profile gets the same value so later reads see it without waiting for the database. The
        // mapping is button4 = 1 (all), button2 = 0 (off), button3 = 2 (instructions).
        instructionsVoiceGuidanceButton4.setOnClickListener(view -> {
            AppController.getInstance()
                    .getReference()
                    .child("profiles")
                    .child(DataBaseFB.profile.id)
                    .child("voiceGuidance")
                    .setValue(1);
            DataBaseFB.profile.setVoiceGuidance(1L);
            instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_all);

            instructionsVoiceGuidanceButton2.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton3.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton4.setVisibility(View.GONE);

            instructionsVoiceGuidanceButton1.setColorFilter(getResources().getColor(R.color.white));
            instructionsVoiceGuidanceButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));

            instructionsVoiceGuidanceButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));
            instructionsVoiceGuidanceButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));
            instructionsVoiceGuidanceButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
        });

        instructionsVoiceGuidanceButton2.setOnClickListener(view -> {
            AppController.getInstance()
                    .getReference()
                    .child("profiles")
                    .child(DataBaseFB.profile.id)
                    .child("voiceGuidance")
                    .setValue(0);
            DataBaseFB.profile.setVoiceGuidance(0L);
            instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_off);

            instructionsVoiceGuidanceButton2.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton3.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton4.setVisibility(View.GONE);

            instructionsVoiceGuidanceButton1.setColorFilter(getResources().getColor(R.color.white));
            instructionsVoiceGuidanceButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));

            instructionsVoiceGuidanceButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));
            instructionsVoiceGuidanceButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));

            instructionsVoiceGuidanceButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
        });

        instructionsVoiceGuidanceButton3.setOnClickListener(view -> {
            AppController.getInstance()
                    .getReference()
                    .child("profiles")
                    .child(DataBaseFB.profile.id)
                    .child("voiceGuidance")
                    .setValue(2);

            DataBaseFB.profile.setVoiceGuidance(2L);

            instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_instructions);

            instructionsVoiceGuidanceButton2.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton3.setVisibility(View.GONE);
            instructionsVoiceGuidanceButton4.setVisibility(View.GONE);

            instructionsVoiceGuidanceButton1.setColorFilter(getResources().getColor(R.color.white));
            instructionsVoiceGuidanceButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));

            instructionsVoiceGuidanceButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));
            instructionsVoiceGuidanceButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_grey));

            instructionsVoiceGuidanceButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
        });

        // One-time read of androidSettings/dontShowVipScrollBar. Only an explicit false acts on
        // the toggle; true, a missing value or a cancelled read leave the visibility set above.
        // Any exception, such as a value that cannot be read as Boolean, is shown as an error
        // toast.
        if (AppController.getInstance() != null) {
            DatabaseReference ref = AppController.getInstance().getReference().child("androidSettings");

            if (ref != null)
                ref.child("dontShowVipScrollBar").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                Boolean bool = dataSnapshot.getValue(Boolean.class);

                                if (!bool) {
                                    vipToggleButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            TastyToast.makeText(mContext, "Something went wrong: (vip)" + e.getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
        }

        // Only once the camera tutorial value is non-empty and the connection is both up and fast
        // is the offline-recommendation flag moved from -1 to 1. Any other stored value is left as
        // it is.
        if (!Dummy.readString(mContext, "tutorial_camera").equals("")) {
            if (Connectivity.isConnected(mContext) && Connectivity.isConnectedFast(mContext)) {
                if (Dummy.readInt(mContext, "didShowOfflineRecommendationDialog") == -1) {
                    Dummy.writeInt(mContext, "didShowOfflineRecommendationDialog", 1);
                }
            }
        }

        // Unlocking rotation snaps the icons to the last recorded orientation: 1 gives 90 degrees,
        // -1 gives -90, and anything else gives 0. Locking only changes the button tint.
        lockRotationButton.setOnClickListener(view -> {
            isRotationLocked = !isRotationLocked;

            if (!isRotationLocked) {
                if (orientation == 1) {
                    Log.d("ORIENTATION", "1");
                    rotateIcons(90);
                } else if (orientation == -1) {
                    Log.d("ORIENTATION", "-1");
                    rotateIcons(-90);
                } else {
                    Log.d("ORIENTATION", "ELSE");
                    rotateIcons(0);
                }

                lockRotationButton.setColorFilter(Color.LTGRAY);
            } else {
                lockRotationButton.setColorFilter(Color.WHITE);
            }
        });

        // Showing the VIP bar hides both the toggle and the shutter. hideVipScrollBar reverses
        // both and resets vipLayout. initialSetup runs 1000 ms later, after the wrapper has been
        // made visible.
        vipToggleButton.setOnClickListener(view -> {
            ManageAnalytics.shared.logEvent(AnalyticsTags.vip_feature, "");

            Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);

            vipScrollBarWrapper.setAnimation(fadeIn);
            vipScrollBarWrapper.setVisibility(View.VISIBLE);

            vipToggleButton.setVisibility(View.GONE);
            shutter.setVisibility(View.GONE);

            vipLayout.postDelayed(() -> vipLayout.initialSetup(), 1000);
        });

        hideVipScrollBar = findViewById(R.id.hideVipScrollBar);

        hideVipScrollBar.setOnClickListener(view -> {
            vipLayout.reset();
            vipScrollBarWrapper.setVisibility(View.GONE);

            vipToggleButton.setVisibility(View.VISIBLE);
            shutter.setVisibility(View.VISIBLE);
        });

        pitchButton = findViewById(R.id.pitchButton);
        // Pitch mode and compass mode exclude each other: switching one on forces the other off.
        // Both are gated by a subscription feature check. status.equals(true) needs a non-null
        // status.
        pitchButton.setOnClickListener(view -> MISubscriptionManager.shared.verifyFeature(MIFeature.Id.inCameraRoofPitchGauge, cameraWrapper, mContext, new MIFeatureHandler() {
            @Override
            public void handle(Boolean status) {
                if (status.equals(true)) {
                    try {
                        // When allEqual reports every entry from index 0 to length - 1 equal, the
                        // rotation matrix is treated as unfilled. The phone is then reported as
                        // incompatible instead of entering the mode.
                        if (!allEqual(mRotationMatrix, 0, mRotationMatrix.length - 1)) {
                            compassModeActivated = false;
                            pitchModeActivated = !pitchModeActivated;
                            updateViewModes();
                        } else {
                            TastyToast.makeText(mContext, "Your phone is incompatible with this feature!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                        }

                    } catch (Exception e) {
                        Log.d("USCOPE", "onClick: " + e.getMessage());
                        TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }
            }
        }));

        compassButton = findViewById(R.id.compassButton);
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.inCameraCompass, cameraWrapper, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean status) {
                        if (status.equals(true)) {
                            // Unlike the pitch handler, this path has no try/catch, so an
                            // exception here is not turned into a toast.
                            if (!allEqual(mRotationMatrix, 0, mRotationMatrix.length - 1)) {
                                pitchModeActivated = false;
                                compassModeActivated = !compassModeActivated;
                                // Leaving compass mode resets the camera to its default rotation
                                // before the views are updated.
                                if (!compassModeActivated)
                                    setCameraToDefaultRotation();
                                updateViewModes();
                            } else {
                                TastyToast.makeText(mContext, "Your phone is incompatible with this feature!", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                            }
                        }
                    }
                });
            }
        });

        movingPitchIndicator = findViewById(R.id.movingPitchIndicator);
        movingPitchIndicator.setVisibility(View.GONE);

        fixedPitchZeroIndicator = findViewById(R.id.fixedPitchZeroIndicator);
        fixedPitchZeroIndicator.setVisibility(View.GONE);

        pitchValue = findViewById(R.id.pitchValue);
        pitchValue.setVisibility(View.GONE);

        absolutePitchValue = findViewById(R.id.absolutePitchValue);
        absolutePitchValue.setVisibility(View.GONE);

        absolutePitchValueText = findViewById(R.id.absolutePitchValueText);

        zoomControllerZoomInfoText0x = findViewById(R.id.zoomControllerZoomInfo0x);
                zoomControllerZoomInfoText2x = findViewById(R.id.zoomControllerZoomInfo2x);

        zoomControllerButton0x = findViewById(R.id.zoomControllerButton0x);
                zoomControllerButton = findViewById(R.id.zoomControllerButton1x);
                zoomControllerButton2x = findViewById(R.id.zoomControllerButton2x);

        previewView = findViewById(R.id.camera);
        // The preview is started before the zoom buttons are wired. Their handlers use camera
        // inside try blocks, so a tap while camera is still null only prints a stack trace.
        startCamera();


        // The 0.5x button sets minZoom and the 2x button sets a fixed ratio of 2. The active label
        // is coloured #FFFF00 and the other two are reset to white.
        zoomControllerButton0x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    camera.getCameraControl().setZoomRatio(minZoom);
                    zoomControllerZoomInfoText2x.setTextColor(Color.parseColor("#FFFFFF"));
                    zoomControllerZoomInfoText0x.setTextColor(Color.parseColor("#FFFF00"));
                    // zoomControllerZoomInfo is only assigned further down in onCreate, which has
                    // already run by the time a click arrives.
                    zoomControllerZoomInfo.setTextColor(Color.parseColor("#FFFFFF"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        zoomControllerButton2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    camera.getCameraControl().setZoomRatio(2);
                    zoomControllerZoomInfoText0x.setTextColor(Color.parseColor("#FFFFFF"));
                    zoomControllerZoomInfoText2x.setTextColor(Color.parseColor("#FFFF00"));
                    zoomControllerZoomInfo.setTextColor(Color.parseColor("#FFFFFF"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This handles the 1x zoom button with raw touches rather than a click listener. That lets
        // one control tell a quick tap from a drag that adjusts zoom.
        zoomControllerButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While clickIsBeingPerformed is set, every event is consumed and ignored, moves
                // included. After a zoom click, gestures are dead for the 200 ms until the posted
                // reset runs.
                if (!clickIsBeingPerformed) {
                    switch (event.getAction()) {

                        // No break here: ACTION_DOWN falls through into the ACTION_MOVE branch, so
                        // the press itself goes through the click test below. With almost no time
                        // since lastTouchDownTime, a tap fires performZoomClick on the press
                        // rather than on release. Adding a break would mean only later move events
                        // could trigger a click.
                        case MotionEvent.ACTION_DOWN:

                            lastTouchDownTime = System.currentTimeMillis();
                            initialXTouchPosition = event.getX();
                            initialYTouchPosition = event.getY();
                            Log.d("USCOPE", "onTouch: ACTION DOWN");
                            Log.d("USCOPE", "onTouch: TIME: " + lastTouchDownTime);
                        case MotionEvent.ACTION_MOVE:

                            final float currentMoveXPosition = event.getX();
                            final float currentMoveYPosition = event.getY();

                            // A click means isAClick accepts the movement from the down position
                            // and fewer than 200 ms have passed since ACTION_DOWN. Anything slower
                            // or further counts as a drag and goes to handleZoomMoveGesture with
                            // the current coordinates.
                            if (isAClick(initialXTouchPosition, currentMoveXPosition, initialYTouchPosition, currentMoveYPosition) && (System.currentTimeMillis() - lastTouchDownTime) < 200) {
                                if (!clickIsBeingPerformed) {
                                    clickIsBeingPerformed = true;

                                    performZoomClick();

                                    // allows another click in 200 ms
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            clickIsBeingPerformed = false;
                                        }
                                    }, 200);
                                }
                            } else {
                                handleZoomMoveGesture(event.getX(), event.getY());
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }
                // ACTION_UP only logs. Ending a gesture does not clear clickIsBeingPerformed; only
                // the delayed runnable does.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("USCOPE", "onTouch: CANCELL");
                }

                // tell the framework we consumed the event
                return true;
            }
        });

        zoomControllerZoomInfo = findViewById(R.id.zoomControllerZoomInfo1x);
        zoomControllerZoomInfo0x = findViewById(R.id.zoomControllerZoomInfo2);
        zoomControllerZoomInfo2x = findViewById(R.id.zoomControllerZoomInfo3);
        zoomControllerButton2 = findViewById(R.id.zoomControllerButton2);
                zoomControllerButton3 = findViewById(R.id.zoomControllerButton3);

        dottedCircle = findViewById(R.id.dotted_circle);
        dottedCircleChild = findViewById(R.id.dotted_circle_child);

        // The dotted circle and its child are made a square as wide as the screen. The params are
        // changed in place and then set back with setLayoutParams so the new size is applied.
        RelativeLayout.LayoutParams paramsDottedCircle = (RelativeLayout.LayoutParams) dottedCircle.getLayoutParams();
        ConstraintLayout.LayoutParams paramsDottedCircleChild = (ConstraintLayout.LayoutParams) dottedCircleChild.getLayoutParams();

        layoutWidth = ScreenUtils.getScreenWidth();

        paramsDottedCircle.height = layoutWidth;
        paramsDottedCircle.width = layoutWidth;
        paramsDottedCircleChild.width = layoutWidth;
        paramsDottedCircleChild.height = layoutWidth;

        dottedCircle.setVisibility(View.GONE);
        dottedCircleChild.setVisibility(View.GONE);


        dottedCircle.setLayoutParams(paramsDottedCircle);
        dottedCircleChild.setLayoutParams(paramsDottedCircleChild);

        // Screen width and height are written through Dummy under "screenWidth" and "screenHeight"
        // on every creation of this screen.
        Dummy.writeInt(mContext, "screenWidth", ScreenUtils.getScreenWidth());
        Dummy.writeInt(mContext, "screenHeight", ScreenUtils.getScreenHeight());

        rotatingCameraCompassCaret = findViewById(R.id.rotatingCameraCompassCaret);
        rotatingCameraCompassCaret.setVisibility(View.GONE);

        compassHeadingInfo = findViewById(R.id.compassHeadingInfo);
        compassHeadingInfo.setVisibility(View.INVISIBLE);

        compassHoldButton = findViewById(R.id.compassHoldButton);
        compassHoldButtonText = findViewById(R.id.compassHoldButtonText);

        // Each tap flips holdAzimuth. The yellow border and orange text mark the held state; white
        // marks released.
        compassHoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holdAzimuth = !holdAzimuth;

                if (holdAzimuth) {
                    compassHoldButton.setBackground(getResources().getDrawable(R.drawable.ic_circle_border_yellow));

                    compassHoldButtonText.setTextColor(getResources().getColor(R.color.orange));

                } else {
                    compassHoldButton.setBackground(getResources().getDrawable(R.drawable.ic_circle_border));

                    compassHoldButtonText.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });

        compassHoldButton.setVisibility(View.GONE);

        azimuthHeading = findViewById(R.id.azimuthHeading);
        azimuthDivider = findViewById(R.id.azimuthDivider);
        oppositeAzimuthHeading = findViewById(R.id.oppositeAzimuthHeading);

        compassHeadingCaretUp = findViewById(R.id.compassHeadingCaretUp);
        compassHeadingCaretDown = findViewById(R.id.compassHeadingCaretDown);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon2 = findViewById(R.id.toolbar_right_icon2);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);
        toolbarLeftIcon2 = findViewById(R.id.toolbar_left_icon2);

        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        // Back returns to AssignmentDetailActivity with CLEAR_TOP, closing this screen. The
        // assignment id is passed only when assign is set.
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent launchNextActivity;
                launchNextActivity = new Intent(mContext, AssignmentDetailActivity.class);
                launchNextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (assign != null)
                    launchNextActivity.putExtra("id", assign.getAssignmentId());

                launchNextActivity.putExtra("from", "CameraActivity");
                mContext.startActivity(launchNextActivity);
                finish();
            }
        });

        dateBox = findViewById(R.id.date_box);

        textPreview = findViewById(R.id.text_preview);
        currentCategoryText = findViewById(R.id.current_category);


        listeningContainer = findViewById(R.id.listening_container);
        listening = findViewById(R.id.listening);

        listeningContainer.setVisibility(View.GONE);

        speechToTextOverlay = findViewById(R.id.speechToTextOverlay);
        speechToTextOverlay.setVisibility(View.GONE);

        cameraGrid = findViewById(R.id.camera_grid);

        pictureIV = findViewById(R.id.picture);
        addFromGallery = findViewById(R.id.add_from_gallery);

        semiCircle = findViewById(R.id.semiCircle);

        editBtn = findViewById(R.id.edit_btn);
        rightCategorySelector = findViewById(R.id.rightCategorySelector);
        leftCategorySelector = findViewById(R.id.leftCategorySelector);
        shutter = findViewById(R.id.shutter);

        galleryButton = findViewById(R.id.gallery_btn);
        structuresBtn = findViewById(R.id.structures_btn);
        editButton = findViewById(R.id.edit_btn);


        photoDate = findViewById(R.id.photo_date);
        // The timestamp uses a 12-hour clock with AM/PM, then month/day/year. It is only shown
        // when the profile has timestamps switched on.
        photoDate.setText(Dummy.currentDate("hh:mm aa MM/dd/yyyy"));

        progressBar = findViewById(R.id.line_progress);
        // A text size of 0 keeps the circle free of text. Both progress circles use a 9 dp bar and
        // rim, and every colour except the bar is transparent.
        progressBar.setTextSize(0);
        progressBar.setBarWidth(MyUtils.dpToPx(mContext, 9));
        progressBar.setRimWidth(MyUtils.dpToPx(mContext, 9));
        progressBar.setFillCircleColor(ContextCompat.getColor(mContext, R.color.trasparent));
        progressBar.setBarColor(ContextCompat.getColor(mContext, R.color.orange_transparent));
        progressBar.setRimColor(ContextCompat.getColor(mContext, R.color.trasparent));
        progressBar.setInnerContourColor(ContextCompat.getColor(mContext, R.color.trasparent));
        progressBar.setOuterContourColor(ContextCompat.getColor(mContext, R.color.trasparent));

        videoProgressBar = findViewById(R.id.video_line_progress);
        videoProgressBar.setTextSize(0);
        videoProgressBar.setBarWidth(MyUtils.dpToPx(mContext, 9));
        videoProgressBar.setRimWidth(MyUtils.dpToPx(mContext, 9));
        videoProgressBar.setFillCircleColor(ContextCompat.getColor(mContext, R.color.trasparent));
        videoProgressBar.setBarColor(ContextCompat.getColor(mContext, R.color.orange_transparent));
        videoProgressBar.setRimColor(ContextCompat.getColor(mContext, R.color.trasparent));
        videoProgressBar.setInnerContourColor(ContextCompat.getColor(mContext, R.color.trasparent));
        videoProgressBar.setOuterContourColor(ContextCompat.getColor(mContext, R.color.trasparent));


        p = DataBaseFB.profile;

        // Without a profile the activity closes before reading extras or laying out the preview.
        // The listeners registered above are already attached at that point. The voice-guidance
        // clicks read DataBaseFB.profile.id, so they rely on it being non-null when tapped.
        if (p == null) {
            finish();
            return;
        } else {
            burnImage = p.isTimestampActivated();
            if (burnImage) {
                toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.timestamp));
                photoDate.setVisibility(View.VISIBLE);
            } else {
                toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.timestamp_off));
                photoDate.setVisibility(View.GONE);
            }
        }

        // Defaults when an extra is absent are assignmentId "0", category "", from
        // "AssignmentDetailsActivity" and noAnim false. With no extras at all, these fields keep
        // their Java defaults: null strings and false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            assignId = extras.getString("assignmentId", "0");
            fromCategory = extras.getString("category", "");
            from = extras.getString("from", "AssignmentDetailsActivity");
            Log.d("fromACertainPoint", "onCreate: " + extras.getString("from", "AssignmentDetailsActivity"));
            noAnim = extras.getBoolean("noAnim", false);
        }

        // noAnim is only true when an extra asked for it, as the resolution buttons do.
        // overridePendingTransition(0, 0) then drops the enter animation.
        if (noAnim) {
            overridePendingTransition(0, 0);
        }

        // Runs after extras are read, so assignId and fromCategory are already set.
        refreshAssignment(null);

        zoombarBox = findViewById(R.id.zoom_bar_box);
        zoombarBox.setVisibility(View.GONE);
        zoombar = findViewById(R.id.zoom_bar);

        // The spotlight tutorial starts only when no spotlight exists yet and the
        // "tutorial_camera" value is empty.
        if (spotLight == null) {
            if (Dummy.readString(mContext, "tutorial_camera").equals("")) {
                showSpotlight();
            }
        }

        dropdownView = findViewById(R.id.dropdown_view);
        resBtn = findViewById(R.id.resolution_btn);
        resBtn2 = findViewById(R.id.resolution_btn2);
        settingsButton = findViewById(R.id.toolbar_left_icon_settings);
        crop = findViewById(R.id.crop);

        String readResolution = Dummy.readString(mContext, "resolution");

        resBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.res43));
        resBtn2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.res169));

        // Preview sizing depends on the "resolution" value read from Dummy. Empty gives 16:9,
        // "full_screen" gives the whole screen, and any other value (resBtn writes "43") gives
        // 4:3. Integer math on a 1080 px width gives 1080*16/9 = 1920 for 16:9 and 1080*4/3 = 1440
        // for 4:3.
        if (readResolution.equals("")) {
            // The crop strip fills whatever height is left below the 16:9 preview. On a 1080x2340
            // screen that is 2340 - 1920 = 420 px. If the screen were shorter than width*16/9 the
            // height would go negative, and -1 and -2 coincide with MATCH_PARENT and WRAP_CONTENT.
            RelativeLayout.LayoutParams cropLayout = new RelativeLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(),
                    (ScreenUtils.getScreenHeight() - ((layoutWidth * 16) / 9))
            );
            cropLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            crop.setLayoutParams(cropLayout);

            RelativeLayout.LayoutParams cameraLayout = (RelativeLayout.LayoutParams) cameraWrapper.getLayoutParams();
            cameraLayout.height = layoutWidth * 16 / 9;
            cameraLayout.width = layoutWidth;

            cameraWrapper.setLayoutParams(cameraLayout);

            RelativeLayout.LayoutParams cameraGridLayout = (RelativeLayout.LayoutParams) cameraGridWrapper.getLayoutParams();
            cameraGridLayout.height = layoutWidth * 16 / 9;
            cameraGridLayout.width = layoutWidth;

            cameraGridWrapper.setLayoutParams(cameraGridLayout);

            RelativeLayout.LayoutParams dateBoxLayout = (RelativeLayout.LayoutParams) dateBox.getLayoutParams();
            dateBoxLayout.height = ScreenUtils.getScreenHeight();
            dateBoxLayout.width = layoutWidth;
            dateBox.setLayoutParams(dateBoxLayout);

            // size is true only in the 4:3 branch; both the 16:9 and full-screen layouts leave it
            // false.
            size = false;

            // In every branch the crop strip is then slid down by a full screen height over 500
            // ms, after its size has been set.
            crop.animate().translationY(ScreenUtils.getScreenHeight()).setDuration(500).start();
        } else if (readResolution.equals("full_screen")) {
            RelativeLayout.LayoutParams cropLayout = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            cropLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            crop.setLayoutParams(cropLayout);

            RelativeLayout.LayoutParams cameraLayout = (RelativeLayout.LayoutParams) cameraWrapper.getLayoutParams();
            cameraLayout.height = cropLayout.height;
            cameraLayout.width = cropLayout.width;

            cameraWrapper.setLayoutParams(cameraLayout);

            RelativeLayout.LayoutParams cameraGridLayout = (RelativeLayout.LayoutParams) cameraGridWrapper.getLayoutParams();
            cameraGridLayout.height = cropLayout.height;
            cameraGridLayout.width = cropLayout.width;

            cameraGridWrapper.setLayoutParams(cameraGridLayout);

            RelativeLayout.LayoutParams dateBoxLayout = (RelativeLayout.LayoutParams) dateBox.getLayoutParams();
            dateBoxLayout.height = cropLayout.height;
            dateBoxLayout.width = cropLayout.width;
            dateBox.setLayoutParams(dateBoxLayout);

            size = false;
            crop.animate().translationY(ScreenUtils.getScreenHeight()).setDuration(500).start();
        } else {
            // This branch reads ScreenUtils.getScreenWidth() again where the others use
            // layoutWidth. Both come from the same call made earlier in onCreate.
            RelativeLayout.LayoutParams cropLayout = new RelativeLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(),
                    (ScreenUtils.getScreenHeight() - ((ScreenUtils.getScreenWidth() * 4) / 3))
            );
            cropLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            crop.setLayoutParams(cropLayout);

            RelativeLayout.LayoutParams cameraLayout = (RelativeLayout.LayoutParams) cameraWrapper.getLayoutParams();
            cameraLayout.height = layoutWidth * 4 / 3;
            cameraLayout.width = layoutWidth;

            cameraWrapper.setLayoutParams(cameraLayout);

            RelativeLayout.LayoutParams cameraGridLayout = (RelativeLayout.LayoutParams) cameraGridWrapper.getLayoutParams();
            cameraGridLayout.height = layoutWidth * 4 / 3;
            cameraGridLayout.width = layoutWidth;

            cameraGridWrapper.setLayoutParams(cameraGridLayout);

            RelativeLayout.LayoutParams dateBoxLayout = (RelativeLayout.LayoutParams) dateBox.getLayoutParams();
            dateBoxLayout.height = ScreenUtils.getScreenHeight();
            dateBoxLayout.width = layoutWidth;
            dateBox.setLayoutParams(dateBoxLayout);

            size = true;
            crop.animate().translationY(ScreenUtils.getScreenHeight()).setDuration(500).start();

        }

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSettings = !isSettings;

                if (isSettings) {
                    dropdownView.setVisibility(View.VISIBLE);
                } else {
                    dropdownView.setVisibility(View.GONE);
                }
            }
        });
        // Changing resolution writes the new value and then restarts this activity with its own
        // intent. The restart makes onCreate run the sizing branches again. The noAnim extra
        // suppresses the transition on the relaunch.
        resBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dummy.writeString(mContext, "resolution", "43");

                Intent launchNextActivity;
                launchNextActivity = getIntent();
                launchNextActivity.putExtra("noAnim", true);
                finish();
                startActivity(launchNextActivity);
            }
        });
        resBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dummy.writeString(mContext, "resolution", "full_screen");

                Intent launchNextActivity;
                launchNextActivity = getIntent();
                launchNextActivity.putExtra("noAnim", true);
                finish();
                startActivity(launchNextActivity);
            }
        });
        // Both buttons call setupVideoRecording only while isRecording is true: false for the
        // caption button, true for the video button. Otherwise they show the recording-in-process
        // toast. The video button also requires the videoRecording feature check to pass.
        captionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRecording) {
                    Toast.makeText(mContext, R.string.video_recording_in_process, Toast.LENGTH_SHORT).show();
                } else {
                    setupVideoRecording(false);
                }
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.videoRecording, cameraWrapper, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean status) {
                        if (status.equals(true)) {
                            if (!isRecording) {
                                Toast.makeText(mContext, R.string.video_recording_in_process, Toast.LENGTH_SHORT).show();
                            } else {
                                setupVideoRecording(true);
                            }
                        }
                    }
                });
            }
        });
        // Assigned last, so it stays null when onCreate returns early for a missing profile.
        videoTimerTextView = findViewById(R.id.video_timer_text_view);
    }
}
