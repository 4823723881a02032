package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageCapture;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import at.grabner.circleprogress.CircleProgressView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.R;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.vipscrollbar.VipLayout;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.services.UploadVideo;
import com.alrador.uscope.utils.DrawableUtils;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.takusemba.spotlight.Spotlight;

import de.hdodenhof.circleimageview.CircleImageView;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.Semaphore;

public class CameraActivity extends BaseActivity implements SensorEventListener,
        VipScrollBar.VipScrollBarActionListener,
        InstructionsDialog.InstructionsDialogListener {
    /**
     * Static, so it is shared across all instances and set through setInstance.
     */
    public static CameraActivity instance;

    public static int num;
    private final String TAG = "USCOPE";
    Map<String, ImageFB> images = new HashMap<>();
    private final float[] mAccelerometerReading = new float[3];
    private final float[] mMagnetometerReading = new float[3];
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientationAngles = new float[3];
    private final String activityTitle = "";
    private final int SELECT_FILE = 100;

    float Zoom = 1;
    int orientation = 0;
    MovingAverage movingAverage = new MovingAverage(5);
    // Touch positioning for zoom control
    private float initialYTouchPosition;
    private float initialXTouchPosition;
    private float lastYTouchPosition;
    private float lastXTouchPosition;
    private long lastTouchDownTime;
    private boolean clickIsBeingPerformed = false;
    private boolean zoomTouchIsActive = false;
    private float mRotationValue;
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;
    private SensorManager mSensorManager;
    private Sensor magneticField;
    private CircleProgressView progressBar;
    private RelativeLayout initialProgressBar;
    private boolean isSettings = false;
    private ConstraintLayout loadingMask;
    private Timer cameraTimer;
    private Handler mBackgroundHandler;
    private int sizeOfZoom = 0;
    private float minZoom = 0;
    private int value = 0;
    private TextView photoDate;
    private ConstraintLayout dottedCircle;
    private ConstraintLayout dottedCircleChild;
    private RelativeLayout cameraWrapper;
    private RelativeLayout cameraGridWrapper;
    private RelativeLayout cameraGrid;
    private RelativeLayout mainContainer;

    //Pitch view mode elements
    private ConstraintLayout movingPitchIndicator;
    private ConstraintLayout absolutePitchValue;
    private TextView absolutePitchValueText;
    private ConstraintLayout fixedPitchZeroIndicator;
    private TextView pitchValue;
    private Semaphore mCameraOpenCloseLock = new Semaphore(1);
    private String assignId = "0";
    private Context mContext;
    private DatabaseReference ref;
    private CategoryFB currentCategory;
    private ImageFB image;
    private DatabaseReference categoryDatabaseReference;
    private String currentCategoryPath;
    private TextView currentCategoryText;
    private ImageView leftCategorySelector;
    private ImageView rightCategorySelector;
    private String cameraId;
    private Camera camera;
    private Size imageDimension;
    private ImageView pictureIV;
    private ImageView shutter;
    private ImageView resBtn;
    private ImageView resBtn2;
    private OrientationEventListener myOrientationEventListener;
    private TextView videoButton;
    private RelativeLayout crop;
    private ImageView structuresBtn;
    private TextView captionButton;
    private LinearLayout captionButtonStack;
    private TextView oppositeAzimuthHeading;
    private ImageView hideVipScrollBar;
    private CircleImageView editBtn;
    private boolean isRecording = true;
    private Bitmap latestImage;

    // circle progress view
    private CircleProgressView videoProgressBar;
    private String audioFile;
    private CountDownTimer videoDurationTimer;

    // Compass HUD elements
    private TextView azimuthHeading;
    private View azimuthDivider;
    private ImageView compassHeadingCaretUp;
    private ImageView compassHeadingCaretDown;
    private View instructionsButton;
    private View voiceGuidanceButton;
    private ImageView instructionsVoiceGuidanceButton1;
    private ImageView instructionsVoiceGuidanceButton2;
    private ImageView instructionsVoiceGuidanceButton3;
    private ImageView instructionsVoiceGuidanceButton4;
    private ImageView pitchButton;
    private AppCompatImageView instructionIconView;
    private ImageView compassButton;

    // vipScrollBar
    private VipScrollBar vipScrollBar;
    private VipLayout vipLayout;
    private AssignmentsFB assign;

    private ImageView toolbarRightIcon;
    private ImageView toolbarRightIcon2;
    private ImageView toolbarLeftIcon;
    private ImageView toolbarLeftIcon2;
    private TextView toolbarTitle;

    // vipScrollBar vipToggleButton
    private ImageView vipToggleButton;
    private ConstraintLayout vipScrollBarWrapper;

    private ProfileFB p;
    private boolean size;

    // video recorder variables
    private MediaRecorder recorder;
    private boolean speechToTextIsActive = false;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private LinearLayout listeningContainer;
    private TextView listening;
    private boolean mIslistening;
    // exact Bearing variables
    private float mCurrentDegree = 0f;
    private ConstraintLayout compassHeadingInfo;
    private TextView compassHoldButtonText;
    private int currentDegrees = -1;
    private ImageView editButton;
    private String fromCategory = "";
    private boolean fromDrag = false;
    private ValueEventListener listner;
    private ScaleGestureDetector mScaleDetector;
    private ConstraintLayout compassHoldButton;
    private ImageView semiCircle;
    private Sensor accelerometer;
    private LifecycleCameraController cameraController;
    private ImageCapture imageCapture;
    LinearLayout dropdownView;
    private int flashMode = 0;
    private ImageView settingsButton;
    private RelativeLayout zoombarBox;
    private SeekBar zoombar;
    private VideoCapture<Recorder> recorderVideoCapture;
    private Recording recording;
    private ImageView galleryButton;
    private ImageView addFromGallery;
    private PreviewView previewView;

    private int catIndex = 0;
    private RelativeLayout dateBox;
    private InstructionsFB instruction = new InstructionsFB();
    private List<String> alreadyShowInstruction = new ArrayList<>();
    private DatabaseReference profileRef;
    private GestureDetectorCompat detector;

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // filter true smooths the rotated pixels. For 90 or 270 degrees the result has width and
        // height swapped.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static String headingToDirection(double heading) {
        String[] strings = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
        // Each sector is 45 degrees wide and centred on a point. The ninth "N" catches rounding up
        // to 8, for example 350 / 45 = 7.78, which rounds to 8. Java's % keeps the sign, so a
        // heading below -22.5 rounds to a negative index.
        return strings[(int) Math.round((heading % 360) / 45)];
    }

    public static CameraActivity getInstance() {
        return instance;
    }

    public void setInstance(CameraActivity instance) {
        CameraActivity.instance = instance;
    }

    private ConstraintLayout rotatingCameraCompassCaret;
    private ImageView lockRotationButton;
    private TextView textPreview;
    private ConstraintLayout zoomControllerButton;
    private TextView zoomControllerZoomInfo;
    private ConstraintLayout zoomControllerButton0x;
    private TextView zoomControllerZoomInfo0x;
    private TextView zoomControllerZoomInfoText0x;
    private ConstraintLayout zoomControllerButton2;
    private TextView zoomControllerZoomInfo2x;
    private TextView zoomControllerZoomInfoText2x;
    private ConstraintLayout zoomControllerButton2x;
    private ConstraintLayout zoomControllerButton3;
    private boolean burnImage = false;
    // videoTimer
    private TextView videoTimerTextView;
    private String stt = "";
    private CountDownTimer startRecording;
    private boolean spam = false;
    private CountDownTimer timer;
    private CountDownTimer zoomTimer;
    private CountDownTimer spamTimer;
    private boolean isRunning = false;
    private TextView initialZoomIdentifier;

    private boolean isVideoRecording = false;
    private boolean compassShouldRotate = true;
    private DatabaseReference tinyAssignsRef;
    private boolean compassModeActivated = false;
    private boolean pitchModeActivated = false;
    private boolean compassInfoShouldChange = true;
    private boolean rotationCurrentlyActive;
    private int bearingDegrees = 999;
    private Boolean assignmentIsEmpty = false;
    private boolean isRotationLocked = false;
    private boolean holdAzimuth;
    private ArrayList<CategoryFB> currentCats;
    private CategoryFB foundCat;
    private Boolean voiceGuidanceReadOnlyInstructions = false;
    private Boolean activateVoiceGuidance = true;
    private String from;
    private UploadVideo uploadVideo = new UploadVideo();
    private Query query;

    ArrayList<String> isCategoryAlreadySpokenRedOrOrange = new ArrayList();
    ArrayList<String> isCategoryAlreadySpokenGreen = new ArrayList();

    // inner class for adding array values and finding their averages
    public class MovingAverage {

        private final Queue<BigDecimal> window = new ArrayDeque<>();
        private final int period;
        private BigDecimal sum = BigDecimal.ZERO;

        public MovingAverage(int period) {
            this.period = period;
        }

        /**
         * The running sum always equals the sum of the window. Once the queue holds more than
         * period entries, the oldest value leaves both. Example with period 5: after adding 1 to 6
         * the window is 2..6 and the sum is 20.
         */
        public void add(final BigDecimal num) {
            sum = sum.add(num);
            window.add(num);
            if (window.size() > period) {
                sum = sum.subtract(window.remove());
            }
        }

        /**
         * An empty window returns zero instead of dividing by zero. Results have two decimals with
         * HALF_UP, so 2, 3 and 3 average to 2.67.
         */
        public BigDecimal getAverage() {
            if (window.isEmpty()) return BigDecimal.ZERO;
            BigDecimal divisor = BigDecimal.valueOf(window.size());
            return sum.divide(divisor, 2, RoundingMode.HALF_UP);
        }
    }

    private ImageView speechToTextOverlay;
    private boolean noAnim;
    private boolean rotateViewMode;

    private static final int REQUEST_CAMERA_PERMISSION = 200;
    // Handler Thread and its runnable
    private HandlerThread mBackgroundThread;

    private static final int CLICK_ACTION_THRESHOLD = 200;
    private Spotlight spotLight;

    int layoutWidth = 0;
    private static Handler sWorkerHandler;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private static final int TOUCH_ACTION_THRESHOLD = 200;

    private boolean inversedRotationMode = false;

    // Orientation of the most recently added image in the media store
    private static int getRotation(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"orientation", "date_added"}, null, null, "date_added desc");
        int rotation = cursor != null && cursor.getCount() != 0 && cursor.moveToNext() ? cursor.getInt(0) : 0;
        if (cursor != null) {
            cursor.close();
        }
        return rotation;
    }

    private void setCameraToDefaultRotation() {
        // Runs on the calling thread's looper after 500 ms. fillAfter keeps the compass button at
        // 0 degrees once the 250 ms animation ends, since the view's own rotation is not changed.
        new Handler().postDelayed(() -> {
            RotateAnimation animation = new RotateAnimation(mCurrentDegree, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(250L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            compassButton.startAnimation(animation);
        }, 500L);
    }

    private void updateViewModes() {
        // Pitch mode wins when both flags are set. Every branch sets every HUD element so that no
        // view from a previous mode stays visible.
        if (pitchModeActivated) {
            movingPitchIndicator.setVisibility(View.VISIBLE);
            fixedPitchZeroIndicator.setVisibility(View.VISIBLE);
            pitchValue.setVisibility(View.VISIBLE);
            absolutePitchValue.setVisibility(View.VISIBLE);
            pitchButton.setImageResource(R.drawable.ic_angle_orange);
            setCameraToDefaultRotation();
            compassButton.setImageResource(R.drawable.ic_compass);
            rotatingCameraCompassCaret.setVisibility(View.GONE);
            compassHeadingInfo.setVisibility(View.INVISIBLE);
            compassHoldButton.setVisibility(View.GONE);
        } else if (compassModeActivated) {
            movingPitchIndicator.setVisibility(View.INVISIBLE);
            fixedPitchZeroIndicator.setVisibility(View.GONE);
            pitchValue.setVisibility(View.GONE);
            absolutePitchValue.setVisibility(View.GONE);
            pitchButton.setImageResource(R.drawable.ic_angle);
            compassButton.setImageResource(R.drawable.ic_compass_orange);
            rotatingCameraCompassCaret.setVisibility(View.VISIBLE);
            compassHeadingInfo.setVisibility(View.VISIBLE);
            compassHoldButton.setVisibility(View.VISIBLE);
        } else {
            movingPitchIndicator.setVisibility(View.INVISIBLE);
            fixedPitchZeroIndicator.setVisibility(View.GONE);
            pitchValue.setVisibility(View.GONE);
            absolutePitchValue.setVisibility(View.GONE);
            pitchButton.setImageResource(R.drawable.ic_angle);
            setCameraToDefaultRotation();
            compassButton.setImageResource(R.drawable.ic_compass);
            rotatingCameraCompassCaret.setVisibility(View.GONE);
            compassHeadingInfo.setVisibility(View.INVISIBLE);
            compassHoldButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when every value from start to end equals values[end]; end stays fixed while
     * start advances. Both indices must be inside the array. The recursion goes end - start calls
     * deep, and an empty array or start > end gives false.
     */
    public boolean allEqual(float[] values, int start, int end) {
        if (start > end) {
            return false;
        }
        if (values.length == 0) {
            return false;
        }
        if (start == end && values[start] == values[end]) {
            return true;
        }
        if (values[start] != values[end]) {
            return false;
        }
        return allEqual(values, start + 1, end);
    }

    /**
     * A touch counts as a click only if it moved at most 200 px on each axis separately, not by
     * diagonal distance.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD) && !(differenceY > CLICK_ACTION_THRESHOLD);
    }

    // Maps the horizontal drag distance to a zoom level between 1x and 10x
    private void handleZoomMoveGesture(float distance, float lastYTouchPosition) {
        try {
            float position;
            if (distance >= 0.0F) {
                position = layoutWidth / 2 + Math.abs(distance);
            } else {
                position = (layoutWidth - 100) / 2 - Math.abs(distance);
            }
            if (position > 720.0F) {
                position = 720.0F;
            }
            // Worked example: layoutWidth 1080 and distance 0 give position 540, so zoomPercent =
            // 100 - 75 = 25. That is 3x, and the circle rotates by -(25 * 115 / 100) = -28 degrees
            // under integer division.
            int zoomPercent = (int) (100.0F - position * 100.0F / 720.0F);
            // Only position 720 reaches 1x here. This branch neither updates sizeOfZoom nor
            // rotates the dotted circle.
            if (zoomPercent == 0) {
                camera.getCameraControl().setZoomRatio(1.0F);
                zoomControllerZoomInfo.setText("1x");
            } else if (zoomPercent / 10 < 10) {
                sizeOfZoom = zoomPercent / 10 + 1;
                camera.getCameraControl().setZoomRatio((float) sizeOfZoom);
                zoomControllerZoomInfo.setText(zoomPercent / 10 + 1 + "x");
                // Any percent above 90 is treated as 100, so the circle never turns past -115
                // degrees.
                int rotation = (zoomPercent > 90 ? 100 : zoomPercent) * 115 / 100 * -1;
                dottedCircleChild.animate().rotation(rotation).setDuration(0L);
            }
            showDottedZoomCircle();
            // Stores the capped position, not the raw finger x.
            lastXTouchPosition = position;
            this.lastYTouchPosition = lastYTouchPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideAllZoomInterferingViews() {
        // Compass views are touched only in compass mode. Hiding or showing them in other modes
        // would override what updateViewModes set.
        if (compassModeActivated) {
            compassHeadingInfo.setVisibility(View.INVISIBLE);
            compassHoldButton.setVisibility(View.GONE);
        }
        dateBox.setVisibility(View.GONE);
        structuresBtn.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
    }

    private void showAllZoomInterferingViews() {
        // Mirrors hideAllZoomInterferingViews, so the two must list the same views.
        if (compassModeActivated) {
            compassHeadingInfo.setVisibility(View.VISIBLE);
            compassHoldButton.setVisibility(View.VISIBLE);
        }
        dateBox.setVisibility(View.VISIBLE);
        structuresBtn.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.VISIBLE);
    }

    private void editButtonCallOnUI(Bitmap image, boolean recycle) {
        runOnUiThread(() -> {
            // The null and recycled check runs on the UI thread just before use, because the
            // bitmap can be recycled between posting and running.
            Bitmap bitmap = image;
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            editButtonSetImage(image);
            // Recycling comes after editButtonSetImage has used the bitmap; doing it before would
            // hand a recycled bitmap to getCircularBitmap.
            if (recycle) {
                image.recycle();
            }
        });
    }

    /**
     * A null bitmap means the thumbnail comes from the current category's last image. An empty
     * image list shows the placeholder, and a null category leaves the button unchanged.
     */
    private void editButtonSetImage(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), DrawableUtils.getCircularBitmap(bitmap));
            editBtn.setImageDrawable(drawable);
        } else {
            CategoryFB currentCategory = this.currentCategory;
            if (currentCategory != null) {
                if (!currentCategory.getImages().isEmpty()) {
                    // Load the category's last image off the UI thread
                    new Thread(() -> {
                        try {
                            ImageFB lastImageFB = Dummy.lastImage(this.currentCategory);
                            if (lastImageFB == null) {
                                return;
                            }
                            // Offline, Dummy.loadImage is given the URL and placeholder on the UI
                            // thread instead of opening a connection here.
                            if (!Utilities.hasInternet(mContext)) {
                                runOnUiThread(() -> Dummy.loadImage(mContext, lastImageFB.getUrl(), editBtn,
                                        assign.getClaimInsuredName(), R.drawable.pictureeditempty));
                                return;
                            }
                            Bitmap lastImage = BitmapFactory.decodeStream(new URL(lastImageFB.getUrl())
                                    .openConnection().getInputStream());
                            runOnUiThread(() -> editButtonSetImage(lastImage));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
                } else {
                    editBtn.setImageResource(R.drawable.pictureeditempty);
                }
            }
        }
    }
}
