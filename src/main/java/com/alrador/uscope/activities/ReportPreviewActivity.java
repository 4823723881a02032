/*
 * Shows an assignment's photos as a paged report preview and turns them into a PDF photo report on
 * the device. A Firebase value listener keeps assign current and, on each change, rebuilds the
 * flattened, ordered image list that feeds the ListView. A bottom sheet offers company profile
 * editing, PDF generation, web link sharing and, when enabled, a roof report page. PDF generation
 * runs in a fixed order: pick a compression option, stop if Realm still lists images to download,
 * mark the assignment completed, compress local copies of the images on a worker thread, then on
 * the UI thread build two-photo-per-page HTML, load it into a WebView and print it to a
 * letter-size PDF that opens in a preview screen. The claim and company string fields are filled
 * by generatePDFReportOffline and read by getHeader, so the header must be built after that method
 * has loaded them.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.Dimension;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.components.ReportSentView;
import com.alrador.uscope.components.ReportSizeSelection;
import com.alrador.uscope.components.SyncPreviewDataView;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.models.UploadObject;
import com.alrador.uscope.models.subscriptions.Feature;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.FindMissingImages;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.Popups;
import com.alrador.uscope.utils.RoofReportDisabler;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MIFeatureHandler;
import com.alrador.uscope.utils.subscription.MIReportCountHandler;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.StringUtils;
import com.alrador.utilslib.util.ToastUtils;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.spotlight.OnSpotlightEndedListener;
import com.takusemba.spotlight.SimpleTarget;
import com.takusemba.spotlight.Spotlight;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A public static instance lets code outside this class reach the bottom sheet and mask. Most
 * fields are shared between the Firebase listener, the dialogs, the Glide and ad callbacks and the
 * report pipeline, which runs partly on a worker thread and partly on the UI thread.
 */
public class ReportPreviewActivity extends BaseActivity {

    private static final String LOG_TAG = "ReportPreviewActivity";

    /**
     * Managed Realm results of the pending download sync objects for this assignment, fetched
     * again on every generation attempt. The pending check and the download chain read
     * downloadSyncList, the unmanaged copy fetched beside it.
     */
    RealmResults<SyncObject> downloadObjects;
    private Context mContext;
    /**
     * Static so it can be reached without an instance. actUponQuantityOfImagesToSync writes the
     * pending-sync message here, and every newly created activity replaces it in onCreate.
     */
    public static TextView menuBarText;
    private final boolean sendToValidated = false;
    /**
     * Static icon beside menuBarText. It switches between the pending and completed drawables as
     * the count of sync objects changes.
     */
    public static ImageView menuBarSyncIcon;
    /**
     * Index into downloadSyncList of the image the download chain is on. downloadImagesToSync
     * resets it to 0, and both Glide listener callbacks advance it before starting the next
     * download.
     */
    private int downloadObjectsCounter;
    ListView list;
    private ProgressBar pBar;
    private RelativeLayout loadingMask;
    /**
     * Reference to this assignment under assignmentsList, the second node that gets the same
     * state, status and being-worked-on writes as the assignments node.
     */
    private DatabaseReference tinyAssignsRef;
    /**
     * Kept as a field so onDestroy can detach exactly this listener from query.
     */
    private ValueEventListener listner;
    /**
     * Stays null when onCreate finishes early for a missing profile reference, which is why
     * onDestroy wraps its removal in a try block.
     */
    private Query query;
    /**
     * Taken from the id extra, with "0" when the key is absent. It stays null when the intent
     * carries no extras at all.
     */
    private String assignId;
    /**
     * Parsed assignment from the latest snapshot. It is null until the first snapshot arrives, and
     * the sheet buttons, dialogs and report builders all read it.
     */
    public AssignmentsFB assign;
    /**
     * Value of the from extra, with AssignmentDetailsActivity when the key is absent.
     */
    private String from;
    /**
     * Unmanaged copy of the pending download sync objects. A non-empty list stops report
     * generation and is handed to SyncPreviewDataView; the download chain walks it by index.
     */
    private List<SyncObject> downloadSyncList;
    /**
     * Single slot shared by every confirmation dialog. Each flow overwrites it, so later
     * fadeOut(cdd) calls, including the one in startGenerationProcess, act on whichever dialog was
     * built last.
     */
    private CustomDialogClass cdd;
    /**
     * Compression chooser. askForCompressionPreference creates a new one each time it is called.
     */
    private ReportSizeSelection reportSizeSelectionPopUp;
    private TextView sendToCompany, sendToEmail, toolbarTitle, assignmentTitle;
    private ImageView toolbarLeftIcon, toolbarRightIcon;
    private RelativeLayout mainContainer;
    /**
     * Bottom sheet that holds the action buttons. Its peek height is 0, so the collapsed state
     * hides it completely.
     */
    public BottomSheetBehavior pdfOptions;
    /**
     * Full-screen overlay shown while the sheet is open. A tap on it closes the sheet.
     */
    public RelativeLayout mask;
    private LinearLayout sheetBtnContainer;
    /**
     * Flattened report images in display order, built by populateView. It is null until the first
     * snapshot, and the generate flows do nothing while it is null.
     */
    private List<ImageFB> imagesList;
    /**
     * Interstitial waiting to be shown after a PDF opens. It is null until a load succeeds and
     * again once the ad has been shown or a load fails.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Epoch milliseconds of the last ad load request. 0 means none is recorded in this activity
     * instance.
     */
    private long lastTimeAdHasBeenLoaded = 0;
    /**
     * Epoch milliseconds of the last ad-free upsell popup. It is restored from stored preferences
     * in onCreate, so the three-day spacing holds across launches.
     */
    private long lastTimeAdPopUpHasBeenShown = 0;
    /**
     * Adapter position of the last tapped image. onResume scrolls back to it after returning from
     * the image detail screen.
     */
    private int currentPosition = 0;
    /**
     * Guard against double taps on sendToEmail. Every exit path of that flow (offline, cancel,
     * confirm, request result) sets it back to false.
     */
    private boolean sendEmailActive = false;
    /**
     * Realm results for all sync objects of this assignment. It carries a change listener that
     * keeps the sync banner current, replaced on every resume.
     */
    private RealmResults<SyncObject> syncObjects;
    /**
     * Most recently created activity of this type. It is set in onCreate and is not cleared on
     * destroy.
     */
    public static ReportPreviewActivity instance;
    /**
     * True from the start of generatePDFReportOffline until openPDF runs or printing throws. While
     * it is true, onBackPressed ignores the back key.
     */
    private boolean isGeneratingReport;


    /**
     * Downloads the image at the given url into the internal directory, unless a file with that name already exists.
     */
    public static void downloadImageToInternalStorage(Context context, String fileName, String url) {
        // The file name is appended to the internal directory path as given, so callers pass a
        // bare name such as "ic_uscope_logo.jpg".
        String strDirectory = Dummy.getInternalDirectory(context).getPath();
        File file = new File(strDirectory + "/" + fileName);
        // An existing file is reused as it is, so each logo is downloaded once per install and
        // later calls cost only this check.
        if (!file.exists()) {
            Glide.with(context).asBitmap().load(url).centerCrop()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling. No file is written, so the next call sees it missing and
                            // tries again.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Returning false means Glide still delivers the bitmap to the
                            // CustomTarget below, which does the actual write.
                            return false;
                        }
                    })
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            try {
                                // The bitmap is re-encoded as JPEG at quality 100 whatever the
                                // source format was. An IOException is only printed and can leave
                                // a partial file behind.
                                FileOutputStream out = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Nothing is held onto after the write, so there is nothing to release
                        // when Glide clears the target.
                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * Scales the image size down to fit inside the boundary, keeping its aspect ratio.
     */
    public static Dimension getScaledDimension(Dimension imgSize, Dimension boundary) {
        int originalWidth = imgSize.getWidth();
        int originalHeight = imgSize.getHeight();
        int boundWidth = boundary.getWidth();
        int boundHeight = boundary.getHeight();
        int newWidth = originalWidth;
        int newHeight = originalHeight;

        // First pass fits the width. Example: 2000x1000 in a 500x500 boundary gives width 500 and
        // height 500*1000/2000 = 250; 250 fits, so 500x250 is returned.
        if (originalWidth > boundWidth) {
            newWidth = boundWidth;
            newHeight = (newWidth * originalHeight) / originalWidth;
        }

        // Second pass fits the height and recomputes the width from the original size. Example:
        // 400x800 in 500x500 skips the first pass, then gives height 500 and width 400*500/800 =
        // 250, so 250x500. Integer division rounds both results down.
        if (newHeight > boundHeight) {
            newHeight = boundHeight;
            newWidth = (originalWidth * newHeight) / originalHeight;
        }

        return new Dimension(newWidth, newHeight);
    }

    /**
     * Returns the activity set by the latest onCreate. hideSheet goes through this accessor rather
     * than this.
     */
    public static ReportPreviewActivity getInstance() {
        return instance;
    }

    public static void setInstance(ReportPreviewActivity instance) {
        ReportPreviewActivity.instance = instance;
    }

    /**
     * Updates the sync banner from the number of pending sync objects. It runs on every resume and
     * on each Realm change. Example: 3 pending objects give the pending icon and "You have 3
     * pictures to sync"; 0 gives the completed icon and "All images are synced". Any exception is
     * only printed, leaving the banner as it was.
     */
    private void actUponQuantityOfImagesToSync(RealmResults<SyncObject> arraySyncObjects) {
        try {
            if (arraySyncObjects.size() > 0) {
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                menuBarText.setText(String.format("You have %d pictures to sync", arraySyncObjects.size()));
            } else {
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                menuBarText.setText(String.format("All images are synced", arraySyncObjects.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_preview);
        // Reset on every create so a new instance never starts with the back key blocked.
        isGeneratingReport = false;
        mContext = this;
        // Registered before any view setup, so getInstance in the code below and in hideSheet
        // returns this activity.
        ReportPreviewActivity.setInstance(this);

        // Ads and the upsell timing are skipped entirely for accounts with the adFree feature.
        if (!SubscriptionUtils.hasAccessToFeature("adFree")) {
            Date date = new Date();
            long time = date.getTime();
            loadAdd();
            // 5 * 60 * 1000 = 300,000 ms, so a further load is allowed when none is recorded or
            // the last one is more than five minutes old.
            if (lastTimeAdHasBeenLoaded == 0 || (lastTimeAdHasBeenLoaded + 5 * 60 * 1000) < time) {
                loadAdd();
                lastTimeAdHasBeenLoaded = time;
            }

            // The stored value is the popup time in epoch milliseconds written by
            // fullScreenContentCallback. It is parsed only when something has been stored.
            String lastTime = Dummy.readString(mContext, "lastTimeAdPopUpHasBeenShown");
            if (!lastTime.equals("")) {
                lastTimeAdPopUpHasBeenShown = Long.parseLong(lastTime);
            }
        }

        ReportPreviewActivity.downloadImageToInternalStorage(mContext, "ic_uscope_logo.jpg", "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/system%2Fic_uscope_logo.jpg?alt=media&token=YOUR_STORAGE_TOKEN");
        ReportPreviewActivity.downloadImageToInternalStorage(mContext, "ic_photoid_logo.jpg", "https://firebasestorage.googleapis.com/v0/b/example-app.appspot.com/o/system%2Fic_photoid_logo.jpg?alt=media&token=YOUR_STORAGE_TOKEN");

        pBar = findViewById(R.id.pBar);
        // The progress bar stays hidden until a send or generation step shows it.
        pBar.setVisibility(View.GONE);

        loadingMask = findViewById(R.id.loading_mask);

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);

        menuBarSyncIcon = findViewById(R.id.menuBarSyncIcon);
        menuBarText = findViewById(R.id.menuBarText);

        toolbarTitle.setText(getResources().getString(R.string.report_preview));

        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_more));

        // Runs before pdfOptions is assigned further down, so at this point the getter returns
        // null and the call has no effect.
        getInstance().getmBottomSheetBehavior();

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the sheet also fills its title with the insured name so the user sees
                // which assignment the actions apply to.
                getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                // Before the first snapshot arrives assign is null; the sheet still opens, but an
                // error toast replaces the title.
                if (assign != null) {
                    assignmentTitle.setText(assign.getClaimInsuredName());
                } else {
                    TastyToast.makeText(mContext, "Something went wrong. Please, try again.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }

                getMask().setVisibility(View.VISIBLE);
            }
        });

        // A missing extras bundle leaves assignId null. An exception while reading it logs the
        // message and finishes the screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                assignId = extras.getString("id", "0");
                from = extras.getString("from", "AssignmentDetailsActivity");
                Log.d("fromACertainPoint", "onCreate: " + extras.getString("from", "AssignmentDetailsActivity"));
            } catch (Exception e) {
                Log.d("TAG", "onCreate: " + e.getMessage());
                finish();
            }
        }

        mainContainer = findViewById(R.id.main_report_container);
        sendToCompany = findViewById(R.id.send_to_company);
        sendToEmail = findViewById(R.id.send_to_email);
        list = findViewById(R.id.report_list);

        LayoutInflater inflater = getLayoutInflater();

        LinearLayout layoutBottomSheet = findViewById(R.id.bottom_sheet);
        // The behavior is taken from the bottom_sheet layout, which must be a child of a
        // CoordinatorLayout for BottomSheetBehavior.from to succeed.
        pdfOptions = BottomSheetBehavior.from(layoutBottomSheet);
        // A peek height of 0 makes collapsed mean fully hidden, so the sheet has just two visible
        // states, hidden and expanded.
        pdfOptions.setPeekHeight(0);

        assignmentTitle = findViewById(R.id.assignment_title);

        sheetBtnContainer = findViewById(R.id.sheet_btn_container);


        // Add company profile button
        CustomImageButton companyInfo = new CustomImageButton(this, R.drawable.ic_briefcase, "Edit Company Profile",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), true, true, true);
        // Separators are turned on for the first two buttons so they divide the stacked entries in
        // the sheet.
        companyInfo.getSeparator().setVisibility(View.VISIBLE);

        // Add generate pdf button
        CustomImageButton generatePdf = new CustomImageButton(this, R.drawable.ic_generate_pdf, "Generate PDF Report",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
        generatePdf.getSeparator().setVisibility(View.VISIBLE);

        // share assignment web link button
        CustomImageButton shareAssignment = new CustomImageButton(this, R.drawable.ic_links, "Share Assignment WEB Link",
                R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), true, true, true);

        // Pro Feature UI updates (Company Profile & Share Assignment)
        if (SubscriptionUtils.hasAccessToFeature("unlimitedCompanyHeaders")) {
            companyInfo.setProFeature(false);
        }

        // The same pro flag is cleared a second time further down when HomeActivity's current SKU
        // features list shareAssignments.
        if (SubscriptionUtils.hasAccessToFeature("shareAssignments")) {
            shareAssignment.setProFeature(false);
        }

        // Add the buttons
        sheetBtnContainer.addView(companyInfo);
        // The order of these addView calls is the order the buttons appear in the sheet.
        sheetBtnContainer.addView(generatePdf);
        sheetBtnContainer.addView(shareAssignment);


        // The roof report button is added only when the function is enabled while this screen is
        // being created.
        if (!RoofReportDisabler.isDisabledFunction()) {

            CustomImageButton takePicture = new CustomImageButton(this, R.drawable.roof_white, "Roof Measurement Report",
                    R.color.trasparent, R.color.white, MyUtils.dpToPx(this, 5), false, true, true);
            sheetBtnContainer.addView(takePicture);

            takePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ManageAnalytics.shared.logEvent(AnalyticsTags.roof_report, "");
                    // Checked again at tap time, so a function disabled after the screen was built
                    // does nothing, though the analytics event is already logged.
                    if (RoofReportDisabler.isDisabledFunction()) {
                        return;
                    }

                    // The sheet is closed before the web page opens so it is collapsed when the
                    // user returns.
                    hideSheet();

                    String assignId = assign.getAssignmentId();
                    String profileId = FirebaseAuth.getInstance().getUid();

                    // The page address carries the assignment id and the signed-in Firebase user
                    // id as query parameters.
                    String endpoint = "https://api.snapreport.example/xactdiagrams/?assignmentId=" + assignId + "&profileId=" + profileId;

                    WebviewActivity.openWebView(mContext, endpoint);
                }
            });

        }


        mask = findViewById(R.id.home_mask);
        // The mask starts hidden and is only shown by the toolbar's right icon.
        mask.setVisibility(View.GONE);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the sheet closes it through hideSheet, which also hides this
                // mask.
                hideSheet();
            }
        });

        // Covers the sheet being dragged shut: when it reaches the collapsed state the mask is
        // hidden, matching what hideSheet does for taps.
        pdfOptions.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // The behavior's state is read rather than the int argument; both report the new
                // state.
                if (pdfOptions.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        companyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The sheet closes before the subscription check so any pro popup from
                // verifyFeature is shown over the main container.
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.customCompanyReportHeader, mainContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean accessToFeature) {
                        // The handler is given a Boolean; only true opens the company list for
                        // this assignment, and false leaves the popup from verifyFeature as the
                        // only response.
                        if (accessToFeature.equals(true)) {
                            Intent intent = new Intent(mContext, ManageCompaniesActivity.class);
                            intent.putExtra("id", assignId);
                            startActivity(intent);
                        }
                    }
                });

            }
        });

        generatePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is logged before the subscription check, so it is recorded even when
                // the user lacks photoReports.
                ManageAnalytics.shared.logEvent(AnalyticsTags.generate_pdf, "");
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.photoReports, mainContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean accessToFeature) {
                        if (accessToFeature.equals(true)) {

                            // The sheet and its mask are closed first so the dialog is not
                            // covered.
                            getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                            mask.setVisibility(View.GONE);
                            String msg = mContext.getResources().getString(R.string.generate_report_one);
                            // The dialog text is the first generate string plus either the
                            // profile's own reminder or the second generate string. Example: a
                            // reminder "Check roof photos" gives the first string, a blank line,
                            // then "Check roof photos".
                            if (DataBaseFB.profile.getReminder() != null && DataBaseFB.profile.getReminder().length() > 0) {
                                msg += "\n\n" + DataBaseFB.profile.getReminder();
                            } else {
                                msg += "\n\n" + mContext.getResources().getString(R.string.generate_report_two);
                            }

                            // The dialog is given the insured name as its subtitle and the
                            // reminder drawable.
                            cdd = new CustomDialogClass(mContext, 0, "Generate report for", assign.getClaimInsuredName(), msg, "Yes", "No", R.drawable.reminder);
                            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // All of the positive action depends on HomeActivity having an
                                    // instance; when it has none, the tap does nothing and the
                                    // dialog stays open.
                                    if (HomeActivity.getInstance() != null) {

                                        // Limit check example: with a limit of 50, 60 images open
                                        // the imagesPerReport pro popup with the count 60, 12
                                        // images open the compression chooser, and 0 images show
                                        // the toast and leave the dialog open.
                                        long imagesPerReport = SubscriptionUtils.getMaxReportPictures();

                                        if (imagesList != null) {
                                            if (imagesList.size() > imagesPerReport) {
                                                CustomAnimations.fadeOut(cdd);
                                                SubscriptionUtils.showImagesPerReportProFeaturePopUp(mContext, mainContainer, "imagesPerReport", imagesList.size());
                                            } else {
                                                if (imagesList.size() > 0) {
                                                    CustomAnimations.fadeOut(cdd);
                                                    askForCompressionPreference();
                                                } else {
                                                    TastyToast.makeText(mContext, "In order to generate this report, you must have images in the assignment.",
                                                            TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                                                }

                                            }
                                        }
                                    }
                                }
                            });
                            // Cancel only fades the dialog out; nothing else is changed.
                            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomAnimations.fadeOut(cdd);
                                }
                            });


                            // This block runs straight away, without waiting for the dialog: it
                            // opens the compression chooser when the assignment has images. The
                            // dialog built above is not added to mainContainer in this flow.
                            if (HomeActivity.getInstance() != null) {
                                if (imagesList != null) {
                                    if (imagesList.size() > 0) {
                                        CustomAnimations.fadeOut(cdd);
                                        askForCompressionPreference();
                                    } else {
                                        TastyToast.makeText(mContext, "In order to generate this report, you must have images in the assignment.",
                                                TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                                    }
                                }
                            }

                        }
                    }
                });
            }
        });

        //share assignment (web link)
        Map<String, Feature> skuFeatures;
        // Second source for the share button's pro flag: the SKU feature map held by HomeActivity.
        // A missing HomeActivity instance or map leaves the flag as set above.
        if (HomeActivity.getInstance() != null) {
            skuFeatures = HomeActivity.getInstance().getCurrentSkuFeatures();
            if (skuFeatures != null) {
                if (skuFeatures.get("shareAssignments") != null) {
                    shareAssignment.setProFeature(false);
                }
            }
        }

        shareAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.share_web, "");
                // The sheet closes before the subscription check, as in the company button.
                hideSheet();

                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.shareAssignments, mainContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean accessToFeature) {

                        if (accessToFeature.equals(true)) {

                            // The long link is the web file-manager address with the assignment id
                            // and the profile id as query parameters.
                            String AssignmentID = assign.getAssignmentId();
                            String LocationId = DataBaseFB.profile.getId();
                            String Link = "https://web.snapreport.example/assignments/file-manager/?assignmentId=" + AssignmentID + "&profileId=" + LocationId;

                            // A non-empty shortened link stored on the assignment replaces the
                            // long one.
                            if (!TextUtils.isEmpty(assign.getShortenedLinkToFileManager())) {
                                Link = assign.getShortenedLinkToFileManager();
                            }

                            // Example subject: insured name "Smith" and claim number "A12" give
                            // "Smith - Project/Claim # A12".
                            String Subject = assign.getClaimInsuredName() + " - Project/Claim # " + assign.getClaimNumber();
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_SEND);
                            // The message/rfc822 type makes the chooser offer apps that handle
                            // email messages.
                            it.setType("message/rfc822");
                            it.putExtra(Intent.EXTRA_SUBJECT, Subject);
                            it.putExtra(Intent.EXTRA_TEXT, Link);
                            startActivity(Intent.createChooser(it, "Share Link to File Manager (PDF/ZIP)"));
                        }
                    }
                });

            }
        });

        // The footer row is inflated against the list for its layout parameters but not attached,
        // since addFooterView attaches it.
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.report_footer, list, false);

        // The footer is added as not selectable, and before setAdapter, which older Android
        // versions required for ListView footers. populateView writes the last page number into
        // this row.
        list.addFooterView(footer, null, false);

        // Without a profile reference the screen closes before any Firebase listener is attached,
        // which is why query may be null in onDestroy.
        if (AppController.getInstance().getProfileReference() == null) {
            finish();
            return;
        }

        // The query watches the whole assignments/<assignId> node, so any change under the
        // assignment fires the listener.
        query = AppController.getInstance().getReference().child("assignments").child(assignId);

        listner = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves assign as it was; if no assignment has been parsed yet the
                // branch below closes the screen.
                if (dataSnapshot.exists()) {
                    // Both DataBaseFB fields are shared static slots, refreshed here so they
                    // follow the latest snapshot of this assignment.
                    DataBaseFB.ref = AppController.getInstance().getReference().child("assignments").child(dataSnapshot.getKey());
                    DataBaseFB.currentAssignment = Utilities.parseAssignment(dataSnapshot);
                    assign = DataBaseFB.currentAssignment;
                    // The listener fires on every change, and this flag limits the
                    // missing-pictures prompt to the first snapshot of this activity.
                    if (!hasAlreadyShown) {
                        hasAlreadyShown = true;
                        chekMinimumPictures();
                    }
                }
                if (assign != null) {
                    // Each change rebuilds the whole image list and sets a new adapter, so the
                    // preview always matches the latest data.
                    populateView();
                } else {
                    ToastUtils.showShort("Something went wrong please try again later");
                    ReportPreviewActivity.this.finish();
                }
            }

            // Cancellation, such as a permission error, is ignored; the preview keeps whatever it
            // last showed.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // Firebase delivers the current data once right after this call and again after every
        // change, until onDestroy removes the listener.
        query.addValueEventListener(listner);

        sendToCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path opens the company list with no subscription check, unlike the company
                // button in the sheet.
                Intent intent = new Intent(mContext, ManageCompaniesActivity.class);
                intent.putExtra("id", assignId);
                startActivity(intent);
            }
        });

        sendToEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Set before any branching so a second tap while a dialog is up or a request is
                // pending returns here at once.
                if (sendEmailActive) {
                    return;
                }

                sendEmailActive = true;

                // Offline at tap time shows the offline popup and releases the guard without
                // building a dialog.
                if (Connectivity.isConnected(mContext)) {
                    final String generateReportOne = mContext.getResources().getString(R.string.generate_report_one);
                    // The message is the first generate string plus the profile reminder, or the
                    // second generate string when the reminder is null or empty.
                    String msg = null;

                    if (DataBaseFB.profile.getReminder() != null && DataBaseFB.profile.getReminder().length() > 0) {
                        msg = generateReportOne + "\n\n" + DataBaseFB.profile.getReminder();
                    } else {
                        msg = generateReportOne + "\n\n" + mContext.getResources().getString(R.string.generate_report_two);
                    }

                    cdd = new CustomDialogClass(mContext, 0, "Generate report for", assign.getClaimInsuredName(), msg, "Yes", "No", R.drawable.reminder);
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The guard is released as soon as the user confirms, since the dialog
                            // is closing on this path too.
                            sendEmailActive = false;

                            if (Connectivity.isConnected(mContext)) {
                                // When verifyQueueSize returns false, the positive button is
                                // disabled to stop repeat sends and a reachability request is made
                                // before syncing.
                                if (!HomeActivity.verifyQueueSize(getApplicationContext())) {
                                    cdd.getPositiveAction().setEnabled(false);
                                    // A null company address is replaced with an empty string and
                                    // the whole assign object is written over DataBaseFB.ref, so
                                    // the node holds the local copy of every field.
                                    if (assign.getInsuranceCompanyAddress1() == null) {
                                        assign.setInsuranceCompanyAddress1("");
                                        DataBaseFB.ref.setValue(assign);
                                    }
                                    // A plain GET to a fixed external site used as a connectivity
                                    // probe. A non-null body counts as online and starts
                                    // Dummy.verifySynced with the progress bar; a null body or an
                                    // error shows the offline popup.
                                    new Service().getSimpleResponse(mContext, "http://www.yahoo.com", new VolleyCallback() {
                                        @Override
                                        public int onSuccessResponse(String result) {
                                            if (result != null) {
                                                sendEmailActive = false;
                                                Dummy.verifySynced(mContext, assign, pBar, 1);
                                            } else {
                                                Popups.offlinePopup(mContext, mainContainer);
                                                sendEmailActive = false;
                                            }

                                            return 0;
                                        }

                                        @Override
                                        public void onErrorResponse(String result) {
                                            Popups.offlinePopup(mContext, mainContainer);
                                            sendEmailActive = false;
                                        }
                                    });
                                } else {
                                    // When verifyQueueSize returns true the probe is skipped and
                                    // verifySynced runs at once.
                                    Dummy.verifySynced(mContext, assign, pBar, 1);
                                }
                            } else {
                                Popups.offlinePopup(mContext, mainContainer);
                            }
                            // Reached on every path once the user confirms, so the dialog fades
                            // out whether or not anything was sent.
                            CustomAnimations.fadeOut(cdd);
                        }
                    });
                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomAnimations.fadeOut(cdd);
                            // Cancelling also releases the double-tap guard so the button works
                            // again.
                            sendEmailActive = false;
                        }
                    });
                    // The dialog is added on top of the main container and faded in over 300 ms.
                    mainContainer.addView(cdd);
                    CustomAnimations.fadeIn(cdd, 300);
                } else {
                    Popups.offlinePopup(mContext, mainContainer);
                    sendEmailActive = false;
                }

            }
        });

        // The tutorial runs only when none is already running and nothing has been stored under
        // tutorial_report; showSpotlight's end and skip handlers store "done".
        if (spotLight == null) {
            if (Dummy.readString(mContext, "tutorial_report").equals("")) {
                showSpotlight();
            }
        }
    }

    /**
     * Asks FindMissingImages whether the assignment lacks required pictures and, if so, shows the
     * generate dialog with the categories text it reports. It runs only from the first snapshot.
     */
    private void chekMinimumPictures() {
        FindMissingImages findMissingImages = new FindMissingImages(this, assign);
        if (findMissingImages.assignmentHasMissingPictures(assign)) {
            popView(findMissingImages.getCategoriesText());
        }
    }

    /**
     * Builds and shows a generate-report dialog whose text lists the categories from
     * FindMissingImages. Its positive action applies the same rules as the sheet's generate
     * dialog: no HomeActivity instance or null imagesList does nothing, more images than the plan
     * allows opens the pro popup, none shows a toast, otherwise the compression chooser opens.
     */
    private void popView(String categoriesText) {

        // The sheet and mask are closed first so the dialog is not hidden behind them.
        getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        mask.setVisibility(View.GONE);
        String msg = mContext.getResources().getString(R.string.generate_report_one);
        msg += "\n\n" + categoriesText;
        cdd = new CustomDialogClass(mContext, 0, "Generate report for",
                assign.getClaimInsuredName(), msg, "Yes", "No",
                R.drawable.reminder);
        cdd.getPositiveAction()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (HomeActivity.getInstance() != null) {
                            long imagesPerReport = SubscriptionUtils
                                    .getMaxReportPictures();

                            if (imagesList != null) {
                                // The limit comes from SubscriptionUtils.getMaxReportPictures and
                                // is compared against the flattened image count, subcategory
                                // images included.
                                if (imagesList.size() > imagesPerReport) {
                                    CustomAnimations.fadeOut(cdd);
                                    SubscriptionUtils
                                            .showImagesPerReportProFeaturePopUp(
                                                    mContext,
                                                    mainContainer,
                                                    "imagesPerReport",
                                                    imagesList.size());
                                } else {
                                    if (imagesList.size() > 0) {
                                        CustomAnimations.fadeOut(cdd);
                                        askForCompressionPreference();
                                    } else {
                                        TastyToast
                                                .makeText(
                                                        mContext,
                                                        "In order to generate this report, you must have images in the assignment.",
                                                        TastyToast.LENGTH_LONG,
                                                        TastyToast.CONFUSING);
                                    }

                                }
                            }

                        }
                    }
                });
        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAnimations.fadeOut(cdd);
            }
        });
        // The dialog is added to the main container and faded in over 300 ms.
        mainContainer.addView(cdd);
        CustomAnimations.fadeIn(cdd, 300);
    }

    /**
     * Starts an asynchronous interstitial load. The result arrives in the callback below: success
     * stores the ad and attaches fullScreenContentCallback, failure clears mInterstitialAd so
     * openPDF skips showing anything.
     */
    private void loadAdd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // The shared callback is attached before the ad can be shown so its
                        // dismiss and show events are handled.
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(LOG_TAG, loadAdError.getMessage());
                        // A failed load leaves nothing to show, and openPDF then only logs that
                        // the interstitial was not loaded.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * One callback object shared by every loaded ad. It drives the ad-free upsell after an ad is
     * closed and drops the ad reference once shown.
     */
    FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");

                    // Checked again because the feature may have been bought while the ad was up.
                    if (!SubscriptionUtils.hasAccessToFeature("adFree")) {
                        Date date = new Date();
                        long time = date.getTime();
                        // 60 * 60 * 24 * 3 * 1000 = 259,200,000 ms, so the upsell appears at most
                        // once every three days; the product still fits in an int.
                        if (lastTimeAdPopUpHasBeenShown == 0 || (lastTimeAdPopUpHasBeenShown + 60 * 60 * 24 * 3 * 1000) < time) {
                            lastTimeAdPopUpHasBeenShown = time;
                            SubscriptionUtils.showProFeaturePopUp(mContext, mainContainer, "adFree");
                            // The time is stored as a decimal string so onCreate can restore it on
                            // the next launch.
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
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                }
            };


    /**
     * Set by the first snapshot so chekMinimumPictures runs once per activity instance.
     */
    private boolean hasAlreadyShown = false;


    /**
     * Shows the compression chooser over the main container. Its generate button dismisses it and
     * passes the selected option to startGenerationProcess, where compressImage treats 0, 1 and 2
     * as distinct settings and any other value as a middle setting.
     */
    public void askForCompressionPreference() {
        reportSizeSelectionPopUp = new ReportSizeSelection(mContext);
        mainContainer.addView(reportSizeSelectionPopUp);
        reportSizeSelectionPopUp.generatePdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportSizeSelectionPopUp.dismiss();
                int method = reportSizeSelectionPopUp.getSelectedOption();
                startGenerationProcess(method);
            }
        });

        CustomAnimations.fadeIn(reportSizeSelectionPopUp, 300);
    }


    /**
     * Starts PDF generation for one compression method. Without a loaded profile nothing happens.
     * With pending downloads the sync preview is shown and the report is not generated. Otherwise
     * the assignment is marked completed in both nodes, and after 500 ms a worker thread builds
     * the report and bumps the report counter.
     */
    private void startGenerationProcess(int method) {
        // Makes sure the profile is loaded
        if (DataBaseFB.profile != null) {
            // Closes whichever confirmation dialog is in cdd, since the chooser replaced it on
            // screen.
            CustomAnimations.fadeOut(cdd);
            // Both lists are filtered by the profile id and this assignment id; only the unmanaged
            // copy is read below.
            downloadObjects = RealmDbOps.fetchDownloadSyncObjectsAssignId(DataBaseFB.profile.getId(), assignId);
            downloadSyncList = RealmDbOps.fetchDownloadSyncObjectsAssignIdUnmanaged(DataBaseFB.profile.getId(), assignId);

            // While there are images still to download, show them instead of generating the report
            if (downloadSyncList.size() > 0) {
                // The sync preview gets the pending list twice, in its constructor and through
                // populateList. The user has to generate again once downloads finish.
                SyncPreviewDataView syncPreviewDataView = new SyncPreviewDataView(mContext, downloadSyncList);
                syncPreviewDataView.populateList(downloadSyncList);
                mainContainer.addView(syncPreviewDataView);
            } else {
                loadingMask.setVisibility(View.VISIBLE);
                // The mask and spinner stay up until openPDF or a print error hides them.
                pBar.setVisibility(View.VISIBLE);
                final DatabaseReference ref = AppController.getInstance().getReference().child("assignments").child(assignId);
                final DatabaseReference tinyRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
                // State and status are written to both the assignments and assignmentsList nodes
                // before the PDF exists, so they stay set even if printing later fails.
                ref.child("state").setValue("Report Completed");
                tinyRef.child("state").setValue("Report Completed");
                ref.child("status").setValue("060");
                tinyRef.child("status").setValue("060");
                // Adds a status history entry for status 060 with the Report Completed state.
                DbOps.getStatusHistory(assignId, "060", "Report Completed");
                // The Handler is bound to the looper of this thread, the UI thread here, so the
                // delayed runnable starts on the UI thread and only the thread it creates does the
                // heavy work.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Thread thread = new Thread(new Runnable() {
                            public void run() {

                                // Runs on the worker thread: image decoding and compression happen
                                // here, and the method posts the WebView step to the UI thread
                                // itself.
                                generatePDFReportOffline(method);

                                // Reads the stored report count and writes it back plus one. This
                                // runs once generatePDFReportOffline returns, which is after the
                                // WebView step has been posted, not after the PDF is written.
                                DbOps.numReportsGenerated(mContext, 0, new MIReportCountHandler() {
                                    @Override
                                    public void handle(int numReportsGenerated) {
                                        DbOps.updateNumReportsGenerated(mContext, numReportsGenerated + 1);
                                    }
                                });

                            }
                        });
                        thread.start();

                    }
                }, 500);
            }
        }
    }

    /**
     * Starts the sequential download chain at index 0. It requires downloadSyncList to be
     * non-empty, as set by startGenerationProcess; an empty list throws at get(0).
     */
    public void downloadImagesToSync() {
        downloadObjectsCounter = 0;
        downloadAndSaveBitmapFromUrl(downloadSyncList.get(0).getWebUrl(), downloadSyncList.get(0).getId());
    }

    /**
     * Downloads one pending image and saves it as <id>.jpg in the internal directory. Each
     * callback starts the next download, so the images are fetched one after another in list
     * order, and the chain ends once the counter reaches the list size.
     */
    private void downloadAndSaveBitmapFromUrl(String webUrl, String id) {
        String strDirectory = Dummy.getInternalDirectory(mContext).getPath();
        Glide.with(mContext).asBitmap().load(webUrl).centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                        // A failed download still advances the chain so one missing image does not
                        // stop the rest. Its sync object is kept, so it stays pending.
                        downloadObjectsCounter++;
                        if (downloadObjectsCounter < downloadSyncList.size()) {
                            downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadObjectsCounter).getWebUrl(), downloadSyncList.get(downloadObjectsCounter).getId());
                        }
                        // The toast is shown once for each failed image.
                        TastyToast.makeText(mContext, "The image you're trying to download hasn't been uploaded yet", TastyToast.LENGTH_LONG,
                                TastyToast.CONFUSING);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {

                        // The sync object is removed when the bitmap is ready, in the listener,
                        // before the target below writes the file.
                        RealmDbOps.removeSyncObject(id);
                        downloadObjectsCounter++;
                        // Example: with 3 pending images the counter goes 1, 2, 3 and the check
                        // stops the chain after the third callback.
                        if (downloadObjectsCounter < downloadSyncList.size()) {
                            downloadAndSaveBitmapFromUrl(downloadSyncList.get(downloadObjectsCounter).getWebUrl(), downloadSyncList.get(downloadObjectsCounter).getId());
                        }

                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        File myDir = new File(strDirectory);
                        // The file is named after the sync object's id, not after the URL.
                        File file = new File(myDir, id + ".jpg");
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // Re-encoded as JPEG at quality 100; a write error is only printed.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Fills blank company fields on the assignment from the company info in the profile. Each
     * field is replaced only when null or empty, so values already on the assignment win. A null
     * company image becomes "". Only the local object is changed; nothing is written to Firebase
     * here.
     */
    private void verifyCompanyInfo() {
        ProfileFB.CompanyInfo company = ProfileFB.getCompany(mContext);
        if (assign.getInsuranceCompanyImage() == null) {
            assign.setInsuranceCompanyImage("");
        }
        if (assign.getInsuranceCompanyName() == null || assign.getInsuranceCompanyName().length() < 1) {
            assign.setInsuranceCompanyName(company.getCompanyName());
        }
        if (assign.getInsuranceCompanyAddress1() == null || assign.getInsuranceCompanyAddress1().length() < 1) {
            assign.setInsuranceCompanyAddress1(company.getCompanyAddress());
        }
        if (assign.getInsuranceCompanyPhone() == null || assign.getInsuranceCompanyPhone().length() < 1) {
            assign.setInsuranceCompanyPhone(company.getCompanyPhone());
        }
        if (assign.getInsuranceCompanyEmail() == null || assign.getInsuranceCompanyEmail().length() < 1) {
            assign.setInsuranceCompanyEmail(company.getCompanyEmail());
        }

        if (assign.getContactPerson() == null || assign.getContactPerson().length() < 1) {
            assign.setContactPerson(company.getCompanyPerson());
        }
    }

    /**
     * Asks for an email address and sends the report there through generateReport. The UI work
     * runs through runOnUiThread so the method can be called from any thread.
     */
    public void emailPopup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The spinner shown by the sending flow is hidden before the address prompt
                // appears.
                pBar.setVisibility(View.GONE);
                // msg is built from the send_report strings and the report address but is not
                // passed to the dialog.
                String msg = getResources().getString(R.string.send_report_1);
                msg += "\n\nhttps://s3.amazonaws.com/example-bucket%2Fassignments/" + assignId + ".pdf";
                msg += getResources().getString(R.string.send_report_2);

                // Dialog type 1 has a text field, which is set up for email input on the next
                // line.
                cdd = new CustomDialogClass(mContext, 1, "Send report to", "Email", null, "Send", "Cancel");
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled at once so a second tap cannot send twice. The
                        // dialog fades out either way, so an invalid address means opening the
                        // prompt again.
                        cdd.getPositiveAction().setEnabled(false);
                        final String email = cdd.getEditText().getText().toString();
                        if (Dummy.isValidEmail(email))
                        {
                            generateReport(email);
                        }
                        else
                        {
                            Dummy.toast(mContext, getString(R.string.invalid_email));
                        }
                        CustomAnimations.fadeOut(cdd, mContext);
                    }
                });
                cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomAnimations.fadeOut(cdd);
                    }
                });
                mainContainer.addView(cdd);
                CustomAnimations.fadeIn(cdd, 300);
            }
        });
    }

    /**
     * Builds imagesList depth first: top-level categories in DbOps.orderCats order, deleted ones
     * skipped, each category's own images sorted by order, then its subcategories through
     * catWalker. It sets a new adapter and writes the final page number into the footer row.
     */
    private void populateView() {
        imagesList = new ArrayList<ImageFB>();
        List<CategoryFB> categories = DbOps.orderCats(assign.getStructures());
        for (CategoryFB cat1 : categories) {
            if (cat1.isDeleted()) {
                continue;
            }
            String tree1 = cat1.getTitle();
            if (cat1.getImages() != null) {
                List<ImageFB> imgs = new ArrayList<ImageFB>();
                // The images map's values are copied to a list so they can be sorted by their
                // order field.
                for (ImageFB img : cat1.getImages().values()) {
                    imgs.add(img);
                }
                // Ascending by order: images with orders 3, 1, 2 end up as 1, 2, 3.
                Collections.sort(imgs, new Comparator<ImageFB>() {
                    @Override
                    public int compare(ImageFB o1, ImageFB o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });
                for (ImageFB img : imgs) {
                    // Each image is given its category id, a leaf path of the top-level title and
                    // the assignment's company name, for use by the row views and image taps.
                    img.setCategoryId(cat1.getCategoryId());
                    img.setFullPathLeaf(tree1);
                    img.setTakenByCompanyName(assign.getInsuranceCompanyName());
                    imagesList.add(img);
                }
            }
            // Subcategory images come after this category's own images and before the next
            // top-level category.
            catWalker(cat1, imagesList, tree1);
        }

        // The adapter inserts a header row before every pair of images, so its count is larger
        // than imagesList.
        ReportListAdapter adapter = new ReportListAdapter(mContext, imagesList);
        list.setAdapter(adapter);
        TextView pageNumber = findViewById(R.id.page_number);
        // Example: 2 images give 3 adapter rows and "Page 1 of 1"; 5 images give 8 rows, and
        // ceil(8 / 3) = 3 gives "Page 3 of 3".
        if (imagesList.size() < 3) {
            pageNumber.setText("Page 1 of 1");
        } else {
            int pages = (int) Math.ceil(adapter.getCount() / 3f);
            pageNumber.setText("Page " + pages + " of " + pages);
        }
    }

    /**
     * This asks the report API to build and mail the report. Only on success is the assignment
     * marked Report Completed with status 060 and a ReportSentView shown.
     */
    private void generateReport(final String email) {
        // The base URL comes from the report_api string resource and must end where the
        // assignmentId value begins.
        String url = getResources().getString(R.string.report_api) + "assignmentId=";
        url += assignId;
        url += "&email=" + Uri.encode(email, "@");
        url += "&profileId=" + DataBaseFB.profile.getId();
        Dummy.connectTo(mContext, url, new com.alrador.uscope.requests.VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                System.out.println(result);
                mainContainer.addView(new ReportSentView(mContext, email, assign.getClaimNumber()));
                // Only the assignments node is updated here; the assignmentsList node is left
                // unchanged.
                DatabaseReference ref = AppController.getInstance().getReference().child("assignments").child(assignId);
                ref.child("state").setValue("Report Completed");
                ref.child("status").setValue("060");
            }

            @Override
            public void onError(String error) {
                // On an error nothing is written and only this toast is shown.
                Dummy.toast(mContext, "Unable to send report, please try again later.");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the Realm listener added in onResume so it does not fire for a destroyed
        // screen.
        if (syncObjects != null) {
            syncObjects.removeAllChangeListeners();
        }
        // The try covers a null query after an early finish in onCreate.
        try {
            query.removeEventListener(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a PDF is being built so the activity stays alive for the worker
        // thread and the print callback.
        if (isGeneratingReport == true) {
            return;
        } else {
            // An open sheet is closed first; a second back press then leaves the screen.
            if (pdfOptions.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                hideSheet();
            } else {
                super.onBackPressed();
            }
        }


    }

    /**
     * Hides the spinner on the UI thread; the list argument is not read.
     */
    public void showSyncPopup(List<UploadObject> data) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBar.setVisibility(View.GONE);
            }
        });

    }

    public RelativeLayout getMask() {
        return mask;
    }

    public void setMask(RelativeLayout mask) {
        this.mask = mask;
    }

    public BottomSheetBehavior getmBottomSheetBehavior() {
        return pdfOptions;
    }

    public void setmBottomSheetBehavior(BottomSheetBehavior mBottomSheetBehavior) {
        this.pdfOptions = mBottomSheetBehavior;
    }

    /**
     * Closes the sheet and hides the mask, only when the sheet is expanded. It goes through the
     * static instance, which is this activity as long as it is the most recently created one.
     */
    public void hideSheet() {
        if (pdfOptions.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            ReportPreviewActivity.getInstance().getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
            ReportPreviewActivity.getInstance().getMask().setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume because DataBaseFB.ref is a shared static slot, and both nodes
        // get the being-worked-on flag.
        DataBaseFB.ref = AppController.getInstance().getReference().child("assignments").child(assignId);
        tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
        if (DataBaseFB.ref != null && tinyAssignsRef != null && assignId != null) {
            DataBaseFB.ref.child("assignmentBeingWorkedOn").setValue(true);
            tinyAssignsRef.child("assignmentBeingWorkedOn").setValue(true);
        }

        // Restores the scroll position after returning from an image. A position past the end
        // scrolls to the last row.
        if (list != null && list.getAdapter() != null) {
            if (currentPosition < list.getAdapter().getCount()) {
                // Posting waits until the list has laid out its rows before scrolling.
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        list.smoothScrollToPosition(currentPosition);
                    }
                });
            } else {
                list.smoothScrollToPosition(list.getAdapter().getCount());
            }
        }

        // A profile id is needed for the Realm query; without it the sync banner is not updated.
        if (DataBaseFB.profile.getId() != null) {
            // The old listener is removed before the results are replaced so repeated resumes do
            // not stack listeners.
            if (syncObjects != null) {
                syncObjects.removeAllChangeListeners();
            }
            syncObjects = RealmDbOps.fetchAllSyncObjectWithAssignId(DataBaseFB.profile.getId(), assignId);
            // Called once right away so the banner is correct before any Realm change arrives.
            actUponQuantityOfImagesToSync(syncObjects);
            syncObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
                @Override
                public void onChange(RealmResults<SyncObject> syncObjects) {
                    actUponQuantityOfImagesToSync(syncObjects);
                }
            });
        }

    }


    /*Show Tutorial SpotLight*/

    private Spotlight spotLight;

    /**
     * Runs the two-step first-use tutorial over the report preview. Ending it stores "done" under
     * tutorial_report, which stops onCreate from showing it again, and clears spotLight.
     */
    private void showSpotlight() {

        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500)
                .setAnimation(new DecelerateInterpolator(2))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_report", "done");
                        spotLight = null;
                    }
                })
                .setTargets(targetOne("0"), targetOne("1"));

        // The button listeners in targetOne read spotLight when tapped, which is after this
        // assignment, so they see the running instance.
        spotLight.start();
    }

    /**
     * Builds one tutorial target for position "0" or "1"; any other value gives a target at 0,0
     * with radius 1 and empty text. The prev, next and skip buttons are wired to the shared
     * spotLight field.
     */
    public com.takusemba.spotlight.SimpleTarget targetOne(String position) {

        String title = "";
        String description = "";
        float x = 0f;
        float y = 0f;
        float radius = 1f;
        boolean isRect = false;
        final int screenThirdSize = ScreenUtils.getScreenWidth() / 8;

        // Target "0" is a rectangle 282 dp down the screen with an 85 dp size, covering the first
        // report picture.
        if (position.equals("0")) {
            y = ConvertUtils.dp2px(282f);
            radius = ConvertUtils.dp2px(85f);
            title = "Edit Picture";
            description = "Tap to edit the report picture";
            isRect = true;
        } else if (position.equals("1")) {
            x = ScreenUtils.getScreenWidth() + ConvertUtils.dp2px(50f);
            y = ConvertUtils.dp2px(25f);
            radius = ConvertUtils.dp2px(100f);
            title = "More Actions";
            description = "Tap to get access to: \n \n- Editing the Company Profile; \n- Generating the PDF Report; \n- Sharing the PDF and ZIP files;";
        }
        // The same position string is passed to the builder as the target's position.
        com.takusemba.spotlight.SimpleTarget target = new com.takusemba.spotlight.SimpleTarget.Builder((Activity) mContext)
                .setPoint(x, y)
                .setRadius(radius)
                .setTitle(title)
                .setDescription(description)
                .isRect(isRect)
                .setPosition(position)
                .build();

        ((com.takusemba.spotlight.SimpleTarget) target).getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back only when a previous target exists, so a tap on the first target does
                // nothing.
                if ((spotLight.getCurrentTarget() - 1) > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
                    spotLight.startTarget(spotLight.getCurrentTarget());

                }
            }
        });

        ((com.takusemba.spotlight.SimpleTarget) target).getNextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the current target lets the library move to the next one or end the
                // tutorial.
                spotLight.finishTarget();
            }
        });

        ((com.takusemba.spotlight.SimpleTarget) target).getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping stores the same flag as a normal end, so the tutorial is not shown
                // again.
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_report", "done");
                spotLight = null;
            }
        });

        return (com.takusemba.spotlight.SimpleTarget) target;
    }


    /**
     * Appends the images of every non-deleted subcategory below parent, depth first. parentLeaf is
     * passed down unchanged, so paths combine the top-level title, the immediate parent and the
     * category. Example: Roof > North > Shingles gives "Roof > North" for North and "Roof > North
     * > Shingles" for Shingles, and a category X under Shingles gets "Roof > Shingles > X".
     */
    private void catWalker(CategoryFB parent, List<ImageFB> images,
                           String parentLeaf) {
        // A deleted parent contributes nothing, even when called directly from a caller.
        if (parent.isDeleted()) {
            return;
        }

        if (parent.getCategories() == null) {
            return;
        }
        // Children are walked in DbOps.orderCats order, as at the top level.
        List<CategoryFB> categories = DbOps.orderCats(parent.getCategories());
        for (CategoryFB cat1 : categories) {
            if (cat1.isDeleted()) {
                continue;
            }

            if (cat1.getImages() != null) {
                List<ImageFB> imgs = new ArrayList<ImageFB>();
                for (ImageFB img : cat1.getImages().values()) {
                    imgs.add(img);
                }
                Collections.sort(imgs, new Comparator<ImageFB>() {
                    @Override
                    public int compare(ImageFB o1, ImageFB o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });
                for (ImageFB img : imgs) {
                    img.setCategoryId(cat1.getCategoryId());
                    // With a null parentLeaf, that is a top-level category without a title,
                    // subcategory images are left out of the list.
                    if (parentLeaf != null && parent != null) {
                        // At the first level parentLeaf equals the parent's title, so the path has
                        // two parts instead of repeating the title.
                        if (parentLeaf.equals(parent.getTitle())) {
                            img.setFullPathLeaf(parent.getTitle() + " > "
                                    + cat1.getTitle());
                        } else {
                            img.setFullPathLeaf(parentLeaf + " > "
                                    + parent.getTitle() + " > " + cat1.getTitle());
                        }

                        img.setTakenByCompanyName(assign.getInsuranceCompanyName());
                        images.add(img);
                    }

                }
            }
            // Recursion goes one level down with the same parentLeaf, so the top-level title is
            // kept at every depth.
            catWalker(cat1, images, parentLeaf);

        }

    }


    /**
     * Header values for the PDF. generatePDFReportOffline fills them on the worker thread and
     * getHeader reads them on the UI thread while building the HTML, so they hold the data of the
     * last report built.
     */
    String claimInsuredName = "";
    String address1 = "";
    String address2 = "";
    String city = "";
    String state = "";
    String zipCode = "";
    String cityStateAndZipCode = "";
    String projectClaim = "";
    String claimPolicyNumber = "";
    String dateOfLoss = "";
    String typeOfLoss = "";
    String companyName = "";
    String companyAddress1 = "";
    String companyAddress2 = "";
    String companyCity = "";
    String companyState = "";
    String companyZipCode = "";
    String companyStateAndZipCode = "";
    String companyPhone = "";
    String companyEmail = "";
    String contactPerson = "";


    /**
     * Builds the PDF inputs for one compression method. It loads the header fields from assign,
     * collects the images in the same depth-first order as the preview, writes compressed copies
     * of the local originals, then posts the HTML and printing step to the UI thread. It runs on
     * the worker thread started by startGenerationProcess.
     */
    private void generatePDFReportOffline(int method) {

        // Set first so the back key is blocked for the whole build, including the print step.
        isGeneratingReport = true;

        /*
         * Load assignment claim information
         */
        claimInsuredName = TextUtils.isEmpty(assign.getClaimInsuredName()) ? "" : assign.getClaimInsuredName();
        address1 = TextUtils.isEmpty(assign.getClaimInsuredAddress1()) ? "" : assign.getClaimInsuredAddress1();
        address2 = TextUtils.isEmpty(assign.getClaimInsuredAddress2()) ? "" : assign.getClaimInsuredAddress2();
        city = TextUtils.isEmpty(assign.getClaimInsuredCity()) ? "" : assign.getClaimInsuredCity();
        state = TextUtils.isEmpty(assign.getClaimInsuredState()) ? "" : assign.getClaimInsuredState();
        zipCode = TextUtils.isEmpty(assign.getClaimInsuredZipCode()) ? "" : assign.getClaimInsuredZipCode();
        // Reset before the branches below so an earlier report's value is never reused.
        cityStateAndZipCode = "";

        // Build the proper strings for City, State and Zip Code
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
            // Example: city "Reno", state "NV", zip "89501" give "Reno , NV 89501"; with no city,
            // "NV 89501"; with no state, "Reno 89501"; with neither, "89501".
            cityStateAndZipCode = city + " , " + state + " " + zipCode;
        } else if (TextUtils.isEmpty(city) && !TextUtils.isEmpty(state)) {
            cityStateAndZipCode = state + " " + zipCode;
        } else if (!TextUtils.isEmpty(city) && TextUtils.isEmpty(state)) {
            cityStateAndZipCode = city + " " + zipCode;
        } else {
            cityStateAndZipCode = zipCode;
        }

        // Claim information
        projectClaim = assign.getClaimNumber();
        claimPolicyNumber = assign.getClaimPolicyNumber() == null ? "" : assign.getClaimPolicyNumber();
        dateOfLoss = assign.getDamageDate();
        typeOfLoss = assign.getDamageType();

        // Company Information
        companyName = TextUtils.isEmpty(assign.getInsuranceCompanyName()) ? "" : assign.getInsuranceCompanyName();
        companyAddress1 = TextUtils.isEmpty(assign.getInsuranceCompanyAddress1()) ? "" : assign.getInsuranceCompanyAddress1();
        companyAddress2 = TextUtils.isEmpty(assign.getInsuranceCompanyAddress2()) ? "" : assign.getInsuranceCompanyAddress2();
        companyCity = TextUtils.isEmpty(assign.getInsuranceCompanyCity()) ? "" : assign.getInsuranceCompanyCity();
        companyState = TextUtils.isEmpty(assign.getInsuranceCompanyState()) ? "" : assign.getInsuranceCompanyState();
        companyZipCode = TextUtils.isEmpty(assign.getInsuranceCompanyZipCode()) ? "" : assign.getInsuranceCompanyZipCode();
        companyStateAndZipCode = "";
        companyPhone = TextUtils.isEmpty(assign.getInsuranceCompanyPhone()) ? "" : assign.getInsuranceCompanyPhone();
        companyEmail = TextUtils.isEmpty(assign.getInsuranceCompanyEmail()) ? "" : assign.getInsuranceCompanyEmail();

        // Build the proper strings for City, State and Zip Code
        if (!TextUtils.isEmpty(companyCity) && !TextUtils.isEmpty(companyState)) {
            // Same four cases as the insured address, applied to the company city, state and zip.
            companyStateAndZipCode = companyCity + " , " + companyState + " " + companyZipCode;
        } else if (TextUtils.isEmpty(companyCity) && !TextUtils.isEmpty(companyState)) {
            companyStateAndZipCode = companyState + " " + companyZipCode;
        } else if (!TextUtils.isEmpty(companyCity) && TextUtils.isEmpty(companyState)) {
            companyStateAndZipCode = companyCity + " " + companyZipCode;
        } else {
            companyStateAndZipCode = companyZipCode;
        }

        // Contact Person
        contactPerson = !TextUtils.isEmpty(assign.getContactPerson()) ? assign.getContactPerson() : "";


        /*
         * Build list of images label and path (including categories path)
         */
        List<ImageFB> reportImages = new ArrayList<>();
        // The same traversal as populateView, into a fresh list so the preview's imagesList is
        // left alone.
        List<CategoryFB> categoryList = DbOps.orderCats(assign.getStructures());
        for (CategoryFB category : categoryList) {
            if (category.isDeleted()) {
                continue;
            }
            String categoryLabel = category.getTitle();
            if (category.getImages() != null) {
                // Put all the images on the list
                List<ImageFB> categoryImages = new ArrayList<>();
                for (ImageFB categoryImage : category.getImages().values()) {
                    categoryImages.add(categoryImage);
                }
                // sort the images on the list
                Collections.sort(categoryImages, new Comparator<ImageFB>() {
                    @Override
                    public int compare(ImageFB o1, ImageFB o2) {
                        return o1.getOrder() - o2.getOrder();
                    }
                });

                // Make sure the folder for the compressed images exists
                File compressedFile = new File(Dummy.getInternalDirectory(mContext) + "/compressedImages/");
                // mkdir creates only this last folder; it relies on the internal directory already
                // existing. compressImage writes into it.
                if(!compressedFile.exists()){
                    compressedFile.mkdir();
                }

                // Iterate on the category images and build the proper label and label path
                for (ImageFB img : categoryImages) {
                    img.setCategoryId(category.getCategoryId());
                    img.setFullPathLeaf(categoryLabel);
                    img.setTakenByCompanyName(assign.getInsuranceCompanyName());
                    reportImages.add(img);
                }
            }

            // Go recursively inside the category children
            catWalker(category, reportImages, categoryLabel);

            /*
             * Compress the images collected so far with the selected method
             */
            for (ImageFB categoryImage : reportImages) {
                // The original is looked up in the internal directory under the last path segment
                // of the image URL.
                File originalFile = new File(Dummy.getInternalDirectory(mContext) +
                        "/" + categoryImage.getUrl().substring(categoryImage.getUrl().lastIndexOf("/") + 1));
                if (originalFile.exists()) {
                    // Images without a local original are skipped, and their slot in the PDF stays
                    // empty. The large flag turns on once 200 or more images have been collected,
                    // which lowers the size limits and the quality for methods 0 and 1.
                    compressImage(categoryImage.getUrl(), method, reportImages.size() >= 200);
                }
            }
        }


        // The WebView work is posted to the UI thread because WebView instances must be created
        // and used there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                /*
                 * Do the web view to PDF file creation
                 *
                 */
                String stylesString =
                        "* {\n" +
                                "          box-sizing: inherit;\n" +
                                "          }\n" +
                                "\n" +
                                "          body {\n" +
                                "          font-family: 'Roboto', sans-serif;\n" +
                                "          box-sizing: border-box;\n" +
                                "          font-size: 12px;\n" +
                                "          margin: 0;\n" +
                                "          }\n" +
                                "\n" +
                                "          .header {\n" +
                                "          display: flex;\n" +
                                "          border-bottom: 1px solid #acacac;\n" +
                                "          padding: 0px 10px 12px 0px;\n" +
                                "          margin: 0px 12px 0px 10px;\n" +
                                "          justify-content: space-between;\n" +
                                "          min-height: 170px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .headerTitle {\n" +
                                "          padding-bottom: 0px;\n" +
                                "          font-size: 16px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .headerTitle div {\n" +
                                "          width: 50%;\n" +
                                "          }\n" +
                                "\n" +
                                "          .headerLeftSection {\n" +
                                "          display: flex;\n" +
                                "          flex-direction: column;\n" +
                                "          }\n" +
                                "\n" +
                                "          .companySection {\n" +
                                "          display: flex;\n" +
                                "          flex-direction: row;\n" +
                                "          font-size: 13px;\n" +
                                "          margin-top: -10px;\n" +
                                "          padding: 0px 10px 0px 0px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .companyImageContainer > img {\n" +
                                "          max-height: 80px;\n" +
                                "          max-width: 80px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .companyInfoContainer {\n" +
                                "          display: flex;\n" +
                                "          flex-direction: column;\n" +
                                "          justify-content: flex-start;\n" +
                                "          font-weight: bold;\n" +
                                "          padding-left: 5px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .headerRightSection {\n" +
                                "          display: flex;\n" +
                                "          margin-top: 15px ;\n" +
                                "          }\n" +
                                "\n" +
                                "          .claimSection {\n" +
                                "          display: flex;\n" +
                                "          flex-direction: column;\n" +
                                "          justify-content: center;\n" +
                                "          }\n" +
                                "\n" +
                                "          .claimTitle {\n" +
                                "          text-align: left;\n" +
                                "          margin-bottom: 2px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .claimTitle > span {\n" +
                                "          border-bottom: 1px solid #acacac;\n" +
                                "          font-size: 15px;\n" +
                                "          font-weight: 700;\n" +
                                "          }\n" +
                                "\n" +
                                "          .inspectorSection {\n" +
                                "          border-bottom: 1px solid #acacac;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemsContainer {\n" +
                                "          display: flex;\n" +
                                "          flex-direction: column;\n" +
                                "          justify-content: flex-start;\n" +
                                "          page-break-inside: avoid;\n" +
                                "          max-height: 550px;\n" +
                                "          height: 550px;\n" +
                                "          padding: 2px 5px 0px 0px;\n" +
                                "          }\n" +
                                "          .item {\n" +
                                "          display: flex;\n" +
                                "          align-items: center;\n" +
                                "          page-break-inside: avoid;\n" +
                                "          height: 320px;\n" +
                                "          max-height: 320px;\n" +
                                "          margin-bottom: 10px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemImageContainer {\n" +
                                "          width: 545px;\n" +
                                "          max-height: 320px;\n" +
                                "           height: 320px;\n" +
                                "          padding-bottom: 10px;\n" +
                                "          display: flex;\n" +
                                "          flex-direction: row;\n" +
                                "          justify-content: center;\n" +
                                "          align-items: center;\n" +
                                "          overflow: hidden !important;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemImage {\n" +
                                "          max-height: 320px;\n" +
                                "          max-width: 545px;\n" +
                                "          width: auto;\n" +
                                "          overflow: hidden !important;\n" +
                                "          object-fit: scale-down;\n" +
                                "          margin: 10px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemInfo {\n" +
                                "          display: flex;\n" +
                                "          margin-top: 10px;\n" +
                                "          margin-left: 5px;\n" +
                                "          align-self: flex-start;\n" +
                                "          white-space: normal;\n" +
                                "          flex-direction: row;\n" +
                                "          align-items: flex-start;\n" +
                                "          max-width: 200px;\n" +
                                "          // padding-right: 20px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemDescriptionContainer {\n" +
                                "          display: flex;\n" +
                                "          align-self: flex-end;\n" +
                                "          white-space: normal;\n" +
                                "          flex-direction: column;\n" +
                                "          align-items: flex-start;\n" +
                                "          max-width: 175px;\n" +
                                "          padding-right: 10px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemInfo > div {\n" +
                                "          display: flex;\n" +
                                "          align-self: flex-start;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemName {\n" +
                                "          font-weight: bold;\n" +
                                "          padding-right: 8px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemIndexContainer {\n" +
                                "          display: flex;\n" +
                                "          align-items: flex-start;\n" +
                                "          font-weight: 700;\n" +
                                "          width: 30px;\n" +
                                "          justify-content: flex-end;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemDate {\n" +
                                "          // font-weight: bold;\n" +
                                "          // padding-left: 8px;\n" +
                                "          padding-top: 10px;\n" +
                                "          font-size: 11px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .itemDescription {\n" +
                                "          font-weight: normal;\n" +
                                "          padding-top: 6px;\n" +
                                "          word-wrap: break-word;\n" +
                                "          max-width: 140px;\n" +
                                "          font-size: 11px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .takenBy {\n" +
                                "          font-weight: normal;\n" +
                                "          padding-top: 6px;\n" +
                                "          word-wrap: break-word;\n" +
                                "          max-width: 140px;\n" +
                                "          font-size: 11px;\n" +
                                "          }\n" +
                                "\n" +
                                "          .footer {\n" +
                                "          font-family: 'Roboto', sans-serif;\n" +
                                "          max-width: 100%;\n" +
                                "          display: flex;\n" +
                                "          flex-direction: row;\n" +
                                "          align-items: center;\n" +
                                "          justify-content: space-between;\n" +
                                "          padding-top: 7px;\n" +
                                "          margin-left: 10px;\n" +
                                "          margin-right: 10px;\n" +
                                "          page-break-after: always;\n" +
                                "          clear: both;\n" +
                                "          border-top: 1px solid #acacac;\n" +
                                "          min-height: 70px;\n" +
                                "          max-height: 70px;\n" +
                                "          }\n" +
                                "          .lastFooter {\n" +
                                "          font-family: 'Roboto', sans-serif;\n" +
                                "          max-width: 100%;\n" +
                                "          display: flex;\n" +
                                "          flex-direction: row;\n" +
                                "          align-items: center;\n" +
                                "          justify-content: space-between;\n" +
                                "          padding-top: 7px;\n" +
                                "          margin-left: 10px;\n" +
                                "          margin-right: 10px;\n" +
                                "          border-top: 1px solid #acacac;\n" +
                                "          min-height: 70px;\n" +
                                "          max-height: 70px;\n" +
                                "          }\n" +
                                "          .footerLeftContent {\n" +
                                "             min-width: 150px;\n" +
                                "             max-width: 150px;\n" +
                                "             display: flex;\n" +
                                "             flex-direction: row;\n" +
                                "             align-items: center;\n" +
                                "             justify-content: end;\n" +
                                "          }\n" +
                                "          .footerRightContent {\n" +
                                "             min-width: 150px;\n" +
                                "             max-width: 150px;\n" +
                                "             display: flex;\n" +
                                "             flex-direction: row;\n" +
                                "             align-items: center;\n" +
                                "             justify-content: end;\n" +
                                "          }\n" +
                                "          .footerPages {\n" +
                                "             margin-right: 10px;\n" +
                                "          }\n" +
                                "          .footerInfo {\n" +
                                "            text-align: center;\n" +
                                "          }\n" +
                                "          .logoImageWrapper {\n" +
                                "             display: flex;\n" +
                                "             flex-direction: column;\n" +
                                "             align-items: center;\n" +
                                "             justify-content: center;\n" +
                                "             font-size: 10px;\n" +
                                "             text-align: center;\n" +
                                "           }\n" +
                                "          .logoImage {\n" +
                                "            margin: 5px;\n" +
                                "                            width: 45px;\n" +
                                "            height: 45px;\n" +
                                "           }" +
                                "          .footer > div {\n" +
                                "          margin-left: 2px;\n" +
                                "          margin-right: 2px;\n" +
                                "          }\n";

                // The styles fix each photo slot at 320px with images scaled down to fit 545px by
                // 320px. .footer forces a page break after each page, while .lastFooter leaves it
                // out so no blank page follows the last one.
                doWebViewPrint(stylesString, reportImages);
            }
        });
    }


    /**
     * Builds the report HTML, two photos per page, each page opening with the header and ending
     * with a footer, loads it into an off-screen WebView and starts printing once the page has
     * finished loading. Without the watermark-free feature it first switches watermarks on in
     * Firebase and in the local profile.
     */
    private void doWebViewPrint(String stylesString, List<ImageFB> imgs) {

        if (DataBaseFB.profile.isShowPhotoIdWatermarksOnReport() || SubscriptionUtils.hasAccessToFeature("watermarkFreePdfReports")) {
            // Watermarks are already on, or the user may print without them
        } else {
            // Without the watermark-free feature the watermarks are turned on
            AppController.getInstance().getProfileReference().child("showPhotoIdWatermarksOnReport").setValue(true);
            // The local profile is updated too, so getFooter in this same run already picks the
            // watermark footers.
            DataBaseFB.profile.setShowPhotoIdWatermarksOnReport(true);
        }


        /****************************************************
         *
         * Create the web view html string
         *
         ***************************************************/
        WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        // Builder variables
        StringBuilder builder = new StringBuilder();
        // Photos are numbered from 1, and the number is shown next to each photo.
        int photoCount = 1;

        /**
         * Calculate the number of pages for the PDF
         * */
        int numPages = calculateTotalAmountOfPageNumbers(imgs.size());
        // Two photos per page; an empty list gives 0 pages and an empty body.
        int pageNumber = 0;

        // Example with 3 photos and 2 pages: photo 1 opens page 1; photo 2 closes it with footer
        // "Page 1 of 2"; photo 3 is the last one on the last page, so it gets its own page with a
        // spacer and "Page 2 of 2" in the lastFooter style.
        for (ImageFB img : imgs) {
            if (photoCount % 2 == 0) {
                // If even then it is the second image of the page, which closes the page
                pageNumber += 1;
                builder.append("</div>");
                builder.append(getImageBody(img, photoCount));
                builder.append(getFooter(pageNumber, numPages));
                builder.append("<br/>");
            } else {
                // If odd then it opens a new page
                if ((int) Math.ceil((float) photoCount / (float) 2) == numPages && imgs.size() == photoCount) {
                    // Last image, alone on the last page
                    pageNumber += 1;
                    builder.append("<div class=\"itemsContainer\">");
                    builder.append(getHeader());
                    builder.append("<br/>");
                    builder.append(getImageBody(img, photoCount));

                    // The 320px spacer stands in for the missing second photo so the last footer
                    // sits at the same height as on full pages.
                    builder.append("</div><div style=\"height: 320px\"></div>");
                    builder.append(getFooter(pageNumber, numPages));
                    builder.append("<br/>");
                } else {
                    builder.append("<div class=\"itemsContainer\">");
                    builder.append(getHeader());
                    builder.append("<br/>");
                    builder.append(getImageBody(img, photoCount));
                }
            }

            photoCount++;
        }

        String htmlString = "" +
                "  <!DOCTYPE html>\n" +
                "  <html>\n" +
                "    <head>\n" +
                "      <style>\n" +
                stylesString +
                "      </style>\n" +
                "    </head>\n" +
                "    <body>" +
                builder +
                "    </body>\n" +
                "  </html>";


        webView.loadDataWithBaseURL(null, htmlString, "text/HTML", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            // Printing starts only after the HTML and its images have loaded, so the PDF contains
            // the rendered page.
            public void onPageFinished(WebView view, String url) {
                createWebPrintJob(view);
            }
        });

    }

    /**
     * Returns the HTML for one photo: the compressed image, its number and category path, the date
     * taken, an optional taken-by line and the description text. All text values pass through
     * escapeHtml.
     */
    private String getImageBody(ImageFB img, int photoCount) {
        // Dates are formatted as MM/dd/yyyy with US month order in the device's time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String imageTimeStampEpoch = StringUtils.isEmpty(img.getTimestamp()) ? "" : img.getTimestamp();
        String imageTimeStamp = "";
        if (!StringUtils.isEmpty(imageTimeStampEpoch)) {
            // The timestamp is read as epoch milliseconds; a non-numeric value throws here and
            // stops the page build.
            imageTimeStamp = formatter.format(new Date(Long.parseLong(imageTimeStampEpoch)));
        }

        String imagePath = "";
        // Only the compressed copy is used, under the same last path segment as the image URL.
        String compressedImageDirectory = Dummy.getInternalDirectory(mContext).toString() + "/compressedImages/" + img.getUrl().substring(img.getUrl().lastIndexOf("/") + 1);
        File file = new File(compressedImageDirectory);
        Log.d("TAG", "imagePath: " + compressedImageDirectory);
        // A missing compressed file leaves the src empty, so the photo slot is blank in the PDF.
        if (file.exists()) {
            imagePath = "file:///" + compressedImageDirectory;
            Log.d("TAG", "imagePath: " + imagePath);
        } else {
            Log.d("TAG", "imagePath: (DOESN EXIST) ");
        }

        String imageTakenBy = StringUtils.isEmpty(img.getTakenBy()) ? "" : img.getTakenBy();
        String imageText = StringUtils.isEmpty(img.getText()) ? "" : img.getText();


        // The taken-by block is included only when the profile's isShowTaken flag is set.
        String htmlWillBePoppedOn = "        <div class=\"takenBy\">\n" +
                "          Taken by: " + escapeHtml(imageTakenBy) +
                "\n        </div>\n"
                ;

        String htmlWontBePoppedupon = "";

        return "" +
                "<div class=\"item\">\n" +
                "    <div class=\"itemImageContainer\">\n" +
                "      <img class=\"itemImage\" src=\"" + escapeHtml(imagePath) + "\" />\n" +
                "\n" +
                "    </div>\n" +
                "    <div class=\"itemInfo\">\n" +
                "      <div class=\"itemDescriptionContainer\">\n" +
                "        <div class=\"itemName\">" + photoCount + " - " + escapeHtml(img.getFullPathLeaf()) + "</div>\n" +
                "        <div class=\"itemDate\">\n" +
                "           Date: " + imageTimeStamp +
                "        </div>" +
                (DataBaseFB.profile.isShowTaken() ? htmlWillBePoppedOn : htmlWontBePoppedupon) +
                "        <div class=\"itemDescription\">\n" +
                "        " + escapeHtml(imageText) + "\n" +
                "        </div>\n" +
                "      </div>\n" +
                "    </div>\n" +
                "  </div>";
    }

    /**
     * Builds the page header: the title, a company block and a property and claim block. Without a
     * company image it lists the company lines only; with one it adds the logo and, when set, the
     * contact person. The values come from the fields loaded by generatePDFReportOffline.
     */
    private String getHeader() {
        String headerString = "";
        // Company section, with the company logo only when the assignment has one
        String infoHtml = "";
        if (TextUtils.isEmpty(assign.getInsuranceCompanyImage())) {
            infoHtml = "" +
                    "<div class=\"companySection\" >\n" +
                    "    <div class=\"companyInfoContainer\">\n" +
                    "      <div>" + escapeHtml(companyName) + "</div>\n" +
                    "      <div>" + escapeHtml(companyAddress1) + "</div>\n" +
                    "      <div>" + escapeHtml(companyAddress2) + "</div>\n" +
                    "      <div>" + escapeHtml(companyStateAndZipCode) + "</div>\n" +
                    "      <div>" + escapeHtml(companyPhone) + "</div>\n" +
                    "      <div>" + escapeHtml(companyEmail) + "</div>\n" +
                    "    </div>\n" +
                    "  </div>";
        } else {
            // The logo is read from the internal directory under the last path segment of the
            // company image URL, so it appears only if a file of that name exists there.
            String[] parts = assign.getInsuranceCompanyImage().split("/");
            String partName = parts[parts.length - 1];
            String faleDir = Dummy.getInternalDirectory(mContext) + "/" + partName;
            infoHtml = "" +
                    "<div class=\"companySection\" >\n" +
                    "    <div class=\"companyImageContainer\">\n" +
                    "      <img class=\"companyImage\" src=\"file:///" + escapeHtml(faleDir) + "\" />\n" +
                    "    </div>\n" +
                    "    <div class=\"companyInfoContainer\">\n" +
                    "      <div>" + escapeHtml(companyName) + "</div>\n" +
                    "      <div>" + escapeHtml(companyAddress1) + "</div>\n" +
                    "      <div>" + escapeHtml(companyAddress2) + "</div>\n" +
                    "      <div>" + escapeHtml(companyStateAndZipCode) + "</div>\n" +
                    "      <div>" + escapeHtml(companyPhone) + "</div>\n" +
                    "      <div>" + escapeHtml(companyEmail) + "</div>\n" +
                    (contactPerson.isEmpty() ? "" : ("<div>" + escapeHtml(contactPerson) + "</div>\n")) +
                    "    </div>\n" +
                    "</div>\n";
        }


        String claimSectionElement = "" +
                "<div style=\"display: flex; flex-direction: row;\">\n" +
                "<div class=\"claimSection\">\n" +
                "    <div class=\"claimTitle\">\n" +
                "      <span>PROPERTY INFO</span>\n" +
                "    </div>\n" +
                "    <div class=\"inspectorSection\">\n" +
                "      <div>" + escapeHtml(claimInsuredName) + "</div>\n" +
                "      <div>" + escapeHtml(address1) + "</div>\n" +
                "      <div>" + escapeHtml(address2) + "</div>\n" +
                "      <div>" + escapeHtml(cityStateAndZipCode) + "</div>\n" +
                "    </div>\n" +
                "    <div class=\"claimSection\">\n" +
                "      <div>Project/Claim #" + escapeHtml(projectClaim) + "</div>\n" +
                "      <div>Policy #" + escapeHtml(claimPolicyNumber) + "</div>\n" +
                "      <div>Date of Loss: " + escapeHtml(dateOfLoss) + "</div>\n" +
                "      <div>Type of Loss: " + escapeHtml(typeOfLoss) + "</div>\n" +
                "    </div>\n" +
                "  </div>\n" +
                "</div>";

        headerString = "" +
                "<div class=\"header\" >\n" +
                "    <div class=\"headerLeftSection\">\n" +
                "    <div class=\"headerTitle\" >\n" +
                "    <h1>" +
                " Photo" +
                " Report" +
                "</h1>\n" +
                "  </div> \n" +
                "    " + infoHtml + " \n" +
                "    </div>\n" +
                "    <div class=\"headerRightSection\">\n" +
                "    " + claimSectionElement + " \n" +
                "    </div>\n" +
                "  </div>";

        return headerString;
    }

    /**
     * Escapes the HTML special characters; String.valueOf turns a null into the four-letter text
     * "null" rather than throwing.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Rounds up so a lone last photo still gets a page: 5 photos give ceil(2.5) = 3, 4 give 2, 0
     * give 0.
     */
    private int calculateTotalAmountOfPageNumbers(int numberOfImages) {
        float divided = (float) numberOfImages / (float) 2;
        return (int) Math.ceil(divided);
    }

    /**
     * Picks one of six footer layouts. With watermarks on it shows both logos with "provided by",
     * plus a file-manager link when isShowFileLink is set; with watermarks off it shows just the
     * link, when enabled, and the page count. The link text is the word "Link" for the built long
     * address and the short link itself when one is stored.
     */
    private String getFooter(int pageNumber, int totalAmountOfPages) {

        // The logo paths point at the files saved by downloadImageToInternalStorage in onCreate.
        String imageDirectory = Dummy.getInternalDirectory(mContext).toString();

        // The last page uses the lastFooter class, which has no page break after it.
        String firstPartCssClassForFooter = (pageNumber == totalAmountOfPages) ? "lastFooter" : "footer";

        if (DataBaseFB.profile.isShowPhotoIdWatermarksOnReport()) {
            if (DataBaseFB.profile.isShowFileLink()) {
                if (TextUtils.isEmpty(assign.getShortenedLinkToFileManager())) {
                    // Without a stored shortened link, the long file-manager address is built from
                    // the assignment id and the profile id.
                    String shortLinkToFileManager =
                            "https://web.snapreport.example/assignments/file-manager/?assignmentId=" +
                                    assign.getAssignmentId() +
                                    "&profileId=" + DataBaseFB.profile.getId();
                    // The class value is not quoted; HTML accepts an unquoted attribute value made
                    // of a single word such as footer.
                    return "" +
                            "<div class=" + firstPartCssClassForFooter + ">\n" +
                            "  <div class=\"footerLeftContent\">\n" +
                            "      <div class=\"logoImageWrapper\">\n" +
                            "          <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_photoid_logo.jpg\" />\n" +
                            "          <span>www.snapreport.example</span>\n" +
                            "      </div>\n" +
                            "  </div>\n" +
                            "  <div class=\"footerInfo\"><a href=\"" + escapeHtml(shortLinkToFileManager) + "\" style=\"color: #6f02ff;\">" + "Link" + "</a></div>\n" +
                            "  <div class=\"footerRightContent\">\n" +
                            "    <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                            "    <div class=\"logoImageWrapper\">\n" +
                            "       <span>provided by</span>\n" +
                            "       <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_uscope_logo.jpg\" />\n" +
                            "    </div>\n" +
                            "  </div>\n" +
                            "</div>";

                } else {
                    String shortLinkToFileManager = assign.getShortenedLinkToFileManager();
                    return "" +
                            "<div class=" + firstPartCssClassForFooter + ">\n" +
                            "  <div class=\"footerLeftContent\">\n" +
                            "    <div class=\"logoImageWrapper\">\n" +
                            "      <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_photoid_logo.jpg\" />\n" +
                            "      <span>www.snapreport.example</span>\n" +
                            "    </div>\n" +
                            "  </div>\n" +
                            "  <div class=\"footerInfo\"><a href=\"" + escapeHtml(shortLinkToFileManager) + "\" style=\"color: #6f02ff;\">" + escapeHtml(shortLinkToFileManager) + "</a></div>\n" +
                            "  <div class=\"footerRightContent\">\n" +
                            "    <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                            "    <div class=\"logoImageWrapper\">\n" +
                            "       <span>provided by</span>\n" +
                            "      <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_uscope_logo.jpg\" />\n" +
                            "    </div>\n" +
                            "  </div>\n" +
                            "</div>";
                }
            } else {
                return  "" +
                        "<div class=" + firstPartCssClassForFooter + ">\n" +
                        "  <div class=\"footerLeftContent\">\n" +
                        "    <div class=\"logoImageWrapper\">\n" +
                        "      <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_photoid_logo.jpg\" />\n" +
                        "    </div>\n" +
                        "  </div>\n" +
                        "  <div class=\"footerRightContent\">\n" +
                        "    <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                        "    <div class=\"logoImageWrapper\">\n" +
                        "       <span>provided by</span>\n" +
                        "       <img class=\"logoImage\" src=\"file:///" + imageDirectory + "/ic_uscope_logo.jpg\" />\n" +
                        "    </div>\n" +
                        "  </div>\n" +
                        "</div>";
            }
        } else {
            if (DataBaseFB.profile.isShowFileLink()) {
                if (TextUtils.isEmpty(assign.getShortenedLinkToFileManager())) {
                    String shortLinkToFileManager =
                            "https://web.snapreport.example/assignments/file-manager/?assignmentId=" +
                                    assign.getAssignmentId() +
                                    "&profileId=" + DataBaseFB.profile.getId();

                    return "" +
                            "<div class=" + firstPartCssClassForFooter + ">\n" +
                            "  <div class=\"footerInfo\"> <a href=\"" + escapeHtml(shortLinkToFileManager) + "\" style=\"color: #6f02ff;\">" + "Link" + "</a></div>\n" +
                            "  <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                            "</div>";

                } else {
                    String shortLinkToFileManager = assign.getShortenedLinkToFileManager();
                    return "" +
                            "<div class=" + firstPartCssClassForFooter + ">\n" +
                            "  <div class=\"footerInfo\"><a href=\"" + escapeHtml(shortLinkToFileManager) + "\" style=\"color: #6f02ff;\">" + escapeHtml(shortLinkToFileManager) + "</a></div>\n" +
                            "  <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                            "</div>";
                }

            } else {
                // The empty left block keeps the page count on the right under the space-between
                // layout.
                return  "" +
                        "<div class=" + firstPartCssClassForFooter + ">\n" +
                        "  <div class=\"footerLeftContent\">\n" +
                        "  </div>\n" +
                        "  <div class=\"footerPages\">Page " + pageNumber + " of " + totalAmountOfPages + "</div>\n" +
                        "</div>";
            }

        }

    }

    /**
     * Sets up a US letter, 600 dpi, marginless print of the WebView into the internal directory.
     * Any existing PDF of the same name is deleted first so the new one replaces it.
     */
    private void createWebPrintJob(WebView webView) {
        // Print the web view into a PDF file in the internal directory
        String jobName = getString(R.string.app_name) + " Document";
        PrintAttributes printAttributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();

        File storageLoc = Dummy.getInternalDirectory(mContext);
        // The file is named after the claim insured name ("/" made "_", as the ZIP export does), and
        // openPDF opens the same path, so the two must stay in step.
        File pdfLoc = new File(storageLoc, assign.getClaimInsuredName().replaceAll("/", "_") + ".pdf");

        if (pdfLoc.exists()) {
            pdfLoc.delete();
            generateFile(printAttributes, webView, jobName, storageLoc);
        } else {
            generateFile(printAttributes, webView, jobName, storageLoc);
        }
    }

    /**
     * Prints the WebView's document adapter into the PDF file and opens it when the write
     * finishes. An exception while starting the print hides the loading views, unblocks the back
     * key and shows the error in a toast.
     */
    private void generateFile(PrintAttributes printAttributes, WebView webView, String jobName, File storageLoc) {
        try {
            PdfPrint pdfPrint = new PdfPrint(printAttributes);
            pdfPrint.print(webView.createPrintDocumentAdapter(jobName), storageLoc, assign.getClaimInsuredName().replaceAll("/", "_") + ".pdf", new PdfPrint.OnWriteFinished() {
                @Override
                public void onWriteFinished() {
                    openPDF();
                }
            });
        } catch (Exception ex) {
            loadingMask.setVisibility(View.GONE);
            pBar.setVisibility(View.GONE);
            Log.d("TAG", "ERROR Printing the PDF: " + ex.getMessage());
            isGeneratingReport = false;
            TastyToast.makeText(mContext, "Something went wrong: " + ex.getMessage() + " \n Try again later...",
                    TastyToast.LENGTH_LONG, TastyToast.ERROR).show();
        }
    }

    /**
     * Hides the loading views and opens the finished PDF in LocalPDFPreviewActivity with its path,
     * the insured name and a mail subject. Accounts without adFree see the interstitial when one
     * has loaded. The back key is unblocked last.
     */
    private void openPDF() {
        loadingMask.setVisibility(View.GONE);
        pBar.setVisibility(View.GONE);

        // Example subject: "Smith - Project/Claim # A12", the same form the share button uses.
        String assignSubject = assign.getClaimInsuredName() + " - Project/Claim # " + assign.getClaimNumber();
        File myDir = new File(Dummy.getInternalDirectory(mContext) + "/" + assign.getClaimInsuredName().replaceAll("/", "_") + ".pdf");
        Intent i = new Intent(mContext, LocalPDFPreviewActivity.class);
        i.putExtra("success", true);
        i.putExtra("filePath", myDir.getAbsolutePath());
        i.putExtra("assignmentName", assign.getClaimInsuredName());
        i.putExtra("assignSubject", assignSubject);
        startActivity(i);
        if (!SubscriptionUtils.hasAccessToFeature("adFree")) {
            if (ReportPreviewActivity.this.mInterstitialAd != null) {
                ReportPreviewActivity.this.mInterstitialAd.show(this);
            } else {
                Log.d("TAG", "The intersttial wasn't loaded yet.");
            }
        }

        isGeneratingReport = false;
    }


    /**
     * This method is to compress the image and do the transforms/rotations
     *
     * @return path of the compressed image, or null if the image can't be read
     */
    public String compressImage(String imageUrl, int method, boolean large) {

        // The original and its compressed copy share the last path segment of the URL as their
        // file name.
        String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String filePath = Dummy.getInternalDirectory(mContext) + "/" + filename;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        /*
         * By setting this field as true, the actual bitmap pixels are not loaded
         * in the memory. Just the bounds are loaded. If you try the use the
         * bitmap here, you will get null.
         */
        options.inJustDecodeBounds = true;
        // This first decode only fills options with the image size; the returned bitmap is null,
        // and it is set again by the full decode below.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

        // A missing or unreadable file leaves the bounds at 0 or below and returns null before
        // anything is written.
        if (actualHeight <= 0 || actualWidth <= 0) {
            return null;
        }

        // These defaults apply to methods 0 and 1 once a report has 200 or more images.
        float maxHeight = 709.92f;
        float maxWidth = 532.44f;

        switch (method){
            case 0:
                if (!large) {
                    maxHeight = 1009.92f;
                    maxWidth = 832.44f;
                }
                break;
            case 1:
                if (!large) {
                    maxHeight = 809.92f;
                    maxWidth = 632.44f;
                }
                break;
            case 2:
                // keep the original size
                maxHeight = actualHeight;
                maxWidth = actualWidth;
                break;
            default:
                // Any other method value uses this middle size and quality 80.
                maxHeight = 775.2f;
                maxWidth = 581.4f;
                break;
        }

        // Example: a 3000x4000 photo with method 0 and fewer than 200 images gives a ratio of 0.75
        // against 832.44 / 1009.92 ≈ 0.824.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        /*
         * If Height and width of the original image is greater than what we
         * need, we calculate the correct ratio.
         */
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Continuing: 0.75 < 0.824, so the height is the limit, giving a scale of 1009.92 /
            // 4000 ≈ 0.2525, a width of 757 and a height of 1009.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        /*
         * Setting inSampleSize value allows to load a scaled down version of
         * the original image
         */
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

        /*
         * Inflate the bitmap with inSampleSize set
         */

        options.inJustDecodeBounds = false;

        /*
         * This options allow android to claim the bitmap memory if it runs low
         * on memory
         */
        options.inPurgeable = true;
        // The decoder may reuse the input data when building the bitmap.
        options.inInputShareable = true;
        // A 16 KB scratch buffer for decoding.
        options.inTempStorage = new byte[16 * 1024];


        // An OutOfMemoryError here leaves bitmap null from the bounds decode, so the method
        // returns null below.
        try {
            /*
             * Load the bitmap from its path
             */
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        try {
            // The target bitmap has the exact limited size; the sampled decode is then scaled into
            // it.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        // Either allocation failing means no compressed file is written for this image.
        if (bitmap == null || scaledBitmap == null) {
            return null;
        }

        // After the sampled decode, outWidth and outHeight hold the decoded size. Example: a
        // sample size of 4 decodes 3000x4000 as 750x1000, so the ratios are 757 / 750 and 1009 /
        // 1000, both close to 1.01.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred and the matrix scales it about the centre, so it fills the
        // target exactly; the filter flag smooths the scaling.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        int orientation = 0;

        try {
            ExifInterface ei = new ExifInterface(filePath);

            // EXIF orientation 6, 3 and 8 are the standard codes for rotating 90, 180 and 270
            // degrees; any other value leaves the image unrotated.
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // The rotation is applied to the scaled bitmap. A 90 or 270 degree turn swaps its
            // width and height.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        // The compressed copy goes into the compressedImages folder, where getImageBody looks for
        // it.
        String newFilePath = Dummy.getInternalDirectory(mContext) + "/compressedImages/" + filename;

        try {
            out = new FileOutputStream(newFilePath);

            // JPEG quality by method: 0 gives 80, or 75 when large; 1 gives 45; 2 gives 100; any
            // other method gives 80.
            switch (method){
                case 0:
                    if (large) {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    }
                    else {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    break;
                case 1:
                    if (large) {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 45, out);
                    } else {
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 45, out);
                    }
                    break;
                case 2:
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    break;
                default:
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    break;
            }
        } catch (FileNotFoundException e) {
            // A missing compressedImages folder ends up here, and the path below is still returned
            // even though no file was written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The caller in generatePDFReportOffline ignores this value; getImageBody finds the file
        // again by path.
        return newFilePath;

    }

    /**
     * Returns a power-free decode sample size: the rounded smaller ratio of real to required size,
     * raised one step at a time until the sampled pixel count is at most twice the required pixel
     * count. Example: 3000x4000 against 757x1009 gives round(3.96) = 4 for both, and 12,000,000 /
     * 16 = 750,000 is under the 1,527,626 cap, so 4 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is taken so the decoded image is never smaller than required in
            // either dimension.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

        }
        final float totalPixels = width * height;

        int finalinSampleSize = inSampleSize;

        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // The loop handles panoramas and other odd shapes, where the smaller ratio alone still
        // leaves far more pixels than needed.
        while (totalPixels / (finalinSampleSize * finalinSampleSize) > totalReqPixelsCap) {
            finalinSampleSize++;
        }

        return finalinSampleSize;

    }

    /**
     * Cached views of a header row: the report date, company logo and text, claim lines, inspector
     * contact lines and the footer of the previous page.
     */
    static class ViewHolderItemTwo {
        TextView reportDate, pageNumber, tv1, tv2, tv3, companyEmail, tv4, tv5, tv6, tv7, tv8, tv9, lossInfo, inspector, phone, email, contact_person;
        ImageView image, reportLogo;
        RelativeLayout reportFooter, headerContainer;
    }

    /**
     * Cached views of one image row: the photo, its path label, date, description and taken-by
     * text.
     */
    static class ViewHolderItem {
        TextView date, leaf, description, takenBy;
        ImageView image;
    }

    /**
     * Adapter for the on-screen preview that mirrors the PDF pages: a header row followed by up to
     * two image rows. Positions that are multiples of 3 are headers, and a header after the first
     * also shows the previous page's footer.
     */
    public class ReportListAdapter extends ArrayAdapter<ImageFB> {
        Context context;
        /**
         * This list includes the inserted blank header entries and is separate from the activity's
         * ListView field of the same name.
         */
        List<ImageFB> list = new ArrayList<ImageFB>();
        int imgCounter = 1;

        public ReportListAdapter(Context context, List<ImageFB> list) {
            super(context, R.layout.report_preview_row, list);
            this.context = context;
            // A blank entry with image id "-1" is inserted before every even index. Example:
            // images a, b, c, d, e become H, a, b, H, c, d, H, e, with headers at positions 0, 3
            // and 6.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0 || i % 2 == 0) {
                    ImageFB blankImage = new ImageFB();
                    blankImage.setImageId("-1");
                    this.list.add(blankImage);
                }
                this.list.add(list.get(i));
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Matches the insertion pattern above, so every third position, starting at 0, is a
            // header.
            return position % 3 == 0 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the ListView recycle header and image rows separately, so each
            // recycled view's tag matches its type.
            return 2;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Example: position 4 is on page 1, so the photo number is 4 - 1 = 3; positions 1 and
            // 2 give photos 1 and 2.
            final int pageNumber = position / 3;
            imgCounter = position - pageNumber;

            final ImageFB img = list.get(position);
            int viewType = getItemViewType(position);
            ViewHolderItem viewHolder = null;
            ViewHolderItemTwo viewHolder1 = null;

            if (convertView == null) {
                if (viewType == 0) {
                    viewHolder = new ViewHolderItem();
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    convertView = inflater.inflate(R.layout.report_preview_row, parent, false);
                    viewHolder.date = convertView.findViewById(R.id.image_date);
                    viewHolder.leaf = convertView.findViewById(R.id.image_leaf);
                    viewHolder.description = convertView.findViewById(R.id.image_description);
                    viewHolder.image = convertView.findViewById(R.id.preview_image);
                    viewHolder.takenBy = convertView.findViewById(R.id.taken_by);
                    // The taken-by line is shown only when a profile is loaded and its isShowTaken
                    // flag is set.
                    if (DataBaseFB.profile != null && DataBaseFB.profile.isShowTaken()) {
                        viewHolder.takenBy.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.takenBy.setVisibility(View.GONE);
                    }


                    convertView.setTag(viewHolder);
                } else if (viewType == 1) {
                    viewHolder1 = new ViewHolderItemTwo();
                    LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                    convertView = inflater.inflate(R.layout.report_header, parent, false);
                    viewHolder1.reportDate = convertView.findViewById(R.id.report_date);
                    viewHolder1.pageNumber = convertView.findViewById(R.id.page_number);
                    viewHolder1.reportFooter = convertView.findViewById(R.id.preview_footer);
                    viewHolder1.headerContainer = convertView.findViewById(R.id.header_container);
                    viewHolder1.reportLogo = convertView.findViewById(R.id.report_company_logo);
                    viewHolder1.tv1 = convertView.findViewById(R.id.text_1);
                    viewHolder1.tv2 = convertView.findViewById(R.id.text_2);
                    viewHolder1.tv3 = convertView.findViewById(R.id.text_3);
                    viewHolder1.tv4 = convertView.findViewById(R.id.text_4);
                    viewHolder1.tv5 = convertView.findViewById(R.id.text_5);
                    viewHolder1.tv6 = convertView.findViewById(R.id.text_6);
                    viewHolder1.tv7 = convertView.findViewById(R.id.text_7);
                    viewHolder1.tv8 = convertView.findViewById(R.id.text_8);
                    viewHolder1.tv9 = convertView.findViewById(R.id.text_9);
                    viewHolder1.contact_person = convertView.findViewById(R.id.contact_person);
                    viewHolder1.companyEmail = convertView.findViewById(R.id.company_email);
                    viewHolder1.lossInfo = convertView.findViewById(R.id.loss_info);
                    viewHolder1.inspector = convertView.findViewById(R.id.report_inspector);
                    viewHolder1.phone = convertView.findViewById(R.id.report_phone);
                    viewHolder1.email = convertView.findViewById(R.id.report_email);
                    viewHolder1.lossInfo.setPaintFlags(viewHolder1.lossInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    convertView.setTag(viewHolder1);
                }
            } else {
                if (viewType == 0) {
                    viewHolder = (ViewHolderItem) convertView.getTag();
                } else if (viewType == 1) {
                    viewHolder1 = (ViewHolderItemTwo) convertView.getTag();

                }
            }

            if (viewType == 0) {
                // The image is loaded through Dummy.loadImage with the insured name as an extra
                // argument; a null URL leaves whatever the recycled view last showed.
                if (img.getUrl() != null) {
                    Dummy.loadImage(context, img.getUrl(), viewHolder.image, assign.getClaimInsuredName(), 0);
                }
                viewHolder.leaf.setText(imgCounter + " - " + img.getLeafPath());

                // The taken-by text is set in up to three steps and the last one wins: "Taken by:
                // " plus the image's taker when it or the company name is set, otherwise the
                // profile's getTakenBy value.
                if (DataBaseFB.profile.getUsername() != null && DataBaseFB.profile.getUsername().length() > 0) {
                    viewHolder.takenBy.setText(DataBaseFB.profile.getUsername());
                }
                viewHolder.takenBy.setText(DataBaseFB.profile.getTakenBy());

                // This overwrites the leaf label set above, so the full category path is what the
                // row shows.
                viewHolder.leaf.setText(imgCounter +  " - " + img.getFullPathLeaf());
                String takenBy = img.getTakenBy();
                String imgTakenByCompany = img.getTakenByCompanyName();
                if ((takenBy != null && !takenBy.isEmpty()) || (imgTakenByCompany != null && !imgTakenByCompany.isEmpty())) {
                    StringBuilder s = new StringBuilder();

                    s.append("Taken by: ");
                    if (takenBy != null && !takenBy.isEmpty()) {
                        s.append(takenBy);
                    }

                    viewHolder.takenBy.setText(s.toString());
                }

                viewHolder.description.setText(img.getText());
                // The timestamp string is parsed as a long; a null timestamp clears the date text
                // but does not change its visibility.
                if (img.getTimestamp() != null) {
                    viewHolder.date.setText("Date taken: " + Dummy.unixToDate(Long.valueOf(img.getTimestamp()), "MM/dd/yyyy"));
                    viewHolder.date.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.date.setText("");
                }

                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped position is stored so onResume can scroll back to it, and the
                        // image and assignment are placed in the shared DataBaseFB slots for the
                        // detail screen.
                        currentPosition = position;
                        DataBaseFB.image = img;
                        DataBaseFB.currentAssignment = assign;
                        Intent intent = new Intent(mContext, ImageDetailActivity.class);
                        intent.putExtra("imageId", img.getImageId());
                        intent.putExtra("position", -3);
                        intent.putExtra("imagePosition", 0);
                        intent.putExtra("title", "title ");
                        intent.putExtra("assignmentId", assignId);
                        intent.putExtra("categoryId", img.getCategoryId());

                        mContext.startActivity(intent);
                    }
                });
            } else {
                if (assign != null) {
                    // The first header has no page before it, so its footer stays hidden.
                    if (position != 0 && position % 3 == 0) {
                        viewHolder1.reportFooter.setVisibility(View.VISIBLE);
                        // Example: 8 rows give 8 / 3 = 2 plus 1 for the remainder, 3 pages, so the
                        // header at position 3 shows "Page 1 of 3".
                        viewHolder1.pageNumber.setText("Page " + pageNumber + " of " + (getCount() / 3 + (getCount() % 3 != 0 ? 1 : 0)));
                    } else {
                        viewHolder1.reportFooter.setVisibility(View.GONE);
                    }

                    if (assign.getInsuranceCompanyImage() != null && assign.getInsuranceCompanyImage().length() > 0) {
                        if (assign.getInsuranceCompanyImage().contains("drawable://")) {
                            viewHolder1.reportLogo.setImageResource(R.drawable.logo_color);
                        } else {
                            Dummy.loadImage(mContext, assign.getInsuranceCompanyImage(), viewHolder1.reportLogo, "", R.drawable.transparent);
                        }
                        // The 10 dp right padding separates the logo from the company text and is
                        // removed when no logo is shown.
                        viewHolder1.reportLogo.setPadding(0, 0, MyUtils.dpToPx(context, 10), 0);
                        viewHolder1.reportLogo.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder1.reportLogo.setPadding(0, 0, 0, 0);
                        viewHolder1.reportLogo.setVisibility(View.GONE);
                    }
                    // The report date is today's date, not a date stored on the assignment.
                    viewHolder1.reportDate.setText(Dummy.unixToDate(System.currentTimeMillis(), "MM/dd/yyyy"));

                    viewHolder1.tv1.setText(assign.getInsuranceCompanyName());
                    viewHolder1.tv2.setText(assign.getInsuranceCompanyAddressText());
                    viewHolder1.tv3.setText(assign.getInsuranceCompanyPhone());
                    viewHolder1.companyEmail.setText(assign.getInsuranceCompanyEmail());

                    viewHolder1.tv4.setText(assign.getClaimInsuredName());
                    viewHolder1.tv5.setText(assign.getFullAddress());
                    viewHolder1.inspector.setText("Inspector: " + DataBaseFB.profile.getFullName());
                    String phone = DataBaseFB.profile.getPhone() == null ? "" : DataBaseFB.profile.getPhone();
                    viewHolder1.phone.setText("Phone: " + phone);
                    String email = DataBaseFB.profile.getEmail() == null ? "" : DataBaseFB.profile.getEmail();
                    viewHolder1.email.setText("Email: " + email);

                    // A null claim number throws here, since toUpperCase is called directly on it.
                    viewHolder1.tv6.setText("Project/Claim # " + assign.getClaimNumber().toUpperCase());
                    viewHolder1.tv7.setText("Policy # " + assign.getClaimPolicyNumber());
                    viewHolder1.tv8.setText("Date of Loss: " + assign.getDateText(assign.getDamageDate()));

                    // The damage type passes through Html.fromHtml, so any markup in it is
                    // rendered as formatting.
                    viewHolder1.tv9.setText(Html.fromHtml("Type of Loss: " + assign.getDamageType()));

                    viewHolder1.contact_person.setText(assign.getContactPerson());
                }
            }


            return convertView;
        }


    }
}
