package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import at.grabner.circleprogress.CircleProgressView;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.VipFeature;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.StringUtils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main capture screen used to take pictures.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener,
        VipScrollBar.VipScrollBarActionListener,
        InstructionsDialog.InstructionsDialogListener {

    private DatabaseReference ref;
    private DatabaseReference categoryDatabaseReference;
    private boolean isRunning;
    private AssignmentsFB assign;

    private CategoryFB currentCategory;
    private String currentCategoryPath;
    private int amountOfCurrentCategoryImages;

    private ImageFB image;

    private String assignId;

    private Context mContext;

    private CircleProgressView progressBar;

    private ImageView semiCircle;

    private ImageView shutter;

    private TextView captionButton;

    private ConstraintLayout zoomControllerButton;

    private ConstraintLayout vipScrollBarWrapper;
    private ImageView vipToggleButton;

    private RelativeLayout initialProgressBar;

    // The edit image button
    private CircleImageView editBtn;

    // Gallery button
    private ImageView galleryButton;

    private ImageView structuresBtn;

    private ImageView addFromGallery;

    // Timers
    private CountDownTimer startRecording;
    private CountDownTimer timer;
    private CountDownTimer spamTimer;

    private boolean spam;

    private Spotlight spotLight;

    private ImageView pictureIV;
    private LinearLayout listeningContainer;
    private ImageView speechToTextOverlay;

    private SpeechRecognizer mSpeechRecognizer;

    //Zooom Info Text
    private TextView zoomControllerZoomInfoText0x;
    private TextView zoomControllerZoomInfoText2x;

    private float minZoom;
    private int bearingDegrees;

    private DatabaseReference tinyAssignsRef;

    ArrayList<String> isCategoryAlreadySpokenRedOrOrange;
    ArrayList<String> isCategoryAlreadySpokenGreen;

    Map<String, ImageFB> images;

    public static CameraActivity instance;

    private ProfileFB p;

    /**
     * Save current image to the assignment and upload it to the server
     */
    private void savePicture(final Uri uri) {
        Bitmap bitmap = null;




        try {
            // A failed read is only logged. The steps below still run with whatever bitmap holds.
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            bitmap = Dummy.rotateBitmap(this.mContext, uri, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // nextId is the image id, the local file name and the upload id all at once.
        final String nextId = Dummy.nextId();

        image = new ImageFB();
        image.setImageId(nextId);
        image.setTakenBy(DataBaseFB.profile.getFullName());
        image.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The same server path (profile id, assignment id, nextId + ".jpg") is reused as the
        // assignment cover in addNewPictureToFirebase, so the two must stay in step. For profile
        // "p1", assignment "a9" and id "x7" it ends in "p1/a9/x7.jpg".
        image.setUrl(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + nextId + ".jpg");




        // The database entry is added before the file is saved and uploaded below. Both steps key
        // on nextId.
        if (assign != null) {
            addNewPictureToFirebase(assign, nextId);
            // State and status are always written as a pair, to both the full assignment ref and
            // tinyAssignsRef, so both lists show the same values.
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
        // Without a loaded profile, pictures are saved without the time/date stamp.
        if (DataBaseFB.profile != null) {
            isTimeStampActivated = DataBaseFB.profile.timestampActivated;
        }

             ExifInterface metadata = Img.metadata(this, uri);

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

        // Recycling must stay after both save calls, since the bitmap cannot be drawn or saved
        // once recycled.
        if (bitmap != null)
            bitmap.recycle();

        // This runs whichever branch above was taken, including the error toast path.
        updateStructureInstructions(DataBaseFB.profile.getId(), assign, currentCategory, false);

    }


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

            // The category map and counter are updated right away, without waiting for the
            // callback. When the callback succeeds it puts the returned image under its own id,
            // replacing this entry if the ids match.
            HashMap<String, ImageFB> images = currentCategory.getImages();
            images.put(image.getImageId(), image);
            currentCategory.setImages(images);
            // addImageWithCall above gets the count from before this picture. With 3 images it
            // receives 3, and the field becomes 4 here.
            amountOfCurrentCategoryImages += 1;

            if (assignment.getImage() == null || assignment.getImage().contains("drawable://") || assignment.getImage().length() == 0) {
                ref.child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignment.getAssignmentId() + "/" + nextId + ".jpg");
                AppController.getInstance().getReference().child("assignmentsList").child(assignment.getAssignmentId()).child("image").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignment.getAssignmentId() + "/" + nextId + ".jpg");
            }
        }
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
        // Clears the per-category spoken lists so announcements start fresh on the next instance.
        if (!isCategoryAlreadySpokenRedOrOrange.isEmpty()) {
            isCategoryAlreadySpokenRedOrOrange.clear();
        }
        if (!isCategoryAlreadySpokenGreen.isEmpty()) {
            isCategoryAlreadySpokenGreen.clear();
        }
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        // Clearing the static reference stops it from pointing at a destroyed activity.
        instance = null;

    }





    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        // Back finishes on key release and is consumed before any debounce logic runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            return true;
        }

        // The first key event after the window closes starts a 3 s window. isRunning is set on the
        // first 10 ms tick, and both flags reset on finish.
        if (!isRunning) {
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

        // A volume press sets spam, so further volume presses are ignored until the current 3 s
        // window finishes.
        if (!spam) {

            // Capture is allowed only while the caption button text is white. When it is not,
            // volume keys are not consumed here.
            if (captionButton.getCurrentTextColor() == Color.WHITE) {

                // Volume keys capture a picture once the camera is ready.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // While the initial progress overlay is visible, the press is still consumed
                    // and still starts the spam lock, but nothing is captured.
                    if (initialProgressBar.getVisibility() == View.GONE) {
                        captureImage();
                        stopCapture();
                    }

                    spam = true;

                    // Returning true consumes ACTION_DOWN so the press does not also change the
                    // volume. ACTION_UP is not consumed here.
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

    private void stopCapture() {

        // The UI is restored 500 ms after captureImage is called rather than at once.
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
                // The 0x label is shown only when the camera can zoom out below 1x.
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
        spotLight = Spotlight.with((Activity) mContext).setDuration(500)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        // Both the normal end and the skip button write the same "tutorial_camera"
                        // flag and drop the reference.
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
     * Builds one tutorial step. The position string selects the point, radius and texts, and any
     * other value gives an empty target at 0,0.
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
            // x is measured from the screen's left edge. With a 1080 px width and 3 px per dp,
            // this gives 1080 - 285 = 795 px.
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
            // For positions "4" and "5", x stays 0.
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

        // Prev and Next come from static getters, so every call to targetOne replaces their
        // listeners, and the last target built wins. The listeners read the spotLight field when
        // clicked.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores Prev on the first target, so the index never goes below 0.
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
                    // Exceptions from finishing a target are only logged, so Next never crashes
                    // the screen.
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
     * A null feature leaves both views unchanged. Any id other than 0 shows the feature view and
     * hides the camera view.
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
     * Hides the VIP bar and brings back its toggle and the shutter.
     */
    public void removeVipScrollBarFromView() {
        vipScrollBarWrapper.setVisibility(View.GONE);
        vipToggleButton.setVisibility(View.VISIBLE);
        shutter.setVisibility(View.VISIBLE);
    }

    public void onWebVideoCallClicked() {
        // The analytics event is logged even when no link is requested below.
        ManageAnalytics.shared.logEvent(AnalyticsTags.remote_capture,"");
        // A link is requested only with a loaded profile and a non-empty assignment id. The
        // resulting URL opens in a Custom Tab.
        if (p != null && !TextUtils.isEmpty(assignId)) {
            DbOps.createWebCallLink(p, assignId,  this::openBrowser);
        }
    }

    private void openBrowser(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    @Override
    public void vipScrollBarActionScreenShareLink() {
        // The screen-share action from the VIP bar takes the same path as the web video call
        // button.
        onWebVideoCallClicked();
    }

}
