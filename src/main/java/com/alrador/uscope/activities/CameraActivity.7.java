package com.alrador.uscope.activities;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.grabner.circleprogress.CircleProgressView;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.dialogs.InstructionsDialogKt;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

/**
 * Camera screen that combines capture, voice capture after a photo, compass heading and roof-pitch
 * display driven by accelerometer and magnetometer.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener,
        com.alrador.uscope.components.VipScrollBar.VipScrollBarActionListener,
        InstructionsDialog.InstructionsDialogListener {
    private String assignId;
    private ImageFB image;

    private ImageView pictureIV;
    private ImageView structuresBtn, compassButton;
    private TextView oppositeAzimuthHeading;

    private CircleImageView editBtn;

    private CircleProgressView progressBar;
    private CountDownTimer timer;
    private Sensor accelerometer;
    private Sensor magneticField;

    private float mRotationValue;
    private float mCurrentDegree;
    // Rotation matrix
    private final float[] mRotationMatrix;

    // Orientation angles
    private final float[] mOrientationAngles;
    private final float[] mAccelerometerReading;
    private final float[] mMagnetometerReading;
    private Context mContext;

    private HandlerThread mBackgroundThread;
    private ConstraintLayout zoomControllerButton;
    private TextView currentCategoryText;
    private TextView zoomControllerZoomInfoText0x;
    private TextView zoomControllerZoomInfoText2x;
    private TextView zoomControllerZoomInfo;
    private ImageView speechToTextOverlay;

    private Handler mBackgroundHandler;
    private SensorManager mSensorManager;

    MovingAverage movingAverage;

    private float minZoom;

    private CategoryFB currentCategory;
    private AssignmentsFB assign;

    private CountDownTimer startRecording;

    private int sizeOfZoom;

    int orientation;

    // The two "ShouldX" flags throttle compass animation and heading updates
    private boolean compassModeActivated, pitchModeActivated, compassInfoShouldChange, compassShouldRotate, holdAzimuth;
    private int bearingDegrees;
    private boolean mLastAccelerometerSet;
    private boolean mLastMagnetometerSet;
    private boolean rotationCurrentlyActive;

    private ConstraintLayout movingPitchIndicator;
    private TextView azimuthHeading;
    private TextView pitchValue;
    private TextView absolutePitchValueText;

    private ImageView semiCircle;
    private ImageView galleryButton;

    private ImageView addFromGallery;

    private Boolean activateVoiceGuidance;

    private InstructionsFB instruction;
    private DatabaseReference ref;
    private DatabaseReference tinyAssignsRef;
    Map<String, ImageFB> images;

    private int currentDegrees;

    private boolean inversedRotationMode;

    private static Handler sWorkerHandler;
    private SpeechRecognizer mSpeechRecognizer;
    private Intent mSpeechRecognizerIntent;
    private boolean speechToTextIsActive;
    private LinearLayout listeningContainer;
    private Camera camera;

    private void captureImage() {
        // A 30 s window ticking every 10 ms. onFinish restores the capture controls and ends the
        // listening UI.
        timer = new CountDownTimer(30 * 1000, 10) {

            @Override
            public void onTick( long millisUntilFinished ) {
                long progress = 30 * 1000 - millisUntilFinished;
                progress = (progress * 100) / (30 * 1000);
                progressBar.setValue(0);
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


        // One interval equal to the whole duration: speech recognition begins 1.25 s after capture
        // is requested.
        startRecording = new CountDownTimer(1250, 1250) {
            @Override
            public void onTick( long millisUntilFinished ) {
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
            // The voice-guidance flag is raised before capture. startRecording clears it, and it
            // starts even if takePicture throws, because start() sits outside the try.
            activateVoiceGuidance = true;
            takePicture();

        }catch(Exception e) {
            e.printStackTrace();
        }
        startRecording.start();
    }

    private void startSTT( ) {
        try{
            Log.d("USCOPE", "startSTT: " + Locale.getDefault().getLanguage());

            if( SpeechRecognizer.isRecognitionAvailable(this)) {
                zoomControllerZoomInfoText2x.setVisibility(View.GONE);
                // The 0x label is hidden only when minZoom is below 1.
                if( minZoom < 1) {
                    zoomControllerZoomInfoText0x.setVisibility(View.GONE);
                }
                // A new recognizer is created on each call and the previous reference is dropped.
                mSpeechRecognizer = null;
                mSpeechRecognizerIntent = null;
                SpeechRecognitionListener listener = new SpeechRecognitionListener();
                mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
                mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.US.toString());
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS,true);
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                
                // EXTRA_PREFER_OFFLINE exists only from API 23.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true);
                }

                // This put replaces the EXTRA_LANGUAGE set above, so the request carries "en-US"
                // rather than Locale.US.toString(), which is "en_US".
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

    private void checkOrientation( String path, Bitmap bitmap ) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        // A photo with no orientation tag is treated as rotated 90°, not as upright. Normal and
        // undefined tags match no case and are left as they are.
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

    protected void startCameraThreaded( ) {
        HandlerThread cameraThread = new HandlerThread("CameraViewWorker");
        // Daemon, so the thread does not keep the process alive. sWorkerHandler is static and is
        // replaced on every call.
        cameraThread.setDaemon(true);
        cameraThread.start();
        sWorkerHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread( ) {
        // quitSafely lets messages that are already due finish. join waits for the thread. The
        // fields are nulled only if the join is not interrupted.
        mBackgroundThread.quitSafely();
        try{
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

    @Override
    protected void onResume( ) {
        super.onResume();
        try{
            startBackgroundThread();
            // Everything below shares one catch. If an earlier step throws, the sensors are never
            // registered and the zoom is not restored.
            this.ref = AppController.getInstance().getReference().child("assignments").child(assignId);
            this.tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
            if( ref != null && tinyAssignsRef != null && assignId != null ) {
                // Marks the assignment as in progress in both the full and the list node.
                ref.child("assignmentBeingWorkedOn").setValue(true);
                tinyAssignsRef.child("assignmentBeingWorkedOn").setValue(true);
            }

            AppController.setCameraViewOpen(true);
            AppController.setIsSyncing(false);

            rotateIcons(currentDegrees);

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

    @Override
    protected void onPause( ) {
        try{
            stopBackgroundThread();
            // Unregisters this listener from both sensors at once.
            mSensorManager.unregisterListener(this);
        }catch(Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NotNull String[] permissions,
                                            @NotNull int[] grantResults ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if( DataBaseFB.profile != null ) {
            DatabaseReference ref = AppController.getInstance().getProfileReference();
            if( ref != null ) {
                if( grantResults != null ) {
                    int i = 0;
                    // permissions and grantResults are parallel arrays. i advances even for null
                    // entries to keep them aligned. Dots become underscores because Firebase keys
                    // cannot contain '.'.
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

            // With |values[1]| below 8.5 the phone is tilted enough for values[0] to choose a
            // side. Beyond ±2 it is one landscape side, within ±2 it is portrait. Exactly ±8.5
            // matches neither branch and keeps the previous state.
            if( event.values[ 1 ] < 8.5 && event.values[ 1 ] > -8.5 ) {
                if( event.values[ 0 ] > 2 ) {
                    // Icons are rotated only when orientation changes, not on every sensor event.
                    if( orientation != 1 ) {
                        rotateIcons(90);
                        orientation = 1;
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
                    // Going back to portrait leaves inversedRotationMode as the last landscape
                    // side set it: false after 1, true after -1.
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

        if( compassModeActivated && !speechToTextIsActive ) {
            // The compass runs only after both sensors have delivered a reading and while the
            // azimuth is not held.
            if( mLastAccelerometerSet && mLastMagnetometerSet && !holdAzimuth ) {
                // The flag is cleared before posting and set again only when the runnable runs, so
                // at most one compass animation is pending and sensor events in between are
                // skipped.
                if( compassShouldRotate ) {
                    compassShouldRotate = false;
                    // The runnable reads mOrientationAngles when it runs, not when it is posted,
                    // so it shows the latest reading after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run( ) {
                            // getOrientation gives azimuth in radians within -π..π; adding 360
                            // after conversion and taking % 360 maps it to 0..360, so -90° becomes
                            // 270° and 45° stays 45°.
                            float azimuthInDegrees = (float) (Math.toDegrees(mOrientationAngles[ 0 ])
                                    + 360) % 360;

                            mCurrentDegree = -azimuthInDegrees;

                            RotateAnimation ra = new RotateAnimation(mCurrentDegree, -azimuthInDegrees,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            ra.setDuration(250);

                            ra.setInterpolator(new LinearInterpolator());

                            ra.setFillAfter(true);

                            compassButton.startAnimation(ra);
                            compassShouldRotate = true;
                        }
                    }, 50);
                }
                // Same throttle for the heading text: it is refreshed at most once per 250 ms,
                // however fast the sensors report.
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
     * Updates the pitch indicator only in pitch mode and while speech input is off.
     */
    private void rotateView( boolean inversedRotationMode ) {
        if( pitchModeActivated && !speechToTextIsActive ) {
            rotationCurrentlyActive = true;
            if( inversedRotationMode ) {
                // On the -1 side the pitch sign is flipped. The indicator gets the moving average
                // in degrees, while the pitch text gets the raw angle in radians.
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
     * Turns an azimuth in degrees into the heading and opposite-heading labels, corrected for
     * landscape orientation.
     */
    private void setAzimuthHeadingValues( int degrees ) {
        double bearing = degrees;
        bearingDegrees = (int) bearing;
        if( orientation == 1 ) {
            Log.d("ORIENTATION", "1");
            // In orientation 1 the heading is shifted +90 and wrapped, so 300 becomes 390, then
            // 30. In -1 it is shifted -90, so 45 becomes 315.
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
        // Opposite bearing for a heading in 0..359: 30 gives 210 and 200 gives 20. The result
        // stays within 0..359.
        if( bearingDegrees >= 180 ) {
            degNumber2 = bearingDegrees - 180;
        } else{
            degNumber2 = bearingDegrees + 180;
        }
        oppositeAzimuthHeading.setText((int) degNumber2 + "° " + headingToDirection(degNumber2));
    }

    @NotNull
    private String roundOffTo2DecPlaces( double value ) {
        // One decimal in the default locale, so 6.928 becomes "6.9", or "6,9" where the comma is
        // the decimal separator.
        return String.format("%.1f", value);
    }

    private void updatePitchUI( double angle ) {
        if( pitchModeActivated ) {
            // Pitch shown as rise over a run of 12
            String val = roundOffTo2DecPlaces(Math.abs(Math.tan((angle))) * 12);
            // Pitch is tan(angle) × 12. For 30° that is 0.577 × 12 = 6.93, shown as "6.9/12" and
            // rounded to 7. Near 90° the value grows without bound.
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

    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 adds one picked image to the current instruction. 100 saves images from the gallery,
        // possibly several.
        if( requestCode == 200 ) {
            if( resultCode == RESULT_OK ) {
                savePicture(data.getData());
                if( image != null ) {
                    images.put(image.imageId, image);

                    // IDs queued in removeList are dropped from images before the merge. The list
                    // is then cleared so they are not removed again.
                    if( InstructionsDialogKt.removeList.size() > 0 && images.size() > 0 ) {
                        for (int i = 0; i < InstructionsDialogKt.removeList.size(); i++) {
                            images.remove(InstructionsDialogKt.removeList.get(i));
                        }
                        InstructionsDialogKt.removeList.clear();
                    }
                    // An instruction that already has images gets only the new one. Otherwise it
                    // takes the whole images map.
                    if( instruction.getImages().size() > 0 ) {
                        instruction.getImages().put(image.imageId, image);
                    } else{
                        instruction.setImages(images);
                    }
                    showInstructions(mContext, DataBaseFB.profile.id, assign, currentCategory, instruction);
                    // Cleared so a later result does not add the same image again.
                    image = null;
                }
            }
        } else if( requestCode == 100 ) {
            if( resultCode == RESULT_OK ) {
                Uri uri = null;
                // With multiple selection the first ClipData item serves only as a non-null check.
                // Every item is saved below.
                if( data != null && data.getClipData() != null ) {
                    if( data.getClipData().getItemCount() > 0 ) {
                        uri = data.getClipData().getItemAt(0).getUri();
                    }
                } else if( data.getClipData() == null ) {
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
}
