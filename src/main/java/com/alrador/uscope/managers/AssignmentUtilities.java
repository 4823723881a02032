/*
 * Exports an assignment's photos into a folder tree under the public Pictures directory, gives
 * each file a name built from a chosen convention and tags it with an EXIF description, and
 * reports each image to a progress dialog. exportAndGenerateZip prepares the folders and shows the
 * dialog, then a worker thread walks up to three category levels; each image is either copied from
 * the local cache or downloaded through getBitmapFromURL, and both routes call
 * updateProgressValue. The activity string passed in selects which activity's static
 * exportToGalleryDialog receives progress, so that dialog must already exist. The file also
 * soft-deletes an assignment in the database and removes its local images, and requests a share
 * link from a server, marks the assignment completed and opens a share chooser.
 */
package com.alrador.uscope.managers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.ShareAssignment;
import com.alrador.uscope.network.RetrofitClient;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Utilities;
import com.alrador.utilslib.util.FileUtils;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentUtilities {

    /**
     * Only starts the request; the link, the status change and the share chooser all come later in
     * the asynchronous callback inside getTokenShareAssignment.
     */
    public static void shareAssignmentWebLink(ProfileFB userProfile, AssignmentsFB assign) {
        getTokenShareAssignment(assign.getAssignmentId(), assign, userProfile.getId());
    }

    public static void backupToCloud(Context mContext, String activity, AssignmentsFB assign, int namingConvention) {
    }

    /**
     * Copies every image of the assignment into Pictures/uscope/<insured
     * name>/<category>/<subcategory>/<sub-subcategory>, naming files with getConventedFileName.
     * The method returns right after scheduling the work, and the file writes finish later on
     * other threads.
     */
    public static void exportAndGenerateZip(Context mContext, String activity, AssignmentsFB assign, int namingConvention) {

        // When freeSpaceOnDisk reports less than 100, only a toast is shown and no folder is
        // touched.
        if (Utilities.freeSpaceOnDisk() < 100) {
            TastyToast.makeText(mContext, "Low disk space. To make more space available "
                    + "on your disk delete some files to optimize your storage.", TastyToast.LENGTH_LONG, TastyToast.INFO);
        } else {
            // mkdir creates only the last level, so this relies on the public Pictures directory
            // already existing.
            File rootFile2 = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/uscope/");

            if (!rootFile2.exists()) {
                rootFile2.mkdir();
            }

            // Slashes would split the name into nested folders, so they become underscores; for
            // example "Smith/Jones" gives the folder "Smith_Jones".
            String prjFileName = assign.getClaimInsuredName().replaceAll("/", "_");
            File assignmentDirectory = new File(rootFile2 + "/" + prjFileName, "");

            // An earlier export with the same insured name is removed with all its contents, so
            // the new export starts from an empty folder. Two assignments with the same insured
            // name therefore overwrite each other's export.
            if (assignmentDirectory.exists()) {
                FileUtils.deleteDir(assignmentDirectory);
            }

            assignmentDirectory.mkdir();

            // This count becomes the dialog's total. The dialog is advanced once per image
            // processed below, so the count and the walk need to cover the same images.
            int numberOfImages = AssignmentsFB.getNumberOfImagesInAssignment(assign);

            // The assignment folder has already been recreated empty at this point, so a zero
            // count leaves an empty folder behind.
            if (numberOfImages == 0) {
                TastyToast.makeText(mContext, "Can't export to gallery. First, you should take some photos...", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
            } else {
                // Any value other than "HomeActivity" selects the detail activity's dialog.
                // updateProgressValue makes the same comparison, so the string passed here has to
                // be the same one passed there.
                if (activity.equals("HomeActivity")) {
                    HomeActivity.showExportToGalleryPopup(mContext, numberOfImages, 0, assignmentDirectory.getAbsolutePath(), prjFileName);
                    HomeActivity.exportToGalleryDialog.setDirectoryPath(prjFileName);
                } else {
                    AssignmentDetailActivity.showExportToGalleryPopup(mContext, numberOfImages, 0, assignmentDirectory.getAbsolutePath(), prjFileName);
                    AssignmentDetailActivity.exportToGalleryDialog.setDirectoryPath(prjFileName);
                }
                // The copy starts 500 ms later on a worker thread, after the popup has been
                // created with the total image count. updateProgressValue relies on that dialog
                // already existing, and posts to the main thread.
                new Handler().postDelayed(() -> new Thread(new Runnable() {
                    @Override
                    public void run() {

                        String categoryDirectory, conventedFileName, storagePath, imagesLabel, fileName;
                        HashMap<String, String> sharedImageWithFolder = new HashMap<>();
                        HashMap<String, CategoryFB> sharedFolderWithMainFolder = new HashMap<>();

                        // Images may already be cached in this internal directory under the last
                        // segment of their URL. Those are copied instead of being downloaded
                        // again.
                        String sPath = Dummy.getInternalDirectory(mContext).toString();

                        /*
                         *
                         * Create folder
                         *
                         * */

                        if (assign.getStructures() != null) {
                            // Top-level categories are visited in the order DbOps.orderCats
                            // returns. The walk goes only three levels deep (category,
                            // subcategory, sub-subcategory), so images in deeper categories are
                            // never exported.
                            for (CategoryFB category : DbOps.orderCats(assign.getStructures())) {

                                categoryDirectory = assignmentDirectory + "/"
                                        + category.getTitle().replaceAll("/", "_");
                                // A folder is created even for a category without images, so the
                                // exported tree mirrors the category structure.
                                new File(categoryDirectory, "").mkdir();

                                if (category.getImages() != null) {
                                    // The index restarts at zero in each category, so the numeric
                                    // prefix is unique only within one folder. It follows the
                                    // iteration order of the images map's values().
                                    int index = 0;
                                    for (ImageFB image : category.getImages().values()) {
                                        conventedFileName = getConventedFileName(category, image, index, namingConvention);
                                        // This label goes into the EXIF description. At this top
                                        // level the remark is appended as is, while the deeper
                                        // levels below replace slashes in it.
                                        imagesLabel = category.getTitle().replaceAll("/", "_");
                                        if (image.getText() != null) {
                                            imagesLabel += " : " + image.getText();
                                        }

                                        // The cache name is everything after the URL's last slash;
                                        // for example ".../images/abc123.jpg" gives "abc123.jpg".
                                        fileName = image.getUrl().substring(image.getUrl().lastIndexOf("/") + 1);
                                        storagePath = new File(sPath, fileName).toString();

                                        // A cached file is copied and tagged on this worker
                                        // thread, and progress is posted immediately. Otherwise
                                        // the image is fetched through Glide and progress is
                                        // posted from its callback.
                                        File fdelete = new File(storagePath);
                                        if (fdelete.exists()) {
                                            File sourceFile = new File(storagePath);
                                            File destinationFile = new File(categoryDirectory, conventedFileName);
                                            //Check if exist, then delete
                                            if (destinationFile.exists()) {
                                                destinationFile.delete();
                                            }
                                            FileUtils.copyFile(sourceFile, destinationFile);
                                            try {
                                                // Tags the copy, not the cached source. An
                                                // IOException is only printed, and the image still
                                                // counts toward progress on the next line.
                                                ExifInterface exif = new ExifInterface(categoryDirectory + "/"
                                                        + conventedFileName);
                                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION,
                                                        imagesLabel);
                                                exif.saveAttributes();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            updateProgressValue(activity);
                                        } else {
                                            // The download runs asynchronously, so the loop
                                            // continues without waiting, and files from this route
                                            // can finish after the walk ends.
                                            getBitmapFromURL(mContext, activity, image.getUrl(), categoryDirectory, conventedFileName, imagesLabel);
                                        }
                                        index++;
                                    }
                                }
                                // Subcategory folders sit inside their parent category's folder,
                                // and their label takes the form "Category > Subcategory :
                                // remark".
                                if (category.getCategories() != null) {
                                    for (CategoryFB subCategory : DbOps.orderCats(category.getCategories())) {

                                        // Every segment gets the same slash replacement as the
                                        // top-level folder, so the path matches the folders
                                        // already created.
                                        categoryDirectory = assignmentDirectory + "/"
                                                + category.getTitle().replaceAll("/", "_") + "/"
                                                + subCategory.getTitle().replaceAll("/", "_");
                                        new File(categoryDirectory, "").mkdir();

                                        if (subCategory.getImages() != null) {
                                            int index = 0;
                                            for (ImageFB image : subCategory.getImages().values()) {
                                                conventedFileName = getConventedFileName(subCategory, image, index, namingConvention);
                                                // The label lists the whole category path, so the
                                                // description still identifies where the image
                                                // belongs after it leaves the folder tree.
                                                imagesLabel = category.getTitle().replaceAll("/", "_") + " > "
                                                        + subCategory.getTitle().replaceAll("/", "_");
                                                if (image.getText() != null) {
                                                    imagesLabel += " : "
                                                            + image.getText().replaceAll("/", "_");
                                                }

                                                fileName = image.getUrl().substring(image.getUrl().lastIndexOf("/") + 1);
                                                storagePath = new File(sPath, fileName).toString();

                                                File fdelete = new File(storagePath);
                                                if (fdelete.exists()) {
                                                    File sourceFile = new File(storagePath);
                                                    File destinationFile = new File(categoryDirectory, conventedFileName);
                                                    //Check if exist, then delete
                                                    if (destinationFile.exists()) {
                                                        destinationFile.delete();
                                                    }
                                                    FileUtils.copyFile(sourceFile, destinationFile);
                                                    try {
                                                        ExifInterface exif = new ExifInterface(categoryDirectory + "/"
                                                                + conventedFileName);
                                                        exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION,
                                                                imagesLabel);
                                                        exif.saveAttributes();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    updateProgressValue(activity);
                                                } else {
                                                    getBitmapFromURL(mContext, activity, image.getUrl(), categoryDirectory, conventedFileName, imagesLabel);
                                                }
                                                index++;
                                            }
                                        }

                                        // Third and deepest exported level. Its label is "Category
                                        // > Subcategory > Sub-subcategory : remark".
                                        if (subCategory.getCategories() != null) {
                                            for (CategoryFB subSubCategory : DbOps.orderCats(subCategory.getCategories())) {

                                                // Built from the assignment root rather than from
                                                // the previous categoryDirectory value, because that
                                                // variable is overwritten at each level.
                                                categoryDirectory = assignmentDirectory + "/"
                                                        + category.getTitle().replaceAll("/", "_") + "/"
                                                        + subCategory.getTitle().replaceAll("/", "_") + "/"
                                                        + subSubCategory.getTitle().replaceAll("/", "_");
                                                new File(categoryDirectory, "").mkdir();

                                                if (subSubCategory.getImages() != null) {
                                                    int index = 0;
                                                    for (ImageFB image : subSubCategory.getImages().values()) {
                                                        conventedFileName = getConventedFileName(subSubCategory, image, index, namingConvention);
                                                        imagesLabel = category.getTitle().replaceAll("/", "_") + " > "
                                                                + subCategory.getTitle().replaceAll("/", "_") + " > "
                                                                + subSubCategory.getTitle().replaceAll("/", "_");
                                                        if (image.getText() != null) {
                                                            imagesLabel += " : "
                                                                    + image.getText().replaceAll("/", "_");
                                                        }

                                                        fileName = image.getUrl().substring(image.getUrl().lastIndexOf("/") + 1);
                                                        storagePath = new File(sPath, fileName).toString();

                                                        File fdelete = new File(storagePath);
                                                        if (fdelete.exists()) {
                                                            File sourceFile = new File(storagePath);
                                                            File destinationFile = new File(categoryDirectory, conventedFileName);
                                                            //Check if exist, then delete
                                                            if (destinationFile.exists()) {
                                                                destinationFile.delete();
                                                            }
                                                            FileUtils.copyFile(sourceFile, destinationFile);
                                                            try {
                                                                ExifInterface exif = new ExifInterface(categoryDirectory + "/"
                                                                        + conventedFileName);
                                                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION,
                                                                        imagesLabel);
                                                                exif.saveAttributes();
                                                            } catch (IOException e) {
                                                                e.printStackTrace();
                                                            }
                                                            updateProgressValue(activity);
                                                        } else {
                                                            getBitmapFromURL(mContext, activity, image.getUrl(), categoryDirectory, conventedFileName, imagesLabel);
                                                        }
                                                        index++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }).start(), 500);
            }
        }
    }

    /**
     * Builds "<padded index>_<title and/or remark>", replaces disallowed characters, and appends
     * ".jpeg". Only conventions 0, 1 and 2 fill the name; any other value leaves it empty, so the
     * result is just ".jpeg".
     */
    public static String getConventedFileName(CategoryFB category, ImageFB image, int index, int namingConvention) {

        String conventedFileName = "";
        // The zero padding depends on the loop index, which is also the number that follows it.
        // For example, index 3 gives "003".
        String digitsBehindOrder = calculateDigitsBehindOrder(index);
        switch (namingConvention) {
            //Two Attributes: Original Image Name, Category
            //Images_Categoryname.jpeg
            case 0:
                // Title only. For example, index 3 and the title "Roof" give "003_Roof.jpeg".
                conventedFileName = digitsBehindOrder + index + "_" + category.getTitle();
                break;
            //Three Attributes: Original Image Name, Category, Remark
            //Images_Categoryname_Remark.jpeg
            case 1:
                if (image.getText() == null || image.getText().equals("")) {
                    conventedFileName = digitsBehindOrder + index + "_" + category.getTitle();
                } else {
                    // The remark is cut to its first 200 characters to bound the file-name length.
                    String remark = (image.getText().substring(0, Math.min(image.getText().length(), 200)));
                    // For example, index 12, title "Roof" and remark "Hail damage" give
                    // "012_Roof_Hail damage.jpeg", because spaces are allowed characters.
                    conventedFileName = digitsBehindOrder + index + "_" + category.getTitle() + "_" + remark;
                }
                break;
            //Two Attributes: Original Image Name, Remark
            //Images_Remark.jpeg
            case 2:
                if (image.getText() == null || image.getText().equals("")) {
                    // Without a remark, convention 2 falls back to the title, giving the same name
                    // as convention 0.
                    conventedFileName = digitsBehindOrder + index + "_" + category.getTitle();
                } else {
                    // Remark only, for example index 0 and remark "Front door" give "000_Front
                    // door.jpeg". Two images with the same remark in one folder still differ by
                    // their index.
                    conventedFileName = digitsBehindOrder + index + "_" + (image.getText().substring(0, Math.min(image.getText().length(), 200)));
                }
                break;
        }
        // Each run of characters other than letters, digits, comma, space, dot and underscore
        // becomes one underscore. For example, "Roof/Attic: #2" becomes "Roof_Attic_ _2". This
        // applies to the title and the remark alike.
        conventedFileName = conventedFileName.replaceAll("[^a-zA-Z0-9\\, \\._]+", "_") + ".jpeg";
        return conventedFileName;
    }

    /**
     * Returns the zeros that pad an index to three digits: "00" for indexes below 10 (negatives
     * included), "0" for 10 to 99, and nothing from 100 up. From 1000 up the prefix grows to four
     * digits, so names then stop sorting by text in index order.
     */
    public static String calculateDigitsBehindOrder(int currentOrder) {
        String digitsBehindOrder = "";
        if (currentOrder < 100) {
            if (currentOrder < 10) {
                digitsBehindOrder = "00";
            } else {
                digitsBehindOrder = "0";
            }
        }
        return digitsBehindOrder;
    }

    public static void cloneAssignment(Context mContext, String activity, AssignmentsFB assign, int namingConvention) {
    }

    public static void deleteAssignment(Context mContext, String activity, AssignmentsFB assign, int namingConvention) {
    }

    /**
     * Fetches the assignment first and acts only on success. It sets a "deleted" flag in the
     * user's profile list, in the assignments node and in the assignmentsList node, so the records
     * stay in the database. The local images are then removed. An error response changes nothing.
     */
    public static void removeAssignFromDevice(Context mContext, String assignId) {
        DatabaseReference assignInProfileRef = AppController.getInstance().getProfileReference().child("assignsList")
                .child(assignId);
        DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments")
                .child(assignId);
        DatabaseReference assignListRef = AppController.getInstance().getReference().child("assignmentsList")
                .child(assignId);

        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB object) {
                // All three writes are sent without waiting on one another, and their completion
                // is not checked.
                assignInProfileRef.child("deleted").setValue(true);
                assignRef.child("deleted").setValue(true);
                assignListRef.child("deleted").setValue(true);

                // Uses the id from the fetched object, not the assignId argument, to find the
                // local images.
                Dummy.deleteImagesFromAssign(mContext, object.getAssignmentId());
            }

            @Override
            public void onErrorResponse(String errorMessage) {
            }
        });
    }

    /**
     * Sends the profile and assignment ids to the server. A response with a body leads to four
     * steps in this order: read the short link, mark the assignment completed, record the status
     * history, and open the chooser. A response without a body does nothing.
     */
    private static void getTokenShareAssignment(String mAssignmentId, AssignmentsFB assignment, String userId) {
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("profileId", userId);
        userInfo.put("assignmentId", mAssignmentId);

        RetrofitClient.INSTANCE.getInstance().getTokenShareAssignment(userInfo).enqueue(new Callback<ShareAssignment>() {
            @Override
            public void onResponse(Call<ShareAssignment> call, Response<ShareAssignment> response) {

                try {
                    if (response.body() != null) {
                        ShareAssignment body = response.body();
                        String shareLink = "";
                        shareLink = body.getShortLink();

                        // Becomes the share subject; for example "Jane Doe - Project/Claim # 123".
                        String shareAssignmentLabel = assignment.getClaimInsuredName() + " - Project/Claim # " + assignment.getClaimNumber();
                        DatabaseReference ref = AppController.getInstance().getReference();
                        DatabaseReference assignmentRef = ref.child("assignments")
                                .child(assignment.getAssignmentId());
                        // State and status are written to both the assignments node and the
                        // assignmentsList node, so the two copies agree.
                        assignmentRef.child("state").setValue("Inspection Completed");
                        assignmentRef.child("status").setValue("050");
                        DatabaseReference listRef = ref.child("assignmentsList")
                                .child(assignment.getAssignmentId());
                        listRef.child("state").setValue("Inspection Completed");
                        listRef.child("status").setValue("050");

                        // Passed the same code and state just written, so the recorded history
                        // matches the new status.
                        DbOps.getStatusHistory(mAssignmentId, "050", "Inspection Completed");

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareAssignmentLabel);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                        shareIntent.setType("text/plain");

                        // Started through ActivityUtils, so no Context has to be carried into this
                        // callback.
                        ActivityUtils.startActivity(Intent.createChooser(shareIntent, "Share Link to File Manager (" + "PDF/ZIP)"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShareAssignment> call, Throwable t) {
                // A network failure is only logged. The user sees nothing and the assignment
                // status is left unchanged.
                Log.e("Error", t.toString());
            }
        });

    }

    /**
     * Called from the export worker thread and from Glide callbacks, so the dialog update is
     * posted to the main thread. It chooses the dialog with the same "HomeActivity" comparison as
     * exportAndGenerateZip and advances it by one step per call.
     */
    public static void updateProgressValue(String activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.equals("HomeActivity")) {
                HomeActivity.exportToGalleryDialog.updateProgressValue();
            } else {
                AssignmentDetailActivity.exportToGalleryDialog.updateProgressValue();
            }
        });
    }

    /**
     * Downloads one image as a bitmap, writes it into the category folder under the converted
     * name, and tags it with the label. Progress is reported on success and on load failure, so
     * the dialog can still reach its total when some downloads fail.
     */
    public static void getBitmapFromURL(Context mContext, String activity, String finalUrl, String categoryDirectory, String conventedFileName, String imagesLabel) {

        // Glide loads are started on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> Glide
                .with(mContext)
                .asBitmap()
                .load(finalUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        File part = new File(categoryDirectory, "");
                        // The name already ends in ".jpeg".
                        File file = new File(part, conventedFileName);

                        try {
                            // Progress is counted once, whether or not the write succeeds.
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                // The image is re-encoded from a decoded bitmap at quality 100, so
                                // the file carries no metadata from the source image beyond the
                                // description set below.
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            }
                            // The description tag is written only on API level N and above. On
                            // older devices the downloaded file keeps no label, unlike cached
                            // copies, which are tagged on every version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ExifInterface exif = new ExifInterface(file.toString());
                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, imagesLabel);
                                exif.saveAttributes();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            updateProgressValue(activity);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Counting a failed load keeps the dialog's count in step with the number
                        // of images.
                        updateProgressValue(activity);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                }));
    }
}
