package com.alrador.uscope.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoCapture;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.utilslib.MyUtils;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Camera screen that binds CameraX preview, photo and video capture. It also turns its controls to
 * follow the device angle and stamps pitch information onto captured bitmaps.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener, VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {


    private Context mContext;

    private CountDownTimer zoomTimer;

    private PreviewView previewView;
    private ImageCapture imageCapture;
    private VideoCapture<Recorder> recorderVideoCapture;
    private Camera camera;
    private LifecycleCameraController cameraController;

    private ConstraintLayout zoomControllerButton, compassHoldButton, absolutePitchValue, compassHeadingInfo;
    private ConstraintLayout dottedCircle, dottedCircleChild, loadingMask;
    private LinearLayout listeningContainer;

    private TextView pitchValue, currentCategoryText;
    private TextView zoomControllerZoomInfo;
    private TextView zoomControllerZoomInfoText0x, zoomControllerZoomInfoText2x;
    private ImageView galleryButton, leftCategorySelector, rightCategorySelector, addFromGallery, pitchButton, lockRotationButton, vipToggleButton;
    private ImageView instructionsVoiceGuidanceButton1, instructionsVoiceGuidanceButton2, instructionsVoiceGuidanceButton3, instructionsVoiceGuidanceButton4;



    private CircleImageView editBtn;
    private TextView zoomControllerZoomInfo2x;
    private TextView zoomControllerZoomInfo0x;
    private ImageView resBtn, resBtn2;
    private ImageView shutter;
    private ImageView toolbarLeftIcon;
    private ImageView toolbarLeftIcon2;
    private TextView toolbarTitle;
    private ImageView toolbarRightIcon2;
    private ImageView structuresBtn;
    private String from;
    /**
     * 0 selects the first drawing layout in stampPitchInfo; any other value selects the second.
     */
    int orientation;
    private int value;

    Map<String, ImageFB> images;

    private int amountOfCurrentCategoryImages;
    private String currentCategoryPath;
    private CategoryFB currentCategory;

    /**
     * True from a zoom touch until the 1.5 s zoom timer finishes.
     */
    private boolean zoomTouchIsActive;
    private float minZoom;
    private boolean size;
    private boolean speechToTextIsActive;
    private boolean compassModeActivated;
    private boolean pitchModeActivated;

    private int flashMode;
    /**
     * Last angle applied by rotateIcons.
     */
    private int currentDegrees;

    private String assignId;
    private AssignmentsFB assign;
    private ProfileFB p;
    private DatabaseReference ref;

    private DatabaseReference categoryDatabaseReference;




    /**
     * Loads the assignment, makes cat the current category and shows it. The loading mask stays
     * visible until a callback runs.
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

                    // When the category is not found, the image count keeps its previous value.
                    if (currentCategory != null) {
                        amountOfCurrentCategoryImages = currentCategory.images.size();
                    }

                    // Records the chosen category path and id on the assignment in the database.
                    ref.child("lastCategory").setValue(path);
                    ref.child("lastCategoryId").setValue(cat);

                    currentCategoryText.setText(currentCategoryPath);

                    // Runs after the category fields are set, since the view is populated from
                    // them.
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





    private void showDottedZoomCircle() {
        zoomTouchIsActive = true;
        dottedCircle.setVisibility(View.VISIBLE);
        dottedCircleChild.setVisibility(View.VISIBLE);
        zoomControllerButton.setBackground(getResources().getDrawable(R.drawable.ic_white_circle));
        zoomControllerZoomInfo.setTextColor(getResources().getColor(R.color.black));
        hideAllZoomInterferingViews();

        // Cancelling the previous timer means repeated zoom touches restart the 1.5 s window.
        // Without it, an older timer could hide the circle in the middle of a gesture.
        if (zoomTimer != null) {
            zoomTimer.cancel();
        }

        // Only onFinish matters; the 1000 ms tick interval has no effect because onTick is empty.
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

    private boolean isRotationLocked;
    private void rotateIcons(int degrees) {
        // A locked rotation leaves every control and currentDegrees untouched. While speech to
        // text is active, rotation is also skipped and currentDegrees keeps its old value.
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
            // Pitch and compass views are only rotated while their mode is on. Views of a mode
            // that is off keep their previous angle.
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

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) currentCategoryText.getLayoutParams();
            AlphaAnimation a = new AlphaAnimation(0.0f, 1.0f);
            a.setDuration(500);
            currentCategoryText.startAnimation(a);
            // measure(0,0) is unconstrained, so the width is the text's natural width even before
            // layout.
            currentCategoryText.measure(0,0); //must call measure!
            int width = currentCategoryText.getMeasuredWidth(); //get width
            // The half-width minus 30 dp becomes a negative right margin, pulling the rotated
            // label toward the edge. With a 300 px wide label and 30 dp = 60 px, margin = 150 - 60
            // = 90, so the right margin is -90.
            int margin = (width/2) - MyUtils.dpToPx(mContext, 30);
            if (degrees == 0) {
                currentCategoryText.setRotation(degrees);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.setMargins(0, MyUtils.dpToPx(mContext, 70), 0, 0);
                params1.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else if (degrees == 90) {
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
                currentCategoryText.setRotation(90);
                params1.setMargins(0, 0, -margin, 0);
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params1.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params1.addRule(RelativeLayout.CENTER_VERTICAL);

            }
            currentCategoryText.setLayoutParams(params1);
        }
    }


    private void startCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            // Request code 200 identifies this request in the permission result. The request is
            // asynchronous, so execution continues to the provider below without waiting for the
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 200);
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



        // Image capture, video capture and preview are bound together to this activity's lifecycle
        // on the back camera. The returned camera is needed by getFlashMode, so binding must come
        // first.
        camera = cameraProvider.bindToLifecycle((LifecycleOwner) this, cameraSelector, imageCapture, recorderVideoCapture, preview);
        cameraController.bindToLifecycle(((LifecycleOwner) this));
        // The zoom state is only available once the camera is running, so it is read after a delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
            @Override
            public void run() {

                minZoom  = preview.getCamera().getCameraInfo().getZoomState().getValue().getMinZoomRatio();
                // A minimum ratio below 1 means the camera can zoom out wider than 1x, so a label
                // such as "0.5x" is shown. Otherwise the label is removed.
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
     * Applies the profile's flash mode 0 to 3 to the toolbar icon, the torch and value. Only mode
     * 3 turns the torch on. Any other number sets flashMode but leaves icon, value and torch as
     * they were. Requires camera to be bound already.
     */
    private void getFlashMode() {
        flashMode = p.getFlashMode();
        switch (flashMode) {
            case 0:
                toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.flash_off));
                // The value stored for each mode differs from the mode itself: 0 gives 2, 1 gives
                // 0, 2 gives 1 and 3 gives 3.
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
     * Draws directly onto the bitmap passed in and returns that same instance, so the bitmap must
     * be mutable; a Canvas cannot wrap an immutable bitmap. Text sizes and offsets are raw pixels,
     * not scaled by density.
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
            // The overlay is centred on the image by moving its own centre to the origin, rotating
            // there, then moving it to the canvas centre. For a 4000x3000 image and a 200x20
            // overlay, that is translate (-100, -10), rotate, then translate (2000, 1500). centerX
            // and centerY are computed by integer division before widening, so an odd width of
            // 4001 gives 2000.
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

            // Text in this branch is drawn on a canvas turned 90 degrees about the image centre,
            // so the right-edge offsets below are measured in the rotated frame.
            canvas2.rotate(90, (float) (canvas2.getWidth() * 0.5), (float) (canvas2.getHeight() * 0.5));
            // The left offset grows with the character count of stringXPos: 170, 250 or 280 px
            // here. Text drawn leftward from the right edge then stays inside the image for two,
            // three or longer strings. Every other length, including empty, takes the widest
            // offset.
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
            // The fixed "12 pitch" label sits beside the measured value as a reference. Its
            // position does not depend on the length of stringXPos.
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
            // In this orientation the overlay gets an extra 90 degrees, so the same pitch_line
            // drawable lines up with the horizontal centre line drawn above.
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



}
