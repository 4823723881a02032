/*
 * Static helpers shared by the app's screens. The image loaders first look for a local copy named
 * after the URL's last path segment, use Glide for the remote or local image, and clear the Realm
 * sync entry once a remote image arrives. The assignment helpers fill a new AssignmentsFB, build
 * its default category tree through DbOps, then fetch it back and update it. Other helpers cover
 * Volley and Service requests, the "prefs" SharedPreferences file, saving bitmaps to the gallery
 * or to private storage, and a word-replacement pass over dictated text. Several helpers read
 * global state through HomeActivity.getInstance(), DataBaseFB.profile, Utils.getContext() and
 * AppController.getInstance(), so those must be set up before the helpers are called.
 */
package com.alrador.uscope.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.DictionaryFieldFB;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.UploadObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.requests.VolleyCallback;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.Service;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.RegexUtils;
import com.alrador.utilslib.util.ToastUtils;
import com.alrador.utilslib.util.Utils;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONObject;

/**
 * Every method is static and no instance fields are declared. The only mutable state is the static
 * counter, and the inner ExistResponse serves as a Gson target.
 */
public class Dummy {

    /**
     * Returns a random picture URL. Each call picks a case id from 0 to 999, and the size is
     * 600x600 unless exactly two ints are passed. For example, image(800, 400) gives
     * ".../800/400?image=<id>", while image(800) ignores its single value and keeps 600x600.
     */
    public static String image(int... size)
    {
        int caseId = new Random().nextInt(1000);
        int s1 = 600, s2 = 600;
        if(size != null && size.length == 2)
        {
            s1 = size[0];
            s2 = size[1];
        }
        return "https://unsplash.it/" + s1 + "/" + s2 + "?image=" + caseId;
    }

    /**
     * Returns one entry of a three-item list. With no argument the index comes from nextInt(2), so
     * it is 0 or 1 and the third entry is reached only by passing 2. Any argument count other than
     * one falls back to the random index, and a passed value outside 0..2 throws
     * IndexOutOfBoundsException.
     */
    public static String logoImage(int... caseId)
    {
        List<String> images = new ArrayList<>();

        int s = new Random().nextInt(2);
        if(caseId != null && caseId.length == 1)
            s = caseId[0];

        images.add("http://pharma.bayer.com/static/img/bhc-icon-white.png");
        images.add("https://git-scm.com/images/logos/downloads/Git-Icon-White.png");
        images.add("https://git-scm.com/images/logos/downloads/Git-Icon-White.png");

        return "" + images.get(s);
    }

    public static void underDevelopment(Context c)
    {
        Toast.makeText(c, "Feature under development", Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats the current moment in the device's default time zone. Locale.US keeps month and day
     * names in English whatever the device language is. A malformed pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String currentDate(String format)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        return formatter.format(calendar.getTime());
    }

    public static void toast(Context c, String message) {
        TastyToast.makeText(c, message, TastyToast.LENGTH_SHORT, TastyToast.INFO);
    }

    /**
     * Returns 32 lowercase hex characters, a random UUID with its four hyphens removed.
     * createCategory uses it for new category ids.
     */
    public static String nextId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Context.getDir creates the private directory if it is missing, so the returned path names a
     * directory that exists unless creation failed. This folder is separate from getFilesDir,
     * which getInternalDirectory returns.
     */
    public static String getlocalPath(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        File folder = cw.getDir("files", Context.MODE_PRIVATE);
        return folder.getPath();
    }

    /**
     * The local copy is looked up in the files directory under the URL's last path segment. If the
     * file is missing, the view shows the remote image, and a second request decodes the same URL
     * into a FileTarget built for that same path. If the file exists, only the local file is
     * shown. Any exception while building the requests is printed and swallowed.
     */
    public static void loadImage(Context context, String url, ImageView view, String name, Integer... loading) {
        String imageName = (url == null || !url.contains("/")) ? "" : url.split("/")[url.split("/").length - 1];
        final String directory = getInternalDirectory(context).toString();
        final File myImageFile = new File(directory + "/" + imageName);
        // The first vararg is the placeholder drawable; without one, camera_icon is used, the same
        // id drawable() returns.
        int drawable = (loading != null && loading.length > 0 ? loading[0] : R.drawable.camera_icon);

        try{
            if (!myImageFile.exists())
            {
                // This request only displays the image. Saving it locally is the job of the
                // separate bitmap request below.
                Glide.with(context).load(url).placeholder(drawable).transition(DrawableTransitionOptions.withCrossFade()).into(view);
                // The regex removes the last dot and everything after it. "abc123.jpg" becomes
                // "abc123", "a.b.png" becomes "a.b", and a name without a dot stays whole. This
                // base name is the key of the Realm sync object.
                final String imageFileId = imageName.split("\\.[^\\.]*$")[0];
                Glide.with(context)
                        .asBitmap().load(url).centerCrop().listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs when the bitmap has decoded, before Glide hands it on. Returning
                        // false lets Glide still deliver it to the FileTarget.
                        RealmDbOps.removeSyncObject(imageFileId);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false keeps Glide's default failure handling. The sync entry
                        // stays, and no file appears at the path.
                        return false;
                    }
                }).into(new FileTarget(directory + "/" + imageName));
            }
            else {
                // ALL caches both the original data and the transformed result on Glide's disk
                // cache for this file.
                Glide.with(context).load(myImageFile)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(drawable)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(view);
            }

        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Uses the same file naming and base-name sync key as loadImage, but on a miss it only
     * displays the remote image and writes no local file. The Realm sync entry is removed once the
     * drawable is ready.
     */
    public static void loadImageAssign(Context context, String url, ImageView view, AssignmentsFB assign, Integer... loading) {
        String imageName = (url == null || !url.contains("/")) ? "" : url.split("/")[url.split("/").length - 1];
        final String directory = getInternalDirectory(context).toString();
        final File myImageFile = new File(directory + File.separator + imageName);
        int drawable = (loading != null && loading.length > 0 ? loading[0] : R.drawable.camera_icon);
        // Computed before the branch so the anonymous listener can capture it as a final local.
        final String imageFileId = imageName.split("\\.[^\\.]*$")[0];

        if (!myImageFile.exists())
        {
            Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(drawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide go on and set the drawable on the view,
                            // after the sync entry has been removed.
                            RealmDbOps.removeSyncObject(imageFileId);
                            return false;
                        }
                    })
                    .into(view);
        }
        else {
            Glide.with(context).load(myImageFile).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(drawable).transition(DrawableTransitionOptions.withCrossFade()).into(view);
        }
    }

    /**
     * The URL "avatar.png" stands for the default profile picture, which is blurred from the
     * bundled profile_pic drawable with no network call. For other URLs the last path segment
     * picks the local file. If the file is present it is blurred from disk, otherwise from the
     * web. Without a vararg the placeholder id is 0. A null URL throws at equals and is caught by
     * the outer catch, leaving the view untouched.
     */
    public static void loadBlurredImage(final Context mContext, final String url, final ImageView imageView, String name, Integer... loading) {
        try {
            int placeholder = (loading != null && loading.length > 0) ? loading[0] : 0;

            //        if defaultUserPic Show default pic
            if (url.equals("avatar.png")) {
                Bitmap bitmap = ConvertUtils.drawable2Bitmap(ContextCompat.getDrawable(mContext, R.drawable.profile_pic));
                Blurry.with(mContext).from(bitmap).into(imageView);
            } else {
                //        get file name
                String[] arr = url.split("/");
                final String imageName = arr[arr.length - 1];
                final String directory = getInternalDirectory(mContext).toString();
                final File myImageFile = new File(directory + File.separator + imageName);

                //        Load image from web
                if (!myImageFile.exists()) {
                    // A CustomTarget takes the decoded bitmap instead of a view target, so Blurry
                    // can draw a blurred rendering into imageView. A failed load paints the view
                    // white.
                    Glide.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                if (imageView != null) {
                                    // The bitmap stays Glide's, which may hand it out again.
                                    Blurry.with(mContext).from(bitmap).into(imageView);
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                } else if (myImageFile.exists()) {
                    //        Load image from internal storage
                    Glide.with(mContext).asBitmap().load(myImageFile).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@androidx.annotation.NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                if (imageView != null) {
                                    // This is the same blur step as the remote branch, fed from
                                    // the saved file instead.
                                    Blurry.with(mContext).from(bitmap).into(imageView);
                                }
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }


            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Here url is treated as an image id rather than a path: the local file is "<url>.jpg" in the
     * files directory, the name saveInternal writes. When that file is missing, the id string
     * itself is handed to Glide as the model.
     */
    public static void loadOfflineImage(Context context, String url, ImageView view, String name, Integer... loading) {
        final String directory = getInternalDirectory(context).toString();
        final File myImageFile = new File(directory + "/" + url + ".jpg");
        int drawable = (loading != null && loading.length > 0 ? loading[0] : R.drawable.camera_icon);

        try{
            // For the local file, the signature is the current time in milliseconds, so each call
            // gets a fresh cache key. A file overwritten under the same name is then read again
            // instead of being served from Glide's cache.
            if (!myImageFile.exists())
                Glide.with(context).load(url).placeholder(drawable).into(view);
            else
                Glide.with(context).load(myImageFile).diskCacheStrategy(DiskCacheStrategy.ALL).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * The window token comes from the focused view. If nothing has focus, the method does nothing
     * and the keyboard stays as it is.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sends a GET asking the server to remove one image, and returns before any answer. The
     * outcome only reaches the log, tagged "TAG" with the assignment id, and callers get no signal
     * either way. A RuntimeException raised while building or queueing the request is logged and
     * dropped.
     */
    public static void deleteSingleImage(String profileId, final String assignmentId, String imageName) {
        try {
            String url = "http://api.app.example/api/removeSingleImage?assignmentId=" + assignmentId + "&profileId=" + profileId + "&imageName=" + imageName + "&magicKey=YOUR_MAGIC_KEY";

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("TAG", "imageProccess: " + "Successfully Removed Image: " + assignmentId);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("TAG", "imageProccess: ERROR - Removing Image: " + assignmentId);
                    Log.d("TAG", "imageProccess: " + error);
                }
            });

            AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
        } catch (RuntimeException e) {
            Log.d("TAG", "ERROR: imageProccess => CODE WENT WRONG;");
        }

    }

    /**
     * A null or empty value returns false before the pattern runs. Otherwise the whole sequence
     * must match Android's EMAIL_ADDRESS pattern, not just a part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target))
            return false;
        else
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isEmptyField(String target) {
        return target.length() > 0;
    }

    /**
     * Returns "<external storage>/uscope" on API levels below 23, or on 23 and up when
     * READ_EXTERNAL_STORAGE is granted. Otherwise it returns the private "imageDir" folder, which
     * getDir has already created before the branch. The result of mkdirs is not checked, so the
     * external folder may be returned without existing.
     */
    public static File getLocalDirectory(Context c) {
        ContextWrapper cw = new ContextWrapper(c);
        File folder = cw.getDir("imageDir", Context.MODE_PRIVATE);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The permission check goes through HomeActivity's static instance. If that
                // instance is missing, the exception is caught and the private folder is returned.
                if (HomeActivity.getInstance().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String selectedOutputPath = "";

                    selectedOutputPath = android.os.Environment.getExternalStorageDirectory() + "/uscope";

                    File newdir = new File(selectedOutputPath);
                    newdir.mkdirs();
                    return newdir;
                }
            } else {
                String selectedOutputPath = "";
                selectedOutputPath = android.os.Environment.getExternalStorageDirectory() + "/uscope";
                File newdir = new File(selectedOutputPath);
                newdir.mkdirs();
                return newdir;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return folder;
    }

    /**
     * Returns the app's getFilesDir folder. saveInternal writes there, and loadImage,
     * loadOfflineImage and deleteImagesFromAssign look for local copies there.
     */
    public static File getInternalDirectory(Context context) {
        String appDataDir = context.getFilesDir().getAbsolutePath();
        return new File(appDataDir);
    }

    /**
     * When showKey[0] is true, the field switches to plain text with sentence capitals before the
     * keyboard call. toggleSoftInput flips the keyboard state, so calling this while the keyboard
     * is already showing can hide it.
     */
    public static void focus(Context context, EditText editText, boolean... showKey) {
        editText.requestFocus();
        if (showKey != null && showKey.length > 0 && showKey[0]) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }
        InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Takes the last element of the images map's values in that map's iteration order. An empty
     * map makes the index -1 and a null map throws NullPointerException. Both exceptions are
     * caught, so either case returns null.
     */
    public static ImageFB lastImage(CategoryFB cat) {
        ImageFB res;
        try{
            res = (ImageFB) cat.getImages().values().toArray()[cat.getImages().size() - 1];
        }
        catch (Exception e){
            res = null;
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The arguments go to the setters shown, and the remaining claim fields are set to "".
     * lossCause is stored as the building type and also becomes the top structure's title through
     * addStructures. Order matters: the assignment is stored first, the default tree is added,
     * then it is fetched back by id and passed to update and createSimpleAssignment. The local
     * object is returned without waiting for that callback.
     */
    public static AssignmentsFB createAssignments(ProfileFB owner, String insuredName,
                                                  String address1, String address2, String city,
                                                  String state, String zipCode, String estimateNumber,
                                                  String policyNumber, String lossCause) {

        AssignmentsFB assign = new AssignmentsFB();
        assign.setClaimInsuredName(insuredName);
        assign.setClaimInsuredAddress1(address1);
        assign.setClaimInsuredAddress2(address2);
        assign.setClaimInsuredCity(city);
        assign.setClaimInsuredState(state);
        assign.setClaimInsuredZipCode(zipCode);
        assign.setClaimInsuredMobilePhone("");
        assign.setDayPhone("");
        assign.setEmail("");
        assign.setClaimNumber("");
        assign.setClaimPolicyNumber("");
        assign.setDamageType(policyNumber);
        assign.setContactDate("");
        assign.setDamageDate(estimateNumber);
        assign.setYearBuilt("");
        assign.setDamageCause("");
        assign.setLossDescription("");
        assign.setDamageDescription("");
        assign.setOwner(owner.getId());
        assign.setCompanyValidated(false);
        assign.setInsuranceCompanyAddress1("");
        assign.setInsuranceCompanyAddress2("");
        assign.setInsuranceCompanyCity("");
        assign.setInsuranceCompanyState("");
        assign.setInsuranceCompanyZipCode("");
        assign.setOs("Android");
        assign.setImage("drawable://2131230870");
        // "Not Started" goes with status "020". shareAssignment later moves an assignment to
        // "Assigned" with "010".
        assign.setState("Not Started");
        assign.setStatus("020");
        // The creation date is stored as epoch milliseconds in decimal text, for example
        // "1700000000000", not as a formatted date.
        assign.setCreationDate(String.valueOf(System.currentTimeMillis()));
        assign.setBuildingType(lossCause);

        DbOps.createAssignment(assign);

        Dummy.addStructures(lossCause, assign);

        // No id is set on assign in this method before createAssignment, so the id used for this
        // fetch comes from that call or from the model itself.
        DbOps.getAssignment(assign.getAssignmentId(), new AssignCallback() {
            // The callback parameter shadows the outer assign. Inside it, assign is the fetched
            // copy, and that copy is what gets updated and mirrored.
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                DbOps.updateAssignment(assign);
                DbOps.createSimpleAssignment(assign);
            }

            @Override
            public void onErrorResponse(String errorMessage) {

            }
        });

        return assign;
    }

    /**
     * Builds the category only in memory, with a fresh nextId id and the given parent. The caller
     * must pass it to DbOps to store it. addStructures uses parent "-1" for a top-level structure.
     */
    public static CategoryFB createCategory(String catName, String parentId) {
        CategoryFB category = new CategoryFB();
        category.setCategoryId(Dummy.nextId());
        category.setTitle(catName);
        category.setParent(parentId);

        return category;
    }

    /**
     * Inserts the bitmap into the media store with an empty title and description, using
     * Utils.getContext() rather than mContext. A failed insert is only printed. The scan of f's
     * path as image/jpeg runs either way.
     */
    public static void addToGallery(Context mContext, Bitmap bitmap, File f) {
        try {
            MediaStore.Images.Media.insertImage(Utils.getContext().getContentResolver(), bitmap, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaScannerConnection.scanFile(mContext, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Builds the default tree: a top structure titled lossCause, or "Dwelling" when lossCause is
     * null or empty, with parent "-1". Under it goes "Exterior" at position 0, holding Front,
     * Left, Rear and Right Elevation and Roof at positions 0 to 4, then "Interior" at position 1.
     * For example, lossCause "" gives Dwelling > Exterior > Front Elevation.
     */
    public static AssignmentsFB addStructures(String lossCause, AssignmentsFB assign) {
        CategoryFB firstLevel, secondLevel;
        firstLevel = createCategory((!TextUtils.isEmpty(lossCause) ? lossCause : "Dwelling"), "-1");
        DbOps.addStructure(assign, firstLevel, 0);

        // The second level takes its parent id from the first level's generated id, and the five
        // children below take theirs from secondLevel. That parent chain is how the levels link.
        secondLevel = createCategory("Exterior", firstLevel.getCategoryId());
        DbOps.addCategory(assign, firstLevel, secondLevel, 0);

        DbOps.addSubCategory(assign, firstLevel, secondLevel, createCategory("Front Elevation", secondLevel.categoryId), 0);
        DbOps.addSubCategory(assign, firstLevel, secondLevel, createCategory("Left Elevation", secondLevel.categoryId), 1);
        DbOps.addSubCategory(assign, firstLevel, secondLevel, createCategory("Rear Elevation", secondLevel.categoryId), 2);
        DbOps.addSubCategory(assign, firstLevel, secondLevel, createCategory("Right Elevation", secondLevel.categoryId), 3);
        DbOps.addSubCategory(assign, firstLevel, secondLevel, createCategory("Roof", secondLevel.categoryId), 4);

        DbOps.addCategory(assign, firstLevel, createCategory("Interior", firstLevel.getCategoryId()), 1);

        List<CategoryFB> novasCats = new ArrayList<>(firstLevel.getCategories().values());
        Collections.sort(novasCats, new Comparator<CategoryFB>() {
            public int compare(final CategoryFB object1, final CategoryFB object2) {
                return object1.getTitle().compareTo(object2.getTitle());
            }
        });

        return assign;
    }

    /**
     * Adds the same Exterior and Interior branches and the five Exterior children as
     * addStructures, but under a top-level category that already exists. No new structure is
     * created.
     */
    public static AssignmentsFB addSubLevels(AssignmentsFB assign, CategoryFB firstLevel) {
        CategoryFB lastItem = firstLevel;
        CategoryFB secondaryLevel;
        secondaryLevel = createCategory("Exterior", lastItem.getCategoryId());
        DbOps.addCategory(assign, firstLevel, secondaryLevel, 0);

        DbOps.addSubCategory(assign, firstLevel, secondaryLevel, createCategory("Front Elevation", secondaryLevel.categoryId), 0);
        DbOps.addSubCategory(assign, firstLevel, secondaryLevel, createCategory("Left Elevation", secondaryLevel.categoryId), 1);
        DbOps.addSubCategory(assign, firstLevel, secondaryLevel, createCategory("Rear Elevation", secondaryLevel.categoryId), 2);
        DbOps.addSubCategory(assign, firstLevel, secondaryLevel, createCategory("Right Elevation", secondaryLevel.categoryId), 3);
        DbOps.addSubCategory(assign, firstLevel, secondaryLevel, createCategory("Roof", secondaryLevel.categoryId), 4);

        DbOps.addCategory(assign, firstLevel, createCategory("Interior", firstLevel.getCategoryId()), 1);

        List<CategoryFB> novasCats = new ArrayList<>(firstLevel.getCategories().values());
        Collections.sort(novasCats, new Comparator<CategoryFB>() {
            public int compare(final CategoryFB object1, final CategoryFB object2) {
                return object1.getTitle().compareTo(object2.getTitle());
            }
        });

        return assign;
    }

    /**
     * The value is read as milliseconds since the epoch, because DateFormat.format takes a
     * millisecond time. A Unix time in seconds must be multiplied by 1000 first; for example,
     * 1700000000 seconds becomes 1700000000000. Formatting uses the device's time zone.
     */
    public static String unixToDate(long unix, String format){
        String date = android.text.format.DateFormat.format(format, unix).toString();
        return date;
    }

    /**
     * Sends a GET that expects a JSON object and passes it on as a string. An exception thrown by
     * the success callback is caught and printed. Network or parse errors reach onError as the
     * VolleyError's toString text.
     */
    public static void connectTo(Context context, String endpoint, VolleyCallback callback) {
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, endpoint, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            callback.onSuccessResponse(response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.toString());
            }
        });

        // Each attempt may take up to 120000 ms, two minutes, before timing out. Volley's default
        // retry count and backoff multiplier apply on top of that.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(120000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
    }

    /**
     * Reads the ORIENTATION column for the uri through Activity.managedQuery, so context must be
     * an Activity. The matrix scales the image to fit a 1366x1366 box, keeping its aspect ratio,
     * then rotates it. For example, 4000x3000 at 90 degrees scales by 0.3415 to about 1366x1025,
     * then becomes 1025x1366. Smaller images are enlarged the same way. Any failure returns the
     * input bitmap unchanged.
     */
    public static Bitmap rotateBitmap(Context context, Uri selectedImage, Bitmap bitmap) {
        try {
            String[] MEDIA_DATA = { MediaStore.Images.ImageColumns.ORIENTATION };
            android.database.Cursor c = ((Activity) context).managedQuery(selectedImage, MEDIA_DATA, null, null, null);
            int degrees = 0;
            // With no matching row, or a null cursor, degrees stays 0 and only the scaling is
            // applied.
            if (c != null && c.moveToFirst()) {
                degrees = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
            }

            Matrix matrix = new Matrix();
            RectF inGraphicsRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF outGraphicsRect = new RectF(0, 0, 1366, 1366);
            matrix.setRectToRect(inGraphicsRect, outGraphicsRect, Matrix.ScaleToFit.CENTER);
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) { e.printStackTrace(); }

        return bitmap;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * readInt right after this call already sees the new value.
     */
    public static void writeInt(Context c, String SHARED_KEY_MESSAGE, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(c).edit();
        editor.putInt(SHARED_KEY_MESSAGE, value);
        editor.apply();
    }

    /**
     * Returns -1 for a missing key, so a stored -1 cannot be told apart from an absent one.
     */
    public static int readInt(Context c, String SHARED_KEY_MESSAGE) {
        SharedPreferences preferences = getSharedPreferences(c);
        return preferences.getInt(SHARED_KEY_MESSAGE, -1);
    }

    /**
     * Overwrites the keys instead of removing them: text keys become "", "pIA" becomes "f", and
     * the two time keys become "0". readString then returns those values, not its missing-key
     * default.
     */
    public static void clearMainSharedPreferences(Context c) {
        Dummy.writeString(c, "currentAssignment", "");
        Dummy.writeString(c, "currentView", "");
        Dummy.writeString(c, "activeSku", "");
        Dummy.writeString(c, "pIA","f");
        Dummy.writeString(c, "security5t", Long.toString(0));
        Dummy.writeString(c, "lastTimeAdPopUpHasBeenShown", Long.toString(0));

    }

    public static void writeString(Context c, String SHARED_KEY_MESSAGE, String message) {
        SharedPreferences.Editor editor = getSharedPreferences(c).edit();
        editor.putString(SHARED_KEY_MESSAGE, message);
        editor.apply();
    }

    /**
     * A missing key returns "", the same value clearMainSharedPreferences writes for its text
     * keys.
     */
    public static String readString(Context c, String SHARED_KEY_MESSAGE) {
        SharedPreferences preferences = getSharedPreferences(c);
        return preferences.getString(SHARED_KEY_MESSAGE, "");
    }

    /**
     * Every read and write helper here goes through this one private file named "prefs".
     */
    public static SharedPreferences getSharedPreferences(Context c) {
        return c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * This static field is shared across all calls. The list form of isImageSynced resets it to 0.
     */
    private static int counter = 0;

    /**
     * Gson target for the missing-images reply in verifySynced. The field name missingImages is
     * the JSON key Gson matches by default.
     */
    public class ExistResponse {
        List<String> missingImages = new ArrayList<>();

        public List<String> getMissingImages() {
            return missingImages;
        }

        public void setMissingImages(List<String> missingImages) {
            this.missingImages = missingImages;
        }
    }

    /**
     * The view-less form. On failure it only flags obj as not synced.
     */
    public static void isImageSynced(UploadObject obj) {
        isImageSynced(obj, null);
    }

    /**
     * Checks an upload by loading its URL through Glide with the application context. On success
     * the bitmap goes to the view, if one is given. On failure the view gets a black background
     * and the cancel icon, and obj is marked not synced. The method returns null at once, so the
     * answer arrives later on obj and the view, not in the return value.
     */
    public static Integer isImageSynced(UploadObject obj, ImageView imageView) {

        Glide.with(Utils.getContext()).asBitmap().load(obj.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (imageView != null)
                    imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);

                if (imageView != null) {
                    imageView.setBackgroundColor(Color.BLACK);
                    imageView.setImageResource(R.drawable.cancel);
                }

                obj.setNotSynced(true);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        return null;
    }

    public static Integer isImageSynced(List<UploadObject> objList, final int index) {
        Dummy.counter = 0;
        final Service s = new Service();

        for(int i = 0; i < objList.size(); i++) {
            final UploadObject obj = objList.get(i);
        }

        return null;
    }

    /**
     * Sends a HEAD request and returns true only for status 200. Redirects are not followed, so a
     * 301 or 302 gives false. setFollowRedirects is a static setting, so it also changes every
     * later HttpURLConnection in the process. Any exception gives false, including a malformed URL
     * or the NetworkOnMainThreadException Android throws when this runs on the main thread.
     */
    public static boolean exists(String URLName){
        try {
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con =
                    (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the server which images of the assignment it lacks, using the profile id from the
     * static DataBaseFB.profile, which must already be loaded. Any reply that parses to an object
     * starts the sync through HomeActivity.
     */
    public static void verifySynced(final Context mContext, final AssignmentsFB assign, final ProgressBar progressBar, final int pressedKey) {
        String endpoint = mContext.getString(R.string.endpoint_dev) + "getMissingAWSImages?profileId=" + DataBaseFB.profile.getId() + "&assignmentId=" + assign.getAssignmentId();
        Service service = new Service();

        service.getResponse(mContext, endpoint, new com.alrador.uscope.services.VolleyCallback() {
            @Override
            public int onSuccessResponse(String result) {
                try {
                    // Gson returns null for an empty body, so nothing happens then. Malformed JSON
                    // throws and is caught and printed.
                    ExistResponse s = new Gson().fromJson(result, ExistResponse.class);
                    if(s != null) {
                        HomeActivity.startSync(mContext);
                        // Key 1 is the report's "send to email": with every image on the server it asks where to send it.
                        if (pressedKey == 1 && s.getMissingImages().isEmpty()) ReportPreviewActivity.getInstance().emailPopup();
                    }
                } catch (Exception e) { e.printStackTrace(); }

                return 0;
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                ToastUtils.showShort("Unable to connect to our servers, please try again later");
            }
        });
    }

    public static void shareAssignment(final String currentId, final String profileEmail, final DatabaseReference currentRef, final DatabaseReference tinyRef) {
        if (RegexUtils.isEmail(profileEmail)) {
            Service s = new Service();

            String endpoint = Utils.getContext().getString(R.string.endpoint_dev) + "shareAssignment?assignmentId=" + currentId + "&profileEmail=" + Uri.encode(profileEmail, "@") + "&ownerEmail=" + Uri.encode(DataBaseFB.profile.getEmail(), "@");
            s.getSimpleResponse(Utils.getContext(), endpoint, new com.alrador.uscope.services.VolleyCallback() {
                @Override
                public int onSuccessResponse(String result) {
                    ToastUtils.showShort("Assignment shared successfully");

                    // Both the full reference and tinyRef get the same state and status, so the
                    // two copies agree. The writes have no completion listener, so a failed write
                    // is not reported here.
                    currentRef.child("state").setValue("Assigned");
                    Log.e("ChecckReference", String.valueOf(DataBaseFB.ref));
                    currentRef.child("status").setValue("010");

                    tinyRef.child("state").setValue("Assigned");
                    Log.e("ChecckReference", String.valueOf(tinyRef));
                    tinyRef.child("status").setValue("010");
                    // Records the status change, with the same "010" and "Assigned" values written
                    // above.
                    DbOps.getStatusHistory(currentId, "010", "Assigned");

                    return 0;
                }

                @Override
                public void onErrorResponse(String errorMessage) {
                    ToastUtils.showShort("Unable to send assignment at this time, please try again later");
                }
            });
        } else {
            ToastUtils.showShort("This is an invalid e-mail");
        }
    }

    /**
     * Lowercases the text, then applies plain substring replacements in sequence, so each step
     * sees the output of the earlier ones. Dictionary entries come from HomeActivity in list
     * order, and their find strings only match when lowercase. Without a dictionary, the built-in
     * chain runs.
     */
    public static String fixMispells(String object) {
        String s = object.toLowerCase();

        //        Dictionary change area to find and replace
        if(HomeActivity.getInstance().dictionary != null) {
            // String.replace changes every non-overlapping match from left to right.
            for (DictionaryFieldFB obj : HomeActivity.getInstance().dictionary) s = s.replace(obj.getFind(), obj.getReplace());

        } else {
            //      Always leave 2 spaces on :"this " so that it is not substituted by part of another word so , it should be like this ": change :" even if you feel you are repeating to much look carefully before editing
            s = s.replace(" 112 pitch ", " 1/12 pitch ").replace(" 1012 pitch ", " 10/12 pitch ").replace(" 1112 pitch ", " 11/12 pitch ").replace(" 1212 pitch ", " 12/12 pitch ").replace(" 212 pitch ", " 2/12 pitch ").replace(" 312 pitch ", " 3/12 pitch ").replace(" 412 pitch ", " 4/12 pitch ").replace(" 512 pitch ", " 5/12 pitch ").replace(" 612 pitch ", " 6/12 pitch ").replace(" 712 pitch ", " 7/12 pitch ").replace(" 812 pitch ", " 8/12 pitch ").replace(" 912 pitch ", " 9/12 pitch ").replace(" in text ", " attached ").replace(" at adventure ", " attic vent ").replace(" advent ", " attic vent ").replace(" patient ", " base shoe ").replace(" base so ", " base shoe ").replace(" base sue ", " base shoe ").replace(" patient ", " base shoe ").replace(" base so ", " base shoe ").replace(" base sue ", " base shoe ").replace(" burst ", " bird's stop ").replace(" words ", " boards ").replace(" little ", " brittle ").replace(" riddle ", " brittle ").replace(" program ", " broken ").replace(" program ", " broken ").replace(" cat ", " cap ").replace(" selling ", " ceiling ").replace(" jenny ", " chimney ").replace(" jimmy ", " chimney ").replace(" play ", " clay ").replace(" continued ", " continuous ").replace(" counts ", " couch ").replace(" damn it ", " damage ").replace(" pre ", " debris ").replace(" to bring ", " debris ").replace(" the bridge ", " debris ").replace(" the pre ", " debris ").replace(" taking ", " decking ").replace(" taking ", " decking ").replace(" d admit a fire ", " dehumidifier ").replace(" do you have me to fire ", " dehumidifier ").replace(" de humidifer ", " dehumidifier ").replace(" this place ", " displaced ").replace(" dressing ", " dresser ").replace(" drippage ", " drip edge ").replace(" drip inch ", " drip edge ").replace(" river ", " driven ").replace(" argue ", " driven ").replace(" twelve ", " dwelling ").replace(" toulon ", " dwelling ").replace(" in close or ", " enclosure ").replace(" facia ", " fascia ").replace(" things ", " fins ").replace(" flashon ", " flashing ").replace(" what ", " front ").replace(" stunt ", " front ").replace(" font ", " front ").replace(" f*** ", " front ").replace(" for ", " front ").replace(" bros and ", " frozen ").replace(" bosun ", " frozen ").replace(" qur'an store ", " garage door ").replace(" gras store ", " garage door ").replace(" go to store ", " garage door ").replace(" grain or loss ", " granule ").replace(" ground ", " grout ").replace(" trout ", " grout ").replace(" growl ", " grout ").replace(" hell ", " hail ").replace(" hill ", " hail ").replace(" h*** ", " hail ").replace(" whole ", " hole ").replace(" water seal ", " ice & water shield ").replace(" waterfield ", " ice & water shield ").replace(" white shield ", " ice & water shield ").replace(" eisdam ", " ice dam ").replace(" eisdam ", " ice dam ").replace(" and ", " in ").replace(" installation ", " insulation ").replace(" estimation ", " insulation ").replace(" inclusion ", " intrusion ").replace(" jewson ", " intrusion ").replace(" and choose ", " intrusion ").replace(" in truth ", " intrusion ").replace(" let ", " left ").replace(" death ", " left ").replace(" lets ", " left ").replace(" less ", " left ").replace(" like ", " light ").replace(" lite ", " light ").replace(" lake ", " light ").replace(" night ", " lightning ").replace(" night ", " lightning ").replace(" lamb ", " limb ").replace(" loam ", " limb ").replace(" bluetooth ", " loose ").replace(" bluetooth ", " loose ").replace(" micro covio grow ", " microbial growth ").replace(" medication ", " mitigation ").replace(" mid occation appointment ", " mitigation equipment ").replace(" mode ", " mold ").replace(" wall damage ", " mold damage ").replace(" know ", " no ").replace(" over do ", " overview ").replace(" over you ", " overview ").replace(" over beer ", " overview ").replace(" if you love ", " overview ").replace(" oh review ", " overview ").replace(" pull ", " pool ").replace(" our ", " power ").replace(" our ", " power ").replace(" peter ", " p-trap ").replace(" p track ", " p-trap ").replace(" raptor ", " rafter ").replace(" right ", " rain ").replace(" we're ", " rear ").replace(" where ", " rear ").replace(" reer ", " rear ").replace(" write ", " right ").replace(" white ", " right ").replace(" this ", " risk ").replace(" route ", " roof ").replace(" proof ", " roof ").replace(" singles ", " shingles ").replace(" center ", " shutter ").replace(" citing ", " siding ").replace(" sleep calls ", " slate tiles ").replace(" slippers ", " slope ").replace(" slow ", " slope ").replace(" flip ", " slope ").replace(" s**** ", " slope ").replace(" soften ", " soffit ").replace(" saw fit ", " soffit ").replace(" safi ", " soffit ").replace(" set ", " soot ").replace(" set ", " soot ").replace(" search ", " surge ").replace(" towel ", " tile ").replace(" tire ", " tile ").replace(" i'll ", " tile ").replace(" town ", " tile ").replace(" towers ", " tile ").replace(" true ", " tree ").replace(" trust ", " truss ").replace(" that ", " vent ").replace(" you ", " view ").replace(" feel ", " view ").replace(" use ", " view ").replace(" few ", " view ").replace(" u ", " view ").replace(" you will ", " view of ").replace(" do you have ", " view of ").replace(" you have ", " view of ").replace(" you've ", " view of ").replace(" final sighting ", " vinyl siding ").replace(" worked ", " warped ").replace(" week ", " weak ").replace(" why spread ", " widespread ").replace(" when ", " wind ").replace(" one ", " wood ").replace(" would ", " wood ");
        }

        return s;
    }

    /**
     * Copies the file at src to "<getLocalDirectory>/<insured name>/<id>.jpg". The subfolder is
     * left out when the insured name is null or empty. The containment check runs before any
     * folder is made. A name such as "../x" resolves outside the base, and the method returns
     * without copying. A failed copy is only printed.
     */
    public static void cloneImage(String src, AssignmentsFB assign, String id) {
        //        Image directory
        File f = getLocalDirectory(Utils.getContext());
        final String directory = f.toString();
        String additionalFolder = "";

        if(assign != null && assign.getClaimInsuredName() != null && assign.getClaimInsuredName().length() > 0)
            additionalFolder = assign.getClaimInsuredName();

        final String finalDir = directory + (!additionalFolder.equals("") ? ("/" + additionalFolder) : "");
        File cacheDir = new File(finalDir);
        File image = new File(cacheDir, id + ".jpg");
        if (!isInsideDirectory(f, image))
            return;
        cacheDir.mkdirs();

        try {
            FileUtils.copy(src, image.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 29 and up, the method inserts a media-store item under "DCIM/<insured name>" with id
     * as its display name, and returns the item's uri string. Below 29, it writes "<DCIM>/<insured
     * name>/<id>.jpg" after a containment check, and returns that absolute path. It returns ""
     * when nothing was created. outputPath is set even if opening the stream fails, and then no
     * bytes are written.
     */
    public static String saveImageToGallery(Bitmap bitmap, String id, AssignmentsFB assignment, Context context) {
        OutputStream fos = null;
        String outputPath = "";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
        {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, id);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/" + assignment.getClaimInsuredName());
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);


            // A refused insert gives no uri, and nothing is written.
            if (imageUri != null) {
                try {
                    fos = resolver.openOutputStream(imageUri);
                } catch (FileNotFoundException e) {
                    Log.e("IMG", "There was a filenotfoundexception!");
                }

                // The media store's item has no file path of its own; its uri stands for it.
                outputPath = imageUri.toString();
            }
        } else {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String imagesDir = dcimDir.toString() + File.separator + assignment.getClaimInsuredName();
            File file = new File(imagesDir);
            File image = new File(imagesDir, id + ".jpg");
            if (isInsideDirectory(dcimDir, image)) {
                // mkdir creates only the last folder, so this relies on the DCIM directory already
                // existing.
                if (!file.exists()) file.mkdir();

                try {
                    fos = new FileOutputStream(image);
                } catch (FileNotFoundException e) {
                    Log.e("IMG", "There was a filenotfoundexception!");
                }
                outputPath = image.getAbsolutePath();
            }
        }

        //        Once source is created, write the bitmap to gallery

        if(fos != null) {
            // Compresses to JPEG at quality 100. The stream is flushed and closed here, and an
            // IOException from that is only logged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                Log.e("IMG", "There was an IOException while saving image to gallery!");
            }
        }

        return outputPath;
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks, and they work for paths that do not exist
     * yet. The separator in the prefix test stops "/a/dir2" counting as inside "/a/dir". An
     * IOException returns false, which makes callers skip the write.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as "<imageName>.jpg" at JPEG quality 100 in the files directory, the file
     * loadOfflineImage looks for. The path is returned even when writing failed, so callers cannot
     * tell success from it.
     */
    public static String saveInternal(Bitmap bitmapImage, String imageName) {
        ContextWrapper cw = new ContextWrapper(Utils.getContext());
        // app's internal files directory
        File directory = new File(cw.getFilesDir().getAbsolutePath());

        File mypath = new File(directory, imageName + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mypath.getAbsolutePath();
    }

    /**
     * Walks the tree depth-first, three levels deep. Each structure's images come first, then for
     * each level-one category its images followed by its level-two children's images. Siblings at
     * every level are ordered by DbOps.orderCats. An assignment with null structures yields an
     * empty list.
     */
    public static List<ImageFB> getImagesList(AssignmentsFB assignment) {
        List<ImageFB> res = new ArrayList<>();

        if(assignment.getStructures() != null) {
            for (CategoryFB stru : DbOps.orderCats(assignment.getStructures())) {
                addCatImages(stru, assignment.getAssignmentId(), res);

                if(stru.getCategories() != null) {
                    for (CategoryFB cl1 : DbOps.orderCats(stru.getCategories())) {
                        addCatImages(cl1, assignment.getAssignmentId(), res);

                        if(cl1.getCategories() != null) {
                            for (CategoryFB cl2 : DbOps.orderCats(cl1.getCategories())) {
                                addCatImages(cl2, assignment.getAssignmentId(), res);
                            }
                        }
                    }
                }
            }
        }

        return res;
    }

    /**
     * A deleted category adds no images. getImagesList still visits its children, because it only
     * checks for null. Images are sorted by order, and Collections.sort is stable, so equal orders
     * keep the map's iteration order.
     */
    public static void addCatImages(CategoryFB cat, String assignId, List<ImageFB> res) {
        List<ImageFB> images = new ArrayList<>();

        if(!cat.isDeleted()) {
            if(cat.getImages() != null && cat.getImages().size() > 0) {
                for (ImageFB img : cat.getImages().values()) {
                    images.add(img);
                }
            }

            Collections.sort(images, new Comparator<ImageFB>() {
                @Override
                public int compare(ImageFB lhs, ImageFB rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });

            for (ImageFB img : images) res.add(img);
        }
    }

    /**
     * Fetches the assignment, then handles each image getImagesList returns. It deletes the local
     * file named by the URL's last segment, removes the sync entry keyed by that name without its
     * extension, and logs the deletion. For example, ".../abc.jpg" gives the file
     * "<files>/abc.jpg" and the key "abc". A failed fetch logs once with a null image.
     */
    public static void deleteImagesFromAssign(final Context context, final String assignId) {
        DbOps.getAssignment(assignId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assign) {
                for (ImageFB img : Dummy.getImagesList(assign)) {
                    File file = new File(getInternalDirectory(context) + "/" + img.getUrl().substring(img.getUrl().lastIndexOf("/") + 1));
                    String imageFileId = img.getUrl().substring(img.getUrl().lastIndexOf("/") + 1).split("\\.[^\\.]*$")[0];
                    if (file.exists())
                        file.delete();

                    RealmDbOps.removeSyncObject(imageFileId);
                    AppController.getInstance().getLogApi().buildLog(assign.getAssignmentId(), Consts.LOG_DELETE_IMAGE, true, "delete all images from assign", img);
                }
            }

            @Override
            public void onErrorResponse(String errorMessage) {
                AppController.getInstance().getLogApi().buildLog(assignId, Consts.LOG_DELETE_IMAGE, false, errorMessage, null);
            }
        });

    }

    /**
     * Returns camera_icon, the same drawable the loaders use as their placeholder when none is
     * passed.
     */
    public static int drawable() {
        return R.drawable.camera_icon;
    }
}
