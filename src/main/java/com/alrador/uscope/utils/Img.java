/*
 * Moves images between bitmaps, JPEG bytes, cache and local files, the media store, and EXIF
 * metadata. getUri, getImageFile and updateSingleMetadata all resolve a label to label + ".jpg"
 * inside Dummy.getLocalDirectory. saveToInternalStorage can stamp the date on the bitmap with
 * timestampItAndSave, saves it through Dummy.saveInternal, then copies EXIF into that file with
 * saveExif. shareImage works asynchronously: Glide decodes the image, and only in its callback is
 * the bitmap inserted into the media store and a share chooser opened. The remaining helpers
 * rotate bitmaps, read the profile name and write raw bytes to the gallery.
 */
package com.alrador.uscope.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.managers.ImageMetadataManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Img {

    public static Uri getImageUri(Context inContext, String title_, Bitmap inImage) throws IOException {

        File f = new File(inContext.getCacheDir(), title_);
        f.createNewFile();

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();

        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);
        fos.flush();
        fos.close();

        return Uri.fromFile(f);
    }

    /**
     * Returns null only when the path is missing, cannot be created and the media store has no
     * data path for the URI; otherwise it returns EXIF read from the media store's data path, or
     * the URI's own path when there is none, or null if that read fails.
     */
    public static ExifInterface metadata(Activity activity, Uri contentUri) {
        File file = new File(contentUri.getPath());
        // The media store path is looked up before the existence check because it both gates the
        // early return and chooses which path EXIF is read from.
        String picPath = getRealPathFromURI(activity, contentUri);
        ExifInterface ei = null;

        // Create the storage directory if it does not exist
        if (!file.exists() && !file.mkdirs() &&  (picPath == null || picPath.isEmpty())) {
            Log.d("IMAGE_METADATA", "Can't create directory to save image.");
            return null;
        } else {
            try {
                ei = new ExifInterface(picPath == null || picPath.isEmpty() ? contentUri.getPath() : picPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return ei;
        }
    }

    /**
     * ExifInterface is built from a path here, so the bytes are first written to
     * cache/uscope/<randImage>.jpg and then read back. A failed write is only logged and the read
     * still runs. An IOException on the read leaves the result null. The file stays in the cache,
     * and a repeated randImage overwrites the earlier one.
     */
    public static ExifInterface metadata(Context context, byte[] bytes, String randImage) {

        ExifInterface ei = null;

        File cacheDirectory = context.getCacheDir();
        File appDirectory = new File(cacheDirectory, "uscope");

        // Create the storage directory if it does not exist
        if (!appDirectory.exists() && !appDirectory.mkdirs()) {
            Log.d("IMAGE_METADATA", "Can't create directory to save image.");
            return null;
        }

        String imageName = randImage + ".jpg";

        String filePath = appDirectory.getPath() + File.separator + imageName;
        File original = new File(filePath);

        try {
            FileOutputStream fos = new FileOutputStream(original);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            Log.d("IMAGE_METADATA", "File" + imageName + "not saved: "
                    + e.getMessage());
        }

        try {
            ei = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ei;
    }

    /**
     * Sets one EXIF attribute on label.jpg in the local directory and rewrites the file with
     * saveAttributes. Returns the file path, or null when the directory cannot be created or the
     * file cannot be opened or saved. The JPEG must already exist, because the ExifInterface
     * constructor throws for a missing file and that also yields null.
     */
    public static String updateSingleMetadata(Context context, String key, String value, String label) {

        File localDirectory = Dummy.getLocalDirectory(context);

        // Despite its name, this holds the image file itself, not a folder.
        File directory = new File(localDirectory, label + ".jpg");


        // Create the storage directory if it does not exist
        if (!localDirectory.exists() && !localDirectory.mkdirs()) {
            Log.d("IMAGE_METADATA", "Can't create directory to save image.");
            return null;
        }

        String filePath = directory.getPath();

        // Update
        try {
            ExifInterface ei = new ExifInterface(filePath);
            ei.setAttribute(key, value);
            ei.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePath;
    }

    /**
     * Queries only the DATA column and returns the first row's value. Returns null when there is
     * no cursor or no row, or when the provider lacks that column; in the last case the
     * IllegalArgumentException from getColumnIndexOrThrow is logged. Once a cursor is returned it
     * is closed on every path.
     */
    private static String getRealPathFromURI(Activity activity, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        String picturePath = null;
        if (cursor == null) return null;
        if (cursor.moveToFirst()) {
            try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            picturePath = cursor.getString(columnIndex);
            } catch (IllegalArgumentException e) {
                Log.d("TAG", "getRealPathFromURI: "+e.getMessage());
            }
        }
        cursor.close();
        return picturePath;
    }

    /**
     * Only builds the URI; nothing checks that the file exists.
     */
    public static Uri getUri(Context context, String label) {

        File localDirectory = Dummy.getLocalDirectory(context);

        File imageFile = new File(localDirectory, label + ".jpg");
        return Uri.fromFile(imageFile);
    }


    /**
     * Same location as getUri, returned as a File.
     */
    public static File getImageFile(Context context, String label) {

        File localDirectory = Dummy.getLocalDirectory(context);
        File imageFile = new File(localDirectory, label + ".jpg");
        return imageFile;
    }

    /**
     * Shares an image through the system chooser. If a copy named after the URL's last segment
     * exists in the internal directory, Glide decodes that local file; otherwise it loads from the
     * URL. Either way the decoded bitmap is inserted into the media store, and that content URI is
     * sent with ACTION_SEND.
     */
    public static void shareImage(Context mContext, ImageFB image){

        String path = Dummy.getInternalDirectory(mContext).toString();
        // Takes the text after the last slash: a URL ending in /photo.jpg gives photo.jpg. A URL
        // with no slash gives the whole string, since lastIndexOf returns -1 and substring(0)
        // keeps everything.
        String filename = image.getUrl().substring(image.getUrl().lastIndexOf("/")+1);
        File dest = new File(path + '/' + filename);

        if (!dest.exists()){

            Glide.with(mContext).asBitmap().load(image.getUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try
                            {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // Each share inserts a new gallery entry titled "Title" and shares
                                // that entry's content URI string.
                                String imagePath = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), resource, "Title", null);
                                Uri imageUri =  Uri.parse(imagePath);
                                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                mContext.startActivity(Intent.createChooser(share, "Select"));
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed network load shows a toast before the default handling
                            // runs.
                            Dummy.toast(mContext, "Unable to load image (Check your internet connection).");
                            super.onLoadFailed(errorDrawable);
                        }
                        // The bitmap is used only inside onResourceReady and is not stored, so
                        // nothing needs releasing when Glide clears the target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        } else{

            Glide.with(mContext).asBitmap().load(dest)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try
                            {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");

                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                String imagePath = MediaStore.Images.Media.insertImage(
                                        mContext.getContentResolver(), resource, "Title", null);
                                // insertImage returns null when the insert fails; in that case no
                                // chooser is shown.
                                if (imagePath != null) {
                                    Uri imageUri =  Uri.parse(imagePath);
                                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                                    mContext.startActivity(Intent.createChooser(share, "Select"));
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }

    }

    /**
     * Stamps the date only for the home screen, then saves under label and copies EXIF from ei.
     * The stamp is drawn onto the passed bitmap itself, and a Canvas needs a mutable bitmap. For
     * an immutable one the exception is caught inside timestampItAndSave, and the bitmap is saved
     * unstamped.
     */
    public static String saveToInternalStorage(Context context, Bitmap bitmapImage, String label, boolean isHomeScreen,
                                               ExifInterface ei, int width, String area, AssignmentsFB assignment, int saveOption) {

        if (isHomeScreen){
            bitmapImage = timestampItAndSave(bitmapImage, context);
        }

        String savedImagePath = Dummy.saveInternal(bitmapImage, label);

        return saveExif(savedImagePath, ei, width, area, saveOption);
    }

    /**
     * Hands the source ei and a fresh ExifInterface on the saved file to
     * ImageMetadataManager.updateExif, along with width, area and saveOption. Any exception is
     * only printed and the path is still returned, so a returned path does not prove the metadata
     * was written.
     */
    public static String saveExif(String path, ExifInterface ei, int width, String area, int saveOption){

        try {
            ExifInterface nei = new ExifInterface(path);
            ImageMetadataManager.updateExif(ei, nei, width, area, saveOption);
        } catch (Exception e){
            e.printStackTrace();
        }

        return path;
    }


    /**
     * Draws the current time, as 12-hour time with AM/PM followed by month/day/year in US locale,
     * in yellow 16sp text near the bottom-right corner. Returns the same bitmap object. Nothing is
     * written to storage here; callers save the result.
     */
    public static Bitmap timestampItAndSave(Bitmap bitmapImage, Context context) {
        try {
            DateFormat df = new SimpleDateFormat("hh:mm aa MM/dd/yyyy", Locale.US);
            String date = df.format(Calendar.getInstance().getTime());

            Canvas c = new Canvas(bitmapImage);
            Paint p = new Paint();
            //Set text paint settings
            float fontSize = 16f;
            p.setTextSize(TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_SP,fontSize,context.getResources().getDisplayMetrics()));
            p.setColor(Color.YELLOW);
            p.setStyle(Paint.Style.FILL);
            //Draw textString

            float textSize = p.measureText("yY");
            c.drawText(date, c.getWidth()-420, c.getHeight() - textSize + 15f, p);

        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmapImage;
    }

    /**
     * Returns the device owner's profile display name from the first row. Returns null when the
     * query gives no cursor or no rows.
     */
    public static String artist(Context context){

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        };

        Cursor c = context.getContentResolver().query(
                ContactsContract.Profile.CONTENT_URI, projection, null, null, null);

        if (c == null) return null;
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        // Index 1 is DISPLAY_NAME because of the projection order above.
        String profileName = c.getString(1);

        c.close();

        return profileName;
    }


    /**
     * Inserts a row with empty ContentValues into external images, then streams the raw bytes into
     * it. A null URI or null stream skips the write, and IOExceptions are only printed.
     */
    public static void saveToGallery(ContentResolver contentResolver, byte[] bytes) {
        ContentResolver resolver = contentResolver;
        ContentValues contentValues = new ContentValues();

        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (imageUri != null) {
            try {
                OutputStream stream = resolver.openOutputStream(imageUri);
                if (stream != null) {
                    stream.write(bytes);
                    stream.flush();
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the code to a rotation: 0 turns 90°, 1 keeps 0°, −1 turns 180°, and any other value
     * keeps the identity matrix. Callers must use the return value rather than the argument. An
     * OutOfMemoryError while copying returns null.
     */
    public static Bitmap rotateBitmap(Bitmap original, int degrees) {

        Matrix matrix = new Matrix();
        if (degrees == 0) {
            matrix.setRotate(90);
        } else if (degrees == 1) {
            matrix.setRotate(0);
        } else if (degrees == -1) {
            matrix.setRotate(180);
        }

        try {
            original = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
            return null;
        }

        return original;
    }

    /**
     * All three listed codes rotate by 90°; any other value keeps the identity matrix. Unlike
     * rotateBitmap, an OutOfMemoryError here is not caught.
     */
    public static Bitmap rotateBitmapForPreview(Bitmap original, int degrees) {

        Matrix matrix = new Matrix();
        if (degrees == 0) {
            matrix.setRotate(90);
        } else if (degrees == 1) {
            matrix.setRotate(90);
        } else if (degrees == -1) {
            matrix.setRotate(90);
        }

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

}
