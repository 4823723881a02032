/*
 * Runs the inspection camera screen. It binds a CameraX preview, still capture and video capture
 * to the back camera, then files photos under the current category of an assignment loaded from
 * the Firebase database and starts their upload. A photo starts from the shutter ring or a volume
 * key. takePicture resizes, turns and optionally stamps the image, records it locally and in the
 * database, then hands the saved file to UploadFile; holding the ring also starts speech
 * recognition, whose result becomes the image caption through SpeechRecognitionListener. Sensor
 * callbacks keep the shared orientation, pitch and azimuth fields current, and rotateIcons, the
 * pitch and compass overlays and the stamps all read them. Most handlers wait for
 * refreshAssignment to finish, and they treat the hidden initialProgressBar as the ready signal.
 * The profile, the shared DataBaseFB fields and the static instance tie this screen to the
 * activities it opens.
 */
package com.alrador.uscope.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.LifecycleOwner;

import at.grabner.circleprogress.CircleProgressView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.dialogs.InstructionsDialogKt;
import com.alrador.uscope.components.vipscrollbar.VipLayout;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.VipFeature;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.services.UploadVideo;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.DrawableUtils;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.TextToSpeech.SpeechManager;
import com.alrador.uscope.utils.TextToSpeech.SpeechPhrases;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MIFeatureHandler;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ImageUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.takusemba.spotlight.Spotlight;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.jetbrains.annotations.NotNull;

/**
 * Implements the sensor listener for orientation, the VIP scroll bar callbacks and the
 * instructions dialog save callback, so this activity receives all three kinds of event directly
 * and no separate listener objects are kept.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener,
        VipScrollBar.VipScrollBarActionListener,
        InstructionsDialog.InstructionsDialogListener {
    /**
     * Static handle to the live screen, set in onCreate so other code can reach it through
     * getInstance; it holds a strong reference to the activity until onDestroy clears it.
     */
    public static CameraActivity instance;

    /**
     * Counts photos captured through takePicture. Being static, the count is shared by every
     * instance of this screen in the process and is not reset when one is destroyed.
     */
    public static int num;
    private final String TAG = "USCOPE";
    /**
     * Images collected by the instructions picture flow in onActivityResult; entries named in the
     * instructions dialog removal list are dropped from it before it is handed to the instruction.
     */
    Map<String, ImageFB> images = new HashMap<>();
    /**
     * Latest accelerometer and magnetometer samples. onSensorChanged feeds both into
     * SensorManager.getRotationMatrix on every event, so a reading stays zero until its own sensor
     * first reports.
     */
    private final float[] mAccelerometerReading = new float[3];
    private final float[] mMagnetometerReading = new float[3];
    /**
     * Rotation matrix rebuilt on each sensor event. The pitch and compass buttons run allEqual
     * over its nine entries, and a matrix whose entries are all equal, as a never-filled one is,
     * makes them report the phone as incompatible.
     */
    private final float[] mRotationMatrix = new float[9];
    /**
     * Azimuth, pitch and roll in radians from SensorManager.getOrientation; index 0 drives the
     * compass and index 1 the pitch gauge.
     */
    private final float[] mOrientationAngles = new float[3];
    private final String activityTitle = "";
    /**
     * Request code for the gallery picker started by the add-from-gallery button and matched again
     * in onActivityResult.
     */
    private final int SELECT_FILE = 100;

    float Zoom = 1;
    /**
     * How the device is held, as last classified by onSensorChanged: 0 upright, 1 when the
     * accelerometer x value exceeds 2, -1 when it is below -2. Icon rotation, stamps, saved image
     * rotation and the bearing all branch on it.
     */
    int orientation = 0;
    /**
     * Smooths the pitch angle over the last five sensor samples before it turns the moving pitch
     * indicator and is stored in mRotationValue.
     */
    MovingAverage movingAverage = new MovingAverage(5);
    // Touch positioning for zoom control
    private float initialYTouchPosition;
    /**
     * Touch-down coordinates on the 1x zoom control; later move events are compared with them to
     * tell a tap from a drag.
     */
    private float initialXTouchPosition;
    private float lastYTouchPosition;
    private float lastXTouchPosition;
    /**
     * Time of the last touch-down on the zoom control; a tap must also happen within 200 ms of it.
     */
    private long lastTouchDownTime;
    /**
     * Set while a zoom tap is handled and cleared 200 ms later by a posted task; while set, the
     * zoom control consumes touch events without acting on them.
     */
    private boolean clickIsBeingPerformed = false;
    private boolean zoomTouchIsActive = false;
    /**
     * Averaged pitch in degrees from rotateView; stampPitchInfo uses it as the angle of the pitch
     * line drawn on the photo.
     */
    private float mRotationValue;
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;
    private SensorManager mSensorManager;
    private Sensor magneticField;
    private CircleProgressView progressBar;
    /**
     * Spinner shown until refreshAssignment finishes. Capture, category switching, the structures
     * button and the volume keys all treat its GONE state as the signal that the screen is ready.
     */
    private RelativeLayout initialProgressBar;
    private boolean isSettings = false;
    /**
     * Covers the screen while buildCategoryText loads a category and is hidden again on success or
     * error.
     */
    private ConstraintLayout loadingMask;
    /**
     * Timer that carries the 15 second video limit; a new one is created for each recording.
     */
    private Timer cameraTimer;
    /**
     * Handler for the background thread started in onResume and stopped in onPause.
     */
    private Handler mBackgroundHandler;
    /**
     * Zoom ratio chosen by the last drag on the zoom control, from 2 to 10; onResume reapplies it
     * when the 1x label no longer reads 1x.
     */
    private int sizeOfZoom = 0;
    /**
     * Lowest zoom ratio the bound camera reports, read one second after binding; a value below 1
     * enables the extra wide-angle zoom label and its button.
     */
    private float minZoom = 0;
    /**
     * Flash mode handed to ImageCapture before each shot, derived from flashMode; 3 stands for
     * torch and is not passed to ImageCapture.
     */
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
    /**
     * Id of the assignment being photographed, taken from the assignmentId extra; it stays "0"
     * when the screen is started without extras.
     */
    private String assignId = "0";
    private Context mContext;
    private DatabaseReference ref;
    /**
     * Category that new photos go into; chosen in refreshAssignment and replaced by
     * buildCategoryText whenever the user switches categories.
     */
    private CategoryFB currentCategory;
    /**
     * Image record built by the latest capture or import; the caption flow and the instructions
     * picture flow read it after it was built.
     */
    private ImageFB image;
    private DatabaseReference categoryDatabaseReference;
    /**
     * Readable path of the current category, shown as the category label and written to the
     * assignment as lastCategory.
     */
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
    /**
     * Flipped by the shutter, by the 15 second limit and by a failed recording start; while it is
     * false, mode buttons and category arrows refuse with a toast.
     */
    private boolean isRecording = true;
    /**
     * Last captured photo after resizing, shown turned for the current hold behind the
     * speech-to-text overlay when recognition becomes ready.
     */
    private Bitmap latestImage;

    // circle progress view
    private CircleProgressView videoProgressBar;
    private String audioFile;
    /**
     * Counts down the 16 seconds shown on the video progress ring and timer text; cancelled when
     * the recording controls are torn down.
     */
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
    /**
     * True only when the 4:3 layout was applied in onCreate; the 16:9 and full screen layouts set
     * it false.
     */
    private boolean size;

    // video recorder variables
    private MediaRecorder recorder;
    /**
     * True while the speech recognizer is ready and listening; rotateIcons, rotateView and the
     * compass updates all stand still during that time.
     */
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
    /**
     * Last angle applied by rotateIcons and reapplied in onResume; it starts at -1 before any
     * orientation has been handled.
     */
    private int currentDegrees = -1;
    private ImageView editButton;
    /**
     * Category id from the category extra; when it is non-empty it overrides the assignment's
     * remembered last category in refreshAssignment.
     */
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
    /**
     * Flash setting from the profile: 0 off, 1 auto, 2 on, 3 torch. The flash button cycles it in
     * that order and saves it back to the profile.
     */
    private int flashMode = 0;
    private ImageView settingsButton;
    private RelativeLayout zoombarBox;
    private SeekBar zoombar;
    /**
     * Video use case bound next to still capture and preview, so a recording can start without
     * rebinding the camera.
     */
    private VideoCapture<Recorder> recorderVideoCapture;
    /**
     * Active CameraX recording, replaced each time startRecordingVideo runs and stopped by the
     * shutter or by the 15 second limit.
     */
    private Recording recording;
    private ImageView galleryButton;
    private ImageView addFromGallery;
    private PreviewView previewView;

    /**
     * Index into the flattened category list, computed by skipCategory while it looks for the
     * neighbouring category.
     */
    private int catIndex = 0;
    private RelativeLayout dateBox;
    private InstructionsFB instruction = new InstructionsFB();
    /**
     * Category ids for which updateStructureInstructions skips opening the instructions dialog.
     */
    private List<String> alreadyShowInstruction = new ArrayList<>();
    private DatabaseReference profileRef;
    private GestureDetectorCompat detector;

    /**
     * Rotates the whole source bitmap by angle degrees with filtering through Bitmap.createBitmap
     * and returns the result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Maps a heading in degrees to one of eight compass points by rounding heading / 45. N appears
     * at both ends, so headings from 337.5 up round to index 8 and still read N; 200 gives 4.44,
     * rounded to 4, which is S. Callers here pass values from 0 to 359.
     */
    public static String headingToDirection(double heading) {
        String[] strings = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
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
    /**
     * Mirror of the profile's timestamp setting; passed to Img.saveToInternalStorage so the date
     * is burned into each saved photo while it is true.
     */
    private boolean burnImage = false;
    // videoTimer
    private TextView videoTimerTextView;
    /**
     * Latest recognized caption text from the speech recognizer, first letter upper-cased.
     */
    private String stt = "";
    /**
     * Waits 1250 ms after a shutter-ring press before starting speech recognition; stopCapture
     * cancels it, which turns a press into a plain photo.
     */
    private CountDownTimer startRecording;
    /**
     * Set after a volume key capture and cleared when the 3 second spamTimer finishes; while set,
     * volume keys do not capture.
     */
    private boolean spam = false;
    /**
     * Runs for 30 seconds while a caption is spoken, filling the shutter ring; onReadyForSpeech
     * starts it, and when it runs out the hidden controls come back.
     */
    private CountDownTimer timer;
    /**
     * One-shot 1.5 s timer that hides the zoom dial after the last drag event; it is restarted on
     * every drag step.
     */
    private CountDownTimer zoomTimer;
    private CountDownTimer spamTimer;
    /**
     * True while the 3 second key debounce timer runs, so dispatchKeyEvent does not start a second
     * one.
     */
    private boolean isRunning = false;
    private TextView initialZoomIdentifier;

    /**
     * Mode flag written by setupVideoRecording and whileVideoRecording.
     */
    private boolean isVideoRecording = false;
    /**
     * Gate for the compass button animation: cleared while one is posted, so sensor events
     * arriving in between do not queue more animations.
     */
    private boolean compassShouldRotate = true;
    private DatabaseReference tinyAssignsRef;
    private boolean compassModeActivated = false;
    private boolean pitchModeActivated = false;
    /**
     * Gate for the heading text, used the same way with a 250 ms delay.
     */
    private boolean compassInfoShouldChange = true;
    private boolean rotationCurrentlyActive;
    /**
     * Azimuth in whole degrees corrected for landscape holding; 999 until the compass has produced
     * a value. Each saved photo receives it.
     */
    private int bearingDegrees = 999;
    /**
     * True while the assignment has no images; the first photo then sets the cover image and, if
     * missing, the contact date.
     */
    private Boolean assignmentIsEmpty = false;
    private boolean isRotationLocked = false;
    /**
     * When true, onSensorChanged stops updating the compass heading so a held bearing stays on
     * screen.
     */
    private boolean holdAzimuth;
    /**
     * Categories of the assignment flattened in display order, rebuilt on each skipCategory call.
     */
    private ArrayList<CategoryFB> currentCats;
    private CategoryFB foundCat;
    private Boolean voiceGuidanceReadOnlyInstructions = false;
    /**
     * Allows spoken guidance in updateStructureInstructions; the caption flow clears it while
     * pending and the category arrows set it again.
     */
    private Boolean activateVoiceGuidance = true;
    private String from;
    private UploadVideo uploadVideo = new UploadVideo();
    private Query query;

    /**
     * Lists handed to SpeechPhrases.imageRule together with each category; both are cleared in
     * onDestroy.
     */
    ArrayList<String> isCategoryAlreadySpokenRedOrOrange = new ArrayList();
    ArrayList<String> isCategoryAlreadySpokenGreen = new ArrayList();

    // inner class for adding array values and finding their averages
    public class MovingAverage {

        /**
         * Holds at most period values, and sum always equals the total of the values in the
         * window; BigDecimal keeps repeated adding and subtracting exact.
         */
        private final Queue<BigDecimal> window = new ArrayDeque<>();
        private final int period;
        private BigDecimal sum = BigDecimal.ZERO;

        public MovingAverage(int period) {
            this.period = period;
        }

        /**
         * Adds the value and, once the window holds more than period entries, drops the oldest
         * from both window and sum. With period 5, adding 10, 20, 30, 40, 50 and then 60 leaves 20
         * to 60 with a sum of 200.
         */
        public void add(final BigDecimal num) {
            sum = sum.add(num);
            window.add(num);
            if (window.size() > period) {
                sum = sum.subtract(window.remove());
            }
        }

        /**
         * Mean of the window to two decimal places, rounding half up; 0 when nothing has been
         * added. For 20, 30, 40, 50, 60 it returns 40.00, and for 1 and 2 it returns 1.50.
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

    /**
     * Request code for the camera and audio permission prompt. The literal 200 checked in
     * onActivityResult has the same value.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 200;
    // Handler Thread and its runnable
    private HandlerThread mBackgroundThread;

    /**
     * Largest distance in pixels, on each axis, that a zoom control touch may move and still count
     * as a tap.
     */
    private static final int CLICK_ACTION_THRESHOLD = 200;
    private Spotlight spotLight;

    /**
     * Screen width in pixels, read in onCreate; it sizes the preview, the zoom dial and the
     * drag-to-zoom mapping.
     */
    int layoutWidth = 0;
    private static Handler sWorkerHandler;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private static final int TOUCH_ACTION_THRESHOLD = 200;

    /**
     * True after the device was last held with orientation -1; rotateView then negates the pitch
     * angle before averaging and display.
     */
    private boolean inversedRotationMode = false;

    // Orientation of the most recently added image in the media store
    private static int getRotation(Context context, Uri uri) {
        // Queries every external image sorted by date_added descending and reads the orientation
        // column of the first row; a null or empty cursor yields 0. The cursor is closed before
        // returning.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"orientation", "date_added"}, null, null, "date_added desc");
        int rotation = cursor != null && cursor.getCount() != 0 && cursor.moveToNext() ? cursor.getInt(0) : 0;
        if (cursor != null) {
            cursor.close();
        }
        return rotation;
    }

    /**
     * Waits 500 ms, then animates the compass button over 250 ms from its last angle back to 0 and
     * keeps it there. mCurrentDegree itself is left unchanged, so the next compass animation
     * starts from the old angle.
     */
    private void setCameraToDefaultRotation() {
        new Handler().postDelayed(() -> {
            RotateAnimation animation = new RotateAnimation(mCurrentDegree, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(250L);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            compassButton.startAnimation(animation);
        }, 500L);
    }

    /**
     * Shows the overlays for exactly one mode. Pitch is checked first, so it wins if both flags
     * are set; the callers clear the other flag before toggling one. Leaving pitch or compass mode
     * sends the compass button back to north.
     */
    private void updateViewModes() {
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
     * Returns true when every value from start to end equals values[end], checking one index per
     * recursive call. A start past end or an empty array gives false. Nine zeros give true, which
     * is how a matrix that was never filled is recognised; recursion depth grows with end - start.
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
     * Treats the touch as a tap when it moved at most CLICK_ACTION_THRESHOLD pixels on each axis;
     * 150 px right and 40 px down is a tap, 201 px on either axis is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > CLICK_ACTION_THRESHOLD) && !(differenceY > CLICK_ACTION_THRESHOLD);
    }

    // Maps the horizontal drag distance to a zoom level between 1x and 10x
    private void handleZoomMoveGesture(float distance, float lastYTouchPosition) {
        // distance is the touch x within the control. A non-negative x is added to half the layout
        // width, a negative one is subtracted from half of (width - 100); the result is capped at
        // 720, and 720 maps to 0 percent. With width 1080 and x 100: position 640, percent 11,
        // zoom 2x, dial turned -12 degrees. With x 200 the cap gives 0 percent and 1x.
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
            int zoomPercent = (int) (100.0F - position * 100.0F / 720.0F);
            // A percent of 100 or more, reached only when the position goes negative, leaves the
            // zoom unchanged; the dial is still shown again below.
            if (zoomPercent == 0) {
                camera.getCameraControl().setZoomRatio(1.0F);
                zoomControllerZoomInfo.setText("1x");
            } else if (zoomPercent / 10 < 10) {
                sizeOfZoom = zoomPercent / 10 + 1;
                camera.getCameraControl().setZoomRatio((float) sizeOfZoom);
                zoomControllerZoomInfo.setText(zoomPercent / 10 + 1 + "x");
                // The dial turns up to 115 degrees counter-clockwise, capping the percent at 100
                // above 90; percent 50 gives 50 * 115 / 100 = 57, so -57 degrees.
                int rotation = (zoomPercent > 90 ? 100 : zoomPercent) * 115 / 100 * -1;
                dottedCircleChild.animate().rotation(rotation).setDuration(0L);
            }
            showDottedZoomCircle();
            lastXTouchPosition = position;
            this.lastYTouchPosition = lastYTouchPosition;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the date box, structures button and edit button while the zoom dial is shown, and the
     * compass info only in compass mode so a hidden compass stays hidden.
     * showAllZoomInterferingViews reverses exactly this set.
     */
    private void hideAllZoomInterferingViews() {
        if (compassModeActivated) {
            compassHeadingInfo.setVisibility(View.INVISIBLE);
            compassHoldButton.setVisibility(View.GONE);
        }
        dateBox.setVisibility(View.GONE);
        structuresBtn.setVisibility(View.GONE);
        editBtn.setVisibility(View.GONE);
    }

    private void showAllZoomInterferingViews() {
        if (compassModeActivated) {
            compassHeadingInfo.setVisibility(View.VISIBLE);
            compassHoldButton.setVisibility(View.VISIBLE);
        }
        dateBox.setVisibility(View.VISIBLE);
        structuresBtn.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the bitmap to the edit button on the UI thread, skipping it if it is null or recycled
     * by then. With recycle true the bitmap is recycled right after editButtonSetImage returns, so
     * callers must not use it afterwards.
     */
    private void editButtonCallOnUI(Bitmap image, boolean recycle) {
        runOnUiThread(() -> {
            Bitmap bitmap = image;
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            editButtonSetImage(image);
            if (recycle) {
                image.recycle();
            }
        });
    }

    /**
     * Shows a circular thumbnail of the given bitmap. For null it falls back to the current
     * category's newest image: an empty category shows the placeholder, offline the URL goes to
     * Dummy.loadImage, online it is downloaded and decoded on a new thread and passed back here on
     * the UI thread. With no current category nothing changes.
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
                            if (!Utilities.hasInternet(mContext)) {
                                runOnUiThread(() -> Dummy.loadImage(mContext, lastImageFB.getUrl(), editBtn,
                                        assign.getClaimInsuredName(), R.drawable.pictureeditempty));
                                return;
                            }
                            try (InputStream in = new URL(lastImageFB.getUrl())
                                    .openConnection().getInputStream()) {
                                Bitmap lastImage = BitmapFactory.decodeStream(in);
                                runOnUiThread(() -> editButtonSetImage(lastImage));
                            }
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

    /**
     * Builds the whole screen in one pass: finds views, installs listeners, starts the camera,
     * applies the saved preview layout and starts the assignment load. Without a loaded profile
     * the activity finishes part way, so the later setup and refreshAssignment do not run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);


        // Text to speech is prepared before anything can trigger voice guidance.
        SpeechManager.init(this);

        compassModeActivated = false;
        pitchModeActivated = false;
        mContext = this;
        // Registered here and cleared in onDestroy only if it still points at this activity.
        instance = this;

        initialProgressBar = findViewById(R.id.progress_bar);

        // Must run before the resolution preference is read further down, so a first launch gets
        // the 4:3 layout.
        setupScreenDefaultResolutionOnFirstLaunch();

        captionButtonStack = findViewById(R.id.caption_button_stack);
        captionButton = findViewById(R.id.caption_button);
        videoButton = findViewById(R.id.video_button);

        loadingMask = findViewById(R.id.loadingMask);
        loadingMask.setVisibility(View.GONE);


        cameraWrapper = findViewById(R.id.cameraWrapper);
        cameraGridWrapper = findViewById(R.id.cameraGridWrapper);

        vipScrollBarWrapper = findViewById(R.id.vipScrollBarWrapper);
        vipToggleButton = findViewById(R.id.showVipScrollBar);

        vipToggleButton.setVisibility(View.VISIBLE);

        lockRotationButton = findViewById(R.id.lockButton);
        // Light grey marks rotation as unlocked; white is used while it is locked.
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

        // Tapping the voice guidance icon opens the three choices and draws itself highlighted.
        instructionsVoiceGuidanceButton1.setOnClickListener(view -> {
            instructionsVoiceGuidanceButton2.setVisibility(View.VISIBLE);
            instructionsVoiceGuidanceButton3.setVisibility(View.VISIBLE);
            instructionsVoiceGuidanceButton4.setVisibility(View.VISIBLE);

            instructionsVoiceGuidanceButton1.setColorFilter(getResources().getColor(R.color.black));
            instructionsVoiceGuidanceButton1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle));
        });

        // This choice stores voiceGuidance 1 both in the database profile and the local profile,
        // shows the all-audio icon and closes the chooser with this option highlighted.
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

        // This choice stores 0, the off setting, shows the muted icon and closes the chooser.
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

        // This choice stores 2 and shows the instructions-only icon; getVoiceGuidance restores the
        // same highlight from the stored value after each assignment load.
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

        // Reads the androidSettings flag once. Only a stored false acts, by making the VIP toggle
        // visible; any failure while reading it is shown as an error toast.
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

        // Once the camera tutorial has been completed, a fast connection turns the offline
        // recommendation flag from -1 to 1; any other value is left alone.
        if (!Dummy.readString(mContext, "tutorial_camera").equals("")) {
            if (Connectivity.isConnected(mContext) && Connectivity.isConnectedFast(mContext)) {
                if (Dummy.readInt(mContext, "didShowOfflineRecommendationDialog") == -1) {
                    Dummy.writeInt(mContext, "didShowOfflineRecommendationDialog", 1);
                }
            }
        }

        // Toggles the lock. Unlocking turns the icons at once to match the current hold, because
        // rotateIcons ignored orientation changes while locked.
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

        // Opens the VIP scroll bar with a fade, hides the shutter and the toggle, and gives the
        // layout one second before its initial setup runs.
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

        // Closing resets the VIP layout and restores the toggle and the shutter.
        hideVipScrollBar.setOnClickListener(view -> {
            vipLayout.reset();
            vipScrollBarWrapper.setVisibility(View.GONE);

            vipToggleButton.setVisibility(View.VISIBLE);
            shutter.setVisibility(View.VISIBLE);
        });

        pitchButton = findViewById(R.id.pitchButton);
        // Pitch mode needs the subscription feature and a rotation matrix whose entries are not
        // all equal; switching it on clears compass mode. If the switch throws, an error toast is
        // shown instead.
        pitchButton.setOnClickListener(view -> MISubscriptionManager.shared.verifyFeature(MIFeature.Id.inCameraRoofPitchGauge, cameraWrapper, mContext, new MIFeatureHandler() {
            @Override
            public void handle(Boolean status) {
                if (status.equals(true)) {
                    try {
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
        // Compass mode uses the same checks as pitch mode and clears it; turning the compass off
        // also schedules the button's return to north.
        compassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.inCameraCompass, cameraWrapper, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean status) {
                        if (status.equals(true)) {
                            if (!allEqual(mRotationMatrix, 0, mRotationMatrix.length - 1)) {
                                pitchModeActivated = false;
                                compassModeActivated = !compassModeActivated;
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
        // Starts CameraX binding. The provider listener is posted to the main thread, so it runs
        // only after onCreate returns, when the views and profile that bindPreview and
        // getFlashMode use are in place.
        startCamera();


        // Zooms to minZoom and makes only this label yellow; that yellow text colour is the state
        // onResume reads to restore this zoom after a pause.
        zoomControllerButton0x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    camera.getCameraControl().setZoomRatio(minZoom);
                    zoomControllerZoomInfoText2x.setTextColor(Color.parseColor("#FFFFFF"));
                    zoomControllerZoomInfoText0x.setTextColor(Color.parseColor("#FFFF00"));
                    zoomControllerZoomInfo.setTextColor(Color.parseColor("#FFFFFF"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets ratio 2 and makes only the 2x label yellow, which onResume reads back the same way.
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

        // A drag on the 1x control zooms continuously and a quick tap resets to 1x; while a tap is
        // being handled, every event is consumed without action.
        zoomControllerButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (!clickIsBeingPerformed) {
                    switch (event.getAction()) {

                        // There is no break, so a down event is also processed as a move: its
                        // point equals the start point and almost no time has passed, so it passes
                        // the tap test.
                        case MotionEvent.ACTION_DOWN:

                            lastTouchDownTime = System.currentTimeMillis();
                            initialXTouchPosition = event.getX();
                            initialYTouchPosition = event.getY();
                            Log.d("USCOPE", "onTouch: ACTION DOWN");
                            Log.d("USCOPE", "onTouch: TIME: " + lastTouchDownTime);
                        case MotionEvent.ACTION_MOVE:

                            final float currentMoveXPosition = event.getX();
                            final float currentMoveYPosition = event.getY();

                            // A tap needs both little movement and under 200 ms since touch down;
                            // anything else is a zoom drag fed with the raw touch coordinates.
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
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.d("USCOPE", "onTouch: CANCELL");
                }

                // tell the framework we consumed the event
                return true;
            }
        });

        // These lookups come after the listeners above are installed; the listeners only use the
        // fields once touched, by which time they are set.
        zoomControllerZoomInfo = findViewById(R.id.zoomControllerZoomInfo1x);
        zoomControllerZoomInfo0x = findViewById(R.id.zoomControllerZoomInfo2);
        zoomControllerZoomInfo2x = findViewById(R.id.zoomControllerZoomInfo3);
        zoomControllerButton2 = findViewById(R.id.zoomControllerButton2);
                zoomControllerButton3 = findViewById(R.id.zoomControllerButton3);

        dottedCircle = findViewById(R.id.dotted_circle);
        dottedCircleChild = findViewById(R.id.dotted_circle_child);

        // The zoom dial and its rotating child are made square with the screen width, so the dial
        // spans the full width.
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

        Dummy.writeInt(mContext, "screenWidth", ScreenUtils.getScreenWidth());
        Dummy.writeInt(mContext, "screenHeight", ScreenUtils.getScreenHeight());

        rotatingCameraCompassCaret = findViewById(R.id.rotatingCameraCompassCaret);
        rotatingCameraCompassCaret.setVisibility(View.GONE);

        compassHeadingInfo = findViewById(R.id.compassHeadingInfo);
        compassHeadingInfo.setVisibility(View.INVISIBLE);

        compassHoldButton = findViewById(R.id.compassHoldButton);
        compassHoldButtonText = findViewById(R.id.compassHoldButtonText);

        // Toggles holdAzimuth; while held, onSensorChanged stops updating the heading text and the
        // button shows a yellow border and an orange label.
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
        // The back arrow returns to the assignment detail screen with CLEAR_TOP, passing the
        // assignment id once it is loaded, and finishes this activity.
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
        // Shows the current time in 12-hour format followed by the date; it is visible only while
        // the timestamp setting is on.
        photoDate.setText(Dummy.currentDate("hh:mm aa MM/dd/yyyy"));

        // The capture ring shows only a translucent orange bar: text size 0 and every other part
        // transparent. The video ring below is styled the same way.
        progressBar = findViewById(R.id.line_progress);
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


        // Later profile reads mostly go through p; a missing profile ends the screen here.
        p = DataBaseFB.profile;

        if (p == null) {
            finish();
            return;
        } else {
            // The timestamp icon and the date overlay follow the stored profile setting.
            burnImage = p.isTimestampActivated();
            if (burnImage) {
                toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.timestamp));
                photoDate.setVisibility(View.VISIBLE);
            } else {
                toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.timestamp_off));
                photoDate.setVisibility(View.GONE);
            }
        }

        // Extras choose the assignment, an optional starting category, the caller name and whether
        // to skip the entry animation.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            assignId = extras.getString("assignmentId", "0");
            fromCategory = extras.getString("category", "");
            from = extras.getString("from", "AssignmentDetailsActivity");
            Log.d("fromACertainPoint", "onCreate: " + extras.getString("from", "AssignmentDetailsActivity"));
            noAnim = extras.getBoolean("noAnim", false);
        }

        // noAnim is set when the screen restarts itself after a resolution change, so that restart
        // shows no transition.
        if (noAnim) {
            overridePendingTransition(0, 0);
        }

        // Null means first load, so refreshAssignment decides by noAnim whether the instructions
        // dialog may open.
        refreshAssignment(null);

        zoombarBox = findViewById(R.id.zoom_bar_box);
        zoombarBox.setVisibility(View.GONE);
        zoombar = findViewById(R.id.zoom_bar);

        // The tutorial runs only while its completion key is still empty.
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

        // Picks one of three preview layouts from the stored resolution: empty for 16:9,
        // full_screen, or any other value for 4:3.
        String readResolution = Dummy.readString(mContext, "resolution");

        resBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.res43));
        resBtn2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.res169));

        if (readResolution.equals("")) {
            // 16:9: preview and grid are width by width * 16 / 9, and the crop panel takes the
            // rest of the screen height. Width 1080 on a 2340 screen gives a 1920 preview and a
            // 420 panel.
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

            size = false;

            // The crop panel is then slid down by a full screen height over 500 ms.
            crop.animate().translationY(ScreenUtils.getScreenHeight()).setDuration(500).start();
        } else if (readResolution.equals("full_screen")) {
            // Full screen: crop panel, preview, grid and date box all take the whole screen.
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
            // 4:3: preview height is width * 4 / 3, 1440 for width 1080; the panel takes the
            // remaining 900 on a 2340 screen, and size is set true.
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

        // The settings button shows or hides the resolution dropdown.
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
        // Saves 4:3 and restarts this screen through its own intent with noAnim, finishing first;
        // the new instance rebuilds its layout from the saved choice.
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
        // Same restart, saving full screen instead.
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
        // Switches to photo mode; during a recording, when isRecording is false, the switch is
        // refused with a toast.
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
        // Video mode requires the videoRecording feature and is likewise refused during a
        // recording.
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
        videoTimerTextView = findViewById(R.id.video_timer_text_view);
    }

    /**
     * Number of images in the current category, as last counted or incremented; passed to
     * DbOps.addImageWithCall before each increment.
     */
    private int amountOfCurrentCategoryImages;

    /**
     * Loads the assignment, selects the current category, then wires the screen for it.
     * isToBeShown null lets noAnim decide: a normal entry updates instructions with the dialog
     * allowed, a restart with it suppressed. False always suppresses it, and true skips the
     * instructions update entirely.
     */
    public void refreshAssignment(Boolean isToBeShown) {
        DbOps.getAssignment(this.assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                // Database references are rebuilt from the assignment id; the state, image and
                // status writes after a capture go through ref and tinyAssignsRef.
                CameraActivity.this.profileRef = AppController.getInstance().getProfileReference();
                CameraActivity.this.ref = AppController.getInstance().getReference().child("assignments").child(CameraActivity.this.assignId);
                CameraActivity.this.tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(CameraActivity.this.assignId);
                CameraActivity.this.assign = assign;
                CameraActivity.this.toolbarTitle.setText(CameraActivity.this.assign.getClaimInsuredName());
                String currentCategoryKey;
                CameraActivity.this.currentCategoryText.setVisibility(View.VISIBLE);
                // An explicit category extra wins, and it is recorded as the assignment's last
                // category.
                if (!CameraActivity.this.fromCategory.equals("")) {
                    CameraActivity.this.currentCategoryPath = CameraActivity.this.assign.getCurrentCategoryPath(CameraActivity.this.fromCategory);
                    CameraActivity.this.currentCategory = CameraActivity.this.assign.getCurrentCategory(CameraActivity.this.fromCategory);
                    if (CameraActivity.this.currentCategory != null) {
                        CameraActivity.this.amountOfCurrentCategoryImages = CameraActivity.this.currentCategory.getImages().values().size();
                    }
                    CameraActivity.this.categoryDatabaseReference = CameraActivity.this.assign.getCurrentDatabaseReference(CameraActivity.this.fromCategory);
                    Log.d("USCOPE", "onSuccessResponse: TESTING_VALUES_FIREBASE " + CameraActivity.this.assign.getLastCategoryId());
                    Log.d("USCOPE", "onSuccessResponse: TESTING_VALUES_LOCAL " + CameraActivity.this.fromCategory);
                    CameraActivity.this.ref.child("lastCategory").setValue(CameraActivity.this.currentCategoryPath);
                    CameraActivity.this.ref.child("lastCategoryId").setValue(CameraActivity.this.fromCategory);
                    CameraActivity.this.currentCategoryText.setText(CameraActivity.this.currentCategoryPath);
                } else {
                    String currentCategoryPath;
                    // No remembered category, null or "-1": use the assignment's default. A list
                    // shorter than two gives an empty path and key.
                    if (assign.getLastCategoryId() == null || assign.getLastCategoryId().equals("-1")) {
                        // The default list holds the category path first and its id second
                        ArrayList<String> defaultCategoryIdAndPath = assign.getDefaultCategoryIdAndPath();
                        currentCategoryKey = "";
                        if (defaultCategoryIdAndPath == null || defaultCategoryIdAndPath.size() < 2) {
                            currentCategoryPath = "";
                        } else {
                            currentCategoryPath = defaultCategoryIdAndPath.get(0);
                            currentCategoryKey = defaultCategoryIdAndPath.get(1);
                        }
                        CameraActivity.this.ref.child("lastCategory").setValue(CameraActivity.this.assign.getCurrentCategoryPath(currentCategoryKey));
                        CameraActivity.this.ref.child("lastCategoryId").setValue(currentCategoryKey);
                    } else {
                        // Otherwise the remembered last category id and path are resumed.
                        currentCategoryKey = CameraActivity.this.assign.getLastCategoryId();
                        currentCategoryPath = CameraActivity.this.assign.getLastCategory();
                    }
                    CameraActivity.this.currentCategoryPath = currentCategoryPath;
                    CameraActivity.this.currentCategory = CameraActivity.this.assign.getCurrentCategory(currentCategoryKey);
                    if (!(CameraActivity.this.currentCategory == null || CameraActivity.this.currentCategory.images == null)) {
                        CameraActivity.this.amountOfCurrentCategoryImages = CameraActivity.this.currentCategory.images.size();
                    }
                    CameraActivity.this.currentCategoryText.setVisibility(View.VISIBLE);
                    CameraActivity.this.categoryDatabaseReference = CameraActivity.this.assign.getCurrentDatabaseReference(currentCategoryKey);
                    String buildingType = CameraActivity.this.assign.getBuildingType();
                    // The label falls back from the path to the category title, then to the
                    // building type; with none of them it is hidden but keeps its space.
                    if (!TextUtils.isEmpty(CameraActivity.this.currentCategoryPath)) {
                        CameraActivity.this.currentCategoryText.setText(CameraActivity.this.currentCategoryPath);
                    } else if (CameraActivity.this.currentCategory == null || TextUtils.isEmpty(CameraActivity.this.currentCategory.getTitle())) {
                        if (!TextUtils.isEmpty(buildingType)) {
                            CameraActivity.this.currentCategoryText.setText(buildingType);
                        } else {
                            CameraActivity.this.currentCategoryText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        CameraActivity.this.currentCategoryText.setText(CameraActivity.this.currentCategory.getTitle());
                    }
                    if (CameraActivity.this.currentCategoryText.getText().toString() == null) {
                        CameraActivity.this.skipCategory(1);
                    }
                }
                if (CameraActivity.this.noAnim) {
                    if (isToBeShown == null) {
                        CameraActivity.this.updateStructureInstructions(DataBaseFB.profile.getId(), assign, CameraActivity.this.currentCategory, false);
                    } else if (!isToBeShown) {
                        CameraActivity.this.updateStructureInstructions(DataBaseFB.profile.getId(), assign, CameraActivity.this.currentCategory, isToBeShown);
                    }
                } else if (isToBeShown == null) {
                    CameraActivity.this.updateStructureInstructions(DataBaseFB.profile.getId(), assign, CameraActivity.this.currentCategory, true);
                } else if (!isToBeShown) {
                    CameraActivity.this.updateStructureInstructions(DataBaseFB.profile.getId(), assign, CameraActivity.this.currentCategory, isToBeShown);
                }
                // populateView runs after assign is set, because its listeners read it.
                CameraActivity.this.populateView();
                // Re-applies the icon rotation for the current hold, since the category label was
                // just replaced.
                if (CameraActivity.this.orientation == 1) {
                    Log.d("ORIENTATION", "1");
                    CameraActivity.this.rotateIcons(90);
                } else if (CameraActivity.this.orientation == -1) {
                    Log.d("ORIENTATION", "-1");
                    CameraActivity.this.rotateIcons(-90);
                } else {
                    Log.d("ORIENTATION", "ELSE");
                    CameraActivity.this.rotateIcons(0);
                }
                // Recomputed from the loaded data; the first capture reads it when deciding to set
                // the cover image.
                CameraActivity.this.assignmentIsEmpty = !AssignmentsFB.assignmentHasImages(CameraActivity.this.assign);
                // Null asks editButtonSetImage to fetch the category's newest image as the
                // thumbnail.
                CameraActivity.this.editButtonSetImage(null);
                // Hiding the spinner marks the screen ready for capture and navigation.
                CameraActivity.this.initialProgressBar.setVisibility(View.GONE);
                if (!(DataBaseFB.profile == null || DataBaseFB.profile.getId() == null)) {
                    CameraActivity.this.getVoiceGuidance();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                CameraActivity.this.initialProgressBar.setVisibility(View.GONE);
                TastyToast.makeText(mContext, "Something went wrong. An application restart might " +
                        "be needed.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }

    /**
     * Resets to 1x and makes the 1x label the yellow one, which onResume treats as no zoom to
     * restore.
     */
    private void performZoomClick() {
        try {
            camera.getCameraControl().setZoomRatio(1.0f);
            this.zoomControllerZoomInfoText0x.setTextColor(Color.parseColor("#FFFFFF"));
            this.zoomControllerZoomInfoText2x.setTextColor(Color.parseColor("#FFFFFF"));
            this.zoomControllerZoomInfo.setTextColor(Color.parseColor("#FFFF00"));
            this.zoomControllerZoomInfo.setText("1x");
        } catch (Exception e) {
            e.printStackTrace();
            TastyToast.makeText(this.mContext, "Something went wrong. Please try again or contact support team.", 1, 3);
        }
    }

    /**
     * Starts a CameraX recording into the shared video collection as an MP4 with audio. Events
     * arrive on the main executor, so the callback can touch views directly. If starting throws,
     * the controls return to video mode, the exception is rethrown and recording keeps its
     * previous value.
     */
    private void startRecordingVideo() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "videoCapture");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            this.recording = recorderVideoCapture.getOutput().prepareRecording(this.mContext, new MediaStoreOutputOptions.Builder(mContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setContentValues(contentValues).build()).withAudioEnabled().start(ContextCompat.getMainExecutor(mContext), new Consumer<VideoRecordEvent>() {
                @Override
                public void accept(VideoRecordEvent videoRecordEvent) {
                    // Start hides the 2x label, and the wide label when one exists, for the length
                    // of the recording; with flash mode 3 the torch is switched on through the
                    // video use case's camera.
                    if ((videoRecordEvent instanceof VideoRecordEvent.Start)) {
                        zoomControllerZoomInfoText2x.setVisibility(View.GONE);
                        if (minZoom < 1) {
                            zoomControllerZoomInfoText0x.setVisibility(View.GONE);
                        }
                        if (flashMode == 3) {
                            recorderVideoCapture.getCamera().getCameraControl().enableTorch(true);
                        }
                    } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
                        // Finalize hands the output URI to stopRecordingVideo for upload and
                        // brings the zoom labels back.
                        VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) videoRecordEvent;
                        android.net.Uri uri = finalizeEvent.getOutputResults().getOutputUri();
                        stopRecordingVideo(uri);
                        zoomControllerZoomInfoText2x.setVisibility(View.VISIBLE);
                        if (minZoom < 1) {
                            zoomControllerZoomInfoText0x.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                protected void finalize() throws Throwable {
                    super.finalize();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isRecording = true;
            Glide.with(getApplicationContext()).load(R.drawable.shutter_new_video).into(shutter);
            whileVideoRecording(false);
            setupVideoRecording(true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the stored voice guidance once and marks the matching choice. 1 or true means all
     * audio, 0 or false means off, and any other value, including 2, is shown as instructions only
     * and stored locally as 2.
     */
    private void getVoiceGuidance() {
        AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("voiceGuidance").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && (dataSnapshot.getValue() instanceof Object)) {
                    Object voiceGuidanceValue = dataSnapshot.getValue();
                    if (voiceGuidanceValue.equals(1L) || voiceGuidanceValue.equals(true)) {
                        instructionsVoiceGuidanceButton4.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
                        instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_all);
                        DataBaseFB.profile.setVoiceGuidance(1L);
                    } else if (voiceGuidanceValue.equals(0L) || voiceGuidanceValue.equals(false)) {
                        instructionsVoiceGuidanceButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
                        instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_off);
                        DataBaseFB.profile.setVoiceGuidance(0L);
                    } else {
                        instructionsVoiceGuidanceButton3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_circle_selected_button));
                        instructionsVoiceGuidanceButton1.setImageResource(R.drawable.ic_audio_instructions);
                        DataBaseFB.profile.setVoiceGuidance(2L);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("TAG", "Error retrieving data");
                Log.d("TAG", "onCancelled: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Uploads the finished video, named by the current time in milliseconds, to the current
     * assignment and category. With no current category the call throws, the error is only logged
     * and nothing is uploaded.
     */
    public void stopRecordingVideo(Uri uri) {
        try {
            UploadVideo uploadVideo = this.uploadVideo;
            uploadVideo.startUploading(String.valueOf(System.currentTimeMillis()), uri, assignId, currentCategory.categoryId, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a video row pointing at the file's absolute path, with a fixed title and MP4 type,
     * and returns the new row's URI.
     */
    public Uri addVideo(File videoFile) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, "My video title");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Switches the bottom controls between video mode and photo mode. Photo mode gives the caption
     * button white text, the colour that dispatchKeyEvent and the shutter ring check before taking
     * a photo.
     */
    private void setupVideoRecording(final Boolean isVideoRecording) {
        this.isVideoRecording = isVideoRecording;
        if (isVideoRecording) {
            this.videoButton.setBackgroundResource(R.drawable.round_button);
            this.videoButton.setTextColor(Color.parseColor("#FFFFFF"));
            this.captionButton.setBackgroundResource(R.drawable.simple_button);
            this.captionButton.setTextColor(Color.parseColor("#888888"));
            this.lockRotationButton.setVisibility(View.INVISIBLE);
            this.semiCircle.setVisibility(View.INVISIBLE);
            this.addFromGallery.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.settingsButton.setVisibility(View.INVISIBLE);
            this.compassButton.setVisibility(View.GONE);
            this.pitchButton.setVisibility(View.GONE);
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.shutter_new_video)).into(this.shutter);
            return;
        }
        this.captionButton.setBackgroundResource(R.drawable.round_button);
        this.captionButton.setTextColor(Color.parseColor("#FFFFFF"));
        this.videoButton.setBackgroundResource(R.drawable.simple_button);
        this.videoButton.setTextColor(Color.parseColor("#888888"));
        this.lockRotationButton.setVisibility(View.VISIBLE);
        this.semiCircle.setVisibility(View.VISIBLE);
        this.addFromGallery.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.settingsButton.setVisibility(View.VISIBLE);
        this.compassButton.setVisibility(View.VISIBLE);
        this.pitchButton.setVisibility(View.VISIBLE);
        Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.shutter_new_camera)).into(this.shutter);
    }

    /**
     * Hides navigation and editing controls during a recording and shows a timer; false cancels
     * that timer and brings the controls back.
     */
    private void whileVideoRecording(Boolean isUnderRecording) {
        this.isVideoRecording = isUnderRecording;
        if (isUnderRecording) {
            this.vipToggleButton.setVisibility(View.INVISIBLE);
            this.galleryButton.setVisibility(View.INVISIBLE);
            this.lockRotationButton.setVisibility(View.INVISIBLE);
            this.editBtn.setVisibility(View.INVISIBLE);
            this.structuresBtn.setVisibility(View.INVISIBLE);
            this.zoomControllerButton.setVisibility(View.INVISIBLE);
            this.leftCategorySelector.setVisibility(View.INVISIBLE);
            this.rightCategorySelector.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.settingsButton.setVisibility(View.INVISIBLE);
            this.captionButtonStack.setVisibility(View.GONE);
            this.instructionsButton.setVisibility(View.INVISIBLE);
            this.toolbarRightIcon2.setVisibility(View.INVISIBLE);
            this.toolbarLeftIcon.setVisibility(View.INVISIBLE);
            this.videoTimerTextView.setVisibility(View.VISIBLE);
            this.videoProgressBar.setVisibility(View.VISIBLE);
            // Ticks every second for 16 s, the same span as the automatic stop scheduled by
            // start15SecondsTimer.
            this.videoDurationTimer = new CountDownTimer(16000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Elapsed share of 16 s as a whole percent from long arithmetic: with 12000 ms
                    // left it is 4000 * 100 / 16000 = 25.
                    float value = ((16000 - millisUntilFinished) * 100) / 16000;
                    videoProgressBar.setValue(value);
                    // Shows the time left, so 12000 ms reads 00:00:12; seconds are the total
                    // seconds left, which stay below 60 for a 16 s timer.
                    int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                    int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

                    @SuppressLint("DefaultLocale")
                    String formattedTime = String.format("%02d:%02d:%02d",
                            (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            minutes,
                            seconds
                    );
                    videoTimerTextView.setText(formattedTime);
                }

                @Override
                public void onFinish() {
                    // At the end only the ring is emptied; the controls come back through
                    // whileVideoRecording(false).
                    videoProgressBar.setValue(0);
                }
            }.start();
            return;
        }

        if (this.videoDurationTimer != null) {
            this.videoDurationTimer.cancel();
        }
        this.vipToggleButton.setVisibility(View.VISIBLE);
        this.galleryButton.setVisibility(View.VISIBLE);
        this.lockRotationButton.setVisibility(View.VISIBLE);
        this.editBtn.setVisibility(View.VISIBLE);
        this.structuresBtn.setVisibility(View.VISIBLE);
        this.zoomControllerButton.setVisibility(View.VISIBLE);
        this.leftCategorySelector.setVisibility(View.VISIBLE);
        this.rightCategorySelector.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.settingsButton.setVisibility(View.VISIBLE);
        this.captionButtonStack.setVisibility(View.VISIBLE);
        this.instructionsButton.setVisibility(View.VISIBLE);
        this.toolbarRightIcon2.setVisibility(View.VISIBLE);
        this.toolbarLeftIcon.setVisibility(View.VISIBLE);
        this.videoTimerTextView.setVisibility(View.GONE);
        this.videoProgressBar.setValue(0);
        this.videoProgressBar.setVisibility(View.GONE);
    }




    /**
     * Switches to category cat: reloads the assignment, points the database reference and labels
     * at the category, records it as the last category, and refreshes listeners, thumbnail and
     * instructions with the dialog allowed. The loading mask covers the screen until the response
     * arrives.
     */
    public void buildCategoryText(String cat) {
        loadingMask.setVisibility(View.VISIBLE);
        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                if (assign != null) {


                    ref = AppController.getInstance().getReference().child("assignments").child(assignId);
                    CameraActivity.this.assign = assign;


                    toolbarTitle.setText(assign.getClaimInsuredName());
                    categoryDatabaseReference = assign.getCurrentDatabaseReference(cat);
                    String path = assign.getCurrentCategoryPath(cat);
                    currentCategoryPath = path;
                    currentCategory = assign.getCurrentCategory(cat);

                    if (currentCategory != null) {
                        amountOfCurrentCategoryImages = currentCategory.images.size();
                    }

                    ref.child("lastCategory").setValue(path);
                    ref.child("lastCategoryId").setValue(cat);

                    currentCategoryText.setText(currentCategoryPath);

                    populateView();

                    loadingMask.setVisibility(View.GONE);
                    editButtonSetImage(null);
                    updateStructureInstructions(DataBaseFB.profile.getId(), CameraActivity.this.assign, currentCategory, true);


                }

            }

            @Override
            public void onErrorResponse(String error) {
                loadingMask.setVisibility(View.GONE);
                TastyToast.makeText(mContext, "Something went wrong. An application restart might " +
                        "be needed.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }





    /**
     * Shows the zoom dial and hides what it would overlap. Each call restarts a 1.5 s timer, so
     * the dial stays while drag events keep arriving and goes 1.5 s after the last one.
     */
    private void showDottedZoomCircle() {
        zoomTouchIsActive = true;
        dottedCircle.setVisibility(View.VISIBLE);
        dottedCircleChild.setVisibility(View.VISIBLE);
        zoomControllerButton.setBackground(getResources().getDrawable(R.drawable.ic_white_circle));
        zoomControllerZoomInfo.setTextColor(getResources().getColor(R.color.black));
        hideAllZoomInterferingViews();

        if (zoomTimer != null) {
            zoomTimer.cancel();
        }

        zoomTimer = new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
               zoomTouchIsActive = false;
                dottedCircle.setVisibility(View.GONE);
                dottedCircleChild.setVisibility(View.GONE);
                zoomControllerButton.setBackground(null);
                zoomControllerZoomInfo.setTextColor(getResources().getColor(R.color.yellow));
                showAllZoomInterferingViews();
            }

        }.start();
    }
    /**
     * Turns the controls to the given angle over 200 ms. Nothing changes while rotation is locked
     * or speech recognition is listening. Pitch and compass overlays turn only while their mode is
     * on, and the category label is moved as well as turned.
     */
    private void rotateIcons(int degrees) {
        if (isRotationLocked) {
            return;
        } else if (!speechToTextIsActive) {
            currentDegrees = degrees;
            resBtn.animate().rotation(degrees).setDuration(200).start();
            resBtn2.animate().rotation(degrees).setDuration(200).start();
            shutter.animate().rotation(degrees).setDuration(200).start();
            editBtn.animate().rotation(degrees).setDuration(200).start();
            structuresBtn.animate().rotation(degrees).setDuration(200).start();

            galleryButton.animate().rotation(degrees).setDuration(200).start();
            toolbarLeftIcon2.animate().rotation(degrees).setDuration(200).start();
            toolbarLeftIcon.animate().rotation(degrees).setDuration(200).start();
            toolbarRightIcon2.animate().rotation(degrees).setDuration(200).start();
            addFromGallery.animate().rotation(degrees).setDuration(200).start();
            zoomControllerZoomInfo.animate().rotation(degrees).setDuration(200).start();
            zoomControllerZoomInfo2x.animate().rotation(degrees).setDuration(200).start();
            zoomControllerZoomInfo0x.animate().rotation(degrees).setDuration(200).start();
            zoomControllerZoomInfoText0x.animate().rotation(degrees).setDuration(200).start();
            zoomControllerZoomInfoText2x.animate().rotation(degrees).setDuration(200).start();
            instructionsVoiceGuidanceButton1.animate().rotation(degrees).setDuration(200).start();
            instructionsVoiceGuidanceButton2.animate().rotation(degrees).setDuration(200).start();
            instructionsVoiceGuidanceButton3.animate().rotation(degrees).setDuration(200).start();
            instructionsVoiceGuidanceButton4.animate().rotation(degrees).setDuration(200).start();
            vipToggleButton.animate().rotation(degrees).setDuration(200).start();
            lockRotationButton.animate().rotation(degrees).setDuration(200).start();
            rightCategorySelector.animate().rotation(degrees).setDuration(200).start();
            leftCategorySelector.animate().rotation(degrees).setDuration(200).start();
            if (pitchModeActivated) {
                pitchButton.animate().rotation(degrees).setDuration(200).start();
                pitchValue.animate().rotation(degrees).setDuration(200).start();
                absolutePitchValue.animate().rotation(degrees).setDuration(200).start();
            }
            if (compassModeActivated) {
                compassHeadingInfo.animate().rotation(degrees).setDuration(200).start();
                compassHoldButton.animate().rotation(degrees).setDuration(200).start();
            }
            listeningContainer.animate().rotation(degrees).setDuration(200).start();

            // measure(0,0) measures the label unconstrained so its width is known; the right
            // margin becomes minus (half the width less 30 dp). A 400 px label at 3x density gives
            // 200 - 90 = 110, a margin of -110.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) currentCategoryText.getLayoutParams();
            AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500);
            currentCategoryText.startAnimation(a);
            currentCategoryText.measure(0,0); //must call measure!
            int width = currentCategoryText.getMeasuredWidth(); //get width
            int margin = (width/2) - MyUtils.dpToPx(mContext, 30);
            // Upright: the label is centred horizontally 70 dp below the top.
            if (degrees == 0) {
                currentCategoryText.setRotation(degrees);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.setMargins(0, MyUtils.dpToPx(mContext, 70), 0, 0);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else if (degrees == 90) {
                // Either landscape angle puts the label at the right edge, vertically centred,
                // turned by the same angle.
                currentCategoryText.setRotation(degrees);
                params1.setMargins(0, 0, -margin, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);

            } else if (degrees == -90) {
                currentCategoryText.setRotation(degrees);
                params1.setMargins(0, 0, -margin, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);

            } else {
                // Any other angle uses the landscape placement with the label turned 90 degrees.
                currentCategoryText.setRotation(90);
                params1.setMargins(0, 0, -margin, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);

            }
            currentCategoryText.setLayoutParams(params1);
        }
    }


    /**
     * Asks for camera and audio permission when either is missing but still requests the provider;
     * onRequestPermissionsResult starts the camera again once both are granted.
     */
    private void startCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_CAMERA_PERMISSION);
        }
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindPreview(cameraProvider);

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Binds still capture at maximum quality, highest-quality video and a preview to the back
     * camera for this activity's lifecycle, keeping the returned Camera for zoom and torch
     * control. The profile's flash setting is applied right after binding.
     */
    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        cameraController = new LifecycleCameraController(mContext);
        previewView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        previewView.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);
        previewView.setController(cameraController);

        Preview preview = new Preview.Builder().build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        Recorder recorder = new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
                .build();

        recorderVideoCapture = VideoCapture.withOutput(recorder);


        imageCapture =
                new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                        .build();

        CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;



        camera = cameraProvider.bindToLifecycle((LifecycleOwner) this, cameraSelector, imageCapture, recorderVideoCapture, preview);
        cameraController.bindToLifecycle(((LifecycleOwner) this));
        // The zoom state is only available once the camera is running, so it is read after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public void run() {

                // A minimum ratio of 0.5 makes the label read 0.5x; a minimum of 1 or more hides
                // it.
                minZoom  = preview.getCamera().getCameraInfo().getZoomState().getValue().getMinZoomRatio();
                if (minZoom < 1) {
                    zoomControllerZoomInfoText0x.setText(minZoom + "x");
                    zoomControllerZoomInfoText0x.setVisibility(View.VISIBLE);
                } else {
                    zoomControllerZoomInfoText0x.setVisibility(View.GONE);
                }
            }
        }, 1000);


        getFlashMode();

    }


    /**
     * Applies the profile's flash mode. value takes the ImageCapture constants, off 2, auto 0 and
     * on 1; mode 3 turns the torch on and keeps value 3, which takePicture does not pass to
     * ImageCapture. Without a profile nothing changes.
     */
    private void getFlashMode() {
        if (p == null) {
            return;
        }
        flashMode = p.getFlashMode();
        switch (flashMode) {
            case 0:
                toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flash_off));
                value = 2;
                camera.getCameraControl().enableTorch(false);
                break;
            case 1:
                toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flash_auto));
                value = 0;
                camera.getCameraControl().enableTorch(false);
                break;
            case 2:
                toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flash));
                value = 1;
                camera.getCameraControl().enableTorch(false);
                break;
            case 3:
                toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flashlight));
                value = 3;
                camera.getCameraControl().enableTorch(true);
                break;
        }
    }




    /**
     * Draws the pitch overlay straight onto the bitmap, which must be mutable, and returns the
     * same bitmap. Upright photos get a vertical centre line, the pitch line image turned by
     * pitchIndicatorRotation about the centre, and text turned 90 degrees. Landscape photos get a
     * horizontal line, the pitch line turned a further 90 degrees, and unturned text.
     */
    private Bitmap stampPitchInfo(Bitmap bitmap, String stringXPos, String pitch, int pitchIndicatorRotation) {

        if (orientation == 0) {

            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);

            canvas.rotate(0);
            canvas.drawLine((float) (canvas.getWidth() * 0.5), 0, (float) (canvas.getWidth() * 0.5), canvas.getHeight(), paint);
            canvas.save();

            Canvas canvasDrawn = new Canvas(bitmap);
            Bitmap bmOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pitch_line);
            Matrix matrix = new Matrix();
            float centerX = canvasDrawn.getWidth() / 2;
            float centerY = canvasDrawn.getHeight() / 2;
            // The overlay is centred on the origin, rotated, then moved to the canvas centre, so
            // it turns about its own middle.
            matrix.postTranslate(-bmOverlay.getWidth() / 2, -bmOverlay.getHeight() / 2);
            matrix.postRotate(pitchIndicatorRotation);
            matrix.postTranslate(centerX, centerY);
            canvasDrawn.drawBitmap(bmOverlay, matrix, null);
            canvasDrawn.save();

            Canvas canvas2 = new Canvas(bitmap);

            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setTextSize(115);
            paint2.setStyle(Paint.Style.FILL);

            Paint paint3 = new Paint();
            paint3.setColor(Color.WHITE);
            paint3.setTextSize(60);
            paint3.setStyle(Paint.Style.FILL);

            Paint paint4 = new Paint();
            paint4.setColor(Color.WHITE);
            paint4.setTextSize(40);
            paint4.setStyle(Paint.Style.FILL);

            canvas2.rotate(90, (float) (canvas2.getWidth() * 0.5), (float) (canvas2.getHeight() * 0.5));
            // Text placement depends on the length of stringXPos: a two-character value such as 6/
            // starts 170 px from the right edge, three characters such as 10/ move 80 px further
            // left, and longer values another 30 px. The exact pitch and a fixed 12 pitch label
            // sit beside it.
            if (stringXPos.toCharArray().length == 2) {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 170, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 60, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            } else if (stringXPos.toCharArray().length == 3) {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 250, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 85, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            } else {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 280, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 115, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            }
            canvas2.drawText("12 pitch", canvas2.getWidth() - 60, (float) (canvas2.getHeight() * 0.5) - 15, paint3);
        } else {
            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(3);

            canvas.rotate(0);
            canvas.drawLine(0, (float) (canvas.getHeight() * 0.5), canvas.getWidth(), (float) (canvas.getHeight() * 0.5), paint);
            canvas.save();

            Canvas canvasDrawn = new Canvas(bitmap);
            Bitmap bmOverlay = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pitch_line);
            Matrix matrix = new Matrix();
            float centerX = canvasDrawn.getWidth() / 2;
            float centerY = canvasDrawn.getHeight() / 2;
            matrix.postTranslate(-bmOverlay.getWidth() / 2, -bmOverlay.getHeight() / 2);
            matrix.postRotate(pitchIndicatorRotation + 90);
            matrix.postTranslate(centerX, centerY);
            canvasDrawn.drawBitmap(bmOverlay, matrix, null);
            canvasDrawn.save();

            Canvas canvas2 = new Canvas(bitmap);

            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setTextSize(115);
            paint2.setStyle(Paint.Style.FILL);

            Paint paint3 = new Paint();
            paint3.setColor(Color.WHITE);
            paint3.setTextSize(60);
            paint3.setStyle(Paint.Style.FILL);

            Paint paint4 = new Paint();
            paint4.setColor(Color.WHITE);
            paint4.setTextSize(40);
            paint4.setStyle(Paint.Style.FILL);

            // Landscape offsets are the upright ones moved 200 px further left.
            if (stringXPos.toCharArray().length == 2) {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 370, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 260, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            } else if (stringXPos.toCharArray().length == 3) {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 450, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 285, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            } else {
                canvas2.drawText(stringXPos, canvas2.getWidth() - 480, (float) (canvas2.getHeight() * 0.5) - 15, paint2);
                canvas2.drawText(pitch + " pitch", canvas2.getWidth() - 315, (float) (canvas2.getHeight() * 0.5) + 40, paint4);
            }
            canvas2.drawText("12 pitch", canvas2.getWidth() - 260, (float) (canvas2.getHeight() * 0.5) - 15, paint3);
        }

        return bitmap;
    }

    /**
     * Writes two red 27 px lines at the bottom left, the heading with "- direction" and then
     * "Surface facing" with the opposite heading; the measured width of "yY" serves as the line
     * step. The bitmap must be mutable and is returned as is.
     */
    private Bitmap stampCompassInfo(Bitmap bitmap, String gx, String gy) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        float height_x = paint.measureText("yY");
        canvas.drawText(gx + " - direction", 10, canvas.getHeight() - 2 * height_x + 15, paint);
        canvas.drawText("Surface" + " facing " + gy, 10, canvas.getHeight() - height_x + 15, paint);
        return bitmap;
    }

    /**
     * Only when the profile enables shutter sound: plays the sound, vibrates 35 ms after 200 ms,
     * and stops and releases the player 750 ms after playback completes, on a Timer thread.
     */
    private void playSound() {
        if (p.isShutterSound()) {
            try {
                final MediaPlayer mp = MediaPlayer.create(mContext, R.raw.shutter);
                mp.start();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        v.vibrate(35);
                    }
                }, 200);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        new Timer().schedule(new TimerTask() {

                            @Override
                            public void run() {
                                mp.stop();
                                mp.release();
                            }

                        }, 750);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Next order number for a category: one more than the largest image order, and 1 for a
     * category without images. Orders 1, 4 and 2 give 5.
     */
    private int imageOrder(CategoryFB c) {
        int order = 0;
        for (ImageFB image : c.getImages().values()) {
            if (image.getOrder() > order) {
                order = image.getOrder();
            }
        }
        return order + 1;
    }

    /**
     * Installs the listeners that read assign and the current category; it runs after every
     * assignment load and category switch, replacing the earlier listeners, and records the
     * assignment and camera view in preferences.
     */
    private void populateView() {
        try {
            structuresBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only once the screen is ready; the assignment and its reference are
                    // handed to the next screen through DataBaseFB.
                    if (initialProgressBar.getVisibility() == View.GONE) {
                        Intent intent = new Intent(mContext, TabTagDragActivity.class);
                        intent.putExtra("type", "camera");
                        intent.putExtra("assignmentId", assign.getAssignmentId());
                        intent.putExtra("categoryId", currentCategory != null ? currentCategory.getCategoryId() : "");
                        DataBaseFB.currentAssignment = assign;
                        DataBaseFB.ref = ref;
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception ex) {
            TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            ex.printStackTrace();
        }
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryGalleryActivity.class);
                String direction = "up";
                if (currentCategory != null) {
                    intent.putExtra("categoryId", currentCategory.getCategoryId());
                }

                intent.putExtra("assignmentId", assign.getAssignmentId());
                intent.putExtra("direction", direction);

                // The gallery title is the category label split on > with the last part dropped
                // and the rest joined without a separator: House>Kitchen>Sink gives HouseKitchen.
                String[] category = currentCategoryText.getText().toString().split(">");
                String cat = "";
                for (int x = 0; x < category.length - 1; x++) {
                    cat += category[x];
                }
                intent.putExtra("title", cat);
                DataBaseFB.ref = ref;
                DataBaseFB.currentAssignment = assign;
                mContext.startActivity(intent);
            }
        });
        // isRecording is true while no video is being recorded; the shutter toggles it
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting flips the flag, shows the recording shutter, hides controls and arms
                // the 15 second limit. Stopping reverses the UI, stops the recording and cancels
                // the limit timer so it cannot flip the flag again.
                if (isRecording) {
                    isRecording = !isRecording;
                    Glide.with(getApplicationContext())
                            .load(R.drawable.shutter_video_on)
                            .into(shutter);
                    whileVideoRecording(true);
                    try {
                        startRecordingVideo();
                        cameraTimer = new Timer();
                        start15SecondsTimer(cameraTimer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isRecording = !isRecording;
                    Glide.with(getApplicationContext())
                            .load(R.drawable.shutter_new_video)
                            .into(shutter);
                    whileVideoRecording(false);
                    setupVideoRecording(true);
                    try {
                        recording.stop();
                        stop15SecondsTimer(cameraTimer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // In photo mode, pressing the ring takes a photo and starts the caption flow; the
        // shutter's clickable flag blocks a second press until the capture finishes. Releasing
        // cancels the caption timers and the recognizer and restores the controls, so a short
        // press yields a photo without a caption.
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.voice_text, "");
                if (captionButton.getCurrentTextColor() == Color.WHITE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (initialProgressBar.getVisibility() == View.GONE) {
                            if (shutter.isClickable()) {
                                shutter.setClickable(false);
                                captureImage();
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (initialProgressBar.getVisibility() == View.GONE) {
                            timer.cancel();
                            startRecording.cancel();
                            try {
                                if (mSpeechRecognizer != null) {
                                    mSpeechRecognizer.stopListening();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            progressBar.setValue(0);
                            listeningContainer.setVisibility(View.GONE);
                            changeListeningUI(false);
                            pictureIV.setVisibility(View.GONE);
                            speechToTextOverlay.setVisibility(View.GONE);
                            zoomControllerButton.setVisibility(View.VISIBLE);
                            addFromGallery.setVisibility(View.VISIBLE);
                            semiCircle.setVisibility(View.VISIBLE);
                            editBtn.setVisibility(View.VISIBLE);
                            galleryButton.setVisibility(View.VISIBLE);
                            structuresBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return true;
            }
        });
        // Cycles flash through off, auto, on and torch, and saves the new mode to p, the shared
        // profile and the database profile.
        toolbarRightIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flashMode) {
                    case 0:
                        flashMode = 1;
                        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.flash_auto));
                        value = 0;
                        camera.getCameraControl().enableTorch(false);
                        break;
                    case 1:
                        flashMode = 2;
                        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.flash));
                        value = 1;
                        camera.getCameraControl().enableTorch(false);
                        break;
                    case 2:
                        flashMode = 3;
                        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.flashlight));
                        value = 3;
                        camera.getCameraControl().enableTorch(true);
                        break;
                    case 3:
                        flashMode = 0;
                        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.flash_off));
                        value = 2;
                        camera.getCameraControl().enableTorch(false);
                        break;

                }
                p.setFlashMode(flashMode);
                DataBaseFB.profile.setFlashMode(flashMode);
                profileRef.child("flashMode").setValue(flashMode);
            }
        });
        // Toggles the date stamp and saves it to the profile; burnImage is read when each photo is
        // saved.
        toolbarLeftIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (burnImage) {
                    burnImage = false;
                    photoDate.setVisibility(View.GONE);

                    toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.timestamp_off));
                    p.setTimestampActivated(false);
                    profileRef.child("timestampActivated").setValue(false);
                } else {
                    burnImage = true;
                    photoDate.setVisibility(View.VISIBLE);

                    toolbarLeftIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.timestamp));
                    p.setTimestampActivated(true);
                    profileRef.child("timestampActivated").setValue(true);
                }
            }
        });
        currentCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assign != null) {
                    Intent intent = new Intent(mContext, AssignmentDetailActivity.class);
                    intent.putExtra("id", assign.getAssignmentId());
                    intent.putExtra("from", "camera");
                    mContext.startActivity(intent);
                }
            }
        });

        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assign != null) {
                    Intent intent = new Intent(mContext, AssignmentDetailActivity.class);
                    intent.putExtra("id", assign.getAssignmentId());
                    intent.putExtra("from", "camera");
                    intent.putExtra("direction", "down");
                    mContext.startActivity(intent);
                }
            }
        });

        // Lets the user pick one or more images; the result returns to onActivityResult with
        // SELECT_FILE.
        addFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery, "");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture(s)"), SELECT_FILE);
            }
        });
        // Opens the newest image of the current category in the detail screen, sharing it through
        // DataBaseFB; an empty category gets a toast, and with no current category nothing
        // happens.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCategory != null) {
                    if (currentCategory.getImages().size() > 0) {
                        ImageFB lastImage = Dummy.lastImage(currentCategory);
                        DataBaseFB.image = lastImage;
                        DataBaseFB.ref = ref;
                        DataBaseFB.currentAssignment = assign;
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("imageId", lastImage.getImageId());
                        intent.putExtra("position", -2);
                        intent.putExtra("direction", "right");
                        intent.putExtra("title", currentCategory.getTitle());
                        intent.putExtra("assignmentId", assign.getAssignmentId());
                        intent.putExtra("categoryId", currentCategory.getCategoryId());
                        intent.putExtra("fromCamera", true);
                        intent.putExtra("lastCategory", assign.getLastCategory());

                        mContext.startActivity(intent);
                    } else {
                        Dummy.toast(mContext, "This category has no images yet!");
                    }
                }
            }
        });
        // The category arrows re-enable voice guidance so the next category's instructions can be
        // spoken, and are refused during a recording.
        rightCategorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateVoiceGuidance = true;
                if (isRecording) {
                    skipCategory(1);
                } else {
                    Toast.makeText(mContext, R.string.video_recording_in_process, Toast.LENGTH_SHORT).show();
                }
            }
        });
        leftCategorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateVoiceGuidance = true;
                if (isRecording) {
                    skipCategory(-1);
                } else {
                    Toast.makeText(mContext, R.string.video_recording_in_process, Toast.LENGTH_SHORT).show();
                }

            }
        });
        if (assign != null) {
            Dummy.writeString(mContext, "currentAssignment", assign.getAssignmentId());
            Dummy.writeString(mContext, "currentView", "camera");
        }
    }

    /**
     * Copies the first plane's bytes from the start of the buffer and decodes them; for
     * ImageCapture in-memory output that plane holds the encoded JPEG.
     */
    private Bitmap convertImageProxyToBitmap(ImageProxy image) {
        ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();

        byteBuffer.rewind();
        byte[] bytes = new byte[byteBuffer.capacity()];
        byteBuffer.get(bytes);
        byte[] clonedBytes = bytes.clone();
        return BitmapFactory.decodeByteArray(clonedBytes, 0, clonedBytes.length);
    }

    /**
     * Turns the bitmap by the rotation CameraX reports for the frame so it appears upright; 0 or
     * any other value leaves it unturned.
     */
    private Bitmap rotate(Bitmap bitmapIn, ImageProxy image) {
        Matrix matrix = new Matrix();

        int rotationDegrees = image.getImageInfo().getRotationDegrees();  //0, 90,180,270
        switch (rotationDegrees) {
            case 90:
                matrix.postRotate(90);
                break;

            case 180:
                matrix.postRotate(180);
                break;

            case 270:
                matrix.postRotate(270);
                break;
        }
        return Bitmap.createBitmap(bitmapIn, 0, 0, bitmapIn.getWidth(), bitmapIn.getHeight(), matrix, true);
    }

    /**
     * Turns a bitmap for the landscape holds: orientation 1 by -90 degrees, -1 by +90, 0 or any
     * other value not at all. Returns null if memory runs out.
     */
    public static Bitmap rotateBitmapByOrientation(Bitmap bitmapIn, int orientation) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        if (orientation == 1) {
            matrix.postRotate(-90);
        } else if (orientation == 0) {
            matrix.postRotate(0);
        } else if (orientation == -1) {
            matrix.postRotate(90);
        }
        try {
            bitmap = Bitmap.createBitmap(bitmapIn, 0, 0, bitmapIn.getWidth(), bitmapIn.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Overlay texts read at the moment of capture; the caption flow reuses them when it prefixes
     * the spoken text.
     */
    private String pictureTakenAbsolutePitch;
    private String pictureTakenExactPitch;
    private String pictureTakenAzimuthHeading;
    private String pictureTakenOppositeAzimuthHeading;
    /**
     * Captures a still and does all processing in the capture callback: resize, record the image
     * in the assignment, save it with metadata and optional stamps, upload, then refresh
     * instructions without the dialog. It returns at once while the camera is not bound.
     */
    private void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            //Flash mode 3 is not passed on to the capture use case.
            if (value != 3) {
                imageCapture.setFlashMode(value);
            }
            Executor mainExecutor = ContextCompat.getMainExecutor(mContext);
            // Callbacks run on the main executor, so decoding, stamping and saving below all run
            // on the UI thread.
            imageCapture.takePicture(mainExecutor, new ImageCapture.OnImageCapturedCallback() {


                @Override
                public void onCaptureSuccess(@NonNull ImageProxy proxy) {
                    super.onCaptureSuccess(proxy);
                    try {
                        playSound();
                        Bitmap unrotatedBitmap = convertImageProxyToBitmap(proxy);
                        Bitmap rotatedBitmap = rotate(unrotatedBitmap, proxy);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                        byte[] bitmapdata = byteArrayOutputStream.toByteArray();
                        // The overlay texts are copied now, since sensor updates keep changing
                        // them.
                        pictureTakenAbsolutePitch = absolutePitchValueText.getText().toString();
                        pictureTakenExactPitch = pitchValue.getText()
                                .toString();
                        pictureTakenAzimuthHeading = azimuthHeading.getText().toString();
                        pictureTakenOppositeAzimuthHeading = oppositeAzimuthHeading.getText().toString();
                        num++;

                        //Get the bitmap;
                        Bitmap modifiedBitmap = ImageUtils.bytes2Bitmap(bitmapdata);
                        int modifiedWidth = 2000;
                        int modifiedHeight = 2000;

                        //Resize it
                        Matrix m = new Matrix();
                        // Scales to fit inside 2000 x 2000 keeping the aspect ratio, so 4000 x
                        // 3000 becomes 2000 x 1500.
                        m.setRectToRect(new RectF(0, 0, modifiedBitmap.getWidth(), modifiedBitmap.getHeight()),
                                new RectF(0, 0, modifiedWidth, modifiedHeight), Matrix.ScaleToFit.CENTER);
                        modifiedBitmap = Bitmap.createBitmap(modifiedBitmap, 0, 0, modifiedBitmap.getWidth(), modifiedBitmap.getHeight(), m, true);
                        // Kept for the caption preview shown by onReadyForSpeech.
                        latestImage = modifiedBitmap;

                        String imageId = Dummy.nextId();
                        image = new ImageFB();
                        image.setImageId(imageId);
                        // A pitch photo gets text such as 6/12 pitch, a compass photo the heading
                        // and opposite heading; a plain photo gets no text until a caption
                        // arrives.
                        if (pitchModeActivated) {
                            image.setText(pictureTakenAbsolutePitch + "12 pitch");
                        } else if (compassModeActivated) {
                            image.setText(pictureTakenAzimuthHeading + " / " + pictureTakenOppositeAzimuthHeading + " surface");
                        }
                        image.setTakenBy(DataBaseFB.profile.getFullName());
                        long millis = System.currentTimeMillis();
                        image.setTimestamp(String.valueOf(millis));
                        // URL the upload will be served from: server path, profile id, assignment
                        // id and image id with .jpg.
                        image.setUrl(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + imageId + ".jpg");
                        //Change state of assignment to "Inspection In Progress" if it isn't already
                        if (!StringUtils.equals(assign.getState(), "Inspection In Progress")) {
                            assign.setState("Inspection In Progress");
                            ref.child("state").setValue("Inspection In Progress");
                            tinyAssignsRef.child("state").setValue("Inspection In Progress");
                            ref.child("status").setValue("040");
                            Log.e("ChecckReference", String.valueOf(ref));
                            tinyAssignsRef.child("status").setValue("040");
                            DbOps.getStatusHistory(assignId, "040", "Inspection In Progress");
                        }
                        //Save image to DB; without a current category nothing more is done.
                        if (currentCategory != null) {
                            // The database write receives the count before this image; its
                            // callback later replaces the local entry with the stored one and logs
                            // the capture.
                            DbOps.addImageWithCall(mContext, assignId, currentCategory, currentCategoryPath, amountOfCurrentCategoryImages, image, categoryDatabaseReference, new ImageCallback() {
                                @Override
                                public void onSuccessResponse(ImageFB imageFB) {
                                    if (imageFB != null) {
                                        //Update the local category images as well
                                        HashMap<String, ImageFB> images = currentCategory.getImages();
                                        images.put(imageFB.getImageId(), imageFB);
                                        currentCategory.setImages(images);
                                        //Log image taken
                                        AppController.getInstance().getLogApi().buildLog(
                                                assignId,
                                                Consts.LOG_TAKE_IMAGE,
                                                true,
                                                imageFB.getLeafPath(),
                                                imageFB
                                        );
                                    }
                                }
                            });

                            //Counting amount
                            HashMap<String, ImageFB> images = currentCategory.getImages();
                            // The image is also added to the local category at once, so the
                            // thumbnail, category switching and the caption flow see it before the
                            // database answers.
                            images.put(image.getImageId(), image);
                            currentCategory.setImages(images);
                            amountOfCurrentCategoryImages++;

                            // The first photo, or any photo while the assignment has no real
                            // cover, becomes the cover image and firstImageTaken in both nodes; an
                            // empty assignment also gets today's contact date when none is set.
                            if (assignmentIsEmpty || assign.getImage() == null || assign.getImage().contains("drawable://") || assign.getImage().length() == 0) {
                                String imageUrl = Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + imageId + ".jpg";
                                ref.child("image").setValue(imageUrl);
                                tinyAssignsRef.child("image").setValue(imageUrl);
                                ref.child("firstImageTaken").setValue(imageUrl);
                                assign.setImage(imageUrl);
                                if (assignmentIsEmpty) {
                                    if (assign.getContactDate() == null || assign.getContactDate().equals("")) {
                                        String currentDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                                        ref.child("contactDate").setValue(currentDate);
                                        tinyAssignsRef.child("contactDate").setValue(currentDate);
                                    }
                                    assignmentIsEmpty = false;
                                }
                            }
                            //Rest of the process
                            try {
                                //Read the image metadata.
                                ExifInterface exif = Img.metadata(mContext, bitmapdata, imageId);
                                // Landscape photos are turned to match the hold; either way a
                                // mutable ARGB_8888 copy is made so the stamps can draw on it.
                                if (orientation == 1 || orientation == -1) {
                                    modifiedBitmap = rotateBitmapByOrientation(modifiedBitmap, orientation);
                                    modifiedBitmap = modifiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                } else {
                                    modifiedBitmap = modifiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                }
                                if (pitchModeActivated) {
                                    modifiedBitmap = stampPitchInfo(modifiedBitmap, pictureTakenAbsolutePitch, pictureTakenExactPitch, (int) mRotationValue);
                                } else if (compassModeActivated) {
                                    modifiedBitmap = stampCompassInfo(modifiedBitmap, pictureTakenAzimuthHeading, pictureTakenOppositeAzimuthHeading);
                                }

                                //Save to internal storage; burnImage decides whether info is burned in.
                                String newPath = Img.saveToInternalStorage(mContext, modifiedBitmap,
                                        imageId, burnImage, exif, orientation, assign.getLastCategory(), assign, bearingDegrees);
                                //At this point is better to save the image to gallery.
                                if (DataBaseFB.profile != null) {
                                    //Cloning the file in case is needed by user.
                                    if (DataBaseFB.profile.isGalleryStore() || !Utilities.hasInternet(mContext)) {
                                        //I have to send a warning to the user before saving to gallery.
                                        if (Utilities.isInternalMemoryLessThanPercent(0.2f)) { //20% treshold
                                            TastyToast.makeText(mContext, "Less than 20% space left on the device!", TastyToast.LENGTH_LONG, TastyToast.WARNING);
                                        }
                                        // Reached when the profile stores to the gallery or there
                                        // is no internet: the saved file is cloned and the bitmap
                                        // written to the device gallery, after a warning toast
                                        // when less than 20% storage is left.
                                        Dummy.cloneImage(newPath, assign, imageId);
                                        Dummy.saveImageToGallery(modifiedBitmap, imageId, assign, mContext);
                                    }
                                    // The edit thumbnail shows the stamped bitmap without
                                    // recycling it.
                                    editButtonCallOnUI(modifiedBitmap, false);
                                }

                                //Do the upload here
                                UploadFile uploadFile = new UploadFile();
                                // The upload of the saved file starts with the image, profile and
                                // assignment ids.
                                uploadFile.start(mContext, image.getImageId(), newPath, p.getId(), assignId);

                                //If the user has chosen to auto-disable the pitch gauge, turn the modes off.
                                if (DataBaseFB.profile != null) {
                                    // With auto-disable on, a photo taken in pitch mode turns both
                                    // modes off and refreshes the overlays 500 ms later.
                                    if (DataBaseFB.profile.isAutoDisablePitchGauge()) {
                                        //Disable it only if was active.
                                        if (pitchModeActivated) {
                                            try {

                                                //Just check if controls should be locked if at some point they were.
                                                if (!allEqual(mRotationMatrix, 0, mRotationMatrix.length - 1)) {
                                                    compassModeActivated = false;
                                                    pitchModeActivated = false;
                                                    new Handler().postDelayed(new Runnable() {

                                                        /*
                                                         * Just to give it a bit of time to unlock the view.
                                                         *
                                                         * */
                                                        @Override
                                                        public void run() {
                                                            //Unlock views on main thread.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    updateViewModes();
                                                                }
                                                            });
                                                        }

                                                    }, 500);
                                                }
                                            } catch (Exception exception) {
                                                exception.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception exception) {
                                TastyToast.makeText(mContext, "Something went wrong: " + exception.getMessage(), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                                exception.printStackTrace();
                            }
                        }
                    } catch (OutOfMemoryError memoryError) {
                        // Out of memory shows a toast and requests garbage collection; the finally
                        // block still re-enables the shutter and closes the frame.
                        TastyToast.makeText(mContext, "Not enough RAM on the device... Please close your device apps and or restart the app.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        System.gc();
                    } catch (Exception e) {
                        TastyToast.makeText(mContext, "Something went wrong. " + e.getMessage() + " - If the problem persists, please try restarting the app.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        e.printStackTrace();
                    } finally {
                        // Re-enables the shutter ring and closes the ImageProxy; CameraX needs
                        // each frame closed before it can deliver more.
                        CameraActivity.this.shutter.setClickable(true);
                        proxy.close();
                    }
                    // Runs after success or failure, refreshing instruction icons and guidance for
                    // the current category without opening the dialog.
                    updateStructureInstructions(DataBaseFB.profile.getId(), assign, currentCategory, false);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    // On capture failure only the shutter is re-enabled; nothing is saved or
                    // recorded.
                    super.onError(exception);
                    Log.e("Image Capture error:", exception.getMessage());
                    CameraActivity.this.shutter.setClickable(true);
                }
            });

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Moves to the neighbouring category in flattened order, wrapping at both ends; if the
     * neighbour has no title, the next one further in the same direction is used. With 5 entries
     * at index 4 and direction 1 the target is 0, and if 0 has no title it is 1. Nothing happens
     * before the screen is ready, without an assignment or current category, or when the current
     * one is not in the list.
     */
    private void skipCategory(int direction) {
        if (initialProgressBar.getVisibility() == View.GONE) {
            if (assign == null) {
                return;
            }
            if (currentCategory != null) {
                //Let' go to the next category.
                currentCats = new ArrayList<>();
                currentCats.addAll(create1DCategoryArray(assign.getStructures()));
                //Find current position
                Log.d("skipCategory", "skipCategory: " + currentCats.indexOf(currentCategory));
                for (int i = 0; i < currentCats.size(); i++) {
                    if (categoryIDSEqual(currentCategory, currentCats.get(i))) {
                        catIndex = i + (direction);
                        //Found the current category index.
                        if (catIndex < 0) {
                            catIndex = currentCats.size() + catIndex;
                        } else if (catIndex >= currentCats.size()) {
                            catIndex = catIndex - currentCats.size();
                        }
                        //Load the empty category.
                        CategoryFB nextCat;
                        // An entry without a title is passed over in favour of the one beyond it.
                        if (currentCats.get(catIndex).title != null) {
                            nextCat = currentCats.get(catIndex);
                            buildCategoryText(nextCat.getCategoryId());
                        } else {
                            //Let's find the next one to load.
                            if (direction == 1) {
                                catIndex = i + direction + 1;
                            } else {
                                catIndex = i + direction - 1;
                            }
                            if (catIndex < 0) {
                                catIndex = catIndex + currentCats.size();
                            } else if (catIndex >= currentCats.size()) {
                                catIndex = catIndex - currentCats.size();
                            }
                            nextCat = currentCats.get(catIndex);
                            buildCategoryText(nextCat.getCategoryId());
                        }
                        updateStructureInstructions(DataBaseFB.profile.getId(), assign, nextCat, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches by category id only; TextUtils.equals also counts two null ids as equal, and a null
     * category never matches.
     */
    private boolean categoryIDSEqual(CategoryFB a, CategoryFB b) {
        if (a == null || b == null) {
            return false;
        } else {
            Log.d("categoryIDSEqual", "categoryIDSEqual: " + a.getTitle() + "----" + b.getTitle() + "\n\n");
            return TextUtils.equals(a.categoryId, b.categoryId);
        }
    }
    /**
     * Flattens up to three levels in DbOps.orderCats order, parent before children, leaving out
     * deleted categories together with everything beneath them.
     */
    private ArrayList<CategoryFB> create1DCategoryArray(HashMap structures) {
        //In this case they are ordered.
        ArrayList<CategoryFB> result = new ArrayList<>();
        List<CategoryFB> categories = DbOps.orderCats(structures);
        for (CategoryFB c : categories) {
            if (!c.isDeleted()) {
                List<CategoryFB> items = DbOps.orderCats(c.getCategories());
                result.add(c);
                for (CategoryFB item : items) {
                    if (!item.isDeleted()) {
                        //Adding first level.
                        List<CategoryFB> subItems = DbOps.orderCats(item.getCategories());
                        result.add(item);
                        //Adding second level.
                        for (CategoryFB subItem : subItems) {
                            if (!subItem.isDeleted()) {
                                result.add(subItem);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Prepares the caption timers and takes the photo. The 30 s timer is only created here and
     * onReadyForSpeech starts it; startRecording launches speech recognition after 1250 ms unless
     * stopCapture cancels it first.
     */
    private void captureImage() {
        timer = new CountDownTimer(30 * 1000, 10) {

            @Override
            public void onTick( long millisUntilFinished ) {
                // Ring fill as a percent of 30 s: with 21000 ms left, 9000 * 100 / 30000 = 30.
                long progress = 30 * 1000 - millisUntilFinished;
                progress = (progress * 100) / (30 * 1000);
                progressBar.setValue(progress);
            }

            @Override
            public void onFinish( ) {
                progressBar.setValue(0);
                listeningContainer.setVisibility(View.GONE);
                changeListeningUI(false);
                pictureIV.setVisibility(View.GONE);
                speechToTextOverlay.setVisibility(View.GONE);
                zoomControllerButton.setVisibility(View.VISIBLE);
                addFromGallery.setVisibility(View.VISIBLE);
                semiCircle.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                structuresBtn.setVisibility(View.VISIBLE);
            }
        };


        startRecording = new CountDownTimer(1250, 1250) {
            @Override
            public void onTick( long millisUntilFinished ) {
                // Both callbacks keep activateVoiceGuidance cleared while the caption flow is
                // pending.
                activateVoiceGuidance = false;
            }

            @Override
            public void onFinish( ) {
                activateVoiceGuidance = false;
                startSTT();
            }
        };

        pictureIV.setImageBitmap(null);
        try{
            // Guidance is allowed for the capture itself; the countdown above clears it again once
            // it ticks.
            activateVoiceGuidance = true;
            takePicture();

        }catch(Exception e) {
            e.printStackTrace();
        }
        startRecording.start();
    }

    /**
     * Creates a fresh recognizer, destroying any previous one, and listens in US English with
     * partial results, the free-form model, dictation mode and, from API 23, a preference for
     * offline recognition. Without recognition support only two toasts are shown.
     */
    private void startSTT( ) {
        try{
            Log.d("USCOPE", "startSTT: " + Locale.getDefault().getLanguage());

            if( SpeechRecognizer.isRecognitionAvailable(this)) {
                // Zoom labels are hidden while listening; stopCapture shows them again.
                zoomControllerZoomInfoText2x.setVisibility(View.GONE);
                if( minZoom < 1) {
                    zoomControllerZoomInfoText0x.setVisibility(View.GONE);
                }
                // A new recognizer is created on each call and the previous one is destroyed.
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.destroy();
                }
                mSpeechRecognizer = null;
                mSpeechRecognizerIntent = null;
                SpeechRecognitionListener listener = new SpeechRecognitionListener();
                mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
                mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
                }

                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US");
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, "en-US");
                mSpeechRecognizerIntent.putExtra("android.speech.extra.DICTATION_MODE", true);

                mSpeechRecognizer.setRecognitionListener(listener);
                mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
            } else{
                TastyToast.makeText(mContext, "Speech recognition is not available on your device...",
                        TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                TastyToast.makeText(mContext, "Please install the latest Google Play Services & Google App.",
                        TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the EXIF orientation, assuming 90 degrees when the tag is absent, and calls
     * rotateImage with the matching angle; a normal orientation calls nothing.
     */
    private void checkOrientation( String path, Bitmap bitmap ) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        @SuppressLint("InlinedApi") int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_ROTATE_90);

        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotateImage(bitmap, 180f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotateImage(bitmap, 90f);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotateImage(bitmap, 270f);
                break;
        }
    }

    /**
     * Starts a daemon handler thread named CameraViewWorker and stores its handler in the static
     * sWorkerHandler.
     */
    protected void startCameraThreaded( ) {
        HandlerThread cameraThread = new HandlerThread("CameraViewWorker");
        cameraThread.setDaemon(true);
        cameraThread.start();
        sWorkerHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread( ) {
        mBackgroundThread.quitSafely();
        try{
            // join waits for the thread to finish before the fields are cleared; an interrupt is
            // logged and leaves them set.
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        }catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread( ) {
        mBackgroundThread = new HandlerThread("Camera Background");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    /**
     * Marks the assignment as being worked on in both database nodes, flags the camera view as
     * open and not syncing, reapplies icon rotation, registers the sensors and restores the zoom.
     * Any failure ends in a restart toast and skips the remaining steps.
     */
    @Override
    protected void onResume( ) {
        super.onResume();
        try{
            startBackgroundThread();
            this.ref = AppController.getInstance().getReference().child("assignments").child(assignId);
            this.tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
            if( ref != null && tinyAssignsRef != null && assignId != null ) {
                ref.child("assignmentBeingWorkedOn").setValue(true);
                tinyAssignsRef.child("assignmentBeingWorkedOn").setValue(true);
            }

            AppController.setCameraViewOpen(true);
            AppController.setIsSyncing(false);

            rotateIcons(currentDegrees);

            // Each sensor is registered only if the device has it; the same listener handles both.
            accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if( accelerometer != null ) {
                mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }

            magneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if( magneticField != null ) {
                mSensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_NORMAL);
            }
            // Restore the zoom level selected before the pause
            if( zoomControllerZoomInfoText0x.getCurrentTextColor() == Color.parseColor("#FFFF00") ) {
                // Yellow label text marks the zoom: the wide label means minZoom, the 2x label
                // means 2, and otherwise a 1x label not reading 1x means the last drag ratio.
                camera.getCameraControl().setZoomRatio(minZoom);
            } else if( zoomControllerZoomInfoText2x.getCurrentTextColor() == Color.parseColor("#FFFF00") ) {
                camera.getCameraControl().setZoomRatio((float) 2);
            } else if( !(zoomControllerZoomInfo.getText().equals("1x")) ) {
                camera.getCameraControl().setZoomRatio(sizeOfZoom);
            }
        }catch(Exception e) {
            TastyToast.makeText(mContext, "Something went wrong. Please restart your application.",
                    TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            e.printStackTrace();
        }
    }

    /**
     * Stops the background thread and all sensor updates; a failure is only logged, so
     * super.onPause still runs.
     */
    @Override
    protected void onPause( ) {
        try{
            stopBackgroundThread();
            mSensorManager.unregisterListener(this);
        }catch(Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Reports each requested permission's result to the profile under permissionsList/android,
     * with dots replaced by underscores to form a valid database key: android.permission.CAMERA
     * becomes android_permission_CAMERA, stored as 0 for granted and -1 for denied.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, @NotNull String[] permissions,
                                            @NotNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera was bound before the answer, so it is bound again once both are granted.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
        if( DataBaseFB.profile != null ) {
            DatabaseReference ref = AppController.getInstance().getProfileReference();
            if( ref != null ) {
                if( grantResults != null ) {
                    int i = 0;
                    for (String permission : permissions) {
                        if( permission != null ) {
                            ref
                                    .child("permissionsList")
                                    .child("android")
                                    .child(permission.replace(".", "_")).setValue(grantResults[ i ]);
                        }
                        i++;
                    }
                }
            } else{
                TastyToast.makeText(mContext, "Something went wrong. (PR)", TastyToast.LENGTH_LONG,
                        TastyToast.ERROR);
            }
        }
    }

    /**
     * Updates the stored readings and orientation angles from each sample, reclassifies the hold
     * from the accelerometer, and in compass mode throttles compass updates. Events from any other
     * sensor type clear both set flags.
     */
    @Override
    public void onSensorChanged( SensorEvent event ) {
        if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {
            System.arraycopy(event.values, 0, mAccelerometerReading,
                    0, mAccelerometerReading.length);
            SensorManager.getRotationMatrix(mRotationMatrix, null, mAccelerometerReading,
                    mMagnetometerReading);
            SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
            mLastAccelerometerSet = true;
            rotateView(inversedRotationMode);
        } else if( event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD ) {
            System.arraycopy(event.values, 0, mMagnetometerReading,
                    0, mMagnetometerReading.length);
            SensorManager.getRotationMatrix(mRotationMatrix, null, mAccelerometerReading,
                    mMagnetometerReading);
            SensorManager.getOrientation(mRotationMatrix, mOrientationAngles);
            rotateView(inversedRotationMode);
            mLastMagnetometerSet = true;
        } else{
            mLastAccelerometerSet = false;
            mLastMagnetometerSet = false;
        }

        if( event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ) {

            // Landscape needs gravity on y within ±8.5 and more than 2 on x: x 9.8 with y 0.5
            // gives orientation 1 and a 90 degree turn, x -9.8 gives -1. A y reading beyond ±8.5
            // means upright, and exactly ±8.5 changes nothing.
            if( event.values[ 1 ] < 8.5 && event.values[ 1 ] > -8.5 ) {
                if( event.values[ 0 ] > 2 ) {
                    if( orientation != 1 ) {
                        rotateIcons(90);
                        orientation = 1;
                        // inversedRotationMode follows the last landscape side, and returning
                        // upright keeps the value that side set.
                        if( inversedRotationMode ) {
                            inversedRotationMode = false;
                        }
                    }
                } else if( event.values[ 0 ] < -2 ) {
                    if( orientation != -1 ) {
                        rotateIcons(-90);
                        orientation = -1;
                        if( !inversedRotationMode ) {
                            inversedRotationMode = true;
                        }
                    }
                } else{
                    if( orientation != 0 ) {
                        rotateIcons(0);
                        if( orientation == 1 ) {
                            inversedRotationMode = false;
                        } else if( orientation == -1 ) {
                            inversedRotationMode = true;
                        }
                        orientation = 0;
                    }
                }
            } else if( event.values[ 1 ] > 8.5 || event.values[ 1 ] < -8.5 ) {
                if( orientation != 0 ) {
                    rotateIcons(0);
                    if( orientation == 1 ) {
                        inversedRotationMode = false;
                    } else if( orientation == -1 ) {
                        inversedRotationMode = true;
                    }
                    orientation = 0;
                }
            }
        }

        // Compass work needs both sensors to have reported, no held bearing and no listening
        // session.
        if( compassModeActivated && !speechToTextIsActive ) {
            if( mLastAccelerometerSet && mLastMagnetometerSet && !holdAzimuth ) {
                // At most one button animation is pending: the flag stays cleared until the posted
                // task runs 50 ms later.
                if( compassShouldRotate ) {
                    compassShouldRotate = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run( ) {
                            // Azimuth from radians into 0 to 360 degrees: -1.57 rad is -90, and
                            // adding 360 gives 270.
                            float azimuthInDegrees = (float) (Math.toDegrees(mOrientationAngles[ 0 ])
                                    + 360) % 360;

                            RotateAnimation ra = new RotateAnimation(mCurrentDegree, -azimuthInDegrees,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);

                            mCurrentDegree = -azimuthInDegrees;
                            ra.setDuration(250);

                            ra.setInterpolator(new LinearInterpolator());

                            ra.setFillAfter(true);

                            compassButton.startAnimation(ra);
                            compassShouldRotate = true;
                        }
                    }, 50);
                }
                // The heading text updates at most once per 250 ms through the same gate.
                if( compassInfoShouldChange ) {
                    compassInfoShouldChange = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run( ) {
                            float azimuthInDegrees = (float) (Math.toDegrees(mOrientationAngles[ 0 ])
                                    + 360) % 360;

                            mCurrentDegree = -azimuthInDegrees;
                            setAzimuthHeadingValues((int) azimuthInDegrees);
                            compassInfoShouldChange = true;
                        }
                    }, 250);
                }
            }

        }

    }

    /**
     * In pitch mode, outside listening, adds the pitch in degrees to the moving average, updates
     * the numeric pitch from the raw angle and turns the indicator to the average over 25 ms. The
     * -1 hold negates the angle first.
     */
    private void rotateView( boolean inversedRotationMode ) {
        if( pitchModeActivated && !speechToTextIsActive ) {
            rotationCurrentlyActive = true;
            if( inversedRotationMode ) {
                movingAverage.add(BigDecimal.valueOf(Math.toDegrees(mOrientationAngles[ 1 ] * (-1))));
                updatePitchUI(mOrientationAngles[ 1 ] * (-1));
                double average = movingAverage.getAverage().doubleValue();
                mRotationValue = (float) average;
                movingPitchIndicator.animate().rotation((int) average)
                        .setDuration(25).start();
            } else{
                movingAverage.add(BigDecimal.valueOf(Math.toDegrees(mOrientationAngles[ 1 ])));
                updatePitchUI(mOrientationAngles[ 1 ]);
                double average = movingAverage.getAverage().doubleValue();
                mRotationValue = (float) average;
                movingPitchIndicator.animate().rotation((int) average)
                        .setDuration(25).start();
            }
        }
    }

    /**
     * Shifts the azimuth by the hold, +90 for orientation 1 and -90 for -1, wrapped into 0 to 359,
     * then shows it and its opposite with compass points. Azimuth 300 held as 1 gives 30° NE and
     * opposite 210° SW.
     */
    private void setAzimuthHeadingValues( int degrees ) {
        double bearing = degrees;
        bearingDegrees = (int) bearing;
        if( orientation == 1 ) {
            Log.d("ORIENTATION", "1");
            bearingDegrees = (bearingDegrees + 90);
            if( bearingDegrees >= 360 ) {
                bearingDegrees -= 360;
            }
        } else if( orientation == -1 ) {
            Log.d("ORIENTATION", "-1");
            bearingDegrees = (bearingDegrees - 90);
            if( bearingDegrees < 0 ) {
                bearingDegrees += 360;
            }
        } else{
            Log.d("ORIENTATION", "ELSE");
        }
        azimuthHeading.setText(bearingDegrees + "° " + headingToDirection(bearingDegrees));
        float degNumber2;
        // The opposite heading is 180 degrees away and stays within 0 to 359.
        if( bearingDegrees >= 180 ) {
            degNumber2 = bearingDegrees - 180;
        } else{
            degNumber2 = bearingDegrees + 180;
        }
        oppositeAzimuthHeading.setText((int) degNumber2 + "° " + headingToDirection(degNumber2));
    }

    /**
     * Formats to one decimal place using the default locale's format: 5.999 gives 6.0.
     */
    @NotNull
    private String roundOffTo2DecPlaces( double value ) {
        return String.format("%.1f", value);
    }

    /**
     * Pitch as rise per 12 of run from an angle in radians: 0.4636 rad has tangent 0.5, giving
     * 6.0/12 and a whole-number label 6/. The sign is dropped, so tilting either way reads the
     * same.
     */
    private void updatePitchUI( double angle ) {
        if( pitchModeActivated ) {
            // Pitch shown as rise over a run of 12
            String val = roundOffTo2DecPlaces(Math.abs(Math.tan((angle))) * 12);
            int pitch = (int) Math.round(Math.abs(Math.tan((angle))) * 12);
            pitchValue.setText(val + "/12");
            absolutePitchValueText.setText(pitch + "/");
        }
    }


    public TextView getCurrentCategoryText( ) {
        return currentCategoryText;
    }

    public void setCurrentCategoryText( TextView currentCategoryText ) {
        this.currentCategoryText = currentCategoryText;
    }

    /**
     * Request code 200 adds the picked image to the instruction's images, drops those the dialog
     * queued for removal, reopens the instructions dialog and clears image. SELECT_FILE imports
     * each picked image, a multi-selection arriving as ClipData and a single one as the data URI.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        if( requestCode == 200 ) {
            if( resultCode == RESULT_OK ) {
                savePicture(data.getData());
                if( image != null ) {
                    images.put(image.imageId, image);

                    if( InstructionsDialogKt.removeList.size() > 0 && images.size() > 0 ) {
                        for (int i = 0; i < InstructionsDialogKt.removeList.size(); i++) {
                            images.remove(InstructionsDialogKt.removeList.get(i));
                        }
                        InstructionsDialogKt.removeList.clear();
                    }
                    if( instruction.getImages().size() > 0 ) {
                        instruction.getImages().put(image.imageId, image);
                    } else{
                        instruction.setImages(images);
                    }
                    showInstructions(mContext, DataBaseFB.profile.id, assign, currentCategory, instruction);
                    image = null;
                }
            }
        } else if( requestCode == SELECT_FILE ) {
            if( resultCode == RESULT_OK ) {
                Uri uri = null;
                if( data != null && data.getClipData() != null ) {
                    if( data.getClipData().getItemCount() > 0 ) {
                        uri = data.getClipData().getItemAt(0).getUri();
                    }
                } else if( data.getClipData() == null ) {
                    // Without ClipData the single picked URI comes from getData.
                    uri = data.getData();
                }
                if( uri != null ) {
                    ClipData clipData = data.getClipData();
                    if( clipData != null ) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uri = clipData.getItemAt(i).getUri();
                            savePicture(uri);
                        }
                    } else{
                        savePicture(uri);
                    }
                }
            }
        }
    }

    /**
     * Save current image to the assignment and upload it to the server
     */
    private void savePicture(final Uri uri) {
        Bitmap bitmap = null;




        try {
            // A failed read is only logged, and nothing is saved.
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            bitmap = Dummy.rotateBitmap(this.mContext, uri, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        // One new id names both the database record and the saved file.
        final String nextId = Dummy.nextId();

        image = new ImageFB();
        image.setImageId(nextId);
        image.setTakenBy(DataBaseFB.profile.getFullName());
        image.setTimestamp(String.valueOf(System.currentTimeMillis()));
        image.setUrl(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + nextId + ".jpg");




        // With a loaded assignment the image is recorded and the assignment moved to inspection in
        // progress; otherwise the assignment last shared through DataBaseFB receives it.
        if (assign != null) {
            addNewPictureToFirebase(assign, nextId);
            if (!StringUtils.equals(assign.getState(), "In Progress")) {
                ref.child("state").setValue("Inspection In Progress");
                tinyAssignsRef.child("state").setValue("Inspection In Progress");

                ref.child("status").setValue("040");
                tinyAssignsRef.child("status").setValue("040");
            }
        } else if (DataBaseFB.currentAssignment != null) {
            addNewPictureToFirebase(DataBaseFB.currentAssignment, nextId);
        } else if (DataBaseFB.currentAssignment != null) {
            DbOps.getAssignment(DataBaseFB.currentAssignment.getAssignmentId(), new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assignment) {
                    assign = assignment;
                    addNewPictureToFirebase(assignment, nextId);
                    if (!StringUtils.equals(assign.getState(), "In Progress")) {
                        ref.child("state").setValue("Inspection In Progress");
                        tinyAssignsRef.child("state").setValue("Inspection In Progress");

                        ref.child("status").setValue("040");
                        tinyAssignsRef.child("status").setValue("040");
                    }
                }

                @Override
                public void onErrorResponse(String error) {

                }
            });
        }

        /* Save picture with or without metadata. */
        boolean isTimeStampActivated = false;
        // The timestamp choice comes from the shared profile here rather than from burnImage.
        if (DataBaseFB.profile != null) {
            isTimeStampActivated = DataBaseFB.profile.timestampActivated;
        }

             ExifInterface metadata = Img.metadata(this, uri);

        // Saves the imported bitmap with its own metadata and starts the upload; with no
        // assignment anywhere an error toast is shown and nothing is saved.
        if (assign != null) {
            String url = Img.saveToInternalStorage(this.mContext, bitmap, nextId,
                    isTimeStampActivated,
                    metadata,
                    Integer.MIN_VALUE,
                    assign.getLastCategory(),
                    assign,
                    bearingDegrees);
            new UploadFile().start(this.mContext, nextId, url, p.getId(), assignId);
        } else if (DataBaseFB.currentAssignment != null) {
            String url = Img.saveToInternalStorage(this.mContext, bitmap, nextId,
                    isTimeStampActivated,
                    metadata,
                    Integer.MIN_VALUE,
                    DataBaseFB.currentAssignment.getLastCategory(),
                    assign,
                    bearingDegrees
                    );

            new UploadFile().start(this.mContext, nextId, url, p.getId(), assignId);
        } else {
            TastyToast.makeText(mContext, "Something went wrong. Please try again, later.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        // Recycled after saving, since nothing below uses the bitmap.
        if (bitmap != null)
            bitmap.recycle();

        // Refreshes instructions for the current category without opening the dialog.
        updateStructureInstructions(DataBaseFB.profile.getId(), assign, currentCategory, false);

    }


    /**
     * Adds the image to the current category in the database and locally, counting it, and sets
     * the assignment cover in both nodes when it has none. Without a current category nothing is
     * recorded.
     */
    private void addNewPictureToFirebase(AssignmentsFB assignment, String nextId) {
        // Add picture to firebase
        if (currentCategory != null) {

            DbOps.addImageWithCall(mContext, assignId, currentCategory, currentCategoryPath, amountOfCurrentCategoryImages, image, categoryDatabaseReference, new ImageCallback() {
                @Override
                public void onSuccessResponse(ImageFB responseImage) {
                    if (responseImage != null) {
                        HashMap<String, ImageFB> images = currentCategory.getImages();
                        images.put(responseImage.getImageId(), responseImage);
                        currentCategory.setImages(images);
                    }
                }
            });

            HashMap<String, ImageFB> images = currentCategory.getImages();
            images.put(image.getImageId(), image);
            currentCategory.setImages(images);
            amountOfCurrentCategoryImages += 1;

            if (assignment.getImage() == null || assignment.getImage().contains("drawable://") || assignment.getImage().length() == 0) {
                ref.child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignment.getAssignmentId() + "/" + nextId + ".jpg");
                AppController.getInstance().getReference().child("assignmentsList").child(assignment.getAssignmentId()).child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignment.getAssignmentId() + "/" + nextId + ".jpg");
            }
        }
    }

    /**
     * Clears the spoken-category lists and destroys the speech recognizer after the framework
     * teardown.
     */
    @Override
    protected void onDestroy() {


        super.onDestroy();
        if (!isCategoryAlreadySpokenRedOrOrange.isEmpty()) {
            isCategoryAlreadySpokenRedOrOrange.clear();
        }
        if (!isCategoryAlreadySpokenGreen.isEmpty()) {
            isCategoryAlreadySpokenGreen.clear();
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        // Clearing the static reference stops it from pointing at a destroyed activity. A camera
        // restarted by the resolution buttons is created before this one is destroyed.
        if (instance == this) {
            instance = null;
        }

    }





    /**
     * Back release finishes the screen. In photo mode a volume key press takes a plain photo once
     * the screen is ready, and further volume captures are ignored until the 3 second debounce
     * window ends. Other keys fall through to default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }

        if (!isRunning) {
            // The first key event while no timer runs opens the 3 s window; its end re-enables
            // volume capture.
            spamTimer = new CountDownTimer(3000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isRunning = true;
                }

                @Override
                public void onFinish() {
                    System.out.println("FINISHED!!");
                    spam = false;
                    isRunning = false;
                }
            }.start();
            System.out.println("STARTED!!");
        }

        if (!spam) {

            if (captionButton.getCurrentTextColor() == Color.WHITE) {

                // Volume keys capture a picture once the camera is ready.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (initialProgressBar.getVisibility() == View.GONE) {
                        captureImage();
                        // stopCapture cancels the caption timers after 500 ms, before recognition
                        // would start at 1250 ms, so a volume press captures without a caption.
                        stopCapture();
                    }

                    // spam is set even when the screen was not ready, so the key stays blocked for
                    // the rest of the window.
                    spam = true;

                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (initialProgressBar.getVisibility() == View.GONE) {
                        captureImage();
                        stopCapture();
                    }

                    spam = true;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * After 500 ms cancels both caption timers and the recognizer, empties the ring and restores
     * every control hidden by the caption flow, including the zoom labels hidden by startSTT.
     */
    private void stopCapture() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                timer.cancel();
                startRecording.cancel();
                if (mSpeechRecognizer != null) {
                    mSpeechRecognizer.stopListening();
                }
                progressBar.setValue(0f);
                listeningContainer.setVisibility(View.GONE);
                changeListeningUI(false);

                pictureIV.setVisibility(View.GONE);
                speechToTextOverlay.setVisibility(View.GONE);
                zoomControllerButton.setVisibility(View.VISIBLE);
                addFromGallery.setVisibility(View.VISIBLE);
                editBtn.setVisibility(View.VISIBLE);
                semiCircle.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                structuresBtn.setVisibility(View.VISIBLE);
                zoomControllerZoomInfoText2x.setVisibility(View.VISIBLE);
                if(minZoom < 1.0f){
                    zoomControllerZoomInfoText0x.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    /**
     * Show spotlight when camera opens.
     */
    private void showSpotlight() {
        // Runs the twelve tutorial targets in the listed order, which puts target 11 third; ending
        // or skipping stores the completion key, so onCreate does not start it again.
        spotLight = Spotlight.with((Activity) mContext).setDuration(500)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_camera", "done");
                        spotLight = null;
                    }
                })
                .setTargets(targetOne("0"),
                        targetOne("1"),
                        targetOne("11"),
                        targetOne("2"),
                        targetOne("3"),
                        targetOne("4"),
                        targetOne("5"),
                        targetOne("6"),
                        targetOne("7"),
                        targetOne("8"),
                        targetOne("9"),
                        targetOne("10"));

        spotLight.start();
    }

    /**
     * Builds the spotlight target for a position key with its point, radius, title and
     * description; an unknown key gives an empty target at 0,0. Keys 4 and 5 keep the horizontal
     * point at 0, and key 4 is drawn as a rectangle.
     */
    public SimpleTarget targetOne(String position) {
        int different = ScreenUtils.getScreenWidth() / 8;
        float firstPadding = 0;
        final float radius, top;
        String title, description;
        boolean isRect = false;

        if (position.equals("0")) {
            firstPadding = ConvertUtils.dp2px(20);
            top = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(30);
            title = "Home";
            description = "Will take you to the assignments feed";
        } else if (position.equals("1")) {
            firstPadding = ConvertUtils.dp2px(60);
            top = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(30);
            title = "Time/Date Stamp";
            description = "Tap to activate the stamp feature to emboss the time and date within each image captured";
        } else if (position.equals("11")) {
            firstPadding = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(95);
            top = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(30);
            title = "Picture Format";
            description = "Tap here to change picture format";
        } else if (position.equals("2")) {
            firstPadding = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
            top = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(30);
            title = "Flash";
            description = "Tap to choose flash type";
        } else if (position.equals("3")) {
            firstPadding = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
            top = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(30);
            title = "Grid";
            description = "Tap to activate the grid";
        } else if (position.equals("4")) {
            top = ConvertUtils.dp2px(80);
            radius = ConvertUtils.dp2px(20);
            title = "Room/Structure Indicator";
            description = "Indicates the room of where captured images will be saved and titled. Tap to return to the Assignment Details screen";
            isRect = true;
        } else if (position.equals("5")) {
            top = ScreenUtils.getScreenHeight() / 2 + ConvertUtils.dp2px(30);
            radius = ConvertUtils.dp2px(45);
            title = "Add from Gallery";
            description = "Tap to add pictures from the gallery of your device";
        } else if (position.equals("6")) {
            firstPadding = ScreenUtils.getScreenWidth() / 2;
            top = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(95);
            radius = ConvertUtils.dp2px(50);
            title = "Tap";
            description = "Tap shutter to take pictures for your assignment";
        } else if (position.equals("7")) {
            firstPadding = ScreenUtils.getScreenWidth() / 2;
            top = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(95);
            radius = ConvertUtils.dp2px(50);
            title = "Long tap";
            description = "Long press the shutter icon to capture an image and add a captioned description to the image instantaneously";
        } else if (position.equals("8")) {
            firstPadding = ConvertUtils.dp2px(38);
            top = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(2);
            radius = ConvertUtils.dp2px(30);
            title = "Quick Edit";
            description = "Tap to edit last picture taken";
        } else if (position.equals("9")) {
            firstPadding = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(38);
            top = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(2);
            radius = ConvertUtils.dp2px(30);
            title = "Levels";
            description = "Tap to edit, rename, remove or move levels and categories";
        } else if (position.equals("10")) {
            firstPadding = ScreenUtils.getScreenWidth() / 2;
            top = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(0);
            radius = ConvertUtils.dp2px(20);
            title = "Gallery";
            description = "Open the gallery to view your pictures";
        } else {
            top = 0;
            radius = 0;
            title = "";
            description = "";
            isRect = false;
        }

        SimpleTarget target = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(firstPadding, top)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .isRect(isRect)
                .setPosition(position)
                .build();

        // The previous and next buttons come from static getters, so every call rewires the same
        // buttons; they use spotLight when clicked, by which time it is assigned. Previous stops
        // at the first target.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotLight.getCurrentTarget() - 1 > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }
            }
        });

        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    spotLight.finishTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        target.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_camera", "done");
                spotLight = null;
            }
        });

        return target;
    }








    /**
     * Feature id 0 shows the camera view and any other id the feature view; a null feature changes
     * nothing.
     */
    public void updateSelectedFeature(VipFeature feature) {
        if (feature != null) {
            // Feature id 0 is the plain camera view
            if (feature.getFeatureId() == 0) {
                setCameraViewVisibility(View.VISIBLE);
                setFeatureViewVisibility(View.GONE);

            } else {
                setFeatureViewVisibility(View.VISIBLE);
                setCameraViewVisibility(View.GONE);

            }
        }

    }

    /**
     * Closes the VIP bar and restores the toggle and shutter like the close button, but without
     * resetting the layout.
     */
    public void removeVipScrollBarFromView() {
        vipScrollBarWrapper.setVisibility(View.GONE);
        vipToggleButton.setVisibility(View.VISIBLE);
        shutter.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a profile and a non-empty assignment id; DbOps creates the call link and passes it to
     * openBrowser.
     */
    public void onWebVideoCallClicked() {
        ManageAnalytics.shared.logEvent(AnalyticsTags.remote_capture,"");
        if (p != null && !TextUtils.isEmpty(assignId)) {
            DbOps.createWebCallLink(p, assignId,  this::openBrowser);
        }
    }

    /**
     * Opens the URL in a Custom Tab on top of this activity.
     */
    private void openBrowser(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    @Override
    public void vipScrollBarActionScreenShareLink() {
        onWebVideoCallClicked();
    }

    /**
     * Receives recognizer events for the caption flow: readiness shows the last photo and starts
     * the 30 s timer, partial results fill the preview, the final result becomes the image text,
     * and end or error clears the listening flag.
     */
    protected class SpeechRecognitionListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
            Log.d("USCOPE", "onBeginingOfSpeech");
        }

        @Override
        public void onBufferReceived(byte[] arg0) {

        }

        /**
         * Ending speech vibrates 50 ms, schedules stopCapture when the caption timer exists and
         * brings back the pitch overlays in pitch mode.
         */
        @Override
        public void onEndOfSpeech() {
            speechToTextIsActive = false;
            Log.d("USCOPE", "onEndOfSpeech");

            //Indicate to user that the speechToText finished successfully
            Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            if(timer != null) {
                stopCapture();
            }

            // Show the pitch indicator again once speech to text has stopped
            if (pitchModeActivated) {
                pitchValue.setVisibility(View.VISIBLE);
                fixedPitchZeroIndicator.setVisibility(View.VISIBLE);
                movingPitchIndicator.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onError(int arg0) {
            speechToTextIsActive = false;

            Log.d("USCOPE", "error = " + arg0);

        }

        @Override
        public void onEvent(int arg0, Bundle arg1) {
        }

        @Override
        public void onPartialResults(Bundle arg0) {
            // Shows the best partial match with its first letter upper-cased.
            ArrayList<String> matches = arg0.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            stt = matches.get(0);
            if (stt!=null && stt.length()>0) {
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }
            textPreview.setText(stt);

        }

        /**
         * Shows the last captured photo turned for the current hold behind the overlay, starts the
         * 30 s ring timer, hides the controls and pitch overlays, and vibrates 400 ms.
         */
        @Override
        public void onReadyForSpeech(Bundle arg0) {
            Bitmap latestBitmap = latestImage;


            if (latestImage != null) {
                Bitmap rotatedBitmap = rotateBitmapByOrientation(latestBitmap, orientation);
                pictureIV.setImageBitmap(rotatedBitmap);
            }

            speechToTextIsActive = true;

            timer.start();

            textPreview.setText("");

            pictureIV.setVisibility(View.VISIBLE);
            listeningContainer.setVisibility(View.VISIBLE);
            changeListeningUI(true);
            speechToTextOverlay.setVisibility(View.VISIBLE);


            // Hide buttons
            zoomControllerButton.setVisibility(View.GONE);
            addFromGallery.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            semiCircle.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            structuresBtn.setVisibility(View.GONE);

            pitchValue.setVisibility(View.GONE);
            fixedPitchZeroIndicator.setVisibility(View.GONE);
            movingPitchIndicator.setVisibility(View.GONE);

            //Indicate to user that the speechToText activates
            Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(400);

            Log.d("USCOPE", "onReadyForSpeech");
        }

        /**
         * Takes the best match, lower-cases it with a space on each side for Dummy.fixMispells,
         * strips the spaces again and capitalises the first letter: "the roof" becomes "The roof"
         * when fixMispells leaves it unchanged.
         */
        @Override
        public void onResults(Bundle arg0) {
            ArrayList<String> matches = arg0.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            stt = matches.get(0);

            if (stt!=null && stt.length()>0) {
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }

            stt = ' ' + stt + ' ';
            stt = stt.toLowerCase();
            stt = com.alrador.uscope.utils.Dummy.fixMispells(stt);
            stt = stt.substring(1);
            stt = stt.substring(0,stt.length()-1);

            if (stt!=null && stt.length()>0) {
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }


            setTextOnImageAndUpdate(stt);

        }

        /**
         * Finds the last captured or imported image by id in the current category, prefixes the
         * caption with the pitch or compass text saved at capture time, stores it and, 500 ms
         * after a successful update, opens the image detail screen. Without a current category or
         * its images only a toast appears.
         */
        public void setTextOnImageAndUpdate(final String textOnImage) {
            try {

                if (timer != null) {
                    stopCapture();
                }

                if (currentCategory == null || currentCategory.getImages() == null) {
                    Toast.makeText(mContext, "Check current category!", Toast.LENGTH_LONG).show();
                } else {
                    for (ImageFB im: currentCategory.getImages().values()) {

                        // Each image in the category is visited; only the matching one is updated,
                        // while the preview text is set on every pass.
                        if (im.getImageId().equals(image.getImageId())) {
                            if (pitchModeActivated) {
                                im.setText(pictureTakenAbsolutePitch + "12 pitch - " + textOnImage);
                            } else if (compassModeActivated) {
                                im.setText(pictureTakenAzimuthHeading + " / " + pictureTakenOppositeAzimuthHeading + " surface - " + textOnImage);
                            } else {
                                im.setText(textOnImage);
                            }

                            DbOps.updateImage(assignId, im, new CategoryCallback() {
                                @Override
                                public void onSuccessResponse(CategoryFB cat) {
                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {
                                        public void run() {

                                            Intent myIntent = new Intent(mContext, ImageDetailActivity.class);
                                            myIntent.putExtra("imageId", image.getImageId());
                                            myIntent.putExtra("position", -2);
                                            myIntent.putExtra("title", currentCategory.getTitle());
                                            myIntent.putExtra("assignmentId", assign.getAssignmentId());
                                            myIntent.putExtra("categoryId", currentCategory.getCategoryId());
                                            myIntent.putExtra("lastCategory", assign.getLastCategory());
                                            myIntent.putExtra("counter", true);
                                            mContext.startActivity(myIntent);
                                        }
                                    }, 500);

                                }
                            });
                        }
                        textPreview.setText(textOnImage);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRmsChanged(float arg0) {

        }

    }

    /**
     * Refreshes instruction state for a category: stores its instruction, hides the button for
     * non-owners when there is none, may open the dialog, sets the icon and click action, and
     * speaks guidance. A null assignment or category, or an empty category id, returns early.
     */
    private void updateStructureInstructions(final String profileId, final AssignmentsFB assignment,
                                             final CategoryFB category, boolean showDialog) {
        if(assignment == null || category == null){
            return;
        }
        String categoryId = category.getCategoryId();
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        final InstructionsFB instruction = assignment.getInstructionFor(categoryId);
        this.instruction = instruction;
        //Hide the instructions button from non-owners when there are no instructions
        if (!assignment.isOwner(profileId) && instruction == null) {
            instructionsButton.setVisibility(View.INVISIBLE);
            return;
        }
        // The dialog opens only when the caller allows it, the assignment wants it for this
        // profile and category, the id is not in alreadyShowInstruction, the subscription permits
        // it and no instructions dialog is visible.
        boolean needShowInstructionsDialog = assignment.shouldShowInstructions(profileId, category) && showDialog;
        if (needShowInstructionsDialog && !alreadyShowInstruction.contains(categoryId)) {
            MISubscriptionManager.shared.verifyFeature(MIFeature.Id.instructionsAccess,
                    cameraWrapper,
                    mContext,
                    allowed -> {
                        if (allowed.equals(true) && !InstructionsDialog.Companion.isDialogVisible()){
                            showInstructions(this, profileId, assignment, category, instruction);
                        }
                    }
            );
        }
        int instructionResId = Utilities.getInstructionIcon(category, instruction);
        instructionIconView.setImageResource(instructionResId);
        instructionsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.instructionsAccess,
                        cameraWrapper,
                        mContext,
                        allowed -> {
                            if (allowed.equals(true)){
                                //Drop the images queued for removal by the instructions dialog
                                if(InstructionsDialogKt.removeList.size() > 0){
                                    for (int i = 0; i < InstructionsDialogKt.removeList.size(); i++){
                                        images.remove(InstructionsDialogKt.removeList.get(i));
                                    }
                                    InstructionsDialogKt.removeList.clear();
                                }

                                showInstructions(v.getContext(), profileId, assignment, category, instruction);
                            }
                        }
                );
            }
        });

        // Text To Speech
        if (DataBaseFB.profile.isVoiceGuidance() == null) {
            // A missing setting is stored as false, and nothing is spoken on this call.
            DataBaseFB.profile.setVoiceGuidance(false);
        } else if (!DataBaseFB.profile.isVoiceGuidance().equals(0L) && !DataBaseFB.profile.isVoiceGuidance().equals(false) && activateVoiceGuidance) {
            if(SpeechManager.textToSpeech == null){
                SpeechManager.init(this);
            }
            // Value 2 speaks only the category title; other enabled values speak the image rule
            // with the required and current picture counts, and only when an instruction exists.
            if(DataBaseFB.profile.isVoiceGuidance().equals(2L)) {
                SpeechPhrases.shared.categoryTitle(category.getTitle());
            } else if (instruction != null) {
                SpeechPhrases.shared.imageRule (
                        instruction.getMinPics(),
                        category.getImages().size(),
                        instruction.getText(),
                        category.getTitle(),
                        instruction,
                        isCategoryAlreadySpokenRedOrOrange,
                        isCategoryAlreadySpokenGreen
                );
            }
        }
    }


    /**
     * Hides or shows the same set of controls around listening; the shutter image is reset to the
     * photo shutter in both cases.
     */
    private void changeListeningUI(Boolean isListening) {
        if(isListening.equals(true)){
            Glide.with(getApplicationContext()).load(R.drawable.shutter_new_camera).into(shutter);
            vipToggleButton.setVisibility(View.INVISIBLE);
            galleryButton.setVisibility(View.INVISIBLE);
            lockRotationButton.setVisibility(View.INVISIBLE);
            editBtn.setVisibility(View.INVISIBLE);
            captionButtonStack.setVisibility(View.INVISIBLE);
            structuresBtn.setVisibility(View.INVISIBLE);
            zoomControllerButton.setVisibility(View.INVISIBLE);
            leftCategorySelector.setVisibility(View.INVISIBLE);
            rightCategorySelector.setVisibility(View.INVISIBLE);
            semiCircle.setVisibility(View.INVISIBLE);
            addFromGallery.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(getApplicationContext()).load(R.drawable.shutter_new_camera).into(shutter);
            vipToggleButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            lockRotationButton.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            captionButtonStack.setVisibility(View.VISIBLE);
            structuresBtn.setVisibility(View.VISIBLE);
            zoomControllerButton.setVisibility(View.VISIBLE);
            leftCategorySelector.setVisibility(View.VISIBLE);
            rightCategorySelector.setVisibility(View.VISIBLE);
            semiCircle.setVisibility(View.VISIBLE);
            addFromGallery.setVisibility(View.VISIBLE);
        }
    }

    // Show instructions dialog.
    private void showInstructions(
            final Context context,
            final String profileId,
            final AssignmentsFB assignment,
            final CategoryFB category,
            final InstructionsFB instruction ) {
        // This activity is passed as the listener, so saving lands in instructionsDialogOnSave.
        InstructionsDialog dialog = new InstructionsDialog(context, profileId, assignment, category, instruction, this);
        dialog.show();
    }

    // Instructions Dialog Callback
    @Override
    public void instructionsDialogOnSave(AssignmentsFB assignment, CategoryFB category, InstructionsFB instructions) {
        // Saves the instruction, then reloads the assignment and refreshes instruction state
        // without reopening the dialog; a load error is ignored.
        DbOps.updateAssignmentInstruction(assignment, category, instructions);
        DbOps.getAssignment(assignment.getAssignmentId(), new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                CameraActivity.this.assign = assign;
                updateStructureInstructions(DataBaseFB.profile.getId(), assignment, category, false);
            }

            @Override
            public void onErrorResponse(String errorMessage) {
            }
        });
    }

    /**
     * On the first launch only, records the launch and stores 43, so the 4:3 layout applies.
     */
    private void setupScreenDefaultResolutionOnFirstLaunch(){
        String firstTimeRun = Dummy.readString(mContext, "firstLaunch");
        if( !firstTimeRun.equals("YES")){
            Dummy.writeString(mContext, "firstLaunch", "YES");
            Dummy.writeString(mContext, "resolution", "43" );
        }
    }

    /**
     * Schedules the automatic stop 16 s after recording starts on the given Timer's thread: the
     * flag flips back, and on the UI thread the video mode controls are restored and the recording
     * stopped. The timer then cancels itself.
     */
    private void start15SecondsTimer(Timer timer){
        Timer timer_15Seconds = timer;
        timer_15Seconds.schedule(new TimerTask(){
            public void run() {
                isRecording = !isRecording;
                runOnUiThread(new Runnable() {
                    public void run() {
                        Glide.with(getApplicationContext()).load(R.drawable.shutter_new_video).into(shutter);
                        Toast.makeText(mContext, "You can record a video for 15 seconds only.", Toast.LENGTH_SHORT).show();
                        try {
                            whileVideoRecording(false);
                            setupVideoRecording(true);
                            recording.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                timer_15Seconds.cancel();
            }
        }, 15 * 1000  + 1000);//15 seconds plus one second of margin.
    }

    /**
     * Cancels the automatic stop when the user stops first; a null timer is ignored.
     */
    private void stop15SecondsTimer(Timer timer_15Seconds){
        if(timer_15Seconds != null){
            timer_15Seconds.cancel();
        }
    }

    private void setCameraViewVisibility(int visibility){
    }

    private void setFeatureViewVisibility(int visibility) {


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
