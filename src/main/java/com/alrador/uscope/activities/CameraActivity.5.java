package com.alrador.uscope.activities;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageProxy;
import androidx.camera.video.Recording;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import at.grabner.circleprogress.CircleProgressView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.VipScrollBar;
import com.alrador.uscope.components.dialogs.InstructionsDialog;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.ManageAnalytics;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends BaseActivity implements SensorEventListener, VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {

    private ImageView pictureIV, galleryButton, shutter, structuresBtn;
    private int flashMode;
    private boolean size;
    private ImageView speechToTextOverlay;
    private Camera camera;
    private int value;
    private Context mContext;
    private CountDownTimer timer;
    private CircleProgressView progressBar;
    private ProfileFB p;
    private DatabaseReference ref, profileRef;
    private AssignmentsFB assign;
    private boolean burnImage;
    private TextView photoDate;
    private ImageFB image;
    private CountDownTimer startRecording;
    private ImageView addFromGallery;
    private ImageView rightCategorySelector;
    private ImageView leftCategorySelector;
    private TextView captionButton;
    private RelativeLayout initialProgressBar;
    private LinearLayout listeningContainer;
    private ConstraintLayout zoomControllerButton;
    private CategoryFB currentCategory;
    private ImageView semiCircle;
    private CircleImageView editBtn;
    private TextView currentCategoryText, toolbarTitle;
    private ImageView toolbarRightIcon2, toolbarLeftIcon2;
    private Boolean activateVoiceGuidance;
    private boolean isRecording;
    private Recording recording;
    private Timer cameraTimer;
    private SpeechRecognizer mSpeechRecognizer;

    private Bitmap stampCompassInfo(Bitmap bitmap, String gx, String gy) {
        // This draws onto the given bitmap and returns the same instance, so the bitmap must be
        // mutable; a Canvas cannot wrap an immutable bitmap.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextSize(27);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // The width of "yY" at text size 27 is used as the line step. The direction line sits one
        // step above the surface line, and both baselines are shifted 15 px down from the
        // step-based position.
        float height_x = paint.measureText("yY");
        canvas.drawText(gx + " - direction", 10, canvas.getHeight() - 2 * height_x + 15, paint);
        canvas.drawText("Surface" + " facing " + gy, 10, canvas.getHeight() - height_x + 15, paint);
        return bitmap;
    }

    private void playSound() {
        // Sound and vibration happen only when the shutter sound is enabled. The vibration fires
        // 35 ms long, 200 ms after playback starts.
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
                        // The player is stopped and released 750 ms after playback completes, on a
                        // Timer thread rather than the UI thread.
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
     * This returns one more than the highest order in the category. An empty category gives 1, and
     * orders of 0 or below never raise it. For example, orders 2, 5 and 3 give 6.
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

    private void populateView() {
        try {
            structuresBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation is ignored while the initial progress overlay is still showing.
                    if (initialProgressBar.getVisibility() == View.GONE) {
                        Intent intent = new Intent(mContext, TabTagDragActivity.class);
                        intent.putExtra("type", "camera");
                        intent.putExtra("assignmentId", assign.getAssignmentId());
                        // An empty category id is sent when no category is selected.
                        intent.putExtra("categoryId", currentCategory != null ? currentCategory.getCategoryId() : "");
                        // The assignment and reference are handed to the next screen through
                        // static DataBaseFB fields, so they must be set before startActivity.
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

                // The title joins every ">"-separated segment except the last, with no separator.
                // For example "A>B>C" gives "AB", and text without ">" gives an empty title.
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
                if (isRecording) {
                    isRecording = !isRecording;
                    Glide.with(getApplicationContext())
                            .load(R.drawable.shutter_video_on)
                            .into(shutter);
                    whileVideoRecording(true);
                    try {
                        startRecordingVideo();
                        // The Timer is kept in cameraTimer so the stop branch can pass the same
                        // instance back.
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
                    try {
                        recording.stop();
                        stop15SecondsTimer(cameraTimer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.voice_text, "");
                // Touches only act while the caption text is white. A press takes one picture and
                // makes the shutter unclickable so a second press cannot capture again.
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
                            // Releasing the press cancels both countdowns, stops speech
                            // recognition and restores the normal camera controls.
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
        toolbarRightIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances flashMode through 0→1→2→3→0. The new mode sets value to 0, 1,
                // 3 and 2 for modes 1, 2, 3 and 0 respectively, and only mode 3 turns the torch
                // on. A stored flashMode outside 0–3 matches no case, so nothing changes, but it
                // is still written back below.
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
                // The mode is written to three places that must agree: the local profile, the
                // shared DataBaseFB profile and the "flashMode" child in the database.
                p.setFlashMode(flashMode);
                DataBaseFB.profile.setFlashMode(flashMode);
                profileRef.child("flashMode").setValue(flashMode);
            }
        });
        toolbarLeftIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The timestamp toggle shows or hides the date label and saves the choice as
                // "timestampActivated" in the profile and the database.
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

        addFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.pic_gallery, "");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 100 identifies this picker result when the activity returns.
                startActivityForResult(Intent.createChooser(intent, "Select Picture(s)"), 100);
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit button opens the newest image of the current category. It does nothing
                // without a category and only shows a toast when the category is empty.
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
        rightCategorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateVoiceGuidance = true;
                // isRecording is true when no video is running, so categories can only be skipped
                // between recordings.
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
        // The current assignment and view are saved only when an assignment is loaded.
        if (assign != null) {
            Dummy.writeString(mContext, "currentAssignment", assign.getAssignmentId());
            Dummy.writeString(mContext, "currentView", "camera");
        }
    }

    private Bitmap convertImageProxyToBitmap(ImageProxy image) {
        // Only the first plane is read, and it must hold compressed image data that BitmapFactory
        // can decode; otherwise the result is null.
        ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();

        // Rewinding makes the copy start at position 0 even if the buffer was read before.
        byteBuffer.rewind();
        // The copy length is the buffer capacity, not its limit.
        byte[] bytes = new byte[byteBuffer.capacity()];
        byteBuffer.get(bytes);
        byte[] clonedBytes = bytes.clone();
        return BitmapFactory.decodeByteArray(clonedBytes, 0, clonedBytes.length);
    }

    private Bitmap rotate(Bitmap bitmapIn, ImageProxy image) {
        Matrix matrix = new Matrix();

        int rotationDegrees = image.getImageInfo().getRotationDegrees();  //0, 90,180,270
        // Any angle other than 90, 180 or 270 leaves the matrix at identity, so the image is
        // copied unrotated. At 90 and 270 the width and height of the result are swapped.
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

    public static Bitmap rotateBitmapByOrientation(Bitmap bitmapIn, int orientation) {
        Bitmap bitmap = null;
        Matrix matrix = new Matrix();
        // An orientation of 1 rotates by -90 degrees and -1 by +90. An orientation of 0, or any
        // other value, applies no rotation.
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

}
