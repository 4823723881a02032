package com.alrador.uscope.activities;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.SensorEventListener;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;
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
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.Utilities;
import com.alrador.utilslib.util.ImageUtils;
import com.alrador.utilslib.util.StringUtils;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Camera screen that captures photos for an assignment's current category, stamps pitch or compass
 * readings on them, stores and uploads them, and steps between categories.
 */
public class CameraActivity extends BaseActivity implements SensorEventListener,
        VipScrollBar.VipScrollBarActionListener, InstructionsDialog.InstructionsDialogListener {
    private String assignId;
    private AssignmentsFB assign;
    private DatabaseReference ref;
    private DatabaseReference tinyAssignsRef;
    private DatabaseReference categoryDatabaseReference;
    private ArrayList<CategoryFB> currentCats;
    private ImageFB image;
    private ProfileFB p;
    private boolean burnImage;
    Map<String, ImageFB> images;
    private Boolean assignmentIsEmpty;
    public static int num = 0;
    private ImageView shutter;
    private boolean pitchModeActivated;
    private int catIndex;
    private Context mContext;
    private ImageCapture imageCapture;
    private int value;
    private Camera camera;
    private float mRotationValue;
    private boolean compassModeActivated;
    private String pictureTakenAbsolutePitch;
    private String pictureTakenExactPitch;
    private Bitmap latestImage;
    private String pictureTakenAzimuthHeading;
    private String pictureTakenOppositeAzimuthHeading;
    private int amountOfCurrentCategoryImages;
    private String currentCategoryPath;
    private final float[] mRotationMatrix;
    int orientation;
    private RelativeLayout initialProgressBar;
    private TextView absolutePitchValueText;
    private CategoryFB currentCategory;
    private TextView pitchValue;
    private TextView azimuthHeading;
    private TextView oppositeAzimuthHeading;
    private int bearingDegrees;
    private void takePicture() {
        // No capture until the camera is bound.
        if (camera == null) {
            return;
        }
        try {
            //Flash mode 3 is not passed on to the capture use case.
            if (value != 3) {
                imageCapture.setFlashMode(value);
            }
            Executor mainExecutor = ContextCompat.getMainExecutor(mContext);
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
                        // Sensor readings are taken from the on-screen text when the capture
                        // completes, not when the shutter was pressed.
                        pictureTakenAbsolutePitch = absolutePitchValueText.getText().toString();
                        pictureTakenExactPitch = pitchValue.getText()
                                .toString();
                        pictureTakenAzimuthHeading = azimuthHeading.getText().toString();
                        pictureTakenOppositeAzimuthHeading = oppositeAzimuthHeading.getText().toString();
                        // Static counter shared by all instances of this activity.
                        num++;

                        //Get the bitmap;
                        Bitmap modifiedBitmap = ImageUtils.bytes2Bitmap(bitmapdata);
                        int modifiedWidth = 2000;
                        int modifiedHeight = 2000;

                        //Resize it
                        Matrix m = new Matrix();
                        // Fit into a 2000 by 2000 box keeping the aspect ratio, so 4000x3000
                        // becomes 2000x1500 and 1000x750 is scaled up to 2000x1500.
                        m.setRectToRect(new RectF(0, 0, modifiedBitmap.getWidth(), modifiedBitmap.getHeight()),
                                new RectF(0, 0, modifiedWidth, modifiedHeight), Matrix.ScaleToFit.CENTER);
                        modifiedBitmap = Bitmap.createBitmap(modifiedBitmap, 0, 0, modifiedBitmap.getWidth(), modifiedBitmap.getHeight(), m, true);
                        latestImage = modifiedBitmap;

                        String imageId = Dummy.nextId();
                        image = new ImageFB();
                        image.setImageId(imageId);
                        if (pitchModeActivated) {
                            // The pitch value is joined directly to "12 pitch" with no separator.
                            image.setText(pictureTakenAbsolutePitch + "12 pitch");
                        } else if (compassModeActivated) {
                            image.setText(pictureTakenAzimuthHeading + " / " + pictureTakenOppositeAzimuthHeading + " surface");
                        }
                        image.setTakenBy(DataBaseFB.profile.getFullName());
                        long millis = System.currentTimeMillis();
                        image.setTimestamp(String.valueOf(millis));
                        // The URL has the form SERVER_PATH + profileId/assignId/imageId.jpg; the
                        // cover URL below uses the same form.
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
                            // The save is asynchronous; the callback stores the server-side
                            // ImageFB under the same id, replacing the local entry added below.
                            // The count passed here is the one before this image.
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
                            // Added locally right away so the count and category view update
                            // without waiting for the database callback.
                            images.put(image.getImageId(), image);
                            currentCategory.setImages(images);
                            // Incremented after the call above, so the next capture passes a count
                            // one higher.
                            amountOfCurrentCategoryImages++;

                            // The null check must come before contains and length, which would
                            // throw on a missing image. The first usable capture becomes the
                            // assignment's cover and firstImageTaken.
                            if (assignmentIsEmpty || assign.getImage() == null || assign.getImage().contains("drawable://") || assign.getImage().length() == 0) {
                                String imageUrl = Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assign.getAssignmentId() + "/" + imageId + ".jpg";
                                ref.child("image").setValue(imageUrl);
                                tinyAssignsRef.child("image").setValue(imageUrl);
                                ref.child("firstImageTaken").setValue(imageUrl);
                                assign.setImage(imageUrl);
                                if (assignmentIsEmpty) {
                                    // The contact date is filled in only once, for an empty
                                    // assignment that has none, as zero-padded month/day/year.
                                    if (assign.getContactDate() == null || assign.getContactDate().equals("")) {
                                        String currentDate = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                                        ref.child("contactDate").setValue(currentDate);
                                        tinyAssignsRef.child("contactDate").setValue(currentDate);
                                    }
                                    // Cleared so later captures in this session skip the contact
                                    // date step.
                                    assignmentIsEmpty = false;
                                }
                            }
                            //Rest of the process
                            try {
                                //Read the image metadata.
                                ExifInterface exif = Img.metadata(mContext, bitmapdata, imageId);
                                if (orientation == 1 || orientation == -1) {
                                    modifiedBitmap = rotateBitmapByOrientation(modifiedBitmap, orientation);
                                    // A mutable ARGB_8888 copy is made so the stamping below can
                                    // draw on it.
                                    modifiedBitmap = modifiedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                } else {
                                    modifiedBitmap = Bitmap.createBitmap(modifiedBitmap, 0, 0, modifiedBitmap.getWidth(), modifiedBitmap.getHeight(), m, true);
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
                                        Dummy.cloneImage(newPath, assign, imageId);
                                        Dummy.saveImageToGallery(modifiedBitmap, imageId, assign, mContext);
                                    }
                                    editButtonCallOnUI(modifiedBitmap, false);
                                }

                                //Do the upload here
                                UploadFile uploadFile = new UploadFile();
                                // Upload starts from the internally saved file path, after
                                // stamping and rotation.
                                uploadFile.start(mContext, image.getImageId(), newPath, p.getId(), assignId);

                                //If the user has chosen to auto-disable the pitch gauge, turn the modes off.
                                if (DataBaseFB.profile != null) {
                                    if (DataBaseFB.profile.isAutoDisablePitchGauge()) {
                                        //Disable it only if was active.
                                        if (pitchModeActivated) {
                                            try {

                                                //Just check if controls should be locked if at some point they were.
                                                if (!allEqual(mRotationMatrix, 0, mRotationMatrix.length - 1)) {
                                                    compassModeActivated = false;
                                                    pitchModeActivated = false;
                                                    // The capture callback runs on the main executor, so
                                                    // this Handler posts to the main thread; the 500 ms
                                                    // delay lets the views unlock before the modes are
                                                    // redrawn.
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
                        // OutOfMemoryError is an Error, not an Exception, so it needs its own
                        // catch to show this message.
                        TastyToast.makeText(mContext, "Not enough RAM on the device... Please close your device apps and or restart the app.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        System.gc();
                    } catch (Exception e) {
                        TastyToast.makeText(mContext, "Something went wrong. " + e.getMessage() + " - If the problem persists, please try restarting the app.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        e.printStackTrace();
                    } finally {
                        CameraActivity.this.shutter.setClickable(true);
                        proxy.close();
                    }
                    // Runs after the finally block, so instructions are refreshed even when saving
                    // failed; it needs DataBaseFB.profile to be set.
                    updateStructureInstructions(DataBaseFB.profile.getId(), assign, currentCategory, false);
                }

                @Override
                public void onError(@NonNull ImageCaptureException exception) {
                    super.onError(exception);
                    // The shutter is re-enabled on failure as well, otherwise the user could not
                    // retry.
                    Log.e("Image Capture error:", exception.getMessage());
                    CameraActivity.this.shutter.setClickable(true);
                }
            });

        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Moves by direction (1 or -1) through the flattened category list with wrap-around. Acts only
     * once the initial progress bar is gone and a current category exists.
     */
    private void skipCategory(int direction) {
        if (initialProgressBar.getVisibility() == View.GONE) {
            if (assign == null) {
                return;
            }
            if (currentCategory != null) {
                //Let' go to the next category.
                currentCats = new ArrayList<>();
                // The flat list is rebuilt on each call so it matches the assignment's current
                // structures.
                currentCats.addAll(create1DCategoryArray(assign.getStructures()));
                //Find current position
                Log.d("skipCategory", "skipCategory: " + currentCats.indexOf(currentCategory));
                for (int i = 0; i < currentCats.size(); i++) {
                    // Matching is by categoryId, not by object equality.
                    if (categoryIDSEqual(currentCategory, currentCats.get(i))) {
                        catIndex = i + (direction);
                        //Found the current category index.
                        if (catIndex < 0) {
                            // Wraps around, so with 5 categories index 0 and direction -1 gives 4,
                            // and index 4 and direction 1 gives 0.
                            catIndex = currentCats.size() + catIndex;
                        } else if (catIndex >= currentCats.size()) {
                            catIndex = catIndex - currentCats.size();
                        }
                        //Load the empty category.
                        CategoryFB nextCat;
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
     * Null on either side gives false; two null ids count as equal.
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
     * Flattens depth first: each top category, then each first-level child followed by its own
     * children. A{A1{A1a}, A2} gives A, A1, A1a, A2. A deleted category is skipped along with
     * everything under it.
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

}
