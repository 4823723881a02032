/*
 * Runs the home screen, which lists the user's assignments in a tabbed pager, filters them by
 * search text and offers a bottom sheet of actions on the selected assignment, most of them gated
 * by subscription feature checks. Subscription state flows in from two sources: billing purchase
 * callbacks, which mirror purchases into the database, and a live listener on the user's
 * subscription node. Both end in saveActiveSubscription, which sets activeSku and calls
 * setActiveFeatures to pick a group from the feature groups loaded by getFeaturesList and rebuild
 * the sheet. The screen also loads interstitial ads for users without the adFree feature and
 * drives a sync status bar from Realm sync objects. On first run it shows a spotlight tutorial,
 * and it shares its instance, assignment lists and selection through static fields so other
 * screens can reach them.
 */
package com.alrador.uscope.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.blankj.utilcode.util.KeyboardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.adapters.HomeViewPagerAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.components.ExportToGalleryDialog;
import com.alrador.uscope.components.ZipNamingConvention;
import com.alrador.uscope.firebase.AssignObj;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.DictionaryFieldFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.managers.AppNavigationManager;
import com.alrador.uscope.managers.AssignmentUtilities;
import com.alrador.uscope.managers.BillingManager;
import com.alrador.uscope.managers.GPSManager;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.models.UploadObject;
import com.alrador.uscope.models.subscriptions.Feature;
import com.alrador.uscope.models.subscriptions.FeatureGroup;
import com.alrador.uscope.models.subscriptions.UserSubscription;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.SimpleAssignListMainCallback;
import com.alrador.uscope.ui.assignment.AssignmentCreationViewModel;
import com.alrador.uscope.utils.AESUtils;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Handlers.TrialCompletionHandler;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.NewUserTrial;
import com.alrador.uscope.utils.Popups;
import com.alrador.uscope.utils.RoofReportDisabler;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.alrador.uscope.utils.Tray;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MIFeatureHandler;
import com.alrador.uscope.utils.subscription.MIReportCountHandler;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ActivityUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.FileUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.Utils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class HomeActivity extends BaseActivity {

    private static final String LOG_TAG = "AdLogs";
    public RelativeLayout searchToolbar;
    /**
     * Index in assignList of the assignment the backup flow is acting on; the backup click handler
     * sets it to -1 and then to the last index whose id matches selectedAssignment.
     */
    public int currentId;
    /**
     * Product id of the current subscription, or "free". It starts empty, is restored from the
     * encrypted stored copy in onCreate, and is then overwritten by billing callbacks and the
     * subscription listener; setActiveFeatures uses it to choose the feature group.
     */
    public String activeSku = "";
    /**
     * Last purchase list delivered by the billing manager; it is stored as delivered, so it can be
     * null or empty.
     */
    public List<Purchase> inAppPurchases;
    /**
     * Speech dictionary entries with find and replace texts lower-cased by getDictionary; it stays
     * null until that single read returns an existing node.
     */
    public ArrayList<DictionaryFieldFB> dictionary;
    public Thread mainUploadThread, mainDownloadThread;
    /**
     * Created by configureBottomSheet, which runs in onCreate and again each time
     * setActiveFeatures runs; hideSheet and onBackPressed read it, so they depend on
     * configureBottomSheet having run.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Live Realm results of pending sync objects for the profile; its change listener updates the
     * status bar. It is detached in onStop and before each re-query in
     * startListeningToLocalDatabase, so only one listener is active at a time.
     */
    RealmResults<SyncObject> syncObjects;
    /**
     * Bottom-sheet action buttons. configureBottomSheet creates new instances each time it runs
     * and attaches a click handler to each, and every handler acts on the static
     * selectedAssignment.
     */
    CustomImageButton delete;
    CustomImageButton remove;
    CustomImageButton clone;
    CustomImageButton share;
    CustomImageButton videoCall;
    CustomImageButton exportAndShareZip;
    CustomImageButton shareAssignmentWebLink;
    CustomImageButton roofMeasurementListButton;
    /**
     * Shared callback attached to each interstitial that loadAdd receives; it reads and writes
     * mInterstitialAd and lastTimeAdPopUpHasBeenShown of this activity.
     */
    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            // Offers the ad-free feature at most once every three days.
            if (!SubscriptionUtils.hasAccessToFeature("adFree")) {
                // Current time in milliseconds, compared with the last offer time plus 259,200,000
                // ms (3 × 24 × 60 × 60 × 1000). Example: last shown at 1,000,000 ms, the next
                // offer needs a dismissal after 260,200,000 ms.
                long currentTimeInMillis = new Date().getTime();
                if (lastTimeAdPopUpHasBeenShown == 0 || (lastTimeAdPopUpHasBeenShown + 259200000L) < currentTimeInMillis) {
                    // Zero means no offer recorded in this activity and nothing restored by
                    // onResume yet. The new time is also written under
                    // "lastTimeAdPopUpHasBeenShown" so onResume can restore it after the activity
                    // is recreated.
                    lastTimeAdPopUpHasBeenShown = currentTimeInMillis;
                    SubscriptionUtils.showProFeaturePopUp(mContext, homeContainer, "adFree");
                    Dummy.writeString(mContext, "lastTimeAdPopUpHasBeenShown", Long.toString(lastTimeAdPopUpHasBeenShown));
                }
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("TAG", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            // The reference is set to null so the ad is not shown a second time.
            mInterstitialAd = null;
            Log.d("TAG", "The ad was shown.");
        }

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
        }
    };
    private TextView toolbarTitle;
    private ImageView addAssignment;
    private ImageView closeSearch;
    private ImageView profileAvatar;
    private ImageView cloudIcon;
    private EditText searchText;
    /**
     * Full-screen loading overlay shown by showLoader and hidden by hideLoader; each feature-gated
     * action shows it before the asynchronous check and every path of the handler hides it again.
     */
    private View loadingView;
    private ProgressBar mProgressBar;
    private RelativeLayout titleContainer;
    private TextView assignmentTitle;
    private TextView emptyAssignments;
    /**
     * Dimming overlay behind the bottom sheet. Tapping it collapses the sheet, and the sheet
     * callback hides it whenever the sheet reaches the collapsed state, including after a swipe.
     */
    private RelativeLayout mask;
    private ViewPager pager;
    /**
     * Rebuilt by setupViewpager on every list rebuild and every filter; it is created over the
     * static filteredList.
     */
    private HomeViewPagerAdapter adapter;
    private RelativeLayout homeContainer;
    private PagerSlidingTabStrip tabs;
    private RippleView goToSyncView;
    /**
     * Profile listener registered on query by populateAssigns and removed in onDestroy.
     */
    private ValueEventListener listner;
    private LinearLayout sheetBtnContainer;
    private DatabaseReference speachDictionaryReference;
    private DatabaseReference homeReference;
    private DatabaseReference tinyAssignRef;
    private CountDownTimer timer;
    private boolean syncStarted;
    private Context mContext;
    private Query query;
    /**
     * Current custom dialog. Each flow that shows a dialog assigns a new one here, and the click
     * handlers of those dialogs read this field rather than a local copy.
     */
    private CustomDialogClass cdd;
    private CustomDialogClass offline;
    private ZipNamingConvention zipNamingConvention;


    public BillingManager mBillingManager;
    /**
     * Cursor and queue for the one-at-a-time downloads of startDownloadSync. downloadSyncList is
     * created by the tutorial's end handler or by onResume, so one of those must run before
     * startDownloadSync clears it.
     */
    private int downloadCounter;
    private List<SyncObject> downloadSyncList;
    /**
     * Running tutorial overlay; null means none is running, which onResume checks before starting
     * another.
     */
    private Spotlight spotLight;
    private DatabaseReference userPurchaseReference;
    private String callerAction = "undefined";
    /**
     * Keeps the profile listener, which can fire many times, from stacking several email dialogs;
     * it is cleared only when a valid email has been saved.
     */
    private boolean askingUserForEmailAddress;
    /**
     * Makes the free-space check run once per activity instance, on the first onResume.
     */
    private boolean verifiedDiskSpace;
    /**
     * Throttle for getSubscriptionState in onResume: a value of 0, or one older than 600,000 ms
     * (10 minutes), triggers a new request.
     */
    private long lastTimeCheckedSubscriptionState = 0;
    /**
     * Action name read by runNextAction, paired with assignForNextAction; setNextAction sets both
     * together.
     */
    private String nextAction = "";
    /**
     * Loaded interstitial, or null before a load completes, after a failed load, and once the ad
     * has been shown.
     */
    private InterstitialAd mInterstitialAd;
    private AssignmentsFB assignFB;
    private SimpleAssignmentsFB assignForNextAction;
    /**
     * Throttle for loadAdd in onResume: a new load happens only when the value is 0 or more than
     * 300,000 ms (5 minutes) old.
     */
    private long lastTimeAdHasBeenLoaded = 0;
    /**
     * Time the ad-free offer was last shown. onResume restores it from storage and the dismissal
     * callback updates it.
     */
    private long lastTimeAdPopUpHasBeenShown = 0;
    /**
     * Text color per pager tab, indexed by page position in onPageSelected. It holds nine entries,
     * so a selected position of nine or more would be out of range.
     */
    private final int[] tabColors = {
            R.color.client_color,
            R.color.orange,
            R.color.gray,
            R.color.blue,
            R.color.green,
            R.color.red,
            R.color.client_color,
            R.color.red,
            R.color.black
    };
    private final List<UploadObject> urlArray = new ArrayList<>();
    private final List<AssignmentsFB> allAssigns = new ArrayList<>();
    private final String url = "";
    private String deletedAssign = "";
    /**
     * Snapshot of the profile's assignments from the last rebuild. profileSimpleAssignment holds
     * only entries not marked deleted, keyed by id, and populateAssigns compares its size with a
     * fresh count to decide whether to reload the list.
     */
    private HashMap<String, String> profileAssigns;
    private HashMap<String, AssignObj> profileSimpleAssignment;

    private static final int REQUEST_ACCESS_FINE_LOCATION = 111;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final String[] PERMISSION_STARTGPSMANAGER = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String TAG = "HomeActivity";
    private static final List<UploadObject> imagesInQueue = new ArrayList<>();
    /**
     * Last created HomeActivity, assigned in onCreate; being static, it lets static helpers and
     * other screens reach the running home screen.
     */
    private static HomeActivity instance;

    /**
     * Status-bar views kept in static fields so code outside this activity can update the sync
     * status; each onCreate reassigns them to the new layout.
     */
    public static ImageView menuBarSyncIcon;
    public static TextView menuBarText;
    public static ImageView menuBarArrow;
    /**
     * True while the home screen is up. onCreate sets it; onStop, onDestroy and a forced logout
     * clear it. setupAssigns closes LoginActivity only while it is true.
     */
    public static boolean up = false;
    /**
     * Assignment that every bottom-sheet action operates on; setSelectedAssignment sets it, and
     * runNextAction and redirectView set it through that method.
     */
    public static SimpleAssignmentsFB selectedAssignment;
    /**
     * filteredList is what the pager shows and filter rebuilds it from assignList; assignList
     * holds every non-deleted assignment loaded by setupAssigns. Both are static and shared with
     * the pager adapter.
     */
    public static List<SimpleAssignmentsFB> filteredList = new ArrayList<>();
    public static List<SimpleAssignmentsFB> assignList = new ArrayList<>();
    /**
     * Progress dialog of the most recent gallery export; exportImagesToUpload advances it once per
     * copied file.
     */
    public static ExportToGalleryDialog exportToGalleryDialog;
    /**
     * skuProFeatureMessages maps a feature id to its text, the first group's text winning;
     * featureGroups maps a group name to its FeatureGroup; currentSkuFeatures holds the group
     * chosen for activeSku. getFeaturesList and setActiveFeatures fill them.
     */
    private Map<String, String> skuProFeatureMessages;
    private Map<String, Feature> currentSkuFeatures;
    private DatabaseReference featuresDatabaseReference;
    private Map<String, FeatureGroup> featureGroups;
    private DatabaseReference removeRef;

    /**
     * Returns the static instance, which is null until the first onCreate.
     */
    public static HomeActivity getInstance() {
        return instance;
    }

    public void setInstance(HomeActivity instance) {
        HomeActivity.instance = instance;
    }

    /**
     * Starts one upload per pending upload sync object of the current profile. Each UploadFile
     * call is started without waiting for the previous one. DataBaseFB.profile must already be
     * loaded.
     */
    public static void startSync(Context context) {
        RealmResults<SyncObject> syncObjects = RealmDbOps.fetchUploadSyncObjects(DataBaseFB.profile.getId());
        if (syncObjects.size() > 0) {
            for (SyncObject syncObject : syncObjects) {
                new UploadFile().startUploadOnly(context, syncObject.getFilePath(), syncObject.getProfileId(), syncObject.getAssignId());
            }
        }
    }

    /**
     * Adds the progress dialog to the content view of the topmost activity, which need not be this
     * one, and keeps it in the static field so exportImagesToUpload can advance it.
     */
    public static void showExportToGalleryPopup(Context mContext, int start, int progress, String backUpPath, String assignName) {
        exportToGalleryDialog = new ExportToGalleryDialog(mContext, start, progress, backUpPath, assignName);
        Activity activity = ActivityUtils.getTopActivity();
        ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.addView(exportToGalleryDialog);
    }

    /**
     * Opens the sync screen, tagged as called from home, unless images are still being processed,
     * in which case the tap does nothing.
     */
    private void goToSyncView() {
        if (!AppController.isProcessingImages()) {
            Intent i = new Intent(mContext, SyncActivity.class);
            i.putExtra("calledBy", "home");
            startActivity(i);
        }
    }

    /**
     * The view model is created, initialized and then dropped; only the effects of initialize()
     * matter here.
     */
    private void synchronizeFirebaseSpinnerOptions() {
        AssignmentCreationViewModel assignmentCreationViewModel = new AssignmentCreationViewModel();
        assignmentCreationViewModel.initialize();
    }

    public Map<String, FeatureGroup> getFeatureGroups() {
        return featureGroups;
    }

    public void setFeatureGroups(Map<String, FeatureGroup> featureGroups) {
        this.featureGroups = featureGroups;
    }

    public Map<String, Feature> getCurrentSkuFeatures() {
        return currentSkuFeatures;
    }

    public void setCurrentSkuFeatures(Map<String, Feature> currentSkuFeatures) {
        this.currentSkuFeatures = currentSkuFeatures;
    }

    public Map<String, String> getSkuProFeatureMessages() {
        return skuProFeatureMessages;
    }

    public void setSkuProFeatureMessages(Map<String, String> skuProFeatureMessages) {
        this.skuProFeatureMessages = skuProFeatureMessages;
    }

    public List<Purchase> getInAppPurchases() {
        return inAppPurchases;
    }

    public void setInAppPurchases(List<Purchase> inAppPurchases) {
        this.inAppPurchases = inAppPurchases;
    }

    public String getNextAction() {
        return nextAction;
    }

    /**
     * Stores the action and its assignment for runNextAction, which showInterstitialAdd runs
     * before the ad is shown.
     */
    public void setNextAction(String nextAction, SimpleAssignmentsFB assignForNextAction) {
        this.nextAction = nextAction;
        this.assignForNextAction = assignForNextAction;
    }

    /**
     * Creates the billing manager and handles its callbacks. Setup resolves the per-user purchase
     * reference. Each purchase update is mirrored into the database, acknowledged if needed, and
     * its monthly or yearly product is recorded as activeSku.
     */
    private void setUpBillingProvider() {
        mBillingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                Log.d(TAG, "onBillingClientSetupFinished: ");
                // DataBaseFB.profile is tried first, then DataBaseFB.getProfile(). If both are
                // null, the reference stays null and onPurchasesUpdated takes its else branch.
                if (DataBaseFB.profile != null) {
                    userPurchaseReference = AppController.getInstance().getReference().child("subscriptions").child("users").child(DataBaseFB.profile.getId());
                } else {
                    if (DataBaseFB.getProfile() != null) {
                        userPurchaseReference = AppController.getInstance().getReference().child("subscriptions").child("users").child(DataBaseFB.getProfile().getId());
                    }
                }
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                Log.d(TAG, "onConsumeFinished: " + token + " result = " + result);
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                Log.d(TAG, "onPurchasesUpdated: " + purchases);
                // Stored even when null or empty; the loop below runs only for a non-empty list.
                inAppPurchases = purchases;
                if (purchases != null && purchases.size() > 0) {
                    for (Purchase purchase : purchases) {
                        // With an existing reference, the node is rebuilt from the signed-in uid,
                        // cleared and written again with the purchase. After a 3 second delay,
                        // setupExtraPurchaseValues adds the subscription fields and the server
                        // state is requested.
                        if (userPurchaseReference != null) {
                            userPurchaseReference = AppController.getInstance().getReference().child("subscriptions").child("users").child(FirebaseAuth.getInstance().getUid());
                            // Removing before setting replaces the whole node, so no field of an
                            // earlier purchase is left next to the new one.
                            userPurchaseReference.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.d(TAG, "onComplete:" + String.valueOf(purchase));
                                    userPurchaseReference.setValue(purchase).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setupExtraPurchaseValues(purchase);
                                                    getSubscriptionState();
                                                }
                                            }, 3 * 1000);

                                        }
                                    });
                                }
                            });
                        } else {
                            // Without an existing reference, it is built from the profile id and
                            // the purchase is set directly: no remove step, no
                            // setupExtraPurchaseValues, and the state request waits 5 seconds.
                            // With no profile, nothing is written.
                            if (DataBaseFB.profile != null) {
                                userPurchaseReference = AppController.getInstance().getReference().child("subscriptions").child("users").child(DataBaseFB.profile.getId());
                                Log.d(TAG, "onComplete:" + String.valueOf(purchase));
                                userPurchaseReference.setValue(purchase).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getSubscriptionState();
                                            }
                                        }, 5 * 1000);
                                    }
                                });
                            }
                        }
                        // Unacknowledged purchases are acknowledged here. On the response, the
                        // Subscriptions instance, if present, shows its thank-you pop-up and the
                        // node is flagged as acknowledged.
                        if (!purchase.isAcknowledged()) {
                            mBillingManager.acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {

                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    if (Subscriptions.getInstance() != null)
                                        Subscriptions.getInstance().showThankYouPopUp();
                                    userPurchaseReference.child("acknowledged").setValue(true);
                                }

                            });
                        }
                        // The first product whose id contains "monthly" or "yearly" becomes
                        // activeSku and is saved, which also recomputes the active features; other
                        // products of the same purchase are skipped.
                        List<String> skusList = purchase.getProducts();
                        {
                            for (String sku : skusList) {
                                if (sku.contains("monthly") || sku.contains("yearly")) {
                                    activeSku = sku;
                                    Log.e("ActiveSkul",sku);
                                    saveActiveSubscription(activeSku);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes subscription fields for each monthly or yearly product of the purchase: platform,
     * active flag, product id and expiration date. Each matching product then makes the
     * Subscriptions instance show thanks, toast and close, so that instance must exist when this
     * runs.
     */
    private void setupExtraPurchaseValues(Purchase purchase) {
        DatabaseReference userReference = AppController.getInstance().getReference().child("subscriptions").child("users").child(DataBaseFB.profile.id);
        List<String> productIds = purchase.getProducts();
        Long expirationDate = 0L;
        for (String product : productIds) {
            if (product.contains("monthly") || product.contains("yearly")) {
                userReference.child("boughtOn").setValue("android");
                userReference.child("isActive").setValue(true);
                userReference.child("productId").setValue(product);
                Log.d("Product",product);
                // Only an id containing "monthly" gets P1M; every other matching product, meaning
                // one containing "yearly", gets P1Y.
                if (product.contains("monthly")) {
                    expirationDate = getSubscriptionRenewingDate3(purchase.getPurchaseTime(), "P1M");
                } else {
                    expirationDate = getSubscriptionRenewingDate3(purchase.getPurchaseTime(), "P1Y");
                }
                Log.d("Product", "ExpirationDate: " + expirationDate);
                userReference.child("expirationDate").setValue(expirationDate);
                Subscriptions.getInstance().showThankYouPopUp();
                Toast.makeText(Subscriptions.getInstance(), "You've successfully \nupdated your membership.", Toast.LENGTH_SHORT).show();
                Subscriptions.getInstance().finishActivity();
            }
        }
    }

    /**
     * Returns the first renewal point that is not before now. Starting from the purchase time, one
     * period is added while the date is still before now. Example: a purchase two and a half
     * months ago with P1M advances three times and returns a point about half a month ahead. A
     * purchase time at or after now is returned unchanged. Callers pass one of the five codes
     * below, and this class passes only P1M and P1Y.
     */
    private Long getSubscriptionRenewingDate3(long purchaseDateInMillis, String period) {
        Date purchaseDate = new Date(purchaseDateInMillis);
        Date todayDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(purchaseDate);
        while (calendar.getTime().before(todayDate)) {
            switch (period) {
                case "P1M":
                    calendar.add(Calendar.MONTH, 1);
                    break;
                case "P3M":
                    calendar.add(Calendar.MONTH, 3);
                    break;
                case "P6M":
                    calendar.add(Calendar.MONTH, 6);
                    break;
                case "P1Y":
                    calendar.add(Calendar.YEAR, 1);
                    break;
                case "P1W":
                    // A week is added as 168 hours.
                    calendar.add(Calendar.HOUR, 24 * 7);
                    break;
                default:
                    break;
            }
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Listens to every change of the user's subscription node and turns it into activeSku. Online,
     * the stored isActive flag decides between the product id and "free". Offline, an active
     * subscription whose expiration date has passed falls back to "free", and an inactive one
     * leaves activeSku unchanged. A missing node, null mapping, bad number or cancelled listener
     * gives "free". Without a signed-in uid, no listener is attached.
     */
    private void startUserSubscriptionListener() {
        String uid = FirebaseAuth.getInstance().getUid();
        if (uid != null) {
            AppController.getInstance().getReference().child("subscriptions").child("users").child(uid).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // pIA and security5t are written by activatePurchaseFor5minutes. Until the
                    // current time passes the stored security5t deadline, updates are ignored and
                    // the stored sku is left as it is. An empty deadline reads as 0, so updates
                    // are processed.
                    String pIA = Dummy.readString(mContext, "pIA");
                    String security5t = Dummy.readString(mContext, "security5t");
                    long seconds5 = 0;
                    if (!security5t.equals(""))
                        seconds5 = Long.parseLong(security5t);
                    long currentSeconds = System.currentTimeMillis();
                    if (currentSeconds > seconds5) {
                        // Once the deadline has passed, a pIA of "t" is reset to "f".
                        if (pIA.equals("t"))
                            Dummy.writeString(mContext, "pIA", "f");
                        if (dataSnapshot.exists()) {
                            try {
                                UserSubscription userSubscription = dataSnapshot.getValue(UserSubscription.class);
                                if (userSubscription != null) {
                                    if (Connectivity.isConnected(mContext)) {
                                        if (userSubscription.getIsActive()) {
                                            saveActiveSubscription(userSubscription.getProductId());
                                        } else {
                                            saveActiveSubscription("free");
                                        }
                                    } else {
                                        // Offline, the cached snapshot is checked against the
                                        // local clock instead of trusting isActive alone.
                                        long currentMillis = System.currentTimeMillis();
                                        if (userSubscription.getIsActive()) {
                                            if (userSubscription.getExpirationDate() < currentMillis) {
                                                saveActiveSubscription("free");
                                            } else {
                                                saveActiveSubscription(userSubscription.getProductId());
                                            }
                                        }
                                    }
                                } else {
                                    saveActiveSubscription("free");
                                }
                            } catch (NumberFormatException nfe) {
                                saveActiveSubscription("free");
                                nfe.printStackTrace();
                            }
                        } else {
                            saveActiveSubscription("free");
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    saveActiveSubscription("free");
                }
            });
        }
    }

    /**
     * Sets activeSku, stores an encrypted copy that onCreate decrypts on the next start, and
     * recomputes the features. If encryption throws, an empty string is stored, which onCreate
     * treats as nothing saved.
     */
    private void saveActiveSubscription(String activeSku) {
        this.activeSku = activeSku;
        String encryptedSku = "";
        try {
            encryptedSku = AESUtils.encrypt(activeSku);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dummy.writeString(mContext, "activeSku", encryptedSku);
        setActiveFeatures(activeSku);
    }

    /**
     * Writes pIA "t" and a deadline 300,000 ms (5 minutes) ahead; the subscription listener
     * ignores updates until that deadline has passed.
     */
    private void activatePurchaseFor5minutes() {
        Dummy.writeString(mContext, "pIA", "t");
        long currentSeconds = System.currentTimeMillis();
        currentSeconds += 5 * 60 * 1000;
        Dummy.writeString(mContext, "security5t", Long.toString(currentSeconds));
    }

    /**
     * Reads the features node once. Each child is a feature group. Each grandchild that maps to a
     * Feature is indexed by id within its group, and its text goes into skuProFeatureMessages
     * unless that id already has one. After the maps are rebuilt, setActiveFeatures runs so the
     * current sku picks up the loaded group.
     */
    private void getFeaturesList() {
        featuresDatabaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Fresh maps on each read, so a reload drops groups no longer in the database.
                featureGroups = new HashMap<>();
                skuProFeatureMessages = new HashMap<>();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    if (dataSnapshot1 != null) {
                        FeatureGroup featureGroup = dataSnapshot1.getValue(FeatureGroup.class);
                        if (featureGroup != null) {
                            Map<String, Feature> groupFeatures = new HashMap<String, Feature>();
                            for (DataSnapshot dataSnapshotFeature : dataSnapshot1.getChildren()) {
                                Feature feature = dataSnapshotFeature.getValue(Feature.class);
                                if (feature != null) {
                                    groupFeatures.put(feature.getId(), feature);
                                    // The first group that carries a feature id decides its
                                    // message; later duplicates are ignored.
                                    if (skuProFeatureMessages.get(feature.getId()) == null) {
                                        skuProFeatureMessages.put(feature.getId(), feature.getText());
                                    }
                                }
                            }
                            featureGroup.setGroupFeatures(groupFeatures);
                            if (dataSnapshot1.getKey() != null) {
                                // Database keys cannot contain ".", so the group keys use "_" and
                                // are converted back here to match sku ids; for example, key
                                // "pro_monthly" becomes "pro.monthly".
                                String groupName = dataSnapshot1.getKey().replace("_", ".");
                                featureGroups.put(groupName, featureGroup);
                            }
                        }
                    }
                }
                setActiveFeatures(activeSku);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.d(TAG, "onCancelled: something went wrong fetching 'features' node: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Chooses currentSkuFeatures: a null or "free" sku takes the "free" group, and any other sku
     * takes the group with exactly that name. If the groups are not loaded yet, or no group
     * matches, currentSkuFeatures keeps its previous value. In every case the bottom sheet is
     * rebuilt afterwards.
     */
    private void setActiveFeatures(String activeSku) {
        if (activeSku == null || activeSku.equals("free")) {
            if (featureGroups != null && featureGroups.get("free") != null) {
                currentSkuFeatures = featureGroups.get("free").getGroupFeatures();
            }
        } else {
            if (featureGroups != null) {
                for (Map.Entry<String, FeatureGroup> featureGroup : featureGroups.entrySet()) {
                    if (featureGroup.getKey().equals(activeSku)) {
                        currentSkuFeatures = featureGroup.getValue().getGroupFeatures();
                        updateBottomSheetSettings();
                        return;
                    }
                }
            }
        }
        updateBottomSheetSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below. The layout, mContext and instance are set before anything uses
        // them, and the saved sku is restored before the subscription listener, billing and
        // feature loading start, so features can be chosen from it until fresh data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        instance = this;

        // keepSynced keeps local copies of these nodes current, so the single-value reads in
        // getFeaturesList and getDictionary can be answered from the local copy.
        featuresDatabaseReference = AppController.getInstance().getReference().child("subscriptions").child("features");
        featuresDatabaseReference.keepSynced(true);

        speachDictionaryReference = AppController.getInstance().getReference().child("speechDictionary");
        speachDictionaryReference.keepSynced(true);

        callerAction = "undefined";
        loadingView = findViewById(R.id.loadingView);

        // The completion callback is empty, so nothing here waits for the Mobile Ads SDK to finish
        // initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // An empty stored value leaves activeSku as it is; a decryption failure sets it to an
        // empty string.
        String encryptedSku = Dummy.readString(mContext, "activeSku");
        if (!encryptedSku.equals("")) {
            String sku = "";
            try {
                sku = AESUtils.decrypt(encryptedSku);
            } catch (Exception e) {
                e.printStackTrace();
            }
            activeSku = sku;
        }

        startUserSubscriptionListener();
        setUpBillingProvider();
        getFeaturesList();

        // The generated dispatcher asks for the location permissions when needed and calls
        // startGPSManager once they are granted.
        HomeActivityPermissionsDispatcher.startGPSManagerWithPermissionCheck(this);

        // Also called directly, so the GPS manager is started whatever the outcome of the
        // permission request.
        startGPSManager();
        up = true;


        // -- Initializing the loader
        mProgressBar = findViewById(R.id.progressBar);
        titleContainer = findViewById(R.id.assignment_search);
        toolbarTitle = findViewById(R.id.toolbar_assignment_text);
        emptyAssignments = findViewById(R.id.emptyAssignments);

        searchToolbar = findViewById(R.id.search_toolbar);
        searchText = findViewById(R.id.search_text);
        closeSearch = findViewById(R.id.close_search);
        pager = findViewById(R.id.home_viewpager);
        tabs = findViewById(R.id.home_tabs);

        goToSyncView = findViewById(R.id.goToSyncView);
        menuBarSyncIcon = findViewById(R.id.menuBarSyncIcon);
        menuBarText = findViewById(R.id.menuBarText);
        menuBarArrow = findViewById(R.id.menuBarArrow);
        // Opens the sync screen only with a usable connection. Any non-mobile connection is
        // accepted; mobile data also needs the profile's cellularSync setting and a fast link.
        // Otherwise the status bar states the reason and its arrow is hidden. DataBaseFB.profile
        // must be loaded for the mobile branch.
        goToSyncView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (Connectivity.isConnected(mContext)) {
                    if (Connectivity.isConnectedMobile(mContext)) {
                        if (DataBaseFB.profile.cellularSync) {
                            if (Connectivity.isConnectedFast(mContext)) {
                                goToSyncView();
                            } else {
                                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                                menuBarText.setText(String.format("Your internet connection is too weak"));
                                menuBarArrow.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                            menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                            menuBarArrow.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        goToSyncView();
                    }
                } else {
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                    menuBarText.setText(String.format("Get online to sync assignments"));
                    menuBarArrow.setVisibility(View.INVISIBLE);
                }
            }
        });

        tabs.setShouldExpand(false);
        tabs.setDividerColorResource(R.color.white);
        tabs.setTabPaddingLeftRight(50);
        tabs.setTabBackground(R.drawable.selected_tab);
        profileAvatar = findViewById(R.id.profile_avatar);
        profileAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, ProfileActivity.class);
                startActivity(i);
            }
        });
        cloudIcon = findViewById(R.id.cloud_icon);
        cloudIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, CloudActivity.class);
                startActivity(i);
            }
        });
        // Builds the bottom sheet before the list exists. This also assigns homeContainer and
        // mask, which every dialog and feature check below needs.
        configureBottomSheet();

        addAssignment = findViewById(R.id.add_assignemnt);
        // The loader covers the screen while the assignments feature is verified; the handler
        // hides it and opens assignment creation only when allowed.
        addAssignment.setOnClickListener(view -> {
            ManageAnalytics.shared.logEvent(AnalyticsTags.new_assignment, "");
            showLoader();
            MISubscriptionManager.shared.verifyFeature(MIFeature.Id.assignments, homeContainer, mContext, new MIFeatureHandler() {
                @Override
                public void handle(Boolean allowed) {
                    hideLoader();
                    if (allowed.equals(true)) {
                        AppNavigationManager.gotoAssignmentCreation(HomeActivity.this);
                    }
                }
            });

        });


        // Closing search clears the filter, which restores every assignment in the pager.
        closeSearch.setOnClickListener(view -> {
            searchToolbar.setVisibility(View.GONE);
            filter("");
        });
        // Tapping the title shows the search bar and wires the search field: the keyboard's search
        // action only hides the keyboard, and every text change re-filters the list.
        titleContainer.setOnClickListener(v -> {
            searchToolbar.setVisibility(View.VISIBLE);
            searchText.setOnEditorActionListener((v1, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Dummy.hideKeyboard((Activity) mContext);
                    return true;
                }
                return false;
            });
            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable.toString();
                    // Exceptions from filter, which rebuilds the pager, are logged and do not
                    // reach the text field.
                    try {
                        filter(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        });
        // A deactivated profile is signed out and sent to login. Otherwise a first-time active
        // profile is sent to the profile screen, and the device token and last access time are
        // written. Any exception, such as one from a null profile, is logged and setup continues.
        try {
            if (!DataBaseFB.profile.isActive()) {
                Dummy.toast(mContext, "This user doesn't have access. Please contact the app administrator.");
                finish();
                // instance was set to this activity at the top of onCreate, so this finishes the
                // same screen again.
                getInstance().finish();
                up = false;
                try {
                    query.removeEventListener(listner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FirebaseAuth.getInstance().signOut();

                Intent i = new Intent(mContext, LoginActivity.class);
                startActivity(i);
            } else {
                if (DataBaseFB.profile != null) {
                    if (DataBaseFB.profile.isFirstTime() && DataBaseFB.profile.isActive()) {
                        //go to the profile
                        Intent i = new Intent(mContext, ProfileActivity.class);
                        startActivity(i);
                    }
                }

                //set the device token
                AppController.getInstance().getProfileReference().child("deviceToken").setValue(AppController.refreshedToken);
                DataBaseFB.profile.setLastAccess(String.valueOf(System.currentTimeMillis()));
                AppController.getInstance().getProfileReference().child("lastAccess").setValue(String.valueOf(System.currentTimeMillis()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress bar stays visible until setupAssigns gets a final list or an error.
        mProgressBar.setVisibility(View.VISIBLE);
        populateAssigns();
        getDictionary();
        // A non-empty tutorial_home means the tutorial was finished or skipped; the status then
        // shows processing and the upload queue is updated 3 seconds later. On first run this
        // happens through initializeSyncProcesses when the tutorial ends.
        if (!Dummy.readString(mContext, "tutorial_home").equals("")) {
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
            menuBarText.setText("Processing Images...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppController.getInstance().updateQueue(false);
                }
            }, 3000);
        }


        loadAdd();
        synchronizeFirebaseSpinnerOptions();

        // Email and token are copied into Tray's static fields only when both are stored;
        // otherwise those fields keep their current values.
        String emailRoot = Tray.getEmailToken("email", this);
        String tokenRoot = Tray.getEmailToken("token", this);
        Tray.SYSTEM_TOKEN = Tray.getSystemToken(this);

        if (!emailRoot.equals("") && !tokenRoot.equals("")) {
            Tray.EMAIL = emailRoot;
            Tray.TOKEN = tokenRoot;
        }
        // The report count is requested with an empty handler, so the result is discarded here.
        DbOps.numReportsGenerated(mContext, 0, new MIReportCountHandler() {
            @Override
            public void handle(int number) {
            }
        });
    }

    /**
     * Upgrade dialog for the free-trial limit of five assignments, shown by checkAssignmentCount.
     * Upgrade opens the subscriptions screen for the "createAssignment" group only when online;
     * offline it shows a toast and closes the dialog. It uses a local dialog, not the cdd field.
     */
    public void onlyAssignmetsPopup() {
        CustomDialogClass cdd = new CustomDialogClass(this,
                0,
                "Upgrade Membership",
                "PRO Feature",
                "You are allowed to create only five assignments in Free Trial. Please upgrade to Pro Plan for more feature's access.",
                "Upgrade",
                "Cancel");
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Connectivity.isConnected(mContext)) {
                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);
                    Intent intent = new Intent(mContext, Subscriptions.class);
                    intent.putExtra("featureGroupSku", "createAssignment");
                    mContext.startActivity(intent);
                } else {
                    TastyToast.makeText(mContext, "This action requires internet connection.", TastyToast.LENGTH_LONG, TastyToast.INFO);
                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);
                }
            }
        });
        cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
            }
        });
        homeContainer.addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);
    }

    /**
     * Requests a new interstitial on each call. On success the ad gets the shared full-screen
     * callback. On failure the reference is cleared so showInterstitialAdd skips showing.
     */
    private void loadAdd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("HomeActivity", loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * The pending action starts first, so the next screen opens whether or not an ad is shown;
     * users with the adFree feature never get the ad.
     */
    public void showInterstitialAdd() {
        runNextAction();
        if(!SubscriptionUtils.hasAccessToFeature("adFree")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(HomeActivity.this);
            } else {
                Log.d("TAG", "The intersttial wasn't loaded yet.");
            }
        }
    }

    /**
     * Selects the pending assignment and opens a screen for it. Nothing opens when no assignment
     * is pending. Neither the action nor the assignment is cleared, so a later call repeats the
     * same action.
     */
    private void runNextAction() {
        setSelectedAssignment(assignForNextAction);
        switch (getNextAction()) {
            case "openCameraView":
                if (assignForNextAction != null) {
                    Intent intent = new Intent(mContext, CameraActivity.class);
                    intent.putExtra("assignmentId", assignForNextAction.getAssignmentId());
                    intent.putExtra("from", "HomeActivity");
                    mContext.startActivity(intent);
                }
                break;
            // A Java switch matches case labels regardless of their order, so default is taken
            // only when the action is neither "openCameraView" nor "openReportPreviewView",
            // including the empty initial value.
            default:
                if (assignForNextAction != null) {
                    Intent intent = new Intent(mContext, AssignmentDetailActivity.class);
                    intent.putExtra("id", assignForNextAction.getAssignmentId());
                    intent.putExtra("from", "HomeActivity");
                    mContext.startActivity(intent);
                }
                break;
            case "openReportPreviewView":
                if (assignForNextAction != null) {
                    Intent intent = new Intent(mContext, ReportPreviewActivity.class);
                    intent.putExtra("id", assignForNextAction.getAssignmentId());
                    intent.putExtra("from", "HomeActivity");
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Rebuilds the whole sheet rather than toggling single buttons, so every call recreates the
     * buttons and their handlers.
     */
    private void updateBottomSheetSettings() {
        configureBottomSheet();
    }

    /**
     * Finds the sheet and keeps it hidden with a peek height of 0, recreates all action buttons in
     * a cleared container, and binds homeContainer and the mask. It runs from onCreate and again
     * from setActiveFeatures whenever the sku or the feature groups change.
     */
    private void configureBottomSheet() {
        LinearLayout layoutBottomSheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        mBottomSheetBehavior.setPeekHeight(0);

        assignmentTitle = findViewById(R.id.assignment_title);

        sheetBtnContainer = findViewById(R.id.sheet_btn_container);
        // Clearing first keeps repeated calls from stacking duplicate buttons in the sheet.
        sheetBtnContainer.removeAllViews();
        videoCall = new CustomImageButton(this,
                R.drawable.ic_circle_video,
                "Remote Capture",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );
        remove = new CustomImageButton(this,
                R.drawable.upload_active,
                "Backup to Cloud",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );
        remove.getSeparator().setVisibility(View.VISIBLE);
        delete = new CustomImageButton(this,
                R.drawable.delete_white_icon,
                "Delete assignment",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 7),
                false,
                true,
                true
        );
        clone = new CustomImageButton(this,
                R.drawable.ico_clone_ssignment,
                "Clone assignment",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );
        share = new CustomImageButton(this,
                R.drawable.share_icon,
                "Team collaboration",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );

        exportAndShareZip = new CustomImageButton(this,
                R.drawable.ic_zip_simple,
                "Export and Share ZIP",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );

        shareAssignmentWebLink = new CustomImageButton(this,
                R.drawable.ic_links,
                "Share Assignment WEB Link",
                R.color.trasparent,
                R.color.white,
                MyUtils.dpToPx(this, 5),
                true,
                true,
                true
        );


        // The buttons are added in this order; the roof button, when enabled, is added after
        // delete at the end of this method.
        sheetBtnContainer.addView(videoCall);
        sheetBtnContainer.addView(remove);
        sheetBtnContainer.addView(clone);
        sheetBtnContainer.addView(share);
        sheetBtnContainer.addView(exportAndShareZip);
        sheetBtnContainer.addView(shareAssignmentWebLink);
        sheetBtnContainer.addView(delete);

        homeContainer = findViewById(R.id.home_container);
        mask = findViewById(R.id.home_mask);
        mask.setVisibility(View.GONE);

        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
            }
        });

        // Any change of state is checked against the current state, so reaching collapsed by a
        // swipe also hides the mask.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // After remote capture is allowed, the full assignment is fetched so the call screen also
        // gets the last category and its id. The loader stays up until that fetch returns.
        videoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.remote_capture, "");
                hideSheet();
                showLoader();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.remoteCapture, homeContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean allowed) {
                        if (allowed.equals(true)) {
                            String profileAvatar = DataBaseFB.profile.getAvatar();
                            String profileEmail = DataBaseFB.profile.getEmail();
                            String profileName = DataBaseFB.profile.getFullName();
                            String profileId = DataBaseFB.profile.getId();

                            Intent intent = new Intent(HomeActivity.this, StartCallActivity.class);
                            intent.putExtra("from", "home");
                            intent.putExtra("profileId", profileId);
                            intent.putExtra("assignmentId", selectedAssignment.getAssignmentId());
                            intent.putExtra("assignmentName", selectedAssignment.getClaimInsuredName());
                            intent.putExtra("assignmentImage", selectedAssignment.getImage());
                            intent.putExtra("profileEmail", profileEmail);
                            intent.putExtra("profileImage", profileAvatar);
                            intent.putExtra("profileName", profileName);

                            DbOps.getAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                                    hideLoader();
                                    intent.putExtra("categoryId", assignmentsFB.getLastCategoryId());
                                    intent.putExtra("category", assignmentsFB.getLastCategory());
                                    startActivity(intent);
                                }

                                @Override
                                public void onErrorResponse(String errorMsg) {
                                    hideLoader();
                                }
                            });
                        } else {
                            hideLoader();
                        }
                    }
                });
            }
        });
        // Backup to cloud: after the cloudStorage check and a fetch of the assignment, this finds
        // the selected assignment's index in assignList and asks before removing it from the
        // device. Offline it shows the offline pop-up instead. Every path hides the loader.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.backup_cloud, "");
                hideSheet();
                showLoader();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.cloudStorage, homeContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean allowed) {
                        if (allowed.equals(true)) {
                            try {
                                DbOps.getAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                                    @Override
                                    public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                                        if (assignList != null) {
                                            if (!assignList.isEmpty()) {
                                                if (Connectivity.isConnected(mContext)) {
                                                    // The last matching index wins; with no match
                                                    // currentId stays -1.
                                                    currentId = -1;
                                                    for (int i = 0; i < assignList.size(); i++) {
                                                        if (assignList.get(i).getAssignmentId().equals(selectedAssignment.getAssignmentId())) {
                                                            currentId = i;
                                                        }
                                                    }
                                                    cdd = new CustomDialogClass(mContext, 0, "Remove from device", assignList.get(currentId).getClaimInsuredName(), "You are about to remove this assignment from the device. It will still be available for download. Do you want to proceed?", "Yes", "Cancel", R.drawable.backup);
                                                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            hideSheet();
                                                            // The button and the Yes action are disabled while
                                                            // removal runs; removeAssignFromDevice makes the
                                                            // button clickable again as soon as it starts.
                                                            remove.setClickable(false);
                                                            cdd.getPositiveAction().setEnabled(false);
                                                            removeAssignFromDevice(selectedAssignment.getAssignmentId());
                                                            cdd.setVisibility(View.GONE);
                                                            CustomAnimations.fadeOutNew(mContext, cdd);

                                                        }
                                                    });
                                                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            cdd.setVisibility(View.GONE);
                                                            CustomAnimations.fadeOutNew(mContext, cdd);
                                                        }
                                                    });
                                                    homeContainer.addView(cdd);
                                                    CustomAnimations.fadeInNew(mContext, cdd);
                                                } else {
                                                    offline = Popups.offlinePopup(mContext, homeContainer);
                                                }
                                            }
                                        }
                                        hideLoader();
                                    }

                                    @Override
                                    public void onErrorResponse(String errorMsg) {
                                        hideLoader();
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoader();
                            }
                        } else {
                            hideLoader();
                        }
                    }
                });

            }
        });
        // Delete is not gated by a feature. The assignment is fetched for its name. On Yes it is
        // removed from the profile and from both static lists, matched by object equality with
        // selectedAssignment, and the adapter is refreshed.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
                if (selectedAssignment != null) {
                    DbOps.getAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                        @Override
                        public void onSuccessResponse(AssignmentsFB assignment) {
                            cdd = new CustomDialogClass(mContext, 0, "Delete Assignment", assignment.getClaimInsuredName(), "You are about to remove this assignment permanently! Are you sure you want to proceed?", "Yes", "No", R.drawable.delete);
                            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cdd.getPositiveAction().setEnabled(false);
                                    if (DataBaseFB.profile != null) {
                                        DataBaseFB.profile.getId();
                                        // Click handlers run on the UI thread, and runOnUiThread
                                        // runs the block at once when called from that thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DbOps.removeAssignmentFromProfile(selectedAssignment.getAssignmentId());
                                                filteredList.remove(selectedAssignment);
                                                assignList.remove(selectedAssignment);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                    hideSheet();
                                    cdd.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, cdd);

                                }
                            });
                            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cdd.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, cdd);
                                }
                            });
                            homeContainer.addView(cdd);
                            CustomAnimations.fadeInNew(mContext, cdd);
                        }

                        @Override
                        public void onErrorResponse(String errorMsg) {
                            TastyToast.makeText(mContext, "Something went wrong. " + errorMsg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    });
                }
            }
        });
        // Cloning success only hides the loader; no local list is changed here.
        clone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.clone_assignment, "");
                hideSheet();
                showLoader();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.cloneAssignments, homeContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean allowed) {
                        if (allowed.equals(true)) {
                            DbOps.cloneAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB rtnAssign) {
                                    hideLoader();
                                }

                                @Override
                                public void onErrorResponse(String errorMsg) {
                                    hideLoader();
                                    TastyToast.makeText(mContext, "Something went wrong. Please try again, later.", 1, 3);
                                }
                            });
                        } else {
                            hideLoader();
                        }
                    }
                });
            }
        });

        // Team collaboration: a dialog with an input field collects an email, and
        // Dummy.shareAssignment receives the id, that email, and both the full and list references
        // of the selected assignment. The email is passed on without a format check.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.share_team, "");
                hideSheet();
                showLoader();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.teamCollaboration, homeContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean allowed) {
                        if (allowed.equals(true)) {
                            cdd = new CustomDialogClass(mContext, 1, "Share " + selectedAssignment.getClaimInsuredName() + " by ", "E-mail", "", "Share", "Cancel");
                            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    KeyboardUtils.hideSoftInput((Activity) mContext);
                                    String email = cdd.getEditText().getText().toString();
                                    // Both references are stored in fields and rebuilt on every
                                    // share from the current selection.
                                    homeReference = AppController.getInstance().getReference().child("assignments").child(selectedAssignment.getAssignmentId());
                                    tinyAssignRef = AppController.getInstance().getReference().child("assignmentsList").child(selectedAssignment.getAssignmentId());
                                    Dummy.shareAssignment(selectedAssignment.getAssignmentId(), email, homeReference, tinyAssignRef);
                                    cdd.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, cdd);
                                }
                            });
                            cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    KeyboardUtils.hideSoftInput((Activity) mContext);
                                    cdd.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, cdd);
                                }
                            });
                            homeContainer.addView(cdd);
                            CustomAnimations.fadeInNew(mContext, cdd);
                            hideLoader();
                        } else {
                            hideLoader();
                        }
                    }
                });
            }
        });

        // Uses the cached feature check instead of MISubscriptionManager, so no loader is shown
        // and no network check happens before the pop-up.
        exportAndShareZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
                if (SubscriptionUtils.hasAccessToFeature("exportAndShareZip")) {
                    showExportRequestPopUp();
                } else {
                    SubscriptionUtils.showProFeaturePopUp(mContext, homeContainer, "exportAndShareZip");
                }
            }
        });

        // Web link sharing fetches the full assignment first, because
        // AssignmentUtilities.shareAssignmentWebLink takes the full record together with the
        // profile.
        shareAssignmentWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.share_web, "");
                hideSheet();
                showLoader();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.shareAssignments, homeContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean allowed) {
                        if (allowed.equals(true)) {
                            DbOps.getAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB assignRtn) {
                                    hideLoader();
                                    AssignmentUtilities.shareAssignmentWebLink(DataBaseFB.profile, assignRtn);
                                }

                                @Override
                                public void onErrorResponse(String errorMsg) {
                                    hideLoader();
                                    TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                                }
                            });
                        } else {
                            hideLoader();
                        }
                    }
                });
            }
        });

        // The roof button is added only while the function is enabled; otherwise an instance kept
        // from an earlier build is hidden. onResume repeats this check on every resume.
        if (!RoofReportDisabler.isDisabledFunction()) {
            roofMeasurementListButton = new CustomImageButton(this,
                    R.drawable.roof_white,
                    "Roof Measurement Report",
                    R.color.trasparent,
                    R.color.white,
                    MyUtils.dpToPx(this, 5),
                    false,
                    true,
                    true
            );

            roofMeasurementListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManageAnalytics.shared.logEvent(AnalyticsTags.roof_report, "");
                    if (!RoofReportDisabler.isDisabledFunction()) {
                        hideSheet();
                        String profileId = FirebaseAuth.getInstance().getUid();
                        String selAssId = selectedAssignment.getAssignmentId();
                        // The report list opens in a web view, addressed by the selected
                        // assignment's id and the signed-in uid.
                        String roofMesListUrl = "https://api.reports.example/xactdiagrams/?assignmentId=" + selAssId + "&profileId=" + profileId;
                        WebviewActivity.openWebView(mContext, roofMesListUrl);
                    }
                }
            });

            sheetBtnContainer.addView(roofMeasurementListButton);
            roofMeasurementListButton.setVisibility(View.VISIBLE);
        } else {
            if (roofMeasurementListButton != null) {
                roofMeasurementListButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs one ping in a child process and blocks the calling thread until it exits; exit code 0
     * means a reply came back. Interruption and I/O errors propagate to the caller.
     */
    public boolean isConnected() throws InterruptedException, IOException {
        String command = "ping -c 1 google.com";
        return Runtime.getRuntime().exec(command).waitFor() == 0;
    }

    private void showSpotlight() {
        // Shows six tutorial targets in order. When it ends, the tutorial is marked done, the
        // download list is created and the sync processes start, just as the skip button does.
        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_home", "done");
                        spotLight = null;
                        // downloadSyncList must exist before startDownloadSync clears it.
                        downloadSyncList = new ArrayList<>();
                        menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                        menuBarText.setText(String.format("Analyzing profile..."));
                        initializeSyncProcesses();
                    }
                })
                .setClosedOnTouchedOutside(true)
                .setTargets(
                        targetOne("0"),
                        targetOne("1"),
                        targetOne("2"),
                        targetOne("3"),
                        targetOne("4"),
                        targetOne("5")
                );
        spotLight.start();
    }

    /**
     * Builds a single target around a view; showSpotlight does not include it in its sequence.
     */
    private SimpleTarget targetTwo(View view) {
        return new SimpleTarget.Builder((Activity) mContext)
                .setPoint(view)
                .setRadius(ConvertUtils.dp2px(20))
                .setTitle("Add new Assignment")
                .setDescription("Tap to add a new assignment")
                .build();
    }

    /**
     * Maps step ids "0" to "5" to a circle position, radius and texts; any other id gives an empty
     * target at 0,0. Steps 1 to 4 sit at the odd eighths of the screen width: on a 1080 px wide
     * screen the eighth is 135, so their centres are 135, 405, 675 and 945, the middles of four
     * equal columns. Once x is chosen, priorW is reused as the y coordinate.
     */
    public SimpleTarget targetOne(String defOption) {
        float priorW = ScreenUtils.getScreenWidth() / 8;
        float point;
        float radius;
        String title;
        String description;
        if (defOption.equals("0")) {
            point = ConvertUtils.dp2px(69);
            priorW = ConvertUtils.dp2px(251);
            radius = ConvertUtils.dp2px(65);
            title = "Assignment Status";
            description = "When the Progress status tabs colors are changed, be sure to also highlight the corresponding assignment progress tab";
        } else if (defOption.equals("1")) {
            point = priorW;
            priorW = ConvertUtils.dp2px(351);
            radius = ConvertUtils.dp2px(20);
            title = "Info";
            description = "Here you have all of the detail about the assignment";
        } else if (defOption.equals("2")) {
            point = priorW * 3;
            priorW = ConvertUtils.dp2px(351);
            radius = ConvertUtils.dp2px(20);
            title = "Camera";
            description = "Start capturing and labeling the property immediately by taping the shutter, which will allow you to pre-label each room associated with the project";
        } else if (defOption.equals("3")) {
            point = priorW * 5;
            priorW = ConvertUtils.dp2px(351);
            radius = ConvertUtils.dp2px(20);
            title = "Report";
            description = "Here you can review, edit and/or export PDF photo reports";
        } else if (defOption.equals("4")) {
            point = priorW * 7;
            priorW = ConvertUtils.dp2px(351);
            radius = ConvertUtils.dp2px(20);
            title = "More";
            description = "Move completed assignments to the Cloud, Delete completed assignments, or Share and Collaborate assignments with team members";
        } else if (defOption.equals("5")) {
            // Step 5 is centred 78 dp from the right edge and 50 dp from the top.
            point = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(78);
            priorW = ConvertUtils.dp2px(50);
            radius = ConvertUtils.dp2px(40);
            title = "Add new Assignment";
            description = " Tap here to add a new assignment manually";
        } else {
            point = 0;
            priorW = 0;
            radius = 0;
            title = "";
            description = "";
        }
        SimpleTarget simpleTarget = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(point, priorW)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .setPosition(defOption)
                .build();

        simpleTarget.setSpotlight(spotLight);
        // getPrevBtn and getNextBtn are static, so every target built here sets the same two
        // buttons' listeners, and those listeners read the spotLight field when clicked.
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous stops at the first target: from target 0, prevTarget is -1 and nothing
                // happens.
                int prevTarget = (spotLight.getCurrentTarget() - 1);
                if (prevTarget > -1) {
                    spotLight.setCurrentTarget(prevTarget);
                    spotLight.startTarget(spotLight.getCurrentTarget());
                }
            }
        });
        SimpleTarget.getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spotLight.finishTarget();
            }
        });
        // Skip dismisses the whole tutorial, marks it done and starts the sync processes; it does
        // not create downloadSyncList as the end handler does.
        simpleTarget.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_home", "done");
                spotLight = null;
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                menuBarText.setText(String.format("Processing Images..."));
                initializeSyncProcesses();
            }
        });
        return simpleTarget;
    }

    /**
     * Shows the email prompt at most once at a time. A valid address is written to the profile
     * object, the database and the auth account; if the auth update fails, the activity finishes
     * and the user is signed out. An invalid address keeps the dialog open with a toast. The
     * negative action has an empty handler and an empty label.
     */
    private void askUserForEmailAddress() {
        if (!askingUserForEmailAddress) {
            askingUserForEmailAddress = true;
            cdd = new CustomDialogClass(mContext, 1,
                    "Please, enter your email. You might be logged out and asked to re-enter the email again.",
                    "Enter your E-mail",
                    "",
                    "Update",
                    "",
                    false);
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyboardUtils.hideSoftInput((Activity) mContext);
                    String email = cdd.getEditText().getText().toString();
                    if (Utilities.isValidEmail(email)) {
                        DatabaseReference thisProfile = AppController.getInstance().getProfileReference();
                        DataBaseFB.profile.setEmail(email);
                        thisProfile.child("email").setValue(email);
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (user != null) {
                            user.updateEmail(email)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Log.d(TAG, "User email address updated.");
                                            }
                                        }
                                    })
                                    .addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            finish();
                                            FirebaseAuth.getInstance().signOut();
                                        }
                                    });
                        }
                        cdd.setVisibility(View.GONE);
                        CustomAnimations.fadeOutNew(mContext, cdd);
                        askingUserForEmailAddress = false;
                    } else {
                        TastyToast.makeText(mContext, "Provide a valid email.", 0, TastyToast.INFO);
                    }

                }
            });
            cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            homeContainer.addView(cdd);
            CustomAnimations.fadeInNew(mContext, cdd);
        }
    }

    /**
     * Attaches a persistent listener to the signed-in profile. Each update asks for an email when
     * none is known, forces logout for an inactive profile, replaces DataBaseFB.profile and
     * rebuilds the assignment list on the first update or whenever the count of non-deleted
     * assignments changes.
     */
    private void populateAssigns() {
        query = null;
        // goOnline undoes any earlier goOffline, so the listener below can receive server data.
        FirebaseDatabase.getInstance().goOnline();
        query = AppController.getInstance().getProfileReference();
        // Without an app profile reference, the path profiles/<uid> is used; without a signed-in
        // uid as well, no listener is attached.
        if (query == null) {
            String uid = FirebaseAuth.getInstance().getUid();
            if (uid != null) {
                query = AppController.getInstance().getReference()
                        .child("profiles")
                        .child(uid);
            }
        }

        listner = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {
                        ProfileFB profileFB = dataSnapshot.getValue(ProfileFB.class);
                        if (profileFB != null) {
                            if (profileFB.email == null) {
                                askUserForEmailAddress();
                            } else if (profileFB.email.equals("")) {
                                askUserForEmailAddress();
                            } else {
                                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                                if (user != null) {
                                    if (user.getEmail().isEmpty()) {
                                        askUserForEmailAddress();
                                    }
                                }
                            }
                            if (!profileFB.isActive()) {
                                Dummy.toast(mContext, "This user doesn't have access. Please contact the app administrator.");
                                finish();
                                getInstance().finish();
                                up = false;
                                FirebaseAuth.getInstance().signOut();
                                Intent i = new Intent(mContext, LoginActivity.class);
                                startActivity(i);
                            }

                            // Replaced on every update, so other code that reads
                            // DataBaseFB.profile sees the latest copy from the server.
                            DataBaseFB.profile = profileFB;

                            //assigns list to show in home screen
                            if (profileAssigns == null) {
                                profileAssigns = DataBaseFB.profile.assigns;
                                profileSimpleAssignment = new HashMap<>();
                                for (AssignObj obj : DataBaseFB.profile.assignsList.values()) {
                                    if (!obj.deleted) {
                                        profileSimpleAssignment.put(obj.id, obj);
                                    }
                                }
                                setupAssigns();
                            } else {
                                if (profileSimpleAssignment != null) {
                                    if (DataBaseFB.profile.assignsList != null) {
                                        // Later updates compare only counts. For example, a map of
                                        // 6 entries and an update with 7 non-deleted ones triggers
                                        // a rebuild, while an edit that keeps the count at 6 does
                                        // not.
                                        int undeletedCount = 0;
                                        for (AssignObj obj : DataBaseFB.profile.assignsList.values()) {
                                            if (!obj.deleted) {
                                                undeletedCount++;
                                            }
                                        }
                                        if (profileSimpleAssignment.size() != undeletedCount) {
                                            profileAssigns = DataBaseFB.profile.assigns;
                                            profileSimpleAssignment.clear();
                                            for (AssignObj obj : DataBaseFB.profile.assignsList.values()) {
                                                if (!obj.deleted) {
                                                    profileSimpleAssignment.put(obj.id, obj);
                                                }
                                            }
                                            setupAssigns();
                                        }
                                    }
                                }
                            }
                        } else {
                            TastyToast.makeText(mContext, "Something went wrong. We recommend restarting the app.", 1, 6);
                        }
                    } else {
                        TastyToast.makeText(mContext, "Ooops. Something is wrong. We recommend restarting the app.", 1, 6);
                    }
                } catch (Exception e) {
                    // Any exception while handling a snapshot closes the home screen.
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        if (query != null) {
            query.addValueEventListener(listner);
        }

    }

    /**
     * Rebuilds the pager at the current tab first, then loads the profile's assignments. The
     * callback refills both static lists with the non-deleted ones and refreshes the adapter. With
     * no loaded profile the activity finishes.
     */
    private void setupAssigns() {
        setupViewpager(pager.getCurrentItem(), false);
        mProgressBar.setVisibility(View.VISIBLE);

        if (DataBaseFB.profile != null) {
            // The progress bar is hidden only on a call with fetchingTotal false or on error.
            DbOps.getProfileSimpleAssignments(DataBaseFB.profile, "", new SimpleAssignListMainCallback() {
                @Override
                public void onSuccessResponse(HashMap<String, SimpleAssignmentsFB> listAssigns, boolean fetchingTotal) {
                    // Login is closed only once assignments arrive, and only while this screen is
                    // up.
                    if (LoginActivity.getInstance() != null && up) {
                        LoginActivity.getInstance().finish();
                    }

                    // Both lists are refilled, so an active search filter no longer applies until
                    // the user types again.
                    assignList.clear();
                    filteredList.clear();
                    for (final SimpleAssignmentsFB simpleAssignment : listAssigns.values()) {
                        if (!simpleAssignment.isDeleted()) {
                            filteredList.add(simpleAssignment);
                            assignList.add(simpleAssignment);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (pager != null) {
                        pager.destroyDrawingCache();
                    }
                    if (!fetchingTotal) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Loads the speech dictionary once; both find and replace are stored lower-cased. A missing
     * node leaves dictionary null, and a cancelled read is ignored.
     */
    private void getDictionary() {
        speachDictionaryReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    dictionary = new ArrayList<>();
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        DictionaryFieldFB dictionaryField = ds.getValue(DictionaryFieldFB.class);
                        if (dictionaryField != null) {
                            dictionaryField.setFind(dictionaryField.getFind().toLowerCase());
                            dictionaryField.setReplace(dictionaryField.getReplace().toLowerCase());
                            dictionary.add(dictionaryField);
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
     * Marks the assignment deleted in the profile list, the full record and the list record,
     * refreshes the adapter, and then deletes its local images. The remove button is made
     * clickable again at once, before the asynchronous fetch returns.
     */
    private void removeAssignFromDevice(String id) {
        final DatabaseReference assignDataInProfileRef = AppController.getInstance().getProfileReference().child("assignsList").child(id);
        final DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(id);
        final DatabaseReference simpleAssignRef = AppController.getInstance().getReference().child("assignmentsList").child(id);
        remove.setClickable(true);

        //update adapter and list
        if (assignList != null || !assignList.isEmpty() || assignList.get(currentId) != null) {
            DbOps.getAssignment(id, new AssignCallback() {

                @Override
                public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                    assignDataInProfileRef.child("deleted").setValue(true);
                    assignRef.child("deleted").setValue(true);
                    simpleAssignRef.child("deleted").setValue(true);
                    adapter.notifyDataSetChanged();
                    Dummy.deleteImagesFromAssign(mContext, assignmentsFB.getAssignmentId());
                }

                @Override
                public void onErrorResponse(String errorMsg) {

                }
            });
            // The sheet is hidden without waiting for the fetch to finish.
            hideSheet();
        }
    }

    /**
     * Records the free space in bytes to the database, then warns when Utilities.freeSpaceOnDisk()
     * returns less than 100 in its own unit. Both dialog buttons only fade the dialog out.
     */
    private void verifyFreeSpaceDisk() {
        DbOps.saveLocalStorageInDb(Utilities.freeSpaceOnDiskInBytes(), FirebaseAuth.getInstance().getUid(), this);
        long freeSpace = Utilities.freeSpaceOnDisk();

        if (freeSpace < 100) {
            cdd = new CustomDialogClass(mContext,
                    0,
                    "Disk",
                    "Low disk space",
                    "Some functions may not work.\nTo make more space available on your disk delete some files to optimize your storage.",
                    "Ok",
                    "");
            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                }
            });
            cdd.positiveAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                }
            });
            homeContainer.addView(cdd);
            CustomAnimations.fadeIn(cdd, 300);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Records each permission's grant result under the profile, with dots turned into
        // underscores because database keys cannot contain them; for example,
        // android.permission.CAMERA is stored as android_permission_CAMERA. The GPS manager then
        // starts if the location permissions are held.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (DataBaseFB.profile != null) {
            DatabaseReference profileRef = AppController.getInstance().getProfileReference();
            int counter = 0;
            if (grantResults != null) {
                for (String permission : permissions) {
                    if (permission != null) {
                        String name = permission.replace(".", "_");
                        profileRef.child("permissionsList").child("android").child(name).setValue(grantResults[counter]);
                        counter++;
                    }
                }
            }
        }
        if (PermissionUtils.hasSelfPermissions(this, PERMISSION_STARTGPSMANAGER)) {
            startGPSManager();
        }

    }

    /**
     * Fades the current dialog out and hides the soft keyboard for this window.
     */
    private void hideDialog() {
        CustomAnimations.fadeOut(cdd);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Creates a new adapter over the static filteredList on every call, rebinds the tabs and moves
     * the pager to position. An exception is logged and leaves the pager as it was at that moment.
     */
    private void setupViewpager(int position, boolean notify) {

        try {
            adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), Consts.assignmentStates(), filteredList);
            pager.setAdapter(adapter);
            setupPager(position);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The tab views are the TextViews inside the strip's first child. Only the first tab gets its
     * color at setup; after that, each page change gives the selected tab tabColors[position] and
     * every other tab the secondary text color.
     */
    private void setupPager(int position) {
        tabs.setIndicatorHeight(0);
        tabs.setViewPager(pager);
        LinearLayout ll = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < ll.getChildCount(); i++) {
            TextView child = (TextView) ll.getChildAt(i);
            child.setAllCaps(false);
            if (i == 0) {
                child.setTextColor(ContextCompat.getColor(mContext, tabColors[0]));
            } else {
                child.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
            }
        }
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                LinearLayout ll = (LinearLayout) tabs.getChildAt(0);
                for (int i = 0; i < ll.getChildCount(); i++) {
                    TextView child = (TextView) ll.getChildAt(i);
                    if (i == position) {
                        child.setTextColor(ContextCompat.getColor(mContext, tabColors[position]));
                    } else {
                        child.setTextColor(ContextCompat.getColor(mContext, R.color.text_secondary));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pager.setCurrentItem(position);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
    }

    /**
     * Back only collapses an expanded sheet; super is not called, so back never closes the home
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideSheet();
        }

    }

    public TextView getAssignmentTitle() {
        return assignmentTitle;
    }

    public void setAssignmentTitle(TextView assignmentTitle) {
        this.assignmentTitle = assignmentTitle;
    }

    public BottomSheetBehavior getmBottomSheetBehavior() {
        return mBottomSheetBehavior;
    }

    public void setmBottomSheetBehavior(BottomSheetBehavior mBottomSheetBehavior) {
        this.mBottomSheetBehavior = mBottomSheetBehavior;
    }

    public RelativeLayout getMask() {
        return mask;
    }

    public void setMask(RelativeLayout mask) {
        this.mask = mask;
    }

    /**
     * Collapses the sheet through the static instance, which is this activity while it is the last
     * one created, and hides the mask. Nothing happens unless the sheet is expanded.
     */
    public void hideSheet() {
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            HomeActivity.getInstance().getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            HomeActivity.getInstance().getMask().setVisibility(View.GONE);
        }
    }

    /**
     * Posts the signed-in uid as form parameter profileId to a cloud function through the app's
     * Volley queue; the response is only logged and errors are ignored.
     */
    private void getSubscriptionState() {
        String profileId = FirebaseAuth.getInstance().getUid();
        StringRequest request = new StringRequest(Request.Method.POST, "https://us-central1-sample-project.cloudfunctions.net/getSubscriptionState", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("profileId", profileId);
                return param;
            }
        };

        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(request);
    }

    /**
     * On each resume: refresh the roof button, throttle ad loads and subscription checks, offer a
     * backup export, start the tutorial or the sync status, clear the badge, update last access
     * and the avatar, reset the being-worked-on flags, follow a pending redirect, check disk space
     * once, and fetch subscription data.
     */
    @Override
    protected void onResume() {
        super.onResume();


        // Stops the loading state of the export dialog, if one exists.
        if (ExportToGalleryDialog.getInstance() != null) {
            ExportToGalleryDialog.getInstance().stopLoadingShareIntent();
        }

        if (!RoofReportDisabler.isDisabledFunction()) {
            if (roofMeasurementListButton == null) {
                roofMeasurementListButton = new CustomImageButton(this,
                        R.drawable.roof_white,
                        "Roof Measurement Report",
                        R.color.trasparent,
                        R.color.white,
                        MyUtils.dpToPx(this, 5),
                        false,
                        true,
                        true
                );

                roofMeasurementListButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RoofReportDisabler.isDisabledFunction()) {
                            hideSheet();
                            String profileId = FirebaseAuth.getInstance().getUid();
                            String selAssId = selectedAssignment.getAssignmentId();
                            String roofMesListUrl = "https://api.reports.example/xactdiagrams/?assignmentId=" + selAssId + "&profileId=" + profileId;
                            WebviewActivity.openWebView(mContext, roofMesListUrl);
                        }
                    }
                });

                sheetBtnContainer.addView(roofMeasurementListButton);
                roofMeasurementListButton.setVisibility(View.VISIBLE);
            } else {
                roofMeasurementListButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (roofMeasurementListButton != null) {
                roofMeasurementListButton.setVisibility(View.GONE);
            }
        }

        if (!SubscriptionUtils.hasAccessToFeature("adFree")) {
            long currentTimeInMillis = new Date().getTime();
            // Example: with an ad loaded at time t, a resume at t + 200,000 ms skips loading, and
            // one at t + 300,001 ms loads again.
            if (lastTimeAdHasBeenLoaded == 0 || (lastTimeAdHasBeenLoaded + (5 * 60 * 1000)) < currentTimeInMillis) {
                loadAdd();
                lastTimeAdHasBeenLoaded = currentTimeInMillis;
            }
            // Restores the last ad-free offer time written by the dismissal callback; an empty
            // value keeps the current field.
            String lastTimeAdPopUpHasBeenShownStr = Dummy.readString(mContext, "lastTimeAdPopUpHasBeenShown");
            if (!lastTimeAdPopUpHasBeenShownStr.equals("")) {
                lastTimeAdPopUpHasBeenShown = Long.parseLong(lastTimeAdPopUpHasBeenShownStr);
            }
        }


        long currentTimeInMillis = new Date().getTime();
        // Example: checked at time t, a resume at t + 500,000 ms skips the check, and one after t
        // + 600,000 ms sends it again.
        if (lastTimeCheckedSubscriptionState == 0 || (lastTimeCheckedSubscriptionState + (10 * 60 * 1000)) < currentTimeInMillis) {
            getSubscriptionState();
            lastTimeCheckedSubscriptionState = currentTimeInMillis;
        }

        try {
            // The backup offer appears 5 seconds after resume and clears its own flag first, so it
            // is made once per time the flag is set.
            if (AppController.isShowBackUpImagesToUpload()) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showImagesToSyncExportPopUpRequest();
                        }
                    }, 5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An empty tutorial_home means first run: the first tab is selected and scrolled to
            // the top, and the tutorial is shown on screens taller than 1400 px. On shorter
            // screens nothing is shown here, and tutorial_home stays empty.
            if (Dummy.readString(mContext, "tutorial_home").equals("")) {
                if (spotLight == null) {
                    if (pager != null) {
                        if (adapter != null) {
                            pager.setCurrentItem(0);
                            adapter.getCurrentFrag(0).scrollToFirst();
                        }
                    }
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);

                    int height = metrics.heightPixels;
                    int width = metrics.widthPixels;
                    if (height > 1400) {
                        showSpotlight();
                    }
                }
            } else {
                // After the tutorial, the app-wide sync starts when not already running and the
                // local queue is listened to, under the same connection rules as the sync button.
                // DataBaseFB.profile must be loaded for the mobile branch.
                downloadSyncList = new ArrayList<>();
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                AppController.setCameraViewOpen(false);
                if (Connectivity.isConnected(mContext)) {
                    if (Connectivity.isConnectedMobile(mContext)) {
                        if (DataBaseFB.profile.cellularSync) {
                            if (Connectivity.isConnectedFast(mContext)) {
                                if (!AppController.isSyncing()) {
                                    AppController.getInstance().startSync();
                                }
                                startSyncObjectsListener();
                            } else {
                                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                                menuBarText.setText(String.format("Your internet connection is too weak"));
                                menuBarArrow.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                            menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                            menuBarArrow.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (!AppController.isSyncing()) {
                            AppController.getInstance().startSync();
                        }
                        startSyncObjectsListener();
                    }
                } else {
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                    menuBarText.setText(String.format("Get online to sync assignments"));
                    menuBarArrow.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ShortcutBadger.removeCount(mContext);
            Dummy.writeInt(Utils.getContext(), "badges", 0);
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        // Without a profile reference, the splash screen is started and this activity finishes;
        // the rest of onResume still runs, and its exceptions are caught.
        if (AppController.getInstance().getProfileReference() == null) {
            Intent i = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(i);
            finish();
        }

        try {
            DataBaseFB.profile.setLastAccess(String.valueOf(System.currentTimeMillis()));
            AppController.getInstance().getProfileReference().child("lastAccess").setValue(String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String profileImage = "";
        try {
            profileImage = DataBaseFB.profile.getAvatar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Dummy.loadImage(mContext, profileImage, profileAvatar, "", R.drawable.profile_pic);


        // reset the "being worked on" flag of every assignment
        for (SimpleAssignmentsFB assignFB : assignList) {

            String json = new Gson().toJson(assignFB);
            if (json.toLowerCase().contains("In Progress")) {
                filteredList.add(assignFB);
                Log.d("TAG", "onResume:HOME_ACTIVITY - ADDED" + assignFB.getClaimInsuredName());
            }

            if (assignFB != null && assignFB.getAssignmentId() != null) {
                DatabaseReference assignmentReference = AppController.getInstance().getReference().child("assignments").child(assignFB.getAssignmentId());
                DatabaseReference assignmentListReference = AppController.getInstance().getReference().child("assignmentsList").child(assignFB.getAssignmentId());

                // Only flagged assignments are written, so unflagged ones cause no database
                // writes; both the full record and the list record are cleared.
                if (assignFB.isAssignmentBeingWorkedOn()) {
                    assignmentReference.child("assignmentBeingWorkedOn").setValue(false);
                    assignmentListReference.child("assignmentBeingWorkedOn").setValue(false);
                }
            }
        }

        redirectView();


        // Runs once per activity instance, on the first resume.
        if (!verifiedDiskSpace) {
            verifyFreeSpaceDisk();
            verifiedDiskSpace = true;
        }
        // MISubscriptionManager fetches on every resume, using homeContainer, which
        // configureBottomSheet has set by then.
        MISubscriptionManager.shared.fetch(homeContainer, this);
    }


    /**
     * When the launching intent has a non-empty "origin" extra, reopens the view stored under
     * "currentView" for the assignment stored under "currentAssignment": "camera" opens the camera
     * screen and "detail" the detail screen. Without an origin, both stored keys are cleared. The
     * extra is removed in every path, so later resumes do not redirect again.
     */
    private void redirectView() {

        //redirect to the correct view
        Bundle rec = getIntent().getExtras();
        String origin = "";
        String nextView = "";
        String assignmentId = "";
        if (rec != null) {
            origin = rec.getString("origin", "");
        }

        if (origin.length() > 0) {
            nextView = Dummy.readString(mContext, "currentView");
            assignmentId = Dummy.readString(mContext, "currentAssignment");
        } else {
            getIntent().removeExtra("origin");
            Dummy.writeString(mContext, "currentAssignment", "");
            Dummy.writeString(mContext, "currentView", "");
        }

        if (nextView.length() > 0 && assignmentId.length() > 0) {
            Intent intent = null;
            SimpleAssignmentsFB assign = new SimpleAssignmentsFB();
            // If the id is not in assignList, a new empty SimpleAssignmentsFB becomes the
            // selection.
            for (SimpleAssignmentsFB assignItem : assignList) {
                if (assignItem.getAssignmentId().equals(assignmentId)) {
                    assign = assignItem;
                    break;
                }
            }
            setSelectedAssignment(assign);

            if (nextView.equals("camera")) {
                intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("assignmentId", assignmentId);
                intent.putExtra("from", "HomeActivity");
            } else if (nextView.equals("detail")) {
                intent = new Intent(mContext, AssignmentDetailActivity.class);
                intent.putExtra("id", assignmentId);
                intent.putExtra("from", "HomeActivity");
            }
            getIntent().removeExtra("origin");
            mContext.startActivity(intent);
            return;
        }
        getIntent().removeExtra("origin");
    }

    public void setSelectedAssignment(SimpleAssignmentsFB currentAssignment) {
        HomeActivity.selectedAssignment = currentAssignment;
    }


    @Override
    protected void onStop() {
        // Detaching the Realm listener stops status-bar updates while the screen is hidden;
        // onResume attaches a new one through startSyncObjectsListener in its sync branch.
        if (syncObjects != null) {
            syncObjects.removeAllChangeListeners();
        }
        up = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops GPS and removes the profile listener. If query was never set, the exception from
        // removing the listener is caught and logged.
        super.onDestroy();
        up = false;
        GPSManager.getInstance().stop();
        try {
            query.removeEventListener(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the filtered list that the pager shows, not assignList.
     */
    public List<SimpleAssignmentsFB> getAssignList() {
        return filteredList;
    }

    /**
     * Replaces the static filtered list; the current adapter keeps the old list until
     * setupViewpager builds a new one.
     */
    public void setAssignList(List<SimpleAssignmentsFB> list) {
        HomeActivity.filteredList = list;
    }

    /**
     * Rebuilds the pager at the same tab; before the first adapter exists, nothing happens.
     */
    public void notifyViewPager() {
        if (adapter != null) {
            int pos = pager.getCurrentItem();
            pager.setAdapter(null);
            setupViewpager(pos, true);
        }
    }

    /**
     * Matches the text, ignoring case, against the whole Gson JSON of each assignment, so JSON
     * keys and every stored value can match, not only visible text. An empty text matches all. For
     * example, "smith" matches an assignment whose name contains "Smith", and text found in a key
     * matches every assignment carrying that key.
     */
    public void filter(String text) {
        filteredList.clear();
        for (SimpleAssignmentsFB s : assignList) {
            String json = new Gson().toJson(s);
            if (json.toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(s);
            }
        }
        getInstance().notifyViewPager();
    }

    public RelativeLayout getHomeContainer() {
        return homeContainer;
    }

    public void setHomeContainer(RelativeLayout homeContainer) {
        this.homeContainer = homeContainer;
    }

    /**
     * The permissions dispatcher generates startGPSManagerWithPermissionCheck from this
     * annotation; onCreate calls that method.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void startGPSManager() {
        GPSManager.getInstance().start(this);

    }

    /**
     * Continues the pending permission request without showing any rationale.
     */
    void showRationaleForCamera(final PermissionRequest request) {
        request.proceed();
    }


    //*****************Syncyng module   *********************//*******************************************//*********************//**************************//**********************//*********************

    public void initializeSyncProcesses() {
        // When images are not being processed, the local queue listener is attached and then the
        // upload queue is processed under the usual connection rules: any non-mobile connection,
        // or mobile with cellularSync and a fast link. Otherwise the status bar states the reason.
        if (!AppController.isProcessingImages()) {
            startSyncObjectsListener();
            if (Connectivity.isConnected(mContext)) {
                if (Connectivity.isConnectedMobile(mContext)) {
                    if (DataBaseFB.profile.cellularSync) {
                        if (Connectivity.isConnectedFast(mContext)) {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                            menuBarText.setText(String.format("Processing Images..."));
                            AppController.getInstance().updateQueue(false);
                        } else {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                            menuBarText.setText(String.format("Your internet connection is too weak"));
                            menuBarArrow.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                        menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                        menuBarArrow.setVisibility(View.INVISIBLE);
                    }
                } else {
                    AppController.getInstance().updateQueue(false);
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                    menuBarText.setText(String.format("Processing Images..."));
                }
            } else {
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                menuBarText.setText(String.format("Get online to sync assignments"));
                menuBarArrow.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Loads the profile through DataBaseFB.getProfile() when the static one is missing, then
     * listens to the local queue; while images are processing only the status text changes.
     */
    public void startSyncObjectsListener() {
        if (!AppController.isProcessingImages()) {
            if (DataBaseFB.profile != null) {
                startListeningToLocalDatabase();
            } else {
                DataBaseFB.profile = DataBaseFB.getProfile();
                startListeningToLocalDatabase();
            }
        } else {
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
            menuBarText.setText(String.format("Processing Images..."));
        }
    }

    /**
     * Removes any earlier listener before re-querying, so only one listener updates the status
     * bar. The count is shown at once and again on each Realm change; for example, 3 pending
     * objects show "You have 3 pictures to sync". Any exception shows an error state.
     */
    private void startListeningToLocalDatabase() {
        try {
            if (DataBaseFB.profile != null) {
                if (syncObjects != null) {
                    syncObjects.removeAllChangeListeners();
                }
                syncObjects = RealmDbOps.fetchAllSyncObjects(DataBaseFB.profile.getId());
                if (syncObjects.size() > 0) {
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                    menuBarText.setText(String.format("You have %d pictures to sync", syncObjects.size()));
                    menuBarArrow.setVisibility(View.VISIBLE);
                } else {
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                    menuBarText.setText("All images are synced");
                }
                syncObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
                    @Override
                    public void onChange(RealmResults<SyncObject> syncObjects) {
                        if (syncObjects.size() > 0) {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                            menuBarText.setText(String.format("You have %d pictures to sync", syncObjects.size()));
                            menuBarArrow.setVisibility(View.VISIBLE);
                        } else {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                            menuBarText.setText(String.format("Sync Completed", syncObjects.size()));
                            menuBarArrow.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

        } catch (Exception e) {
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
            menuBarText.setText("Something went wrong.");
            Log.d("TAG", "startListeningToLocalDatabase: " + e.getMessage());
        }
    }

    /**
     * Starts one upload per given sync object, without waiting for earlier ones.
     */
    private void startUploadSync(List<SyncObject> syncObjects) {
        for (SyncObject syncObject : syncObjects) {
            new UploadFile().startUploadOnly(mContext, syncObject.getFilePath(), syncObject.getProfileId(), syncObject.getAssignId());
        }
    }

    /**
     * Copies the list into downloadSyncList and downloads its items one at a time. Each Glide
     * callback advances downloadCounter and starts the next item, so a failure skips an item
     * without stopping the chain. Example with three items: item 0 starts, callbacks move the
     * counter to 1 and 2, and after item 2 it is 3 and nothing more starts. An empty list starts
     * nothing.
     */
    public void startDownloadSync(List<SyncObject> syncObjects) {
        downloadCounter = 0;
        downloadSyncList.clear();
        downloadSyncList.addAll(syncObjects);
        if (syncObjects.size() > 0) {
            downloadAndSaveBitmapFromUrl(syncObjects.get(downloadCounter).getWebUrl(), syncObjects.get(downloadCounter).getId());
        }
    }

    /**
     * The Glide request is started on the UI thread. The request listener runs before the target,
     * so the sync object is removed as soon as the bitmap is ready. The target then writes the
     * bitmap as <id>.jpg at JPEG quality 100 in the internal directory, and a write failure is
     * only logged.
     */
    private void downloadAndSaveBitmapFromUrl(String imgUrl, String imgId) {
        final String imageUrl = imgUrl;
        final String imageId = imgId;
        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String root = Dummy.getInternalDirectory(mContext).getPath();
                    Glide.with(mContext)
                            .asBitmap()
                            .load(imageUrl)
                            .centerCrop()
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    downloadCounter++;
                                    if (downloadCounter < downloadSyncList.size()) {
                                        downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadCounter).getWebUrl(), downloadSyncList.get(downloadCounter).getId());
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    RealmDbOps.removeSyncObject(imageId);
                                    downloadCounter++;
                                    if (downloadCounter < downloadSyncList.size()) {
                                        downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadCounter).getWebUrl(), downloadSyncList.get(downloadCounter).getId());
                                    }
                                    return false;
                                }
                            })
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    File file = new File(root, imageId + ".jpg");
                                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.flush();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                }
            });
        } catch (Exception e) {
            Log.d("EXCEPTION", "downloadAndSaveBitmapFromUrl: " + e.getMessage());
        }

    }


    /**
     * Fetches the selected assignment and shows the ZIP naming dialog; its export button dismisses
     * the dialog and passes the chosen naming option to AssignmentUtilities.exportAndGenerateZip.
     * A null assignment or a failed fetch shows an error toast.
     */
    private void showExportRequestPopUp() {
        if (selectedAssignment != null) {
            DbOps.getAssignment(selectedAssignment.getAssignmentId(), new AssignCallback() {
                @Override
                public void onSuccessResponse(AssignmentsFB assign) {
                    if (assign != null) {
                        zipNamingConvention = new ZipNamingConvention(mContext);
                        homeContainer.addView(zipNamingConvention);

                        zipNamingConvention.exportAndShareZip.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int selectedOption = zipNamingConvention.getSelectedOption();
                                zipNamingConvention.dismiss();
                                AssignmentUtilities.exportAndGenerateZip(mContext, "HomeActivity", assign, selectedOption);
                            }
                        });
                        CustomAnimations.fadeIn(zipNamingConvention, 300);
                    } else {
                        TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                }

                @Override
                public void onErrorResponse(String errorMsg) {
                    TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                }
            });
        }
    }

    /**
     * Clears the app flag first, so the offer is made once per time it is set. The dialog appears
     * only when the profile has pending uploads and homeContainer exists.
     */
    public void showImagesToSyncExportPopUpRequest() {
        AppController.setShowBackUpImagesToUpload(false);
        int imagesToSync = RealmDbOps.fetchUploadSyncObjects(DataBaseFB.profile.getId()).size();
        if (imagesToSync > 0) {
            cdd = new CustomDialogClass(mContext,
                    0,
                    "Backup Images",
                    "Upload Images to Sync",
                    "Would you like to export the photos that haven't been uploaded to the device gallery? (/uscope/backup_images/)",
                    "Yes",
                    "Cancel");
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                    exportImagesToUpload(true);
                }
            });

            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomAnimations.fadeOut(cdd);
                }
            });

            if (homeContainer != null) {
                homeContainer.addView(cdd);
                CustomAnimations.fadeIn(cdd, 300);
            }
        }
    }

    /**
     * Copies every pending upload image into Pictures/uscope/backup_images, named with a
     * zero-padded index and the sync object id, blanks each copy's EXIF description, and advances
     * the progress dialog per copy. A selected assignment is required, and its name labels the
     * dialog.
     */
    public void exportImagesToUpload(boolean saveToGallery) {
        if (selectedAssignment != null) {
            //save all captured images on a local gallery folder
            File sdCard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/uscope");
            File dir = null;
            // File.mkdir creates one level only, so the parent folder is created before
            // backup_images.
            if (!sdCard.exists()) {
                sdCard.mkdir();
            }
            dir = new File(sdCard + "/backup_images/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            //save the entire list of elements to the device
            String uscopePath = sdCard + "/backup_images/";

            RealmResults<SyncObject> syncObjects = RealmDbOps.fetchUploadSyncObjects(DataBaseFB.profile.getId());

            showExportToGalleryPopup(mContext, syncObjects.size(), 0, dir.getAbsolutePath(), selectedAssignment.getClaimInsuredName());
            if (syncObjects.size() > 0) {
                int counter = 0;
                for(SyncObject syncObject : syncObjects) {
                    String imgPrefix = "";
                        // Example: counter 7 and id X give "007-X", counter 42 gives "042-X", and
                        // from 100 no zeros are added.
                        imgPrefix = calculateDigitsBehindOrder(counter) + counter + "-" + syncObject.getId();
                        String path = syncObject.getFilePath();
                        File sourceFile = new File(path);
                        if (sourceFile.exists()) {
                            // Spaces in the name become underscores, and an existing file of that
                            // name is replaced.
                            File destinationFile = new File(uscopePath, imgPrefix.replace(" ", "_") + ".jpg");
                            if (destinationFile.exists()) {
                                destinationFile.delete();
                            }
                            FileUtils.copyFile(sourceFile, destinationFile);
                            // The counter advances only for source files that exist, so the
                            // numbering has no gaps when files are missing.
                            counter = counter + 1;
                            try {
                                ExifInterface exif = new ExifInterface(uscopePath + "/" + imgPrefix.replace(" ", "_") + ".jpg");
                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, "");
                                exif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            exportToGalleryDialog.updateProgressValue();
                        }
                        // The success toast appears once the copied count equals the number of
                        // pending objects, which happens only when every source file existed.
                        if(syncObjects.size() == counter){
                            TastyToast.makeText(getInstance().getApplicationContext(), "You can find the images under: /images/uscope/backup_images", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        }
                }
            }
        } else {
            TastyToast.makeText(mContext, "Something went wrong. Selected Assignment is null", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }

    /**
     * Returns the zeros that pad n to three digits: "00" below 10, "0" from 10 to 99, and "" from
     * 100. A negative n also gets "00".
     */
    private String calculateDigitsBehindOrder(int n){
        String results = "";
        if(n < 100){
            if(n < 10){
                results = "00";
            } else {
                results = "0";
            }
        }
        return results;
    }

    /**
     * Deletes children depth-first before the folder itself, since File.delete cannot remove a
     * non-empty folder; the results of delete are ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Passes 7 and 5 to the trial status lookup. Once the trial end date has passed, creation is
     * allowed only with the "free" feature, and otherwise the pro pop-up appears. During the
     * trial, checkAssignmentCount enforces the assignment limit. A date that cannot be parsed is
     * logged and nothing opens.
     */
    private void assignmentLimitOnFreeTrial() {
        DbOps.getNewUserTrialStatus(7, 5, new TrialCompletionHandler() {
            @Override
            public void handle(String fromDate, String nextPaymentDate, int purchasedSubscription, int trialPeriod) {
                try {
                    Boolean isExpired = NewUserTrial.isTrialDayEnd(nextPaymentDate);
                    if (isExpired.equals(true)) {
                        Log.d("Expired", "Expired");
                        if (SubscriptionUtils.hasAccessToFeature("free")) {
                            AppNavigationManager.gotoAssignmentCreation(HomeActivity.this);
                        } else {
                            SubscriptionUtils.showProFeaturePopUp(mContext, homeContainer, "free");
                        }
                    } else {
                        Log.d("Expired", "Not Expired");
                        checkAssignmentCount();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts every child of the profile's assignsList, deleted ones included. Fewer than 5, for
     * example 4, opens creation; 5 or more shows the upgrade dialog. A cancelled read does
     * nothing.
     */
    private void checkAssignmentCount() {
        AppController.getInstance().getReference().child("profiles").child(DataBaseFB.profile.id).child("assignsList").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> snapshot = (Map<String, Object>) dataSnapshot.getValue();
                if (snapshot.size() < 5) {
                    AppNavigationManager.gotoAssignmentCreation(HomeActivity.this);
                } else {
                    onlyAssignmetsPopup();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Guarded because loadingView is looked up in onCreate and could be missing from the layout.
     */
    private void showLoader() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoader() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Always returns false; the context is not used.
     */
    public static boolean verifyQueueSize(Context context) {
        return false;
    }

    void hideZipFileLoader() {
    }

    public void redContactsPermission() {
    }

    void showZipFileLoader() {
    }
}
