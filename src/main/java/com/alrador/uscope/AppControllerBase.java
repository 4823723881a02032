/*
 * Sets up shared services once when the process starts, then acts as a static holder for them: the
 * Firebase app, the messaging token, analytics, the main and log Realtime Database references, the
 * Realm default configuration, the file downloader and the social SDKs. Static flags for syncing,
 * image processing and an open camera view are shared across the app through getters and setters,
 * and the camera flag can halt bitmap downloads. Photo sync starts in startSync, which checks the
 * network and the profile's cellular setting, and continues in syncPhotos, which reads the
 * profile's upload and download sync objects from Realm and restarts a pass whenever those live
 * results change. Downloads run one after another: each Glide load advances downloadCounter
 * through downloadSyncList and starts the next, on success or failure, and a JPEG written to disk
 * removes its sync object. getInstance returns null until onCreate assigns it.
 */
package com.alrador.uscope;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.SplashActivity;
import com.alrador.uscope.activities.TermsActivity;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.logs.LogApi;
import com.alrador.utilslib.util.DeviceUtils;
import com.alrador.utilslib.util.Utils;
import com.twitter.sdk.android.core.Twitter;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppControllerBase extends Application {

    /**
     * Fallback tag for Volley requests that are queued without one, and the log tag for this
     * class.
     */
    public static final String TAG = AppControllerBase.class.getSimpleName();

    /**
     * Created lazily by getRequestQueue and null until the first request is queued, so
     * cancelPendingRequests does nothing before then.
     */
    private RequestQueue mRequestQueue;

    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Filled in asynchronously by the FCM token listener in onCreate; it stays null until that
     * task succeeds and is not set if fetching fails.
     */
    public static String refreshedToken;
    /**
     * Root of the main database path named by the dev_db string; set in onCreate and recreated on
     * demand by getReference while null.
     */
    public DatabaseReference reference;
    /**
     * The profiles/<uid> node under reference for the signed-in user, set through
     * createCurrentUserInfo.
     */
    public DatabaseReference profileReference;
    /**
     * Built lazily from the dev_db_demo string by getDemoReference.
     */
    public DatabaseReference demoReference;
    private RealmConfiguration realmConfiguration;
    private Realm realm;
    private static AppControllerBase mInstance;
    private static Context context;
    private static boolean showBackUpImagesToUpload;
    /**
     * Set true when syncPhotos starts and false once the download chain's counter reaches the size
     * of downloadSyncList after a successful load.
     */
    private static boolean isSyncing;
    /**
     * Set by updateQueue before its background task runs.
     */
    private static boolean isProcessingImages;
    /**
     * While true, downloadAndSaveBitmapFromUrl starts no load, so the download chain stops at that
     * point.
     */
    private static boolean cameraViewOpen;
    public static String ExtendedInfo;
    /**
     * Points at a separate FirebaseDatabase instance, named by a string resource, rather than at
     * the default instance used for reference.
     */
    private DatabaseReference logReference;
    private LogApi logApi;
    /**
     * Android ID read at the end of onCreate and returned by getDeviceId2.
     */
    private String deviceId;
    /**
     * Deduplicated copy of the latest download sync objects. downloadCounter indexes into it, and
     * the Glide callbacks take the next item from here, not from the list passed to
     * startDownloadSync.
     */
    private List<SyncObject> downloadSyncList;
    /**
     * Live results observed by the current sync pass. They are kept so the next syncPhotos call
     * can remove their change listeners before registering new ones.
     */
    private RealmResults<SyncObject> syncUploadObjects;
    private RealmResults<SyncObject> syncDownloadObjects;

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public static boolean isShowBackUpImagesToUpload() {
        return showBackUpImagesToUpload;
    }

    public static void setShowBackUpImagesToUpload(boolean showImagesToUpload) {
        AppControllerBase.showBackUpImagesToUpload = showImagesToUpload;
    }

    public static boolean isSyncing() {
        return isSyncing;
    }

    public static void setIsSyncing(boolean is_Syncing) {
        AppControllerBase.isSyncing = is_Syncing;
    }

    public static boolean isProcessingImages() {
        return isProcessingImages;
    }

    public static void setProcessingImages(boolean isProcessingImages) {
        AppControllerBase.isProcessingImages = isProcessingImages;
    }

    public static boolean isCameraViewOpen() {
        return cameraViewOpen;
    }

    public static void setCameraViewOpen(boolean cameraViewOpen) {
        AppControllerBase.cameraViewOpen = cameraViewOpen;
    }

    /**
     * Returns the application object stored by onCreate; callers running before that get null.
     */
    public static synchronized AppControllerBase getInstance() {
        return mInstance;
    }

    /**
     * Points the profile reference at profiles/<uid> under the main database root. mCurrentUser
     * must be non-null, because getUid is called on it directly.
     */
    public static void createCurrentUserInfo(FirebaseUser mCurrentUser) {
        AppControllerBase.getInstance().setProfileReference(getInstance().getReference().child("profiles").child(mCurrentUser.getUid()));
    }

    /**
     * Routes a signed-in user. With terms accepted, a manual login goes through the splash screen
     * and clears the manual-login flag, so the next call goes straight home; any other login opens
     * home with origin "home" and leaves the caller running. Without accepted terms, each of the
     * three branches starts TermsActivity and finishes the caller; they differ only in the check
     * on the existing TermsActivity instance.
     */
    public static void startHome(Activity activity, boolean termsAccepted){
        if (termsAccepted) {
            if(LoginActivity.getIsManualLogin()) {
                LoginActivity.setIsManualLogin(false);
                Intent splashScreen = new Intent(activity, SplashActivity.class);
                activity.startActivity(splashScreen);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                Intent home = new Intent(activity, HomeActivity.class);
                home.putExtra("origin", "home");
                activity.startActivity(home);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } else {
            //start terms activity
            if(TermsActivity.getInstance() == null){
                Intent terms = new Intent(activity, TermsActivity.class);
                activity.startActivity(terms);
                activity.finish();
            } else if(TermsActivity.getInstance() != null && !TermsActivity.getInstance().isActive()){
                Intent terms = new Intent(activity, TermsActivity.class);
                activity.startActivity(terms);
                activity.finish();
            } else {
                Intent home = new Intent(activity, TermsActivity.class);
                activity.startActivity(home);
                activity.finish();
            }
        }
    }

    /**
     * Finishing the caller removes it from the back stack, so pressing Back from login does not
     * return to it.
     */
    public static void startLogin(Activity activity){
        Intent login = new Intent(activity, LoginActivity.class);
        activity.startActivity(login);
        activity.finish();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppControllerBase.context = context;
    }

    /**
     * Registers channel photoIDChannel with default importance. Below API 26 it does nothing, and
     * because it runs on every start it must stay harmless to repeat with the same id.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("photoIDChannel", "PhotoID Channel", importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Order matters here. mInstance and context are set first because getInstance().setReference
     * and Utils.init(getInstance()) read them further down. Persistence is enabled on the default
     * database before the first reference is taken from it, which the Firebase SDK requires.
     * Realm.init runs before the default configuration is set.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any getInstance() call below, which would otherwise return null.
        mInstance = this;
        context = this;
        createNotificationChannel();
        MultiDex.install(this);

        //This enables Firebase to recognise the app
        FirebaseApp.initializeApp(getApplicationContext());

        // FileDownloader initialization (used for bulk download)
        FileDownloader.init(getApplicationContext(), new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15000)
                        .readTimeout(15000))));

        //This will get the token for each device
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    // Runs later, after onCreate has returned. A failed task only logs a warning
                    // and leaves refreshedToken unchanged.
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d("Firebase", "token: "+token);

                        refreshedToken = token;
                    }
                });

        //This a analytics that is provided by firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // This enables persistence of data in firebase
        FirebaseDatabase.getInstance().setPersistenceEnabled((true));

        // This initializes the database that is provided in firebase
        getInstance().setReference(FirebaseDatabase.getInstance().getReference(getString(R.string.dev_db)));

        // Opens the log database as its own FirebaseDatabase instance, so the persistence setting
        // above, made on the default instance, does not cover it.
        this.setupLogdatabase();

        //REALM
        Realm.init(getApplicationContext());
        // With deleteRealmIfMigrationNeeded, a change to the stored schema deletes and recreates
        // base.realm instead of migrating it, so any pending sync objects are dropped at that
        // point.
        RealmConfiguration config =
                new RealmConfiguration.Builder()
                        .name("base.realm")
                        .schemaVersion(2)
                        .deleteRealmIfMigrationNeeded()
                        .allowWritesOnUiThread(true)
                        .build();
        // After this, Realm.getDefaultInstance() anywhere in the app opens base.realm with these
        // settings.
        Realm.setDefaultConfiguration(config);

        // Created before any sync can run, because startDownloadSync clears it without a null
        // check.
        downloadSyncList = new ArrayList<>();

        PackageInfo pInfo = null;
        String version;

        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;
        String packageName = getApplicationContext().getPackageName();

        FacebookSdk.sdkInitialize(getApplicationContext());

        //Twitter Initialization
        Twitter.initialize(this);

        // Initiating Utils Library
        Utils.init(getInstance());

        // Cached once per process and returned by getDeviceId2 unless setDeviceId replaces it.
        deviceId = DeviceUtils.getAndroidID();
    }

    private void setupLogdatabase() {
        logReference = FirebaseDatabase.getInstance(getString(R.string.firebase_logs_reference)).getReference();

        logApi = new LogApi();
    }

    public DatabaseReference getLogReference() {
        return logReference;
    }

    public void setLogReference(DatabaseReference logReference) {
        this.logReference = logReference;
    }

    public LogApi getLogApi() {
        return logApi;
    }

    public void setLogApi(LogApi logApi) {
        this.logApi = logApi;
    }

    public String getDeviceId2() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Built on the application context, so the queue does not hold an activity alive; one queue is
     * shared by all callers.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
     * requests.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Tags every request with TAG; cancelPendingRequests(TAG) cancels all of them together.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or running request whose tag equals the argument.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * On the first call, or after setReference(null), it caches a reference to the dev_db path and
     * returns a reference to that same path; later calls return the cached one.
     */
    public DatabaseReference getReference() {
        if(reference != null){
            return reference;
        } else {
            reference = FirebaseDatabase.getInstance().getReference(getString(R.string.dev_db));
            return FirebaseDatabase.getInstance().getReference(getString(R.string.dev_db));
        }
    }

    public void setReference(DatabaseReference reference) {
        this.reference = reference;
    }

    /**
     * Lazily caches a reference to the dev_db_demo path, in the same way getReference handles the
     * main root.
     */
    public DatabaseReference getDemoReference() {
        if(demoReference != null){
            return demoReference;
        } else {
            demoReference = FirebaseDatabase.getInstance().getReference(getString(R.string.dev_db_demo));
            return FirebaseDatabase.getInstance().getReference(getString(R.string.dev_db_demo));
        }
    }

    /**
     * When unset, derives the reference from the current Firebase user. With no signed-in user it
     * returns null, which UpdateQueue checks before reading the profile.
     */
    public DatabaseReference getProfileReference() {
        if(profileReference == null){
            FirebaseUser mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();

            if(mCurrentUser != null){
                AppControllerBase.createCurrentUserInfo(mCurrentUser);
            }
        }
        return profileReference;
    }

    public void setProfileReference(DatabaseReference profileReference) {
        this.profileReference = profileReference;
    }

    // Method to load the upload and download sync lists
    public void updateQueue(boolean isBgprocess) {
        setProcessingImages(true);
        new UpdateQueue().execute();
    }

    // AsyncTask to load the upload and download lists to sync
    private static class UpdateQueue extends AsyncTask<Void, Void, Void> {

        private WeakReference<UpdateQueueListener> mReference;
        interface UpdateQueueListener{
            void onFinish();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if(DataBaseFB.profile != null){
                DbOps.getUploadSync(context, DataBaseFB.profile);
            } else {
                DataBaseFB.profile = DataBaseFB.getProfile();

                // The Firebase read finishes asynchronously, after doInBackground has returned, so
                // the upload list is loaded later from the listener, or not at all if the node
                // holds no profile.
                if (DataBaseFB.profile == null && AppControllerBase.getInstance().getProfileReference() != null) {
                    AppControllerBase.getInstance().getProfileReference().addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Caches the fetched profile, so later calls and startSync see it
                            // without reading the node again.
                            DataBaseFB.profile = dataSnapshot.getValue(ProfileFB.class);
                            if(DataBaseFB.profile != null){
                                DbOps.getUploadSync(context, DataBaseFB.profile);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {}
                    });
                } else {
                    // Reached when getProfile found a profile, or when no user is signed in; in
                    // the second case the profile passed on is null.
                    DbOps.getUploadSync(context, DataBaseFB.profile);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    // This method starts the upload and download sync of the current profile and restarts them when the stored sync objects change.
    private void syncPhotos() {
        this.setIsSyncing(true);

        // DataBaseFB.profile must be non-null here; if it is null, the exception thrown is caught
        // and logged by startSync.
        final String profileId = DataBaseFB.profile.getId();
        final RealmResults<SyncObject> uploadObjects;
        final List<SyncObject> uploadObjectsUnmanaged;
        uploadObjects = RealmDbOps.fetchUploadSyncObjects(profileId);
        // Uploads everything pending at once, then again each time the live results change.
        startUploadSync(uploadObjects);
        uploadObjectsUnmanaged = RealmDbOps.fetchUploadSyncObjectsUnmanaged(profileId);
        // Listeners from an earlier pass are removed first, so one change restarts uploads once
        // and not once per past call.
        if (syncUploadObjects != null) syncUploadObjects.removeAllChangeListeners();
        syncUploadObjects = uploadObjects;
        // The listener receives the whole current result set, so each change restarts uploads for
        // every pending object, not only new ones.
        uploadObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
            @Override
            public void onChange(RealmResults<SyncObject> results) {
                startUploadSync(results);
            }
        });

        final List<SyncObject> unmanagedObjects = RealmDbOps.fetchDownloadSyncObjectsUnmanaged(profileId);
        final RealmResults<SyncObject> downloadObjects = RealmDbOps.fetchDownloadSyncObjects(profileId);
        // Reset so this pass starts downloading at the first object.
        downloadCounter = 0;
        startDownloadSync(downloadObjects);
        // Same clean-up as for uploads, so only this pass's download listener stays registered.
        if (syncDownloadObjects != null) syncDownloadObjects.removeAllChangeListeners();
        syncDownloadObjects = downloadObjects;
        downloadObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
            @Override
            public void onChange(RealmResults<SyncObject> syncObjects) {
                if (syncObjects.size() > downloadObjects.size()) {
                    startDownloadSync(unmanagedObjects);
                }
            }
        });
    }

    // This method verifies if a cellular or WiFi network is available and starts the sync process if allowed to do so.
    public void startSync() {
        try {
            if (Connectivity.isConnected(this)) {
                if (Connectivity.isConnectedMobile(this)) {
                    // On mobile data, sync runs only if the profile allows cellular sync and the
                    // connection counts as fast. Any other connected network syncs without those
                    // checks.
                    if(DataBaseFB.profile.cellularSync && Connectivity.isConnectedFast(this))
                        syncPhotos();
                } else {
                    syncPhotos();
                }
            }
        } catch (Exception e){
            // Any exception, such as one from a null profile, is only logged, so a failed start
            // leaves the sync flags unchanged.
            Log.d(TAG, "startSync: " + e.getMessage());
        }
    }

    // This method begins the workflow for an upload sync operation.
    public void startUploadSync(List<SyncObject> syncObjects) {
        // Starts one UploadFile per object with its file path, profile id and assignment id. The
        // uploads run independently, and an empty list starts nothing.
        for (SyncObject syncObject: syncObjects) {
            new UploadFile().startUploadOnly(this, syncObject.getFilePath(),
                    syncObject.getProfileId(), syncObject.getAssignId());
        }
    }

    /**
     * Index into downloadSyncList of the current download. syncPhotos resets it to 0; otherwise it
     * persists across calls, so startDownloadSync resumes from it.
     */
    private int downloadCounter = 0;

    // This method begins the workflow for a download sync operation.
    public void startDownloadSync(List<SyncObject> downloadObjects) {
        // Rebuilt on every call, with duplicates dropped by equals, so the Glide callbacks walk
        // only the latest set.
        downloadSyncList.clear();

        for (SyncObject syncObject: downloadObjects) {
            if (!downloadSyncList.contains(syncObject)) {
                downloadSyncList.add(syncObject);
            }
        }
        // An empty list starts nothing. If the saved counter is still inside the list, the
        // download resumes at that index; a null entry there is removed instead and nothing is
        // fetched. If the counter has passed the end, it wraps to 0. Example: with 3 objects and a
        // counter of 1, object 1 is fetched; with a counter of 5, the counter becomes 0 and object
        // 0 is fetched.
        if (downloadObjects.size() > 0) {
            if (downloadObjects.size() > downloadCounter) {
                if(downloadObjects.get(downloadCounter) != null)
                    downloadAndSaveBitmapFromUrl(downloadObjects.get(downloadCounter).getWebUrl(), downloadObjects.get(downloadCounter).getId());
                else
                    downloadObjects.remove(downloadCounter);
            } else {
                downloadCounter = 0;
                downloadAndSaveBitmapFromUrl(downloadObjects.get(0).getWebUrl(), downloadObjects.get(downloadCounter).getId());
            }
        }
    }

    // This method downloads the bitmaps to be stored in the internal memory of the device & proceeds to delete from the Download List once we determine the download was successful.
    public void downloadAndSaveBitmapFromUrl(final String imageUrl, final String imageId) {
        try {
            // With the camera view open nothing is loaded and the counter does not advance, so no
            // later item is started from here.
            if(!cameraViewOpen) {
                // Resolved before the asynchronous load, so the target writes into this directory
                // when the bitmap arrives.
                final String internalPath = Dummy.getInternalDirectory(this).getPath();

                Glide .with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .centerCrop()
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                                // Logging errors are swallowed, so a missing list entry or log
                                // failure cannot keep the chain from advancing.
                                try {
                                    AppControllerBase.getInstance().getLogApi().buildLogDownload(downloadSyncList.get(downloadCounter).getAssignId(), Consts.LOG_DOWNLOAD_IMAGE,
                                            false, "download from sync FAILED", downloadSyncList.get(downloadCounter).getImageId(), imageUrl);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                                // Skips the failed item; its sync object stays stored, because
                                // only a written file removes one. Example: in a list of 3 with a
                                // counter of 1, the counter becomes 2 and item 2 is requested;
                                // from 2 it becomes 3 and the chain ends.
                                downloadCounter = downloadCounter + 1;
                                if (downloadCounter < downloadSyncList.size() && downloadSyncList.get(downloadCounter) != null) {
                                    try {
                                        downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadCounter).getWebUrl(), downloadSyncList.get(downloadCounter).getId());
                                    } catch (Exception e1) {
                                        Log.d(TAG, "onResourceReady: " + e1.getMessage());
                                    }
                                }
                                // Returning false lets Glide go on to the target's own failure
                                // callback, which CustomTarget leaves empty.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                // Glide calls this listener before the CustomTarget below, which
                                // removes the sync object once the JPEG is written. Returning
                                // false still passes the bitmap to the target.
                                try {
                                    AppControllerBase.getInstance().getLogApi().buildLogDownload(downloadSyncList.get(downloadCounter).getAssignId(), Consts.LOG_DOWNLOAD_IMAGE,
                                            true, "download from sync", downloadSyncList.get(downloadCounter).getImageId(), imageUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The next download is requested before this bitmap is written by
                                // the target, so the next load overlaps the previous file write.
                                downloadCounter = downloadCounter + 1;
                                if (downloadCounter < downloadSyncList.size() && downloadSyncList.get(downloadCounter) != null) {
                                    try {
                                        downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadCounter).getWebUrl(), downloadSyncList.get(downloadCounter).getId());
                                    } catch (Exception e) {
                                        Log.d(TAG, "onResourceReady: " + e.getMessage());
                                    }
                                }
                                // Clears the syncing flag once the counter reaches the list size,
                                // for example after the third success in a list of 3, when the
                                // counter is 3.
                                if(downloadSyncList.size() == downloadCounter){
                                    setIsSyncing(false);
                                }
                                return false;
                            }
                        })
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Named after the sync object id, so downloading the same id again
                                // overwrites the same file.
                                File sdCardPath = new File(internalPath, imageId + ".jpg");
                                FileOutputStream output = null;

                                try {
                                    output = new FileOutputStream(sdCardPath);
                                    // JPEG at quality 100, the highest setting of a lossy format.
                                    // Write errors are only printed, and the sync object is then
                                    // kept for a later sync.
                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                    output.flush();
                                    output.close();
                                    // Reached only when opening, flushing and closing the stream
                                    // threw no IOException.
                                    RealmDbOps.removeSyncObject(imageId);
                                } catch (IOException e){
                                    e.printStackTrace();
                                }
                            }

                            // Nothing to release, since the bitmap is used only inside
                            // onResourceReady and is not kept.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        } catch (Exception e) {
            // An error while starting the load is only logged; the counter does not advance, so
            // the chain stops here.
            Log.d("EXCEPTION", "downloadAndSaveBitmapFromUrl: " + e.getMessage());
        }
    }
}
