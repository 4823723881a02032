package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.components.dialogs.InstructionsDialogKt;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.TextToSpeech.SpeechManager;
import com.alrador.uscope.utils.TextToSpeech.SpeechPhrases;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;

import de.hdodenhof.circleimageview.CircleImageView;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera screen. It reacts to sensor changes, the VIP scroll bar and the instructions dialog, and
 * captions captured images by speech.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener, com.alrador.uscope.components.VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {

    private ImageView addFromGallery;
    private RelativeLayout cameraWrapper;
    private LinearLayout captionButtonStack;
    private CircleImageView editBtn;
    private ConstraintLayout fixedPitchZeroIndicator;
    private ImageView galleryButton;
    private View instructionsButton;
    private Bitmap latestImage;
    private ImageView leftCategorySelector;
    private LinearLayout listeningContainer;
    private ImageView lockRotationButton;
    private Context mContext;
    private ConstraintLayout movingPitchIndicator;
    private ImageView pictureIV;
    private TextView pitchValue;
    private ImageView rightCategorySelector;
    private ImageView semiCircle;
    private ImageView shutter;
    private boolean size;
    private ImageView speechToTextOverlay;
    private ImageView structuresBtn;
    private TextView textPreview;
    private ImageView vipToggleButton;
    private ConstraintLayout zoomControllerButton;

    int orientation;

    private boolean isRecording;

    //Attributes for EditText, Spinner
    private String stt;
    private AssignmentsFB assign;
    private CategoryFB currentCategory;
    ArrayList<String> isCategoryAlreadySpokenRedOrOrange;
    ArrayList<String> isCategoryAlreadySpokenGreen;
    private ImageFB image;
    private String assignId;
    private CountDownTimer timer;

    //SpeechToText flag
    private boolean speechToTextIsActive;

    private String pictureTakenAzimuthHeading, pictureTakenOppositeAzimuthHeading, pictureTakenAbsolutePitch;

    Map<String,ImageFB> images;

    private boolean compassModeActivated;
    private boolean pitchModeActivated;

    private AppCompatImageView instructionIconView;
    private Boolean activateVoiceGuidance;
    private List<String> alreadyShowInstruction;
    private InstructionsFB instruction;

    protected class SpeechRecognitionListener implements RecognitionListener {

        @Override
        public void onBeginningOfSpeech() {
            Log.d("USCOPE", "onBeginingOfSpeech");
        }

        @Override
        public void onBufferReceived(byte[] arg0) {

        }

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
            // Only the flag is reset here. The listening views stay as they are.
            speechToTextIsActive = false;

            Log.d("USCOPE", "error = " + arg0);

        }

        @Override
        public void onEvent(int arg0, Bundle arg1) {
        }

        @Override
        public void onPartialResults(Bundle arg0) {
            ArrayList<String> matches = arg0.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            stt = matches.get(0);
            if (stt!=null && stt.length()>0) {
                // Only the first character is uppercased. The rest of the partial result is kept
                // as heard.
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }
            textPreview.setText(stt);

        }

        @Override
        public void onReadyForSpeech(Bundle arg0) {
            Bitmap latestBitmap = latestImage;


            if (latestImage != null) {
                Bitmap rotatedBitmap = rotateBitmapByOrientation(latestBitmap, orientation);
                pictureIV.setImageBitmap(rotatedBitmap);
            }

            speechToTextIsActive = true;

            // Unlike the other callbacks, this does not check timer for null, so timer must be
            // created before listening starts.
            timer.start();

            textPreview.setText("");

            pictureIV.setVisibility(View.VISIBLE);
            listeningContainer.setVisibility(View.VISIBLE);
            changeListeningUI(true);
            speechToTextOverlay.setVisibility(View.VISIBLE);


            // Hide buttons
            zoomControllerButton.setVisibility(View.GONE);
            // Setting GONE after changeListeningUI(true) has set INVISIBLE removes these views
            // from the layout, not just from sight.
            addFromGallery.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            semiCircle.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            structuresBtn.setVisibility(View.GONE);

            // These three views are hidden while listening. onEndOfSpeech brings them back only
            // when pitch mode is on.
            pitchValue.setVisibility(View.GONE);
            fixedPitchZeroIndicator.setVisibility(View.GONE);
            movingPitchIndicator.setVisibility(View.GONE);

            //Indicate to user that the speechToText activates
            Vibrator vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
            // A long 400 ms pulse marks the start of listening, and onEndOfSpeech uses a short 50
            // ms pulse, so the two can be told apart by feel.
            vibrator.vibrate(400);

            Log.d("USCOPE", "onReadyForSpeech");
        }

        @Override
        public void onResults(Bundle arg0) {
            ArrayList<String> matches = arg0.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            stt = matches.get(0);

            if (stt!=null && stt.length()>0) {
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }

            // Lowercasing here undoes the capital set just above. The first letter is capitalized
            // again after the padding is removed.
            stt = ' ' + stt + ' ';
            stt = stt.toLowerCase();
            stt = com.alrador.uscope.utils.Dummy.fixMispells(stt);
            // The text was padded with one space at each end before fixMispells, so fixMispells
            // always sees space-bounded text. These two cuts drop exactly one character from each
            // end and assume fixMispells kept both padding spaces; otherwise real letters are
            // lost.
            stt = stt.substring(1);
            stt = stt.substring(0,stt.length()-1);

            if (stt!=null && stt.length()>0) {
                stt = stt.substring(0,1).toUpperCase() + stt.substring(1);
            }


            setTextOnImageAndUpdate(stt);

        }

        /**
         * Captions only the entry in currentCategory whose id matches `image`. Any exception, such
         * as a null `image`, is printed and swallowed.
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

                        if (im.getImageId().equals(image.getImageId())) {
                            // Pitch mode wins over compass mode when both are on. The reading
                            // taken at capture time is prefixed to the spoken text.
                            if (pitchModeActivated) {
                                im.setText(pictureTakenAbsolutePitch + "12 pitch - " + textOnImage);
                            } else if (compassModeActivated) {
                                im.setText(pictureTakenAzimuthHeading + " / " + pictureTakenOppositeAzimuthHeading + " surface - " + textOnImage);
                            } else {
                                im.setText(textOnImage);
                            }

                            // The detail screen opens only after the database update succeeds,
                            // then waits 500 ms. A failed update leaves the user on the camera.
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
                        // This runs for every image in the category, not only the matching one, so
                        // the preview always ends showing textOnImage.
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
        // The field is updated even when the method returns early just below.
        this.instruction = instruction;
        //Hide the instructions button from non-owners when there are no instructions
        if (!assignment.isOwner(profileId) && instruction == null) {
            instructionsButton.setVisibility(View.INVISIBLE);
            return;
        }
        // The dialog opens on its own only when the caller asks, the assignment requires it, and
        // the category is not in alreadyShowInstruction. The automatic path also skips opening
        // when a dialog is already visible, but the button path does not.
        boolean needShowInstructionsDialog = assignment.shouldShowInstructions(profileId, category) && showDialog;
        if (needShowInstructionsDialog && !alreadyShowInstruction.contains(categoryId)) {
            MISubscriptionManager.shared.verifyFeature(MIFeature.Id.instructionsAccess,
                    cameraWrapper,
                    mContext,
                    allowed -> {
                        if (allowed.equals(true) && !InstructionsDialog.Companion.isDialogVisible()){
                            showInstructions(this, profileId, assignment, category, instruction);
                        }
                        return null;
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
                            return null;
                        }
                );
            }
        });

        // Text To Speech
        if (DataBaseFB.profile.isVoiceGuidance() == null) {
            DataBaseFB.profile.setVoiceGuidance(false);
        } else if (!DataBaseFB.profile.isVoiceGuidance().equals(0L) && !DataBaseFB.profile.isVoiceGuidance().equals(false) && activateVoiceGuidance) {
            if(SpeechManager.textToSpeech == null){
                SpeechManager.init(this);
            }
            if(DataBaseFB.profile.isVoiceGuidance().equals(2L)) {
                SpeechPhrases.shared.categoryTitle(category.getTitle());
            } else if (instruction != null) {
                // The two lists are passed on so imageRule can track categories across calls.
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
     * Both branches load the same shutter image. Only the visibility of the controls differs.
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
        InstructionsDialog dialog = new InstructionsDialog(context, profileId, assignment, category, instruction, this);
        dialog.show();
    }

    // Instructions Dialog Callback
    @Override
    public void instructionsDialogOnSave(AssignmentsFB assignment, CategoryFB category, InstructionsFB instructions) {
        DbOps.updateAssignmentInstruction(assignment, category, instructions);
        // The assignment is fetched again after saving. The refresh passes showDialog false so the
        // dialog does not reopen. A fetch error is ignored.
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

    private void setupScreenDefaultResolutionOnFirstLaunch(){
        String firstTimeRun = Dummy.readString(mContext, "firstLaunch");
        // readString must not return null here. Defaults are written once, and the "YES" marker
        // stops later launches from resetting the chosen resolution.
        if( !firstTimeRun.equals("YES")){
            Dummy.writeString(mContext, "firstLaunch", "YES");
            Dummy.writeString(mContext, "resolution", "43" );
        }
    }

    /**
     * Fires once after 16 000 ms. The timer's own thread flips isRecording, and the view and
     * recording calls are posted to the UI thread.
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
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // A cancelled java.util.Timer cannot schedule again, so each recording needs a new
                // Timer passed in.
                timer_15Seconds.cancel();
            }
        }, 15 * 1000  + 1000);//15 seconds plus one second of margin.
    }

    /**
     * Null-safe, so this can be called before any recording has started.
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

    /**
     * Average of the last `period` values, kept as a running sum so each add costs one addition
     * and at most one subtraction.
     */
    public class MovingAverage {
        private final Queue<BigDecimal> window = new ArrayDeque<>();
        private final int period;
        private BigDecimal sum = BigDecimal.ZERO;

        public MovingAverage(int period) {
            this.period = period;
        }

        public void add(BigDecimal num) {
            sum = sum.add(num);
            window.add(num);
            // At most one value is dropped per add, so the window never holds more than `period`
            // values. With period 0 every value is dropped at once, and the average stays zero.
            if (window.size() > period) {
                sum = sum.subtract(window.remove());
            }
        }

        public BigDecimal getAverage() {
            // An empty window reports zero rather than throwing on a division by zero.
            if (window.isEmpty()) return BigDecimal.ZERO; // technically the average is undefined
            BigDecimal divisor = BigDecimal.valueOf(window.size());
            // Divides by the current window size, not by period, so a half-filled window averages
            // only what it holds. With period 3, adding 1, 2, 3, 4 leaves 2, 3, 4 and gives 3.00.
            // A sum of 10 over 3 values gives 3.33.
            return sum.divide(divisor, 2, RoundingMode.HALF_UP);
        }
    }

}
