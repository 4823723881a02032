package com.alrador.uscope.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.camera.core.Camera;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.UploadVideo;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Camera screen for one assignment. It shows the current photo category, switches between photo
 * and video mode, records video to MediaStore and hands the result to UploadVideo.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener, com.alrador.uscope.components.VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {
    private Context mContext;
    private DatabaseReference ref, tinyAssignsRef, categoryDatabaseReference, profileRef;
    private ImageView shutter, toolbarRightIcon2, galleryButton, compassButton, pitchButton, settingsButton, addFromGallery;
    private String assignId;
    private ConstraintLayout zoomControllerButton;
    private TextView videoButton, captionButton, zoomControllerZoomInfo, zoomControllerZoomInfoText0x, zoomControllerZoomInfoText2x;
    private ImageView leftCategorySelector, rightCategorySelector, structuresBtn, toolbarLeftIcon, lockRotationButton;
    private TextView toolbarTitle;
    private TextView videoTimerTextView;
    private CircleImageView editBtn;
    private ImageView vipToggleButton;
    private ImageView instructionsVoiceGuidanceButton1;
    private ImageView instructionsVoiceGuidanceButton2;
    private ImageView instructionsVoiceGuidanceButton3;
    private ImageView instructionsVoiceGuidanceButton4;
    private TextView currentCategoryText;
    private CircleProgressView progressBar;
    private CircleProgressView videoProgressBar;
    private LinearLayout captionButtonStack;
    private View instructionsButton;
    private ImageView semiCircle;
    private int amountOfCurrentCategoryImages;
    private boolean noAnim;
    private String currentCategoryPath;
    private RelativeLayout initialProgressBar;
    private AssignmentsFB assign;
    private CategoryFB currentCategory;
    Map<String, ImageFB> images;
    private String fromCategory;
    private Boolean assignmentIsEmpty;
    private Camera camera;
    private boolean size;
    private float minZoom;
    private Recording recording;
    int orientation;
    private int value;
    private int flashMode;
    private UploadVideo uploadVideo;

    /**
     * Reloads the assignment and works out the current category. A non-empty fromCategory takes
     * priority and is written back as the last category. Otherwise the stored lastCategoryId is
     * used, or the default category when none is stored. fromCategory must not be null here,
     * because equals is called on it.
     */
    public void refreshAssignment(Boolean isToBeShown) {
        DbOps.getAssignment(this.assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                CameraActivity.this.profileRef = AppController.getInstance().getProfileReference();
                CameraActivity.this.ref = AppController.getInstance().getReference().child("assignments").child(CameraActivity.this.assignId);
                CameraActivity.this.tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(CameraActivity.this.assignId);
                CameraActivity.this.assign = assign;
                CameraActivity.this.toolbarTitle.setText(CameraActivity.this.assign.getClaimInsuredName());
                String currentCategoryKey;
                CameraActivity.this.currentCategoryText.setVisibility(View.VISIBLE);
                // An explicit category from the caller overrides whatever lastCategory and
                // lastCategoryId hold in the database, and both are overwritten with it.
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
                    // A null lastCategoryId, or the value "-1", means no category was ever chosen,
                    // so the default is used and saved.
                    if (assign.getLastCategoryId() == null || assign.getLastCategoryId().equals("-1")) {
                        // The default list holds the category path first and its id second
                        ArrayList<String> defaultCategoryIdAndPath = assign.getDefaultCategoryIdAndPath();
                        currentCategoryKey = "";
                        // With fewer than two entries there is no usable default. Path and key
                        // both stay "", and "" is what gets written as lastCategoryId.
                        if (defaultCategoryIdAndPath == null || defaultCategoryIdAndPath.size() < 2) {
                            currentCategoryPath = "";
                        } else {
                            currentCategoryPath = defaultCategoryIdAndPath.get(0);
                            currentCategoryKey = defaultCategoryIdAndPath.get(1);
                        }
                        // The stored lastCategory is recomputed from the key through
                        // getCurrentCategoryPath, not taken from the default list's path entry.
                        CameraActivity.this.ref.child("lastCategory").setValue(CameraActivity.this.assign.getCurrentCategoryPath(currentCategoryKey));
                        CameraActivity.this.ref.child("lastCategoryId").setValue(currentCategoryKey);
                    } else {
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
                    // Label fallback order: the category path, then the category title, then the
                    // building type. If all three are empty the label is hidden but keeps its
                    // space.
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
                // isToBeShown decides how the instructions are updated. With null, they are shown
                // unless noAnim is set. With false, false is always passed. With true,
                // updateStructureInstructions is not called at all.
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
                CameraActivity.this.populateView();
                // orientation 1 rotates the icons by 90 degrees, -1 by -90 degrees, and anything
                // else resets them to 0.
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
                CameraActivity.this.assignmentIsEmpty = !AssignmentsFB.assignmentHasImages(CameraActivity.this.assign);
                CameraActivity.this.editButtonSetImage(null);
                CameraActivity.this.initialProgressBar.setVisibility(View.GONE);
                // Voice guidance is only fetched when a profile with an id is loaded, since
                // getVoiceGuidance reads DataBaseFB.profile.id.
                if (!(DataBaseFB.profile == null || DataBaseFB.profile.getId() == null)) {
                    CameraActivity.this.getVoiceGuidance();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
    }

    /**
     * Resets zoom to 1.0 and highlights the "1x" label in yellow, with the other two labels in
     * white. Any exception, for example while camera is still null, is logged and reported with a
     * toast.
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

    private boolean isVideoRecording;

    /**
     * Starts a CameraX recording into the shared video collection as an MP4 with audio. Events
     * arrive on the main executor, so the callback can touch views directly. If starting throws,
     * the exception is only logged and recording keeps its previous value.
     */
    private void startRecordingVideo() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "videoCapture");
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            this.recording = recorderVideoCapture.getOutput().prepareRecording(this.mContext, new MediaStoreOutputOptions.Builder(mContext.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setContentValues(contentValues).build()).withAudioEnabled().start(ContextCompat.getMainExecutor(mContext), new Consumer<VideoRecordEvent>() {
                @Override
                public void accept(VideoRecordEvent videoRecordEvent) {
                    // While recording, the 2x zoom label is hidden. The 0x label is only touched
                    // when minZoom is below 1, and Finalize restores it under the same condition.
                    if ((videoRecordEvent instanceof VideoRecordEvent.Start)) {
                        zoomControllerZoomInfoText2x.setVisibility(View.GONE);
                        if (minZoom < 1) {
                            zoomControllerZoomInfoText0x.setVisibility(View.GONE);
                        }
                        if (flashMode == 3) {
                            recorderVideoCapture.getCamera().getCameraControl().enableTorch(true);
                        }
                    } else if (videoRecordEvent instanceof VideoRecordEvent.Finalize) {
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
        }
    }

    private void getVoiceGuidance() {
        AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("voiceGuidance").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves the buttons and the profile unchanged.
                if (dataSnapshot.exists() && (dataSnapshot.getValue() instanceof Object)) {
                    Object voiceGuidanceValue = dataSnapshot.getValue();
                    // Firebase returns whole numbers as Long, so the values are compared with 1L
                    // and 0L rather than int literals. Booleans are accepted as well. Any other
                    // value, such as 2, selects instructions-only and is stored as 2L.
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

    private CountDownTimer videoDurationTimer;

    /**
     * Uploads the recorded video under the current time in milliseconds as its name, for the
     * current assignment and category. If currentCategory or uploadVideo is null, the exception is
     * caught and logged and nothing is uploaded.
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
     * Registers an existing file in MediaStore through its absolute path and returns the new row's
     * URI. ContentValues is sized for the three values put into it.
     */
    public Uri addVideo(File videoFile) {
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Video.Media.TITLE, "My video title");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        return getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private VideoCapture<Recorder> recorderVideoCapture;


    /**
     * Switches the controls between video mode (true) and photo mode (false) and swaps the shutter
     * image. This only changes the mode and starts no recording. isVideoRecording is also written
     * by whileVideoRecording, so whichever of the two runs last decides its value.
     */
    private void setupVideoRecording(final Boolean isVideoRecording) {
        this.isVideoRecording = isVideoRecording;
        // In video mode the video button gets the filled style and the caption button the plain
        // one. The photo-only controls are hidden.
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
     * With true, hides every control that could leave the screen or change the category and starts
     * a 16-second countdown shown as a timer and a progress ring. With false, restores those
     * controls and resets and hides the ring.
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
            // The timer runs for 16000 ms and ticks about once a second.
            this.videoDurationTimer = new CountDownTimer(16000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Elapsed share in percent. The arithmetic is done on long values, so it is
                    // truncated before becoming a float. With 12000 ms left: 4000 * 100 / 16000 =
                    // 25. With 15000 ms left: 1000 * 100 / 16000 = 6, not 6.25.
                    float value = ((16000 - millisUntilFinished) * 100) / 16000;
                    videoProgressBar.setValue(value);
                    // This is the total remaining seconds, not seconds within a minute. Within the
                    // 16-second timer it stays below 60, so 12000 ms left shows "00:00:12".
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
                    // Only the ring is reset when the countdown ends. The timer text keeps its
                    // last value.
                    videoProgressBar.setValue(0);
                }
            }.start();
            return;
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
}
