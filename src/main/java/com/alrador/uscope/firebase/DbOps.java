/*
 * Static helpers read and write the app's Firebase Realtime Database tree for profiles,
 * assignments, companies, trial and subscription data, and API and call tokens. Each assignment
 * lives in two nodes: the full record under "assignments/<id>" and a summary under
 * "assignmentsList/<id>". The profile links to it twice, through an id map "assigns" and an
 * "assignsList" of AssignObj entries with a deleted flag, and the create, clone and remove methods
 * write these nodes together. Categories nest at most three deep ("structures", then "categories",
 * then "categories"), and each level can hold an "images" map. Reads arrive later through single
 * or persistent value listeners and are handed to callback interfaces. Several callbacks share
 * static fields (counters, selectedCat, statusHistory), so calls that overlap in time share that
 * state.
 */
package com.alrador.uscope.firebase;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.SyncActivity;
import com.alrador.uscope.models.APIToken;
import com.alrador.uscope.models.APIToken2;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.models.videocall.CallProfile;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.AssignListCallback;
import com.alrador.uscope.services.CategoryCallback;
import com.alrador.uscope.services.CompanyCallback;
import com.alrador.uscope.services.CompanyListCallback;
import com.alrador.uscope.services.CreateWebUrlCallback;
import com.alrador.uscope.services.ImageCallback;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.SimpleAssignListCallback;
import com.alrador.uscope.services.SimpleAssignListMainCallback;
import com.alrador.uscope.services.SyncVolleyCallback;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Handlers.SubscriptionCompletionHandler;
import com.alrador.uscope.utils.Handlers.TrialCompletionHandler;
import com.alrador.uscope.utils.NewUserTrial;
import com.alrador.uscope.utils.Tray;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIAssignmentCountHandler;
import com.alrador.uscope.utils.subscription.MIReportCountHandler;
import com.alrador.utilslib.util.AppUtils;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Holds only static members, so the fields below are shared by every caller in the process.
 */
public class DbOps {
    /**
     * count is bumped by every loadAssigns response and simpleAssignsIterator by every
     * getProfileSimpleAssignments response; both are reset at the start of their loading method,
     * so two overlapping loads share and disturb one counter.
     */
    static int i, count, simpleAssignsIterator;

    /**
     * Read by the callback variant of addCategory; while it is null that method skips the
     * connectivity check and reports success without waiting for the server.
     */
    private static Context context;
    public static ValueEventListener listener;
    /**
     * Result slot for the category searches: getCategoryByAssign and getCategoryByAssignId clear
     * it, and they or catWalker set it on a match. A result is only valid until the next search
     * begins.
     */
    private static CategoryFB selectedCat;
    /**
     * Scratch list used inside a single getStatusHistory callback: it is filled from the stored
     * history, written back and cleared before that callback returns.
     */
    private static final ArrayList<StatusHistory> statusHistory = new ArrayList<>();

    /**
     * Builds the OS description stored with device entries, for example "Android SDK: 33 (13)"
     * from the SDK level and release name.
     */
    private static String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")";
    }

    /**
     * Appends a new entry under profiles/<id>/deviceList with the current time, this device's id,
     * the platform, the fixed bundle identifier, the OS string and the app version. push() makes a
     * fresh unique key each time, so repeated calls add entries and never overwrite one.
     */
    public static void setDeviceId(ProfileFB profile){
        DeviceId deviceId = new DeviceId(System.currentTimeMillis(), AppController.getInstance().getDeviceId2(), "android",
                "com.uscope.photoid", getAndroidVersion(), AppUtils.getAppVersionName());

        ProfileRef(profile).child("deviceList").push().setValue(deviceId);

    }

    /**
     * Path profiles/<profile id>, taken from the profile passed in rather than from
     * AppController's current profile reference.
     */
    private static DatabaseReference ProfileRef(ProfileFB profile){
       return AppController.getInstance().getReference().child("profiles").child(profile.getId());
    }

    /**
     * Returns true when this device owns the newest device entry. The deviceList must not be
     * empty, because the first collected entry seeds the search and get(0) throws on an empty
     * list.
     */
    public static boolean isLastDevice(ProfileFB profile){
        List<DeviceId> deviceIds = new ArrayList<>();

        for(HashMap.Entry<String, DeviceId> entry: profile.getDeviceList().entrySet()){
            deviceIds.add(entry.getValue());
        }

        // The seed is whatever entry the map yields first. If its deviceId is null and no later
        // entry has a higher timestamp, the method returns false.
        DeviceId lastDevice = deviceIds.get(0);

        // Only entries with a deviceId can replace the current newest. Example: entries (t=5, A)
        // and (t=9, B) leave B, so the result is true only when this device's id is B.
        for (DeviceId deviceId: deviceIds) {
            if(deviceId.getTimestamp() > lastDevice.getTimestamp() && deviceId.getDeviceId() != null){
                lastDevice = deviceId;
            }
        }
        if (lastDevice.getDeviceId() != null) {
            return lastDevice.getDeviceId().equals(AppController.getInstance().getDeviceId2());
        }
        return false;
    }

    /**
     * Refreshes every deviceList entry whose deviceId matches this device. The path comes from
     * AppController's profile reference, not from the profile argument. When no entry matches, a
     * new one is appended through setDeviceId.
     */
    public static void updateDeviceId(ProfileFB profile){
        boolean isUpdated = false;
        for(HashMap.Entry<String, DeviceId> entry: profile.getDeviceList().entrySet()){
            if(entry != null && entry.getValue() != null && entry.getValue().getDeviceId()!= null
                    && entry.getValue().getDeviceId().equals(AppController.getInstance().getDeviceId2())){

                // The entry's existing key is reused, so the six field writes below land on the
                // same node instead of creating a duplicate entry.
                DatabaseReference deviceRef = AppController.getInstance().getProfileReference().child("deviceList").child(entry.getKey());

                // Each field is a separate setValue, so the fields are not updated as one atomic
                // write.
                deviceRef.child("bundle").setValue("com.uscope.photoid");
                deviceRef.child("deviceId").setValue(AppController.getInstance().getDeviceId2());
                deviceRef.child("os").setValue("Android");
                deviceRef.child("osVersion").setValue(getAndroidVersion());
                deviceRef.child("timestamp").setValue(System.currentTimeMillis());
                deviceRef.child("version").setValue(AppUtils.getAppVersionName());
                isUpdated = true;
            }
        }

        if (!isUpdated){
            setDeviceId(profile);
        }
    }

    /**
     * Searches the locally cached profile's assignments and makes no network read. The loop has no
     * break, so if several entries share the id, the last one wins. It returns null when nothing
     * is cached or nothing matches, and id must be non-null.
     */
    public static AssignmentsFB getAssignmentById(String id){
        AssignmentsFB assignmentsFB = null;

        if (DataBaseFB.getProfile() != null && DataBaseFB.getProfile().getAssignments() != null) {
            for (AssignmentsFB assignment : DataBaseFB.getProfile().getAssignments()) {
                if (assignment != null) {
                    if (id.equals(assignment.getAssignmentId())) {
                        assignmentsFB = assignment;
                    }
                }
            }
        }

        return assignmentsFB;
    }

    /**
     * Loads the assignment from the database, then searches its category tree for categoryId and
     * passes the result (null if none) to the callback. If the assignment is missing or the read
     * is cancelled, the empty error handler means categoryCallback is never called.
     */
    public static void getCategoryByAssignId( String assignmentId, final String categoryId,  final CategoryCallback categoryCallback){
        // Cleared before the asynchronous read so an earlier search's result cannot be reported
        // for this one.
        selectedCat = null;
         getAssignment(assignmentId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                // Unlike getCategoryByAssign, this loop has no break after a top-level match;
                // later top-level categories are still walked, but catWalker only fills
                // selectedCat when it finds the id.
                if (assignmentsFB.getStructures() != null) {
                    for (CategoryFB category : assignmentsFB.getStructures().values()) {

                        if (category != null && category.getCategoryId() != null) {
                            if (category.getCategoryId().equals(categoryId)) {
                                selectedCat = category;
                            } else {
                                catWalker(selectedCat, category, categoryId);
                            }
                        }
                    }
                }
                categoryCallback.onSuccessResponse(selectedCat);
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    /**
     * Synchronous search over an assignment that is already loaded. It stops at the first
     * top-level match and otherwise delegates to catWalker for the subtrees. It returns null when
     * there are no structures. Any exception is printed and rethrown.
     */
    public static CategoryFB getCategoryByAssign(AssignmentsFB assignmentsFB, final String categoryId) {
        try {
            selectedCat = null;
            if (assignmentsFB.getStructures() != null) {
                for (CategoryFB category : assignmentsFB.getStructures().values()) {

                    if (category != null && category.getCategoryId() != null) {
                        if (category.getCategoryId().equals(categoryId)) {
                            selectedCat = category;
                            break;
                        } else {
                            catWalker(selectedCat, category, categoryId);
                        }
                    }
                }
                return selectedCat;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    // Recursively searches the subcategories until the category with the given id is found
    private static void catWalker(CategoryFB select, CategoryFB category, String categoryId) {
        // Depth-first descent. select says whether a match has been seen in this call; once it is
        // set, the remaining siblings in this loop are skipped. A match inside a deeper call sets
        // only the selectedCat field and not this call's select, so this loop still visits its
        // other siblings.
        if (category.getCategories() != null) {
            for (CategoryFB subCat : category.getCategories().values()) {
                if (select == null) {
                    if (subCat != null && subCat.getCategoryId() != null) {
                        if (subCat.getCategoryId().equals(categoryId)) {
                            selectedCat = subCat;
                            select = subCat;
                        }
                    }
                    catWalker(select, subCat, categoryId);
                }
            }
        }
    }

    /**
     * Linear scan of one category's images that returns the first id match, or null. The images
     * map and every image id must be non-null, because both are dereferenced without checks.
     */
    public static ImageFB getImageByCat(CategoryFB category, String imageId){
        for (ImageFB image: category.getImages().values()){
            if (image.getImageId().equals(imageId)){
                return image;
            }
        }

        return null;
    }

    /**
     * Pushes each assignment under a new key as it is, without updating the object's own
     * assignmentId and without linking it to the profile as createAssignment does.
     */
    public static void copyAssigns(List<AssignmentsFB> assigns) {
        for (AssignmentsFB assign : assigns) {
            DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").push();

            assignRef.setValue(assign);
        }
    }

    /**
     * Creates an assignment and links it to the current profile. The push key is stored as the
     * assignment's id before setValue, so the saved record contains its own id. No summary is
     * written under assignmentsList here.
     */
    public static void createAssignment(AssignmentsFB assignments) {
        DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").push();
        assignments.setAssignmentId(assignRef.getKey());

        assignRef.setValue(assignments);

        AssignObj assignObj = new AssignObj();
        assignObj.setId(assignments.getAssignmentId());
        assignObj.setDeleted(false);

        // "assigns" maps id to id, which feeds the "all" listing and the counts; "assignsList"
        // holds the AssignObj, whose deleted flag drives the filtered listing.
        AppController.getInstance().getProfileReference().child("assigns").child(assignments.getAssignmentId()).setValue(assignments.getAssignmentId());

        AppController.getInstance().getProfileReference().child("assignsList").child(assignments.getAssignmentId()).setValue(assignObj);
    }

    /**
     * One-shot read of assignments/<id>. An existing node is parsed with Utilities.parseAssignment
     * and passed on; a missing node gives "not found", and a cancelled read gives the database
     * message. A null id returns at once with no callback.
     */
    public static void getAssignment(String assignmentId, final AssignCallback assignCallback) {

        if (assignmentId == null){
            return;
        }

        DatabaseReference myRef = AppController.getInstance().getReference();

        myRef.child("assignments").child(assignmentId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    AssignmentsFB assignment = new AssignmentsFB();
                    assignment = Utilities.parseAssignment(dataSnapshot);

                    assignCallback.onSuccessResponse(assignment);

                } else {
                    assignCallback.onErrorResponse("not found");
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                assignCallback.onErrorResponse(error.getMessage());
            }
        });
    }

    /**
     * Replaces the whole full record. The assignmentsList summary is not touched;
     * updateSimpleAssignment refreshes that.
     */
    public static void updateAssignment(AssignmentsFB assignment) {
        DatabaseReference myRef = AppController.getInstance().getReference();
        myRef.child("assignments").child(assignment.getAssignmentId()).setValue(assignment);
    }

    /**
     * Loads assignment summaries for a profile. status "all" takes every id in assigns; any other
     * non-null value takes the assignsList entries that are not flagged deleted. With a null
     * profile the key list is empty and no callback is made.
     */
    public static void getProfileSimpleAssignments(final ProfileFB profile, final String status, final SimpleAssignListMainCallback simpleAssignListMainCallback){
        final HashMap<String, SimpleAssignmentsFB> assignsList = new HashMap<>();

        final List<String> keyList = new ArrayList<>();

        if (status.equals("all")){
            if (profile != null) {
                keyList.addAll(profile.getAssigns().values());
            }
        } else {
            if (profile != null) {
                for(AssignObj assignObj : profile.getAssignsList().values()){
                    if (!assignObj.isDeleted()){
                        keyList.add(assignObj.getId());
                    }

                }
            }
        }

        // Reverses the order in which the map's values were collected before the reads are issued.
        Collections.reverse(keyList);

        // Counts responses plus null keys against keyList.size(), so the callback's second
        // argument is true while more reads are pending. Example: with 3 keys the calls carry
        // true, true, false.
        simpleAssignsIterator = 0;
        for (int i = 0; i < keyList.size(); i++){
            if (keyList.get(i) != null){
                // addValueEventListener stays attached, so any later change to a summary calls
                // back again and pushes the counter past keyList.size(); from then on the flag
                // stays false.
                AppController.getInstance().getReference().child("assignmentsList").child(keyList.get(i)).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        simpleAssignsIterator++;
                        if (dataSnapshot.exists()){
                            SimpleAssignmentsFB simpleAssignment = dataSnapshot.getValue(SimpleAssignmentsFB.class);
                            System.out.println("--> "+ DbOps.i);
                            if (simpleAssignment != null && simpleAssignment.getAssignmentId() != null) {
                                assignsList.put(simpleAssignment.getAssignmentId(), simpleAssignment);

                                simpleAssignListMainCallback.onSuccessResponse(assignsList, !(simpleAssignsIterator >= keyList.size()));
                            } else {
                                // A summary without an id is still counted but produces no
                                // callback, so if it is the last response the final false-flag
                                // call is not made.
                                Log.e("TAG", "onDataChange: UNEXPECTED ERROR: Assign or Assign ID in AssignmentList is null!");
                            }
                        } else {
                            Log.d("TAG", "onDataChange: Something went terribly wrong");
                            simpleAssignListMainCallback.onSuccessResponse(assignsList, !(simpleAssignsIterator >= keyList.size()));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        simpleAssignsIterator++;
                        simpleAssignListMainCallback.onSuccessResponse(assignsList, !(simpleAssignsIterator >= keyList.size()));
                    }
                });
            } else  {
                simpleAssignsIterator++;
            }
        }
    }

    /**
     * Forwards to setImage with the arguments reordered; the stored image gets a new push key,
     * order and leaf path.
     */
    public static void addImage(String id, CategoryFB category, String categoryLeaf, int order, ImageFB imageFB, final DatabaseReference categoryReference) {
        setImage(imageFB, categoryReference, category, categoryLeaf, order, id);
    }

    /**
     * Forwards to setImageWithCall, which decides from connectivity whether the callback waits for
     * the server.
     */
    public static void addImageWithCall(final Context context, final String assignmentId, final CategoryFB category, String categoryLeaf, int order, final ImageFB imageFB, final DatabaseReference categoryReference, final ImageCallback imageCallback) {
        setImageWithCall(context, imageFB, categoryReference, category, categoryLeaf, order, assignmentId, imageCallback);
    }

    /**
     * Reads the assignment once, then looks for the image in each top-level category, then in
     * first-level and second-level subcategories. It builds the database path of the category that
     * holds it and hands that to deleteImage. If the assignment is missing or the read is
     * cancelled, categoryCallback is never called.
     */
    public static void removeImage(final String assignId, final CategoryFB category, final ImageFB image, final CategoryCallback categoryCallback) {
        final String imageId = image.getImageId();

        final DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(assignId);

        assignRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    AssignmentsFB assignmentsFB = Utilities.parseAssignment(dataSnapshot);

                    if (assignmentsFB.getStructures() != null) {
                        for (CategoryFB categoryTop : assignmentsFB.getStructures().values()) {
                            ImageFB imageFB = getImageByCat(categoryTop, imageId);
                            if (imageFB != null) {
                                // Each break leaves only its own loop, so the outer loops go on
                                // scanning after a deeper match; only a category that actually
                                // holds the image id triggers a delete.
                                deleteImage(imageFB, assignRef.child("structures").child(categoryTop.getCategoryId()), categoryTop, assignId, categoryCallback);
                                break;
                            } else {
                                if (categoryTop.getCategories() != null) {
                                    for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                                        ImageFB imageFB2 = getImageByCat(categoryFirstSub, imageId);
                                        if (imageFB2 != null) {
                                            deleteImage(imageFB2, assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId()), categoryFirstSub, assignId, categoryCallback);
                                            break;
                                        } else {
                                            if (categoryFirstSub.getCategories() != null) {
                                                for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                                    ImageFB imageFB3 = getImageByCat(categorySecondSub, imageId);
                                                    if (imageFB3 != null) {
                                                        deleteImage(imageFB3, assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId()).child("categories").child(categorySecondSub.getCategoryId()),
                                                                categorySecondSub, assignId, categoryCallback);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The same three-level search as removeImage, but the match is removed through
     * simplyDeleteImage, with no re-read, log entry or callback.
     */
    public static void findAndRemoveImage(final String id, final String imageId){
        final DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(id);

        assignRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    AssignmentsFB assignmentsFB = Utilities.parseAssignment(dataSnapshot);
                    if (assignmentsFB.getStructures() != null) {
                        for (CategoryFB categoryTop : assignmentsFB.getStructures().values()) {
                            ImageFB imageFB = getImageByCat(categoryTop, imageId);
                            if (imageFB != null) {
                                DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId());
                                simplyDeleteImage(imageId, tempRef, categoryTop,id);
                                break;
                            } else {
                                if (categoryTop.getCategories() != null) {
                                    for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                                        ImageFB imageFB2 = getImageByCat(categoryFirstSub, imageId);
                                        if (imageFB2 != null) {
                                            DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId());
                                                simplyDeleteImage(imageId, tempRef, categoryFirstSub, id);
                                            break;
                                        } else {
                                            if (categoryFirstSub.getCategories() != null) {
                                                for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                                    ImageFB imageFB3 = getImageByCat(categorySecondSub, imageId);
                                                    if (imageFB3 != null) {
                                                        DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId()).child("categories").child(categorySecondSub.getCategoryId());
                                                        simplyDeleteImage(imageId, tempRef, categorySecondSub, id);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Removes the image node, then reloads the assignment and passes the category's refreshed
     * state, looked up by its id, to the callback. A delete log entry follows. The Realtime
     * Database applies local writes to its client cache before the server confirms them, so the
     * re-read issued after removeValue already reflects the removal.
     */
    private static void deleteImage(ImageFB imageFB, DatabaseReference databaseReference, CategoryFB category, String assignmentsId, final CategoryCallback categoryCallback) {
        databaseReference.child("images").child(imageFB.getImageId()).removeValue();
        getAssignment(assignmentsId, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                categoryCallback.onSuccessResponse(getCategoryByAssign(assignmentsFB, category.getCategoryId()));

                // The log gets the assignment id, the delete-image constant, a true flag, a
                // description and the removed image object.
                AppController.getInstance().getLogApi().buildLog(assignmentsFB.getAssignmentId(), Consts.LOG_DELETE_IMAGE, true, "delete image from assign", imageFB);
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    /**
     * Removes images/<imageId> under the given category reference; nothing is read back and no
     * caller is notified.
     */
    private static void simplyDeleteImage(String imageId, DatabaseReference databaseReference, CategoryFB category, String assignmentsId) {
        databaseReference.child("images").child(imageId).removeValue();
    }

    /**
     * Pushes a new image under the category's "images". The caller's imageFB is modified: it
     * receives the push key as its id, plus the order and leaf path, before the write, so the
     * stored record carries them.
     */
    public static void setImage(ImageFB imageFB, final DatabaseReference categoryReference, final CategoryFB category, String categoryLeaf, int order, String id) {
        DatabaseReference myRef = categoryReference.child("images").push();
        imageFB.setImageId(myRef.getKey());
        imageFB.setOrder(order);
        imageFB.setLeafPath(categoryLeaf);

        myRef.setValue(imageFB);
    }

    /**
     * Same id, order and leaf path setup as setImage. When Connectivity reports a fast connection,
     * the callback waits for the server: it gets the image on success and null on failure.
     * Otherwise the write is queued locally and the callback gets the image at once.
     */
    public static void setImageWithCall(final Context context, final ImageFB imageFB, final DatabaseReference categoryReference, final CategoryFB category, String categoryLeaf, int order, final String id, final ImageCallback imageCallback) {
        DatabaseReference myRef = categoryReference.child("images").push();
        imageFB.setImageId(myRef.getKey());
        imageFB.setOrder(order);
        imageFB.setLeafPath(categoryLeaf);
        if (Connectivity.isConnectedFast(context)) {
            myRef.setValue(imageFB)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // onComplete fires on failure too, but only a successful task calls
                            // back here; the failure listener supplies the null result, so a write
                            // produces one callback.
                            if (task.isSuccessful()) imageCallback.onSuccessResponse(imageFB);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            imageCallback.onSuccessResponse(null);
                        }
                    });
        }
        else {
            myRef.setValue(imageFB);
            imageCallback.onSuccessResponse(imageFB);
        }
    }

    /**
     * Queues uploads for images the backend service reports as missing for this profile but that
     * still exist as files in the app's internal directory. Matching is by file name. After the
     * last returned image, or at once when the list is empty or the request fails, startSync runs.
     */
    public static void getUploadSync(Context context, final ProfileFB profile) {
        if (profile == null) return;

        File internalDir = Dummy.getInternalDirectory(context);

        // listFiles() returns null when the path is not a readable directory, and the loop below
        // would then throw.
        final File[] files = internalDir.listFiles();
        final ArrayList<String> newFileNameObject = new ArrayList<>();
        for (File file : files) {
            String path = file.getPath();
            // Keeps the text after the last slash, so ".../files/abc.jpg" gives "abc.jpg".
            String result = path.substring(path.lastIndexOf("/") + 1);
            newFileNameObject.add(result);
            Log.d("TAG", "FROM * newFileNameObject: " + result);
        }


        Service service = new Service();
        String apiUrl = "https://service.backend.example/api/getAllMissingAWSImages?profileId=" + profile.getId();

        service.getSyncResponse(context, apiUrl, new SyncVolleyCallback() {
            @Override
            public void onSuccessResponse(ArrayList<ImageFBAdapted> images) {
                if (images.size() > 0) {
                    int s = 0;
                    for (ImageFBAdapted image : images) {

                        String imageUrl = image.getUrl();
                        // Uses the same last-segment rule on the image URL, so a remote name can
                        // be compared with the local file names.
                        String oldFileNameObject = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                        File localPath;
                        if (newFileNameObject.contains(oldFileNameObject)) {
                            // The pattern strips the final dot and what follows it: "abc.jpg"
                            // becomes "abc" and "a.b.jpg" becomes "a.b". That stem is the
                            // SyncObject's first field.
                            String imageFileId = oldFileNameObject.split("\\.[^\\.]*$")[0];

                            localPath = new File(Dummy.getInternalDirectory(context).getPath() + "/" + oldFileNameObject);
                            SyncObject syncObject = new SyncObject(imageFileId,image.getImageId(),"upload", image.getUrl(), localPath.getPath(), image.getAssignmentId(), profile.getId());

                            RealmDbOps.addSyncObject(syncObject);
                        }
                        // s counts every returned image, matched or not, so s equals the list size
                        // only on the last iteration and startSync runs once.
                        s++;
                        if (s == images.size()) {

                            startSync();
                        }
                    }
                } else {
                    startSync();
                }
            }

            @Override
            public void onErrorResponse() {

                startSync();
            }
        });
    }

    /**
     * Starts the app-level sync, clears the image-processing flag, and restarts the sync-object
     * listeners on whichever of the home and sync screens currently has an instance.
     */
    public static void startSync() {
        AppController.getInstance().startSync();
        AppController.setProcessingImages(false);

        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().startSyncObjectsListener();
        }

        if (SyncActivity.getInstance() != null) {
            SyncActivity.getInstance().startSyncObjectsListener();
        }
    }


    /**
     * Adds a top-level category under the assignment's "structures" using a fresh push key. order
     * -1 means append after the highest existing order: orders 1, 4, 2 give 5, and an empty map
     * gives 1. getStructures() must be non-null because it is iterated. A null assignment makes
     * this a no-op.
     */
    public static void addStructure(AssignmentsFB assignmentsFB, CategoryFB category, int order) {
        if (assignmentsFB != null) {
            DatabaseReference myRef = AppController.getInstance().getReference()
                    .child("assignments")
                    .child(assignmentsFB.getAssignmentId())
                    .child("structures").push();


            category.setCategoryId(myRef.getKey());
            int newOrder = 0;
            for (CategoryFB categoryx : assignmentsFB.getStructures().values()) {
                if (categoryx.getOrder() > newOrder)
                    newOrder = categoryx.getOrder();
            }

            if (order == -1) {
                category.setOrder(newOrder + 1);
            } else {
                category.setOrder(order);
            }

            myRef.setValue(category);
        }
    }

    /**
     * Same key and order rules as addStructure. The new category is also put into the assignment's
     * in-memory structures map, so the caller's object shows it without a reload.
     */
    public static void addStructureWithCallback(AssignmentsFB assignmentsFB, CategoryFB category, int order, final VolleyCallback callback, Context context) {
        if (assignmentsFB != null) {
            DatabaseReference myRef = AppController.getInstance().getReference()
                    .child("assignments")
                    .child(assignmentsFB.getAssignmentId())
                    .child("structures").push();
            category.setCategoryId(myRef.getKey());
            int newOrder = 0;
            for (CategoryFB categoryx : assignmentsFB.getStructures().values()) {
                if (categoryx.getOrder() > newOrder)
                    newOrder = categoryx.getOrder();
            }

            if (order == -1) {
                category.setOrder(newOrder + 1);
            } else {
                category.setOrder(order);
            }

            HashMap<String, CategoryFB> categoryFBHashMap;
            categoryFBHashMap = assignmentsFB.getStructures();

            categoryFBHashMap.put(category.getCategoryId(), category);
            assignmentsFB.setStructures(categoryFBHashMap);

            // On a fast connection the callback gets "success" or "failure" after the server
            // answers; otherwise the write is queued and "success" is reported at once.
            if (Connectivity.isConnectedFast(context)) {
                myRef.setValue(category)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                if (task.isSuccessful()) callback.onSuccessResponse("success");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                callback.onSuccessResponse("failure");
                            }
                        });
            } else {
                myRef.setValue(category);
                callback.onSuccessResponse("success");
            }
        }
    }

    /**
     * Adds a first-level subcategory under structures/<parent>/categories. order -1 gives one more
     * than the highest sibling order (empty gives 1). The parent's categories map must be non-null
     * and receives the new entry in memory.
     */
    public static void addCategory(AssignmentsFB assignment, CategoryFB parent, CategoryFB category, int order, final CategoryCallback callback) {
        final DatabaseReference ref = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignment.getAssignmentId())
                .child("structures")
                .child(parent.getCategoryId())
                .child("categories").push();

        category.setCategoryId(ref.getKey());
        int newOrder = 0;
        for (CategoryFB categoryX : parent.getCategories().values()) {
            if (categoryX.getOrder() > newOrder)
                newOrder = categoryX.getOrder();
        }
        if (order == -1) {
            category.setOrder(newOrder + 1);
        } else {
            category.setOrder(order);
        }

        HashMap<String, CategoryFB> categoryFBHashMap;
        categoryFBHashMap = parent.getCategories();

        categoryFBHashMap.put(category.getCategoryId(), category);
        parent.setCategories(categoryFBHashMap);

        // The static context decides the path: when it is set and the connection is fast, the
        // callback runs after the server responds; otherwise it runs right after the write is
        // queued.
        if (context != null && Connectivity.isConnectedFast(context)) {
            ref.setValue(category)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            callback.onSuccessResponse(category);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            callback.onSuccessResponse(category);
                        }
                    });
        } else {
            ref.setValue(category);
            callback.onSuccessResponse(category);
        }


    }

    /**
     * The same placement and ordering as the callback variant, but the parent's in-memory map is
     * not updated and nobody is notified.
     */
    public static void addCategory(AssignmentsFB assignments, CategoryFB parent, CategoryFB category, int order) {
        DatabaseReference categoriesRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignments.getAssignmentId())
                .child("structures")
                .child(parent.getCategoryId())
                .child("categories").push();

        category.setCategoryId(categoriesRef.getKey());
        int newOrder = 0;
        for (CategoryFB categoryX : parent.getCategories().values()) {
            if (categoryX.getOrder() > newOrder)
                newOrder = categoryX.getOrder();
        }
        if (order == -1) {
            category.setOrder(newOrder + 1);
        } else {
            category.setOrder(order);
        }
        categoriesRef.setValue(category);
    }

    /**
     * Adds a second-level category at structures/<cat>/categories/<parent>/categories/<push key>.
     * The parent's in-memory map is updated, and the callback runs immediately without waiting for
     * the write.
     */
    public static void addSubCategory(AssignmentsFB assignmentsFB, CategoryFB cat, CategoryFB parent, CategoryFB subCat, int order, final CategoryCallback callback) {
        final DatabaseReference categoriesRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignmentsFB.getAssignmentId())
                .child("structures")
                .child(cat.categoryId)
                .child("categories")
                .child(parent.categoryId)
                .child("categories").push();

        subCat.setCategoryId(categoriesRef.getKey());
        //getting the max order and adding to that order
        int newOrder = 0;
        // With >= and +1, newOrder ends one past the highest order: siblings 0 and 2 give 3, one
        // sibling at 0 gives 1, and no siblings give 0.
        for (CategoryFB categoryX : parent.getCategories().values()) {
            if (categoryX.getOrder() >= newOrder)
                newOrder = categoryX.getOrder() + 1;
        }
        if (order == -1) {
            subCat.setOrder(newOrder);
        } else {

            subCat.setOrder(order);
        }

        HashMap<String, CategoryFB> categories = parent.getCategories();

        categories.put(subCat.getCategoryId(), subCat);

        parent.setCategories(categories);

        categoriesRef.setValue(subCat);

        callback.onSuccessResponse(subCat);
    }

    /**
     * Same path as the callback variant, without the in-memory update. Here order -1 takes the
     * highest existing sibling order itself: siblings 0 and 2 give 2, and none give 0.
     */
    public static void addSubCategory(AssignmentsFB assignments, CategoryFB cat, CategoryFB parent, CategoryFB subCat, int order) {
        DatabaseReference categoriesRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignments.getAssignmentId())
                .child("structures")
                .child(cat.categoryId)
                .child("categories")
                .child(parent.categoryId)
                .child("categories").push();

        subCat.setCategoryId(categoriesRef.getKey());
        int newOrder = 0;
        for (CategoryFB categoryX : parent.getCategories().values()) {
            if (categoryX.getOrder() > newOrder)
                newOrder = categoryX.getOrder();
        }
        if (order == -1) {
            subCat.setOrder(newOrder);
        } else {
            subCat.setOrder(order);
        }

        categoriesRef.setValue(subCat);

    }

    /**
     * Writes the category whole at structures/<parent>/categories/<its id>, replacing whatever
     * node is there; no other location is touched. order -1 gives sibling count + 1 (3 siblings
     * give 4), or 0 when the parent has no map.
     */
    public static void moveCategory(AssignmentsFB assignment, CategoryFB parent, CategoryFB category, int order) {
        DatabaseReference categoryRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignment.getAssignmentId())
                .child("structures")
                .child(parent.getCategoryId())
                .child("categories")
                .child(category.getCategoryId());

        if (order == -1) {
            if (parent.getCategories() == null) {
                category.setOrder(0);
            } else {
                category.setOrder(parent.getCategories().size() + 1);
            }
        } else {
            category.setOrder(order);
        }

        categoryRef.setValue(category);


    }

    /**
     * Writes subCategory at the third level under parent (top) and category (first level). order
     * -1 gives the first-level category's child count + 1, or 0 when it has none.
     */
    public static void moveSubCategory(AssignmentsFB assignment, CategoryFB parent, CategoryFB category, CategoryFB subCategory, int order) {
        DatabaseReference categoryRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignment.getAssignmentId())
                .child("structures")
                .child(parent.getCategoryId())
                .child("categories")
                .child(category.getCategoryId())
                .child("categories")
                .child(subCategory.getCategoryId());

        if (order == -1) {
            if (category.getCategories() == null) {
                subCategory.setOrder(0);
            } else {
                subCategory.setOrder(category.getCategories().size() + 1);
            }
        } else {
            subCategory.setOrder(order);
        }

        categoryRef.setValue(subCategory);
    }

    /**
     * The top-level id is passed as a string. order -1 here gives the child count itself, so 3
     * existing children give 3, and 0 when the map is null.
     */
    public static void moveSubCategory(AssignmentsFB assignment, String catId, CategoryFB parent, CategoryFB category, int order) {
        DatabaseReference categoryRef = AppController.getInstance().getReference()
                .child("assignments")
                .child(assignment.getAssignmentId())
                .child("structures")
                .child(catId)
                .child("categories")
                .child(parent.getCategoryId())
                .child("categories")
                .child(category.getCategoryId());

        if (order == -1) {
            if (parent.getCategories() == null) {
                category.setOrder(0);
            } else {
                category.setOrder(parent.getCategories().size());
            }
        } else {
            category.setOrder(order);
        }

        categoryRef.setValue(category);
    }

    /**
     * Deletes both profile links, the full record and the summary as four independent writes, so a
     * failure partway can leave some of them in place.
     */
    public static void removeAssignment(String id) {
        AppController.getInstance().getProfileReference().child("assigns").child(id).removeValue();
        AppController.getInstance().getProfileReference().child("assignsList").child(id).removeValue();

        AppController.getInstance().getReference().child("assignments").child(id).removeValue();
        AppController.getInstance().getReference().child("assignmentsList").child(id).removeValue();
    }

    /**
     * Soft delete: only the profile's assignsList flag changes. The assignment and its summary
     * stay, and getProfileSimpleAssignments with a status other than "all" then skips it.
     * requireNonNull throws when there is no profile reference.
     */
    public static void removeAssignmentFromProfile(String id) {
        Objects.requireNonNull(AppController.getInstance().getProfileReference())
                .child("assignsList").child(id).child("deleted").setValue(true);

    }

    /**
     * Reads the source assignment and stores a copy under a new push key with its state reset to
     * "Not Started" and status "020". It links the copy to the profile and writes its summary. The
     * true flag makes createSimpleAssignment also add the summary to the home screen lists. The
     * source record is unchanged, and no caller is notified.
     */
    public static void cloneAssignment(String id) {
        getAssignment(id, new AssignCallback() {
            @Override
            public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                DatabaseReference ref = AppController.getInstance().getReference().child("assignments").push();
                assignmentsFB.setAssignmentId(ref.getKey());
                assignmentsFB.setState("Not Started");
                assignmentsFB.setStatus("020");
                ref.setValue(assignmentsFB);

                AppController.getInstance().getProfileReference().child("assigns").child(assignmentsFB.getAssignmentId()).setValue(assignmentsFB.getAssignmentId());

                AssignObj assignObj = new AssignObj();
                assignObj.setId(assignmentsFB.getAssignmentId());
                assignObj.setDeleted(false);

                AppController.getInstance().getProfileReference().child("assignsList").child(assignmentsFB.getAssignmentId()).setValue(assignObj);

                createSimpleAssignment(assignmentsFB, true);
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    /**
     * All paths go in one updateChildren call, so Firebase applies them together or not at all.
     * assignStatus is written to "state" and stage to "status", in both nodes.
     */
    public static void updateAssignmentStatus(String id, String assignStatus, String stage) {
        DatabaseReference allChildrenRef = AppController.getInstance().getReference();

        // Keys are slash-separated paths relative to the root reference; for id "abc" the first
        // key is "assignments/abc/state".
        Map childUpdates = new HashMap<>();
        childUpdates.put(String.format("assignments/%s/state", id), assignStatus);
        childUpdates.put(String.format("assignments/%s/status", id), stage);

        childUpdates.put(String.format("assignmentsList/%s/state", id), assignStatus);
        childUpdates.put(String.format("assignmentsList/%s/status", id), stage);

        allChildrenRef.updateChildren(childUpdates);

    }

    /**
     * Although named as a getter, it adds a history entry. It reads the existing statusHistory
     * array and puts a new entry stamped with the current time and the cached profile's identity
     * at index 0. The older entries shift up by one, and every field of every entry is written
     * back by index. DataBaseFB.profile must be loaded.
     */
    public static void getStatusHistory(String id, String stage, String stateCode) {
        DatabaseReference ref = AppController.getInstance().getReference().child("assignments").child(id).child("statusHistory");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    // Only the size of this list is used; each entry's fields are read again from
                    // the snapshot by index, so the cast element type is never relied on.
                    ArrayList<StatusHistory> list = (ArrayList<StatusHistory>) dataSnapshot.getValue();
                    for (int i = 0; i < Objects.requireNonNull(list).size(); i++){
                        String createdAt = dataSnapshot.child(String.valueOf(i)).child("createdAt").getValue(String.class);
                        String email = dataSnapshot.child(String.valueOf(i)).child("email").getValue(String.class);
                        String fullName = dataSnapshot.child(String.valueOf(i)).child("fullName").getValue(String.class);
                        String key = dataSnapshot.child(String.valueOf(i)).child("key").getValue(String.class);
                        String label = dataSnapshot.child(String.valueOf(i)).child("label").getValue(String.class);
                        String platform = dataSnapshot.child(String.valueOf(i)).child("platform").getValue(String.class);
                        String userId = dataSnapshot.child(String.valueOf(i)).child("userId").getValue(String.class);
                        // An entry's id is its array index as a string, which also names its node
                        // under statusHistory.
                        StatusHistory statusHistory = new StatusHistory(String.valueOf(i), createdAt, email, fullName, key, label, platform, userId);

                        DbOps.statusHistory.add(statusHistory);
                    }
                }

                // Locale.US fixes English month names and the "AM"/"PM" markers that the replace
                // calls below look for.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd yyyy, h:mma", Locale.US);
                Date stringDate = new Date();

                String date;
                // Splitting on spaces gives four parts: the month name, the two-digit day, the
                // year with its trailing comma, and the time such as "3:05pm".
                String[] dateArr = dateFormat.format(stringDate).replace("AM", "am").replace("PM", "pm").split(" ");

                String day = String.valueOf(Integer.parseInt(dateArr[1]));

                // The day drops its leading zero, so "02" becomes "2nd". Days 1, 21 and 31 get st,
                // 2 and 22 get nd, 3 and 23 get rd. Every other day gets "th".
                switch (Integer.parseInt(day)){
                    case 1:
                    case 21:
                    case 31:
                        date = dateArr[0] + " " + day + "st" + " " + dateArr[2] + " " + dateArr[3];
                        break;
                    case 2:
                    case 22:
                        date = dateArr[0] + " " + day + "nd" + " " + dateArr[2] + " " + dateArr[3];
                        break;
                    case 3:
                    case 23:
                        date = dateArr[0] + " " + day + "rd" + " " + dateArr[2] + " " + dateArr[3];
                        break;
                        default:
                            date = dateArr[0] + " " + day + "th" + " " + dateArr[2] + " " + dateArr[3];
                }

                // Arguments follow the StatusHistory constructor order, so stage is stored as
                // "key", stateCode as "label", and the platform as "Android".
                StatusHistory statusHistory = new StatusHistory("0", date, DataBaseFB.profile.email, DataBaseFB.profile.fullName, stage, stateCode, "Android", DataBaseFB.profile.id);
                DbOps.statusHistory.add(0 ,statusHistory);
                // Index 0 keeps id "0"; each later entry gets its position as its id, so stored
                // entries 0 and 1 become 1 and 2 beneath the new 0.
                for (int b = 0; b < DbOps.statusHistory.size(); b++){
                    if (b > 0){
                        DbOps.statusHistory.get(b).setId(String.valueOf(b));
                    }
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "createdAt", DbOps.statusHistory.get(b).getCreatedAt(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "email", DbOps.statusHistory.get(b).getEmail(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "fullName", DbOps.statusHistory.get(b).getFullName(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "key", DbOps.statusHistory.get(b).getKey(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "label", DbOps.statusHistory.get(b).getLabel(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "platform", DbOps.statusHistory.get(b).getPlatform(), id);
                    saveStatusHistory(DbOps.statusHistory.get(b).getId(), "userId", DbOps.statusHistory.get(b).getUserId(), id);
                }
                // Cleared because the list is static; without this the next call would write this
                // call's entries again.
                DbOps.statusHistory.clear();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes one field at assignments/<assignId>/statusHistory/<id>/<path>. Numeric string ids
     * keep the node shaped like an array, which the next getStatusHistory relies on.
     */
    public static void saveStatusHistory(String id, String path, String value, String assignId) {
        DatabaseReference ref = AppController.getInstance().getReference().child("assignments").child(assignId).child("statusHistory").child(id);
        ref.child(path).setValue(value);
    }

    /**
     * Same copy as the other cloneAssignment, plus the shortened file-manager link is cleared and
     * " (CLONE)" is added to the insured name ("X" becomes "X (CLONE)"). The callback gets the
     * copy once the writes are issued, not confirmed. A read failure also goes through
     * onSuccessResponse, with null.
     */
    public static void cloneAssignment(String id, final AssignCallback assignCallback) {
        getAssignment(id, new AssignCallback() {
            @Override
            public void onSuccessResponse(final AssignmentsFB assignment) {
                final DatabaseReference ref = AppController.getInstance().getReference().child("assignments").push();
                assignment.setAssignmentId(ref.getKey());
                assignment.setState("Not Started");
                assignment.setStatus("020");
                assignment.setShortenedLinkToFileManager(null);
                assignment.setClaimInsuredName(assignment.getClaimInsuredName() + " (CLONE)");

                ref.setValue(assignment);

                AppController.getInstance().getProfileReference().child("assigns").child(assignment.getAssignmentId()).setValue(assignment.getAssignmentId());

                AssignObj assignObj = new AssignObj();
                assignObj.setId(assignment.getAssignmentId());
                assignObj.setDeleted(false);

                AppController.getInstance().getProfileReference().child("assignsList").child(assignment.getAssignmentId()).setValue(assignObj);

                createSimpleAssignment(assignment, true);

                assignCallback.onSuccessResponse(assignment);
            }

            @Override
            public void onErrorResponse(String error) {
                assignCallback.onSuccessResponse(null);
            }
        });
    }


    /**
     * Finds which category holds the image, up to three levels deep, overwrites that image node
     * with imageFB, and calls back. Subcategories with a null id are skipped. If the assignment is
     * missing or the read is cancelled, there is no callback.
     */
    public static void updateImage(String id, ImageFB imageFB, final CategoryCallback categoryCallback) {
        final DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(id);

        assignRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    AssignmentsFB assignmentsFB = Utilities.parseAssignment(dataSnapshot);
                    if (assignmentsFB.getStructures() != null) {
                        for (CategoryFB categoryTop : assignmentsFB.getStructures().values()) {
                            ImageFB imageFB2 = getImageByCat(categoryTop, imageFB.getImageId());
                            if (imageFB2 != null) {
                                DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId());

                                setImageUpdate(imageFB, tempRef, categoryTop, categoryCallback);
                                break;
                            } else {
                                if (categoryTop.getCategories() != null) {
                                    for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                                        if (categoryFirstSub.getCategoryId() != null) {
                                            ImageFB imageFB3 = getImageByCat(categoryFirstSub, imageFB.getImageId());
                                            if (imageFB3 != null) {
                                                DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId());

                                                // For a match inside a subcategory, the callback
                                                // still receives the top-level category, not the
                                                // subcategory that holds the image.
                                                setImageUpdate(imageFB, tempRef, categoryTop, categoryCallback);
                                                break;
                                            } else {
                                                if (categoryFirstSub.getCategories() != null) {
                                                    for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                                        if (categorySecondSub.getCategoryId() != null) {
                                                            ImageFB imageFB4 = getImageByCat(categorySecondSub, imageFB.getImageId());
                                                            if (imageFB4 != null) {
                                                                DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId()).child("categories").child(categorySecondSub.getCategoryId());

                                                                setImageUpdate(imageFB, tempRef, categoryTop, categoryCallback);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Replaces the whole image node with imageFB and calls back at once, without waiting for the
     * write.
     */
    private static void setImageUpdate(ImageFB imageFB, DatabaseReference myRef, CategoryFB categoryFB, CategoryCallback callback) {
        myRef.child("images").child(imageFB.getImageId()).setValue(imageFB);

        callback.onSuccessResponse(categoryFB);
    }

    /**
     * Searches the in-memory assignment, three levels deep, for the category's id. "update"
     * replaces the node, "remove" sets its deleted flag, and "removePermanently" deletes it. Any
     * other action writes nothing but still calls back. The callback runs once per match. action
     * and every category id in the tree must be non-null.
     */
    public static void updateCategory(AssignmentsFB assignment, CategoryFB category, String action, AssignCallback assignCallback) {
        DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(assignment.getAssignmentId());

        if (assignment.getStructures() != null) {
            for (CategoryFB categoryTop : assignment.getStructures().values()) {
                if (categoryTop.getCategoryId().equals(category.getCategoryId())) {
                    DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId());
                    if (action.equals("update")) {
                        tempRef.setValue(category);
                    } else if( action.equals("remove")){
                        tempRef.child("deleted").setValue(true);
                    } else if(action.equals("removePermanently")){
                        tempRef.removeValue();
                    }

                    assignCallback.onSuccessResponse(assignment);
                } else {
                    if (categoryTop.getCategories() != null) {
                        for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                            if (categoryFirstSub.getCategoryId().equals(category.getCategoryId())) {
                                DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId());

                                if (action.equals("update")) {
                                    tempRef.setValue(category);
                                } else if( action.equals("remove")){
                                    tempRef.child("deleted").setValue(true);
                                } else if(action.equals("removePermanently")){
                                    tempRef.removeValue();
                                }

                                assignCallback.onSuccessResponse(assignment);
                            } else {
                                if (categoryFirstSub.getCategories() != null) {
                                    for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                        if (categorySecondSub.getCategoryId().equals(category.getCategoryId())) {
                                            DatabaseReference tempRef = assignRef.child("structures").child(categoryTop.getCategoryId()).child("categories").child(categoryFirstSub.getCategoryId()).child("categories").child(categorySecondSub.getCategoryId());
                                            if (action.equals("update")) {
                                                tempRef.setValue(category);
                                            } else if( action.equals("remove")){
                                                tempRef.child("deleted").setValue(true);
                                            } else if(action.equals("removePermanently")){
                                                tempRef.removeValue();
                                            }

                                            assignCallback.onSuccessResponse(assignment);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reads the assignment once and passes the first image found with that id, searching each
     * top-level category and then its first- and second-level subcategories. If it is not found,
     * or the read is missing or cancelled, there is no callback.
     */
    public static void getImage(String id, String imageId, final ImageCallback imageCallback) {
        DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(id);

        assignRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    AssignmentsFB assignmentsFB = Utilities.parseAssignment(dataSnapshot);
                    if (assignmentsFB.getStructures() != null) {
                        for (CategoryFB categoryTop : assignmentsFB.getStructures().values()) {
                            ImageFB imageFB = getImageByCat(categoryTop, imageId);

                            if (imageFB != null) {
                                imageCallback.onSuccessResponse(imageFB);
                                break;
                            } else {

                                if (categoryTop.getCategories() != null) {
                                    for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                                        ImageFB imageFB2 = getImageByCat(categoryFirstSub, imageId);

                                        if (imageFB2 != null) {
                                            imageCallback.onSuccessResponse(imageFB2);
                                            break;
                                        } else {

                                            if (categoryFirstSub.getCategories() != null) {
                                                for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                                    ImageFB imageFB3 = getImageByCat(categorySecondSub, imageId);

                                                    if (imageFB3 != null) {
                                                        imageCallback.onSuccessResponse(imageFB3);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the profile's company ids, then fetches each company separately into one shared map.
     * The callback runs after every company response, so the last response to arrive carries every
     * company found. With no ids, no node or a cancelled read, it gets the empty map once. A null
     * profile does nothing.
     */
    public static void getProfileCompanyList(final ProfileFB profile, final CompanyListCallback companyListCallback) {
        if (profile != null) {
            final HashMap<String, CompanyFB> companies = new HashMap<>();

            AppController.getInstance().getReference().child("profiles").child(profile.getId()).child("companies").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        final List<String> companyId = new ArrayList<>();

                        for (DataSnapshot dxx: dataSnapshot.getChildren()){
                            companyId.add(dxx.getValue(String.class));
                        }

                        if (companyId.isEmpty()) {
                            companyListCallback.onSuccessResponse(companies);
                        } else {
                            for (String id : companyId) {
                                DatabaseReference ref = AppController.getInstance().getReference().child("companies").child(id);

                                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            CompanyFB company = dataSnapshot.getValue(CompanyFB.class);

                                            companies.put(company.getCompanyId(), company);

                                            companyListCallback.onSuccessResponse(companies);
                                        } else {
                                            companyListCallback.onSuccessResponse(companies);
                                        }
                                    }

                                    // A cancelled company read produces no callback, so that
                                    // response never delivers its map.
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }
                        }
                    } else {
                        companyListCallback.onSuccessResponse(companies);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    companyListCallback.onSuccessResponse(companies);
                }
            });
        }
    }

    /**
     * Removes the company record and its link in the current profile; a null id does nothing.
     */
    public static void deleteCompany(String company) {
        if (company != null) {
            AppController.getInstance().getReference().child("companies").child(company).removeValue();
            AppController.getInstance().getProfileReference().child("companies").child(company).removeValue();
        }
    }

    /**
     * A company without an id gets a push key first, so the profile link below always has a
     * non-null id to write under. The toast uses the application context.
     */
    public static void saveCompany(CompanyFB company) {
        if (company != null) {
            if (company.getCompanyId() != null) {
                AppController.getInstance().getReference().child("companies").child(company.getCompanyId()).setValue(company);
            } else {
                DatabaseReference ref = AppController.getInstance().getReference().child("companies").push();

                company.setCompanyId(ref.getKey());

                ref.setValue(company);
            }

            if (AppController.getInstance().getProfileReference() != null) {
                AppController.getInstance().getProfileReference().child("companies").child(company.getCompanyId()).setValue(company.getCompanyId());
            } else {
                TastyToast.makeText(AppController.getInstance(), "Something went wrong upon saving company.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }

        } else {
            TastyToast.makeText(AppController.getInstance(), "Something went wrong upon saving company.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
        }
    }

    /**
     * Calls back only when the company node exists; a missing node or cancelled read produces no
     * call.
     */
    public static void getCompany(String id, final CompanyCallback companyCallback) {
        AppController.getInstance().getReference().child("companies").child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    CompanyFB company1 = dataSnapshot.getValue(CompanyFB.class);

                    companyCallback.onSuccessResponse(company1);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Copies the map's values and sorts them by ascending order, so orders 3, 1, 2 give 1, 2, 3.
     * Collections.sort is stable, so equal orders keep the map's iteration order.
     */
    public static List<CategoryFB> orderCats(HashMap<String, CategoryFB> categories) {
        List<CategoryFB> categorysFB = new ArrayList<>();

        for (CategoryFB categoryFB : categories.values()) {
            categorysFB.add(categoryFB);
        }

        Collections.sort(categorysFB, new Comparator<CategoryFB>() {
            @Override
            public int compare(CategoryFB category, CategoryFB category2) {
                return category.getOrder() - category2.getOrder();
            }
        });

        return categorysFB;
    }

    /**
     * Rebuilds assignsList only when it is missing or its size differs from assigns. Each
     * assignment is read once, and each read writes the whole profile back. The callback is only
     * called, with null, when the two lists already match.
     */
    public static void updateAssignList(final ProfileFB profile, final AssignListCallback assignListCallback) {
        // A size difference triggers the rebuild even when both maps have entries; with 5 assigns
        // and 4 assignsList entries, all 5 assignments are re-read.
        if (profile.getAssignsList() == null || profile.getAssigns().size() != profile.getAssignsList().size()) {
            AppController.getInstance().getReference().child("profiles").child(profile.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ProfileFB profileFB = dataSnapshot.getValue(ProfileFB.class);
                    final List<String> assignIds = new ArrayList<>();

                    for (String str : profileFB.getAssigns().values()) {
                        assignIds.add(str);
                    }

                    // All reads are issued at once and finish in any order. Each one adds to the
                    // same profileFB, so every profile write contains what has been gathered so
                    // far, and the last write contains all of it.
                    for (int i = 0; i < assignIds.size(); i++) {
                        AppController.getInstance().getReference().child("assignments").child(assignIds.get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot.exists()) {
                                    AssignmentsFB assigns = Utilities.parseAssignment(dataSnapshot);

                                    AssignObj assignObj = new AssignObj();
                                    assignObj.setId(assigns.getAssignmentId());
                                    assignObj.setDeleted(assigns.isDeleted());

                                    profileFB.getAssignsList().put(assigns.getAssignmentId(), assignObj);

                                    updateProfile(profileFB);
                                } else {
                                    updateProfile(profileFB);
                                }

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                updateProfile(profileFB);
                            }
                        });

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        } else {
            assignListCallback.onSuccessResponse(null);
        }

    }




    /**
     * setValue replaces the whole profile node, so any child that ProfileFB does not serialize is
     * removed.
     */
    public static void updateProfile(ProfileFB profileFB) {
        AppController.getInstance().getReference().child("profiles").child(profileFB.getId()).setValue(profileFB);
    }

    /**
     * Re-reads the profile and loads every assignment summary through loadAssigns, which calls
     * back with the shared map. Nothing happens for a null profile or a cancelled read.
     */
    public static void getProfileAssignmentsCloud(final ProfileFB profile, final SimpleAssignListCallback simpleAssignListCallback) {
        if (profile != null) {
            final HashMap<String, SimpleAssignmentsFB> assignsList = new HashMap<>();
            System.out.println("--> " + "START");
            AppController.getInstance().getReference().child("profiles").child(profile.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Shadows the parameter; the freshly read profile supplies the keys.
                        final ProfileFB profile = dataSnapshot.getValue(ProfileFB.class);
                        assignsList.clear();

                        final List<String> keyList = new ArrayList<>();

                        // Reset before any read is issued, so loadAssigns compares fresh counts
                        // with this list's size.
                        count = 0;
                        keyList.addAll(profile.getAssigns().values());

                        // An empty list gets its callback here; the loops below then issue no
                        // reads.
                        if (keyList.isEmpty()) {
                            simpleAssignListCallback.onSuccessResponse(assignsList);
                        }


                        // The first 10 assignments load at once, the rest after a short delay
                        final int startInt = 10;
                        final int keySize = keyList.size();

                        // Example: 25 keys give endInt 10, so keys 0 to 9 load now and 10 to 24
                        // load 500 ms later.
                        int endInt = keySize;
                        if (keyList.size() > startInt) {
                            endInt = startInt;
                        }

                        for (int i = 0; i < endInt; i++) {
                            loadAssigns(i, keyList, assignsList, simpleAssignListCallback);
                        }


                        if (keyList.size() > startInt) {
                            // Handler() binds to the current thread's Looper, so this code must
                            // run on a thread that has one.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = startInt; i < keySize; i++) {
                                        loadAssigns(i, keyList, assignsList, simpleAssignListCallback);
                                    }
                                }
                            }, 500);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * Attaches a persistent listener to one summary. Every response, including cancellations,
     * bumps the shared count. The callback runs at the 10th response as an early partial result,
     * and again when count reaches the key count.
     */
    private static void loadAssigns(final int i, final List<String> keyList, final HashMap<String, SimpleAssignmentsFB> tempAssignList, final SimpleAssignListCallback imageCallback) {
        final DatabaseReference ref = AppController.getInstance().getReference().child("assignmentsList").child(keyList.get(i));

        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                count++;
                if (dataSnapshot.exists()) {
                    SimpleAssignmentsFB simpleAssignment = dataSnapshot.getValue(SimpleAssignmentsFB.class);
                    System.out.println("--> " + count);

                    // The stored summary must carry its assignment id, because it is the map key.
                    tempAssignList.put(simpleAssignment.getAssignmentId(), simpleAssignment);

                    // Reaching the full count calls back and resets count, so later change events
                    // start counting from 1 again. Example: 25 keys call back at response 10 and
                    // response 25.
                    if (count >= keyList.size() ) {

                        imageCallback.onSuccessResponse(tempAssignList);
                        count = 0;
                    } else {
                        if (count == 10 || count == keyList.size()) {
                            imageCallback.onSuccessResponse(tempAssignList);
                        }
                    }

                } else {

                    // A missing summary is counted but stored nowhere; it can still trigger the
                    // 10th or final callback.
                    if (count == 10 || count == keyList.size()) {
                        imageCallback.onSuccessResponse(tempAssignList);
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                count++;
                if (count == 10 || count == keyList.size()) {
                    imageCallback.onSuccessResponse(tempAssignList);
                }
            }
        });
    }


    /**
     * Rebuilds every summary under assignmentsList from the full records. The listener is
     * persistent, so any change anywhere under "assignments" rewrites all summaries again.
     */
    public static void replicateAssigns() {
        DatabaseReference ref = AppController.getInstance().getReference().child("assignments");
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        AssignmentsFB assignment = Utilities.parseAssignment(ds);

                        SimpleAssignmentsFB simpleAssignment = new SimpleAssignmentsFB();
                        simpleAssignment.setAssignmentId(assignment.getAssignmentId());
                        simpleAssignment.setClaimInsuredName(assignment.getClaimInsuredName());
                        simpleAssignment.setState(assignment.getState());
                        simpleAssignment.setStatus(assignment.getStatus());
                        // A null creation date is stored as "0" here.
                        simpleAssignment.setCreationDate(assignment.getCreationDate() == null ? "0" : assignment.getCreationDate());
                        simpleAssignment.setClaimInsuredAddress(assignment.getFullAddress());
                        simpleAssignment.setImage(assignment.getImage());
                        simpleAssignment.setContactDate(assignment.getContactDate());
                        simpleAssignment.setDeleted(assignment.isDeleted());

                        AppController.getInstance().getReference().child("assignmentsList").child(simpleAssignment.getAssignmentId()).setValue(simpleAssignment);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes the summary of one assignment. When any extra argument is passed, whatever its value,
     * the creation date becomes the current time in milliseconds and the summary is appended to
     * both home screen lists. Called with no extra argument, the varargs array is empty, not null,
     * so the length test decides.
     */
    public static void createSimpleAssignment(AssignmentsFB assignment, boolean... addToList) {
        SimpleAssignmentsFB simpleAssignment = new SimpleAssignmentsFB();
        simpleAssignment.setAssignmentId(assignment.getAssignmentId());
        simpleAssignment.setClaimInsuredName(assignment.getClaimInsuredName());
        simpleAssignment.setState(assignment.getState());
        simpleAssignment.setStatus(assignment.getStatus());
        simpleAssignment.setClaimInsuredAddress(assignment.getFullAddress());
        simpleAssignment.setCreationDate(assignment.getCreationDate());
        simpleAssignment.setImage(assignment.getImage());
        simpleAssignment.setContactDate(assignment.getContactDate());
        simpleAssignment.setDeleted(assignment.isDeleted());

        if (addToList != null && addToList.length > 0) {
            simpleAssignment.setCreationDate(String.valueOf(System.currentTimeMillis()));
            HomeActivity.filteredList.add(simpleAssignment);
            HomeActivity.assignList.add(simpleAssignment);
        } else {
            simpleAssignment.setCreationDate(assignment.getCreationDate());
        }

        AppController.getInstance().getReference().child("assignmentsList").child(simpleAssignment.getAssignmentId()).setValue(simpleAssignment);

	}

    /**
     * Rewrites the summary from the full record and keeps its stored creation date; a null date
     * stays null here, unlike in replicateAssigns.
     */
    public static void updateSimpleAssignment(AssignmentsFB assignment) {
        SimpleAssignmentsFB simpleAssignment = new SimpleAssignmentsFB();
        simpleAssignment.setAssignmentId(assignment.getAssignmentId());
        simpleAssignment.setClaimInsuredName(assignment.getClaimInsuredName());
        simpleAssignment.setState(assignment.getState());
        simpleAssignment.setStatus(assignment.getStatus());
        simpleAssignment.setCreationDate(assignment.getCreationDate());
        simpleAssignment.setClaimInsuredAddress(assignment.getFullAddress());
        simpleAssignment.setImage(assignment.getImage());
        simpleAssignment.setContactDate(assignment.getContactDate());
        simpleAssignment.setDeleted(assignment.isDeleted());

        AppController.getInstance().getReference().child("assignmentsList").child(simpleAssignment.getAssignmentId()).setValue(simpleAssignment);

    }

    /**
     * Returns the top-level category whose subtree, three levels deep, holds lastCategoryId.
     * Without that id it returns null. A first-level subcategory without a categories map is
     * skipped.
     */
    public static CategoryFB getFirstCategoryByAssign(AssignmentsFB assignmentsFB) {
        // All four conditions must hold; otherwise the method falls through to return null.
        if (assignmentsFB != null && assignmentsFB.getStructures() != null && assignmentsFB.getStructures().size() > 0
        && assignmentsFB.getLastCategoryId() != null) {
            for (CategoryFB categoryTop : assignmentsFB.getStructures().values()) {
                if (categoryTop != null && categoryTop.getCategoryId() != null) {
                    if (categoryTop.getCategoryId().equals(assignmentsFB.getLastCategoryId())) {
                        return categoryTop;
                    } else {
                        if (categoryTop.getCategories() != null) {
                            for (CategoryFB categoryFirstSub : categoryTop.getCategories().values()) {
                                if (categoryFirstSub != null && categoryFirstSub.getCategoryId() != null) {
                                    if (categoryFirstSub.getCategoryId().equals(assignmentsFB.getLastCategoryId())) {
                                        return categoryTop;
                                    } else if (categoryFirstSub.getCategories() != null) {
                                        for (CategoryFB categorySecondSub : categoryFirstSub.getCategories().values()) {
                                            if (categorySecondSub != null && categorySecondSub.getCategoryId() != null) {
                                                if (categorySecondSub.getCategoryId().equals(assignmentsFB.getLastCategoryId())) {
                                                    return categoryTop;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the top-level category with the smallest order, or null when there are none. On ties
     * the one iterated first stays. Categories flagged deleted are included.
     */
    public static CategoryFB getTheFirstCategory(AssignmentsFB assignmentsFB) {
        CategoryFB firstCategory = null;

        if (assignmentsFB != null && assignmentsFB.getStructures() != null && assignmentsFB.getStructures().size() > 0) {
            for (CategoryFB categoryFB : assignmentsFB.getStructures().values()) {
                if (firstCategory == null) {
                    firstCategory = categoryFB;
                } else {
                    if (firstCategory.getOrder() > categoryFB.getOrder()) {
                        firstCategory = categoryFB;
                    }

                }
            }
        }

        return firstCategory;
    }

    /**
     * Climbs from a category to its top-level ancestor through up to three asynchronous lookups,
     * each reloading the assignment. A parent of "-1" ends the climb. Example: a second-level id
     * resolves to its first-level parent, then to that category's parent, whose parent is "-1",
     * and that category is delivered. A failed lookup or a deeper tree gives no callback.
     */
    public static void getStructureByCat(final String assignmentId, String id, final CategoryCallback categoryCallback) {
        getCategoryByAssignId(assignmentId, id, new CategoryCallback() {
            @Override
            public void onSuccessResponse(final CategoryFB categoryFB) {
                if (categoryFB != null){
                    if (categoryFB.getParent().equals("-1")){
                        categoryCallback.onSuccessResponse(categoryFB);
                    } else {
                        getCategoryByAssignId(assignmentId, categoryFB.getParent(), new CategoryCallback() {
                            @Override
                            public void onSuccessResponse(final CategoryFB categoryFB) {
                                if (categoryFB != null) {
                                    if (categoryFB.getParent().equals("-1")){
                                        categoryCallback.onSuccessResponse(categoryFB);
                                    } else {
                                        getCategoryByAssignId(assignmentId, categoryFB.getParent(), new CategoryCallback() {
                                            @Override
                                            public void onSuccessResponse(CategoryFB categoryFB) {
                                                if (categoryFB != null && categoryFB.getParent().equals("-1")){
                                                    categoryCallback.onSuccessResponse(categoryFB);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Replaces profiles/<userId>/localStorage with the given value and a device-local timestamp
     * formatted "MM/dd/yyyy HH:mm:ss".
     */
    public static void saveLocalStorageInDb (Long available, String userId, Context context){
        DatabaseReference ref = AppController.getInstance().getReference().child("profiles").child(userId);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        Date stringDate = new Date();

        Map<String, Object> storage = new HashMap<>();
        storage.put("lastUpdatedOn", dateFormat.format(stringDate).toString());
        storage.put("available", available);

        ref.child("localStorage").setValue(storage);
    }

    /**
     * Builds the trial record from the cached profile's sign-up time. The start is that time
     * formatted and parsed back with NewUserTrial.dateFormat, so it has that format's precision.
     * The end is the start plus totalDays calendar days. The whole newUserTrial node is replaced.
     */
    public static void setupNewUserTrial(final int totalAssignments, int totalDays) throws ParseException {
        DatabaseReference newUserRef = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id);

        SimpleDateFormat dateFormat = new SimpleDateFormat(NewUserTrial.dateFormat, Locale.US);

        // signUpDate must be a numeric string of milliseconds; otherwise Long.valueOf throws
        // NumberFormatException.
        Date stringDate = dateFormat.parse(Utilities.getDate(Long.valueOf(DataBaseFB.profile.signUpDate).longValue(), NewUserTrial.dateFormat));

        Calendar c = Calendar.getInstance();
        c.setTime(stringDate);
        c.add(Calendar.DAY_OF_YEAR, totalDays);      // add days into the calendar
        Date newDate = c.getTime();

        Map<String, Object> profile = new HashMap<>();
        profile.put("startDate", dateFormat.format(stringDate));
        profile.put("endDate", dateFormat.format(newDate));
        profile.put("totalAssignments", totalAssignments);
        profile.put("totalDays", totalDays);

        newUserRef.child("newUserTrial").setValue(profile);
    }

    /**
     * Resets only startDate to the sign-up date; endDate and the totals keep their stored values.
     */
    public static void finishNewUserTrial() throws ParseException {
        DatabaseReference newUserRef = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("newUserTrial");

        SimpleDateFormat dateFormat = new SimpleDateFormat(NewUserTrial.dateFormat, Locale.US);

        Date stringDate = dateFormat.parse(Utilities.getDate(Long.valueOf(DataBaseFB.profile.signUpDate).longValue(), NewUserTrial.dateFormat));

        newUserRef.child("startDate").setValue(dateFormat.format(stringDate));
    }

    /**
     * Reads newUserTrial. If it exists, its values go to setTrialValues and then to the handler.
     * If it is missing, it is first created from the given totals, and then a second read is
     * started through a recursive call. A cancelled read produces no call.
     */
    public static void getNewUserTrialStatus(final int totalAssignments, final int totalDays, final TrialCompletionHandler completionHandler){
        DatabaseReference ref = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("newUserTrial");

        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                // getValue() returns null for a missing node, so this map is null in the branch
                // that creates the trial.
                final Map<String, Object> profile = (Map<String, Object>)snapshot.getValue();
                if(snapshot.exists()) {
                    if(profile != null){
                        setTrialValues(profile, completionHandler);
                    }
                } else{
                    try {
                        setupNewUserTrial(totalAssignments, totalDays);
                        getNewUserTrialStatus(totalAssignments, totalDays, new TrialCompletionHandler() {
                            @Override
                            public void handle(String startDate, String endDate, int totalAssignments, int totalDays) {
                                if(profile != null){
                                    setTrialValues(profile, completionHandler);
                                }                            }
                        });
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d("Snapshot", "Snapshot doesn't exists");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Copies the stored trial into NewUserTrial's static fields and forwards them. Firebase
     * returns whole numbers as Long, so the totals are unboxed to long and narrowed to int; a
     * missing total is null and the unboxing throws.
     */
    public static void setTrialValues(Map<String, Object> profile, TrialCompletionHandler completionHandler){
        NewUserTrial.startDate = (String)profile.get("startDate");
        NewUserTrial.endDate = (String)profile.get("endDate");
        long totalAssignments = (long)profile.get("totalAssignments");
        long totalDays = (long) profile.get("totalDays");
        NewUserTrial.totalAssignments = (int)totalAssignments;
        NewUserTrial.totalDays = (int)totalDays;

        completionHandler.handle(NewUserTrial.startDate, NewUserTrial.endDate, NewUserTrial.totalAssignments, NewUserTrial.totalDays);
    }

    public static void getAssignmentCount(Context context, MIAssignmentCountHandler completionBlock){
        DatabaseReference asRef = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("assigns");

        // A one-element array lets the anonymous listener replace the map, which a captured local
        // variable could not.
        final Map<String, Object>[] assignments = new Map[]{new HashMap<>()};
        asRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                assignments[0] = (Map<String, Object>)snapshot.getValue();
                // The count is the number of entries in the profile's "assigns" map; a cancelled
                // read reports 0.
                completionBlock.handle(assignments[0].size());
            }

            @Override
            public void onCancelled(DatabaseError error) {
                completionBlock.handle(0);
            }
        });
    }

    /**
     * Reports the profile's numReportsGenerated counter. Without a cached profile, or on a
     * cancelled read, it reports 0. If the counter is missing, permissionCounters is written with
     * num and then read again through a recursive call with num 0. That call finds the value just
     * written and forwards it.
     */
    public static void numReportsGenerated(Context context, final int num, MIReportCountHandler completionBlock){
        if(DataBaseFB.profile == null) {
            completionBlock.handle(0);
            return;
        }

        DatabaseReference profRef = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id);

        profRef.child("permissionCounters").child("numReportsGenerated").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.exists()){
                    // Firebase returns integers as Long; the cast unboxes first and then narrows
                    // to int.
                    int numReportsGenerated = (int) (long) snapshot.getValue();
                    completionBlock.handle(numReportsGenerated);
                } else {
                    Map<String, Object> values = new HashMap<>();
                    values.put("numReportsGenerated", num);

                    // setValue replaces the whole permissionCounters node, so it holds only this
                    // counter afterwards.
                    profRef.child("permissionCounters").setValue(values);
                    numReportsGenerated(context, 0, new MIReportCountHandler() {
                        @Override
                        public void handle(int reportsGenerated) {
                            completionBlock.handle(reportsGenerated);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                completionBlock.handle(0);
            }
        });
    }

    /**
     * Overwrites the counter with the given total; it does not add to the stored value.
     */
    public static void updateNumReportsGenerated(Context context, int numReportsGenerated){
        DatabaseReference profRef = AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id);
        profRef.child("permissionCounters").child("numReportsGenerated").setValue(numReportsGenerated);
    }

    /**
     * Reports subscriptions/users/<id>/isActive, with false when the node is missing. A cancelled
     * read produces no call.
     */
    public static void getSubscriptionStatus(Context context, SubscriptionCompletionHandler completionBlock){
        DatabaseReference ref = AppController.getInstance().getReference().child("subscriptions").child("users").child(DataBaseFB.profile.id).child("isActive");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if(snapshot.exists()){
                    Boolean isActive = (Boolean) snapshot.getValue();
                    completionBlock.status(isActive);
                }else{
                    completionBlock.status(false);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Stores the string at apiTokens/system through Tray; a missing node stores null.
     */
    public static void getSystemToken(Context context){
        DatabaseReference sysRef = AppController.getInstance().getReference().child("apiTokens").child("system");
        sysRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String token = (String) snapshot.getValue();
                Tray.setSystemToken(token, context);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Queries apiTokens for entries whose "profile" child equals profileId. Every enabled match is
     * stored under the email, so with several matches the last one iterated wins.
     */
    public static void getApiToken(String profileId, String email, Context context){
        AppController.getInstance().getReference().child("apiTokens").orderByChild("profile").equalTo(profileId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot data: snapshot.getChildren()) {
                    APIToken2 token = data.getValue(APIToken2.class);
                    if(token != null && token.enabled){
                        Tray.setEmailToken(email, token.apiToken, context);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * Queries the profile's API tokens and passes the first one that deserializes to checkIToken.
     * If there is no node or no usable child, it passes null, which leads to a new token. A null
     * profile id returns at once, and a cancelled query produces no callback.
     */
    public static void createWebCallLink(final ProfileFB profile, final String assignId, final CreateWebUrlCallback createWebUrlCallback) {
        if (profile.getId() == null) return;
        final DatabaseReference ref = AppController.getInstance().getReference().child("apiTokens");
        ref.orderByChild("profile").equalTo(profile.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (!snapshot.exists()) {
                    checkIToken(profile, assignId, null, ref, createWebUrlCallback);
                    return;
                }


                for (DataSnapshot data : snapshot.getChildren()) {
                    APIToken apiToken = data.getValue(APIToken.class);
                    if (apiToken != null) {
                        checkIToken(profile, assignId, apiToken, ref, createWebUrlCallback);
                        return;
                    }
                }


                checkIToken(profile, assignId, null, ref, createWebUrlCallback);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    /**
     * A missing or invalid token means a new one is created; a valid one yields the web-call URL
     * at once.
     */
    private static void checkIToken(ProfileFB profile, String assignId, APIToken apiToken, DatabaseReference ref, CreateWebUrlCallback createWebUrlCallback) {
        if (apiToken == null || !apiToken.isValidToken()) {
            createToken(profile, assignId, ref, createWebUrlCallback);
            return;
        }

        String webUrl = getWebUrl(apiToken.apiToken, profile.getId(), assignId);
        createWebUrlCallback.createWebUrlResult(webUrl);
    }

    /**
     * Uses a push key from apiTokens as the new token's id and stores the token under that key
     * with today's date (MM/dd/yyyy), the profile email and the profile id. The URL is delivered
     * only after the write succeeds; an empty key or a failed write gives no callback.
     */
    private static void createToken(final ProfileFB profile, final String assignmentId, final DatabaseReference ref, final CreateWebUrlCallback createWebUrlCallback) {
       String uuid = ref.push().getKey();
       if (TextUtils.isEmpty(uuid)) return;
       SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
       final APIToken apiToken = new APIToken(uuid, dateFormat.format(new Date()), profile.getEmail(), profile.getId());
       ref.child(uuid).setValue(apiToken).addOnCompleteListener(task -> {
           if (task.isSuccessful()) {
               String webUrl = getWebUrl(apiToken.apiToken, profile.getId(), assignmentId);
               createWebUrlCallback.createWebUrlResult(webUrl);
           }
       });
    }

    /**
     * Builds the web-call address from three path segments in this order: token, user id,
     * assignment id.
     */
    public static String getWebUrl(String apiToken, String userId, String assignId) {
        return String.format("https://webcall.backend.example/%s/%s/%s", apiToken, userId, assignId);
    }

    public static DatabaseReference getRefByCategoryId() {
        return null;
    }

    /**
     * The in-memory instructions map gets the whole instruction object, but only its images list
     * is written to the database, at instructions/<categoryId>/images. assignmentsFB.instructions
     * must be non-null.
     */
    public static void updateAssignmentInstruction(AssignmentsFB assignmentsFB, CategoryFB categoryFB, InstructionsFB instructionsFB) {
        String categoryId = categoryFB.getCategoryId();

        assignmentsFB.instructions.remove(categoryId);
        assignmentsFB.instructions.put(categoryId, instructionsFB);

        AppController.getInstance().getReference().child("assignments").child(assignmentsFB.getAssignmentId()).child("instructions").child(categoryFB.getCategoryId()).child("images").setValue(instructionsFB.getImages());
    }

    /**
     * Fills CallProfile's static token and channel id for an assignment and returns nothing, so
     * callers see the values only after the read or request has finished. The assignment id is
     * used as the call channel name.
     */
    public static void getCallingToken(final String assignId, final Context context) {
        final DatabaseReference ref = AppController.getInstance().getReference().child("assignments").child(assignId);
        ref.child("callToken").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.getValue() != null) {
                    // The token is read from callToken/callToken, because a fetched token is
                    // stored below as a map {callToken: token} inside the callToken node.
                    CallProfile.token = String.valueOf(snapshot.child("callToken").getValue());
                    CallProfile.channelId = assignId;
                } else {
                    // Without a stored token, one is requested from the backend service for a
                    // channel named after the assignment id.
                    String url = "https://service.backend.example/api/agoraToken?channelName=" + assignId;
                    RequestQueue queue = AppController.getInstance().getRequestQueue();
                    JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // optString returns an empty string when the response has no "token"
                            // field, so an empty token can be stored.
                            String token = response.optString("token");
                            CallProfile.token = token;
                            CallProfile.channelId = assignId;
                            Map<String, Object> map = new HashMap<>();
                            map.put("callToken", token);
                            ref.child("callToken").setValue(map);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request is only logged; CallProfile keeps whatever values
                            // it had before.
                            Log.d("GetCallToken", "onErrorResponseGetCallToken: " + error.getMessage());
                        }
                    });
                    queue.add(objectRequest);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.d("callToken", "callToken: " + error.getMessage());
            }
        });
    }
}
