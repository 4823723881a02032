/*
 * Provides independent static helpers: connectivity and storage checks, finding and pruning old
 * JPEG files, zipping a file or folder, launching map, email and dialer intents, a Volley GET that
 * unwraps a success and error JSON envelope, choosing status drawables from picture counts against
 * an instruction's minimum, and turning a Firebase snapshot into an assignment. freeSpaceOnDisk
 * triggers the pruning, which relies on the recursive image search. zipFileAtPath relies on
 * zipSubFolder and getLastPathComponent.
 */
package com.alrador.uscope.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.InstructionsFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.requests.VolleyCallback;

import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class Utilities {
    /**
     * A null context reports no connection instead of reaching Connectivity.
     */
    public static boolean hasInternet(Context context) {
        if (context == null) {
            return false;
        }

        return Connectivity.isConnected(context);
    }

    /**
     * limitPercent is a fraction of 1 compared with the free share of the data partition. Example:
     * 64 GB total with 6.4 GB available gives use 0.9 and free 0.1, so a limit of 0.15 returns
     * true and 0.05 returns false.
     */
    public static boolean isInternalMemoryLessThanPercent(float limitPercent) {
        File internalStorage = Environment.getDataDirectory();
        StatFs stat = new StatFs(internalStorage.getPath());
        double total = stat.getTotalBytes();
        double free = stat.getAvailableBytes();
        double useBytes = total - free;
        double use = useBytes / total;

        return (1.0d - use <= limitPercent);
    }

    /**
     * Returns an empty string when listFiles gives null, meaning the path is not a readable
     * directory.
     */
    public static String searchImagesRecursivelyInDir(File folder) {
        StringBuilder top_sb = new StringBuilder();

        File[] files = folder.listFiles();
        if (files == null) {
            return top_sb.toString();
        }

        // collects the paths of all jpg/jpeg files, one per line, descending into subfolders
        for (File file : files) {
            if (file.isDirectory()) {

                top_sb.append(searchImagesRecursivelyInDir(file));

            } else {
                boolean internal2 = false;
                if (file.getAbsolutePath().indexOf(".") != -1) {
                    // Takes everything from the last dot of the full path and matches
                    // case-insensitively, so IMG_1.JPG and a.jpeg both qualify; a path with no dot
                    // is skipped.
                    String end = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("."));
                    if ((end.toLowerCase().contains("jpg"))
                            || (end.toLowerCase().contains("jpeg"))) {
                        internal2 = true;
                    }


                    if (internal2) {
                        top_sb.append(file.getAbsolutePath())
                                .append("\n");
                    }
                }

            }
        }

        return top_sb.toString();
    }

    /**
     * Deletes JPEGs under parentDirPath last modified more than numDays ago, unless a sync
     * object's file path equals the image path, ignoring case. The sync objects are loaded once
     * and scanned again for each old file.
     */
    public static void deleteImagesRecursivelyOlderThanNDays(int numDays, String parentDirPath) {
        String list1 = searchImagesRecursivelyInDir(new File(parentDirPath));
        List<String> subStringfromDB = new ArrayList<>();
        if (!TextUtils.isEmpty(list1)) {

            RealmResults<SyncObject> rl = RealmDbOps.getAllSyncObjects();

            for (String retval : list1.split("\n")) {

                File file = new File(retval);

                File parent = file.getParentFile();
                // Paths whose parent is missing or not a directory are left in place.
                if (parent == null) {
                    continue;
                }
                if (!parent.isDirectory()) {
                    continue;
                }


                long diff = System.currentTimeMillis() - file.lastModified();


                // The 24L makes the product long: for 30 days it is 2,592,000,000 ms, which would
                // overflow an int.
                if (diff > numDays * 24L * 60 * 60 * 1000) {
                    // files still referenced by a sync object are kept
                    SyncObject syncObject;
                    boolean isCurrentlyCaptureFolder = false;
                    for (int z = 0; z < rl.size(); z++) {
                        syncObject = rl.get(z);
                        if (syncObject == null) {
                            continue;
                        }
                        String filePath = syncObject.getFilePath();
                        isCurrentlyCaptureFolder = file.getAbsolutePath().equalsIgnoreCase(filePath);
                        if (isCurrentlyCaptureFolder) {
                            break;
                        }
                    }
                    if (!isCurrentlyCaptureFolder) {
                        file.delete();
                    }
                }
            }


        }
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * The geo:0,0?q= form asks the map app to search for location, appended as given. The intent
     * is limited to one maps package; if that app is absent, startActivity throws and the
     * exception is only printed.
     */
    public static void openMap(Context context, String location) {
        try {
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + location);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidEmail(String email) {
        // Null or empty strings are rejected before the platform email pattern is applied.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * startActivity throws ActivityNotFoundException to the caller when no app handles mailto.
     */
    public static void openEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("mailto:" + email);
        intent.setData(data);
        context.startActivity(intent);
    }

    public static void openPhone(Context context, String phone) {
        // Uri.fromParts encodes the number, and ACTION_DIAL only fills in the dialer without
        // placing a call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    /**
     * Queues a GET whose JSON body is read as an envelope with success and error fields. On
     * success the whole body goes to onSuccessResponse as a string. Otherwise onError gets the
     * error text, or null when that text is empty. Network and HTTP failures pass Volley's error
     * message, which may be null.
     */
    public static void getResponse(String url, final VolleyCallback callback) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                ResultRequest result = new Gson().fromJson(response.toString(), ResultRequest.class);
                if (result != null) {
                    if (result.isSuccess()) {
                        callback.onSuccessResponse(response.toString());
                    } else {
                        if (!TextUtils.isEmpty(result.isError())) {
                            callback.onError(result.isError());
                        } else {
                            callback.onError(null);
                        }
                    }
                } else {
                    callback.onError(null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Reports megabytes available on external storage, measured before pruning JPEGs older than 30
     * days from a fixed files directory. Example: 4096-byte blocks times 262,144 available blocks
     * is 1,073,741,824 bytes, or 1024 MB.
     */
    public static long freeSpaceOnDisk() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        deleteImagesRecursivelyOlderThanNDays(30, "/data/data/com.uscope.photoid/files");
        long megaAvailable = bytesAvailable / 1048576;
        System.out.println("Megs :" + megaAvailable);
        return megaAvailable;
    }
    /**
     * Returns whole gibibytes, not bytes: the long divisions by 1024 truncate first, so 5.7 GiB
     * gives 5, and the multiply, round and divide steps leave that unchanged.
     */
    public static long freeSpaceOnDiskInBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        return (Math.round((bytesAvailable / 1024 / 1024 / 1024) * 1000) / 1000);
    }

    /**
     * Writes one zip at toLocation. A folder is added recursively, with entry names starting at
     * the folder's own name. A single file becomes one entry named by its last path segment. Any
     * exception is printed and reported as false.
     */
    public static boolean zipFileAtPath(String sourcePath, String toLocation) {
        final int BUFFER = 2048;

        File sourceFile = new File(sourcePath);
        try {
            BufferedInputStream origin;
            FileOutputStream dest = new FileOutputStream(toLocation);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            if (sourceFile.isDirectory()) {
                // Dropping the parent path plus its slash keeps the folder name in each entry.
                // Example: /a/b/photos has parent /a/b of length 4, so 5 characters go and
                // /a/b/photos/x.jpg becomes photos/x.jpg.
                zipSubFolder(out, sourceFile, sourceFile.getParent().length() + 1);
            } else {
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(sourcePath);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
                entry.setTime(sourceFile.lastModified()); // to keep modification time after unzipping
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
            // Closing the zip stream writes the central directory and closes the file stream
            // beneath it.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Recurses with the same basePathLength so every entry stays relative to one root; each file
     * is copied in 2048-byte chunks into its own entry.
     */
    public static void zipSubFolder(ZipOutputStream out, File folder,
                                    int basePathLength) throws IOException {

        final int BUFFER = 2048;

        File[] fileList = folder.listFiles();
        BufferedInputStream origin = null;
        for (File file : fileList) {
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength);
            } else {
                byte data[] = new byte[2048];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(relativePath);
                entry.setTime(file.lastModified()); // to keep modification time after unzipping
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }

    /**
     * split drops trailing empty strings, so "dir/" gives "dir", while "/" yields no segments and
     * returns the empty string.
     */
    public static String getLastPathComponent(String filePath) {
        String[] segments = filePath.split("/");
        if (segments.length == 0)
            return "";
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

    /**
     * Gson fills these fields from the body's success and error keys; a missing key leaves false
     * or null.
     */
    private static class ResultRequest {
        private boolean success;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * Returns the error text, not a boolean.
         */
        public String isError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }

    /**
     * Picks an icon by comparing the category's picture count with the instruction's minimum. No
     * instruction, or a zero minimum with no pictures, gives empty. Zero pictures against a
     * positive minimum gives red, and some but fewer gives yellow. A reached minimum, or any
     * picture when the minimum is zero, gives green. Example: minimum 3 with 2 pictures is yellow.
     */
    public static int getInstructionIcon(CategoryFB categoryFB, @Nullable InstructionsFB instructionsFB) {
        if (instructionsFB == null) {
            return R.drawable.ic_structures_i_empty;
        }
        int camCount = instructionsFB.getMinPics();
        int picCount = categoryFB.getImages().size();

        if (camCount == 0 && picCount > 0) {
            return R.drawable.ic_structures_i_green;
        } else if (camCount == 0) {
            return R.drawable.ic_structures_i_empty;
        } else if ((picCount < camCount) && (picCount == 0)) {
            return R.drawable.ic_structures_i_red;
        } else if ((picCount >= 1) && (picCount < camCount)) {
            return R.drawable.ic_structures_i_yellow;
        } else if (picCount >= camCount) {
            return R.drawable.ic_structures_i_green;
        }
        return R.drawable.ic_structures_i_empty;
    }

    /**
     * Same rules as getInstructionIcon, mapped to rounded-corner backgrounds, with white for the
     * empty case.
     */
    public static int setCounterInstructions(CategoryFB categoryFB, @Nullable InstructionsFB instructionsFB) {
        if (instructionsFB == null) {
            return R.drawable.round_corners_white;
        }

        int camCount = instructionsFB.getMinPics();
        int picCount = categoryFB.getImages().size();

        if (camCount == 0 && picCount > 0) {
            return R.drawable.round_corners_green;
        } else if (camCount == 0) {
            return R.drawable.round_corners_white;
        } else if ((picCount < camCount) && (picCount == 0)) {
            return R.drawable.round_corners_red;
        } else if ((picCount >= 1) && (picCount < camCount)) {
            return R.drawable.round_corners_yellow;
        } else if (picCount >= camCount) {
            return R.drawable.round_corners_green;
        }
        return R.drawable.round_corners_white;

    }

    /**
     * Takes a raw count instead of a category and uses gray for the empty case; every count past
     * the red and yellow checks ends at green, e.g. minimum 2 with count 5.
     */
    public static int setCounterInstructions(int count, @Nullable InstructionsFB instructionsFB) {
        if (instructionsFB == null) {
            return R.drawable.round_corners_gray;
        }

        int camCount = instructionsFB.getMinPics();
        int picCount = count;


        if (camCount == 0 && picCount > 0) {
            return R.drawable.round_corners_green;
        } else if (camCount == 0) {
            return R.drawable.round_corners_gray;
        } else if ((picCount < camCount) && (picCount == 0)) {
            return R.drawable.round_corners_red;
        } else if ((picCount >= 1) && (picCount < camCount)) {
            return R.drawable.round_corners_yellow;
        }

        return R.drawable.round_corners_green;

    }

    /**
     * Round-trips the snapshot value through Gson. A snapshot with no value serializes to the text
     * null, which parses back to null, so the result can be null.
     */
    @Nullable
    public static AssignmentsFB parseAssignment(DataSnapshot assignmentValue) {
        AssignmentsFB assignmentsFB;
        Gson gson = new Gson();
        String json = gson.toJson(assignmentValue.getValue());

        Log.d("BeforeParseAssignment", "BeforeParseAssignment: " + json);
        if (!TextUtils.isEmpty(json)) {
            // Turns an empty-string instructions value into an empty JSON object before parsing;
            // Gson's compact output has no spaces, so this exact text match holds.
            json = json.replace("\"instructions\":\"\"", "\"instructions\":{}");
        }
        Log.d("AfterParseAssignment", "AfterParseAssignment: " + json);


        assignmentsFB = gson.fromJson(json, AssignmentsFB.class);
        return assignmentsFB;
    }


    /**
     * The pattern uses the default locale and time zone, so the same milliseconds can print
     * differently on other devices.
     */
    public static String getDate(long milliSeconds, String dateFormat)
    {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
