/*
 * Shows one inspection assignment read from the Firebase Realtime Database node assignments/<id>,
 * lets the user edit its fields, and offers actions from a bottom sheet that are mostly gated by
 * subscription checks. onCreate builds the widgets and the ordered list of row labels, then
 * attaches a persistent value listener; each snapshot is parsed into the static assign and, when
 * it has a state, populateView wires the card, the two lists and the roof-status listener. Edits
 * come back from the adapters through editField, emptyField and updateLabel, which write both the
 * in-memory assign and the database nodes under assignments and assignmentsList. onResume flags
 * the assignment as being worked on, refreshes the pending-sync banner from Realm, and may request
 * a shortened file-manager link. onStop and onDestroy detach the Realm, Firebase and Volley work
 * that was started.
 */
package com.alrador.uscope.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.Config.Consts;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.Storage.UploadFile;
import com.alrador.uscope.adapters.StructurestInfoListAdapter;
import com.alrador.uscope.adapters.StructurestListAdapter;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.components.CustomImageButton;
import com.alrador.uscope.components.ExportToGalleryDialog;
import com.alrador.uscope.components.SlidingList;
import com.alrador.uscope.components.ZipNamingConvention;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.managers.AssignmentUtilities;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.models.TagItem;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Img;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.RoofReportDisabler;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.alrador.uscope.utils.Utilities;
import com.alrador.uscope.utils.subscription.MIFeature;
import com.alrador.uscope.utils.subscription.MIFeatureHandler;
import com.alrador.uscope.utils.subscription.MISubscriptionManager;
import com.alrador.utilslib.MyUtils;
import com.alrador.utilslib.util.ActivityUtils;
import com.alrador.utilslib.util.ConvertUtils;
import com.alrador.utilslib.util.ScreenUtils;
import com.alrador.utilslib.util.ToastUtils;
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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps static references to itself, to the current assignment and to the sync-banner views, so
 * adapters, dialogs and other screens can call back into the visible detail screen without holding
 * a reference passed in.
 */
public class AssignmentDetailActivity extends BaseActivity {
    //region Class attributes
    public static AssignmentsFB assign;
    /**
     * Created only in populateView and only when assign is non-null; emptyField and editField call
     * notifyDataSetChanged on the info adapter, so they rely on populateView having run at least
     * once.
     */
    private StructurestListAdapter structuresListAdapter;
    private StructurestInfoListAdapter structuresInfoListAdapter;
    private RecyclerView structuresList;
    private RecyclerView structuresInfoList;
    private LinearLayoutManager mLayoutManager;
    private TextView toolbarTitle;
    private ImageView toolbarLeftIcon, toolbarRightIcon, toolbarRightIcon2;
    private TextView address;
    private TextView date;
    private ImageView assignmentCardBg, assignmentCardImage;
    private Context mContext;
    private ConstraintLayout backdrop;
    private ProgressBar spinner;
    private SlidingList slidingList;
    /**
     * Status letter read from the highest-numbered roof request; it decides the colour of the roof
     * measurement button.
     */
    private String roofStatus;
    private CustomDialogClass cdd;
    private Query query;
    private ValueEventListener listner;
    /**
     * The reference and listener for roof-request status are stored as a pair so
     * setupRoofButtonQuery and onDestroy can detach the previous listener before replacing or
     * discarding it.
     */
    private DatabaseReference squareRef;
    private ValueEventListener roofListener;
    /**
     * Created lazily the first time a short link is requested and stopped in onDestroy so queued
     * requests are cancelled with the screen.
     */
    private RequestQueue shortLinkQueue;
    /**
     * Set in onCreate before any listener is attached; the Firebase callback checks it through
     * getInstance before calling populateView.
     */
    private static AssignmentDetailActivity instance;
    private ImageView assignmentCardPhotoBtn, roofMeasurementButton, exportAndShareZip, shareAssignmentLink, assignmentReportBtn;
    private RelativeLayout assignmentState;
    private String from;
    private RippleView goToSyncView;
    /**
     * These banner views are static and are also written through the class name from click
     * handlers and Realm callbacks, so they always point at the views of the most recently created
     * detail screen.
     */
    public static ImageView menuBarSyncIcon;
    DatabaseReference assignListRef;
    DatabaseReference assignRef;
    public static TextView menuBarText;
    private TextView assignmentTitle;
    public static ImageView menuBarArrow;
    private TextView ensured;
    private InterstitialAd mInterstitialAd;

    /**
     * Starts at the current time and keeps the last date picked, so the next date picker opens on
     * that date and updateLabel formats from it.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Labels of the info rows in display order; the info adapter receives this list and editField
     * compares the tapped label against the same string resources, so a label and its editField
     * branch must come from one resource.
     */
    List<String> info = new ArrayList<>();

    //endregion

    private Bitmap bm;
    private BitmapFactory.Options btmapOptions;
    private File file;
    private Intent data;
    /**
     * Only the value "down" has an effect: it picks the slide-down entry animation and, on
     * leaving, the fade-in and slide-up exit animation.
     */
    private String direction = "";
    /**
     * ref and tinyAssignRef are set by the persistent listener and point at assignments/<id> and
     * assignmentsList/<id>; onResume sets ref again and fills tinyAssignsRef with the
     * assignmentsList path.
     */
    private DatabaseReference ref, tinyAssignRef, tinyAssignsRef;
    /**
     * Set by selectFile just before the picker opens and cleared in onActivityResult, so a picked
     * image goes to the company logo field instead of the assignment picture.
     */
    private boolean isLogo = false;
    private String assignId;
    /**
     * Lets checkLocation show its "Unable to load" dialog only once until a lookup with an OK
     * status sets it back to true.
     */
    private boolean locationPictureExists = true;
    private RelativeLayout progressBar, assignmentContainer;
    private BottomSheetBehavior mBottomSheetBehavior;
    private LinearLayout sheetBtnContainer;
    private RelativeLayout mask;
    /**
     * Live Realm results of pending uploads for this assignment; the change listener added in
     * startSyncObjectsListener is removed in onStop.
     */
    RealmResults<SyncObject> syncObjects;
    private ZipNamingConvention zipNamingConvention;
    public static ExportToGalleryDialog exportToGalleryDialog;
    /**
     * Builds a new export dialog and adds it to the content view of the top activity, replacing
     * the static reference each call; if adding the view throws, an "Export in progress..." toast
     * is shown and the stack trace printed instead.
     */
    public static void showExportToGalleryPopup (final Context context, int actionType, int totalImages, String title, String message) {
        exportToGalleryDialog = new ExportToGalleryDialog(context, actionType, totalImages, title, message);
        final ViewGroup  frameView = (ViewGroup) ActivityUtils.getTopActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        try {
            frameView.addView(exportToGalleryDialog);
        } catch (Exception e) {
            Dummy.toast(Utils.getContext(), "Export in progress...");
            e.printStackTrace();
        }
    }

    /**
     * Returns the last detail screen that ran onCreate, or null if none has.
     */
    @Nullable
    public static AssignmentDetailActivity getInstance() {
        return instance;
    }

    public void setInstance(AssignmentDetailActivity instance) {
        this.instance = instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be inflated before any findViewById, and the label
        // list must be filled before populateView hands it to the info adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_detail);
        mContext = this;
        instance = this;
        progressBar = (RelativeLayout) this.findViewById(R.id.progress_bar);
        locationPictureExists = true;
        // Each label is read from a string resource so it matches editField's comparisons; the
        // position in this list is the row position in the info list.
        info.add(mContext.getResources().getString(R.string.home_owner));
        info.add(mContext.getResources().getString(R.string.address_1));
        info.add(mContext.getResources().getString(R.string.address_2));
        info.add(mContext.getResources().getString(R.string.city));
        info.add(mContext.getResources().getString(R.string.state));
        info.add(mContext.getResources().getString(R.string.zipcode));
        info.add(mContext.getResources().getString(R.string.mobile_phone));
        info.add(mContext.getResources().getString(R.string.day_phone));
        info.add(mContext.getResources().getString(R.string.phone));
        info.add(mContext.getResources().getString(R.string.email));
        info.add(mContext.getResources().getString(R.string.project_number));
        info.add(mContext.getResources().getString(R.string.policy_number));
        info.add(mContext.getResources().getString(R.string.loss_type));
        info.add(mContext.getResources().getString(R.string.contact_date));
        info.add(mContext.getResources().getString(R.string.damage_date));
        info.add(mContext.getResources().getString(R.string.year_built));
        info.add(mContext.getResources().getString(R.string.damage_cause));
        info.add(mContext.getResources().getString(R.string.damage_description));
        info.add(mContext.getResources().getString(R.string.company_logo));
        info.add(mContext.getResources().getString(R.string.company_name));
        info.add(mContext.getResources().getString(R.string.company_address_1));
        info.add(mContext.getResources().getString(R.string.company_address_2));
        info.add(mContext.getResources().getString(R.string.company_city));
        info.add(mContext.getResources().getString(R.string.company_state));
        info.add(mContext.getResources().getString(R.string.company_zipcode));
        info.add(mContext.getResources().getString(R.string.company_phone));
        info.add(mContext.getResources().getString(R.string.company_email));
        info.add(mContext.getResources().getString(R.string.company_contact_person));
        // Missing extras fall back to id "0", from "camera", direction "left" and report type
        // "pr".
        Bundle extras = getIntent().getExtras();
        String reportType = "pr";
        if (extras != null) {
            assignId = extras.getString("id", "0");
            Log.d("fromACertainPoint", "onCreate: " + extras.getString("from", "camera"));
            from = extras.getString("from", "camera");
            direction = extras.getString("direction", "left");
            reportType = extras.getString("reportType", "pr");
        }

        // Must run in onCreate, while the opening transition is still pending, to replace the
        // default entry animation.
        if (direction != null && direction.equals("down")) {
            overridePendingTransition(R.anim.slide_down_in, R.anim.fade_out);
        }

        spinner = (ProgressBar) findViewById(R.id.spinner);
        backdrop = (ConstraintLayout) findViewById(R.id.backdrop);
        assignmentContainer = (RelativeLayout) findViewById(R.id.assignment_detail_container);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarRightIcon = (ImageView) findViewById(R.id.toolbar_right_icon);
        toolbarRightIcon2 = (ImageView) findViewById(R.id.toolbar_right_icon_two);
        toolbarRightIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.share_icon));
        toolbarRightIcon2.setVisibility(View.VISIBLE);
        toolbarLeftIcon = (ImageView) findViewById(R.id.toolbar_left_icon);
        roofMeasurementButton = (ImageView) findViewById(R.id.roof_measurement_button);

        toolbarTitle.setText(getResources().getString(R.string.assignments_details));
        // The icon matches what the left button does in populateView: opened from the camera it
        // finishes back to the previous screen, otherwise it jumps to the home screen.
        if (from.equals("camera")) {
            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.back));
        } else {
            toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home));
        }
        toolbarRightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.add_sructure));

        ensured = (TextView) findViewById(R.id.assignment_card_ensured);
        address = (TextView) findViewById(R.id.assignment_card_address);
        date = (TextView) findViewById(R.id.assignment_card_date);
        assignmentCardBg = (ImageView) findViewById(R.id.assignment_bg_image);
        assignmentCardImage = (ImageView) findViewById(R.id.assignment_card_image);
        slidingList = (SlidingList) findViewById(R.id.sliding_list);
        assignmentCardPhotoBtn = (ImageView) findViewById(R.id.assignment_card_photo_btn);
        assignmentReportBtn = (ImageView) findViewById(R.id.assignment_card_report_btn);
        exportAndShareZip = (ImageView) findViewById(R.id.export_and_share_zip);
        shareAssignmentLink = (ImageView) findViewById(R.id.shareAssignmentLink);
        assignmentState = (RelativeLayout) findViewById(R.id.assignment_state);
        goToSyncView = (RippleView) findViewById(R.id.goToSyncView);
        menuBarSyncIcon = (ImageView) findViewById(R.id.menuBarSyncIcon);
        menuBarText = (TextView) findViewById(R.id.menuBarText);
        menuBarArrow = (ImageView) findViewById(R.id.menuBarArrow);
        assignmentTitle = (TextView) findViewById(R.id.assignment_title);
        LinearLayout sheet = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(sheet);
        // A peek height of zero hides the collapsed sheet entirely; it only appears when
        // shareAssignmentLink expands it.
        mBottomSheetBehavior.setPeekHeight(0);
        sheetBtnContainer = (LinearLayout) findViewById(R.id.sheet_btn_container);
        // Sheet entries are built as CustomImageButton views; the order of the addView calls below
        // is the order they show in the sheet.
        CustomImageButton webCapture = new CustomImageButton(this, R.drawable.ic_circle_video, "Remote Capture", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 7), true, true, true);
        CustomImageButton sync = new CustomImageButton(this, R.drawable.sync, "Sync", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), false, true, true);
        sync.getSeparator().setVisibility(View.VISIBLE);
        CustomImageButton discard = new CustomImageButton(this, R.drawable.undo, "Discard pending changes", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), false, true, true);
        discard.getSeparator().setVisibility(View.VISIBLE);

        CustomImageButton cloudBackup = new CustomImageButton(this, R.drawable.upload_active, "Backup to Cloud", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), true, true,true);
        cloudBackup.getSeparator().setVisibility(View.VISIBLE);

        CustomImageButton deleteAssignment = new CustomImageButton(this, R.drawable.delete_white_icon, "Delete assignment", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 7), false, true, true);
        CustomImageButton cloneAssignment = new CustomImageButton(this, R.drawable.ico_clone_ssignment, "Clone assignment", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), true, true, true);
        CustomImageButton teamCollaboration = new CustomImageButton(this, R.drawable.share_icon, "Team collaboration", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), true, true, true);
        CustomImageButton zipAssignment = new CustomImageButton(this, R.drawable.ic_zip_simple, "Export and Share ZIP", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), true, true, true);
        CustomImageButton shareWebLink = new CustomImageButton(this, R.drawable.ic_links, "Share Assignment WEB Link", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), true, true, true);

        sheetBtnContainer.addView(webCapture);
        sheetBtnContainer.addView(cloudBackup);
        sheetBtnContainer.addView(cloneAssignment);
        sheetBtnContainer.addView(teamCollaboration);
        sheetBtnContainer.addView(zipAssignment);
        sheetBtnContainer.addView(shareWebLink);
        sheetBtnContainer.addView(deleteAssignment);

        // The roof report entry is only added when the function is enabled at creation time, and
        // its click handler checks again so a later disable takes effect without rebuilding the
        // sheet.
        if (!RoofReportDisabler.isDisabledFunction()) {
            CustomImageButton roofReport = new CustomImageButton(this, R.drawable.roof_white, "Roof Measurement Report", R.color.trasparent, R.color.white,  MyUtils.dpToPx(this, 5), false, true, true);
            sheetBtnContainer.addView(roofReport);
            roofReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ManageAnalytics.shared.logEvent(AnalyticsTags.roof_report, "");

                    if (RoofReportDisabler.isDisabledFunction()) {
                        return;
                    }

                    hideSheet();
                    String profileId = FirebaseAuth.getInstance().getUid();
                    // Opens the roof report page in a web view, passing the assignment id and the
                    // signed-in Firebase uid as query parameters.
                    WebviewActivity.openWebView(mContext, "https://api.vendor.example/xactdiagrams/?assignmentId=" + assign.getAssignmentId() + "&profileId=" + profileId);
                }
            });
        }

        HomeActivity.getInstance();

        mask = (RelativeLayout) findViewById(R.id.home_mask);
        mask.setVisibility(View.GONE);
        // Tapping the dim mask behind the sheet collapses it, the same as hideSheet does after any
        // sheet action.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSheet();
            }
        });
        // Backup to cloud: after the feature check passes, fetches a fresh copy of the assignment
        // with the spinner shown, then asks before removing it from the device; on a fetch error
        // only the spinner is hidden.
        cloudBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.backup_cloud, "");
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.cloudStorage, assignmentContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean response) {
                        if (response.equals(true)) {
                            backdrop.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.VISIBLE);
                            DbOps.getAssignment(assign.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(final AssignmentsFB assign) {
                                    backdrop.setVisibility(View.GONE);
                                    spinner.setVisibility(View.GONE);
                                    cdd = new CustomDialogClass(mContext, 0, "Remove from device", assign.getClaimInsuredName(), "You are about to remove this assignment from the device. It will still be available for download. Do you want to proceed?", "Yes", "Cancel", R.drawable.backup);
                                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            backdrop.setVisibility(View.VISIBLE);
                                            spinner.setVisibility(View.VISIBLE);
                                            // Disabled at once so a second tap cannot start a
                                            // second removal while the dialog fades out.
                                            cdd.getPositiveAction().setEnabled(false);
                                            AssignmentUtilities.removeAssignFromDevice(mContext, assign.getAssignmentId());
                                            cdd.setVisibility(View.GONE);
                                            CustomAnimations.fadeOutNew(mContext, cdd);
                                            Intent myIntent = new Intent(mContext, HomeActivity.class);
                                            // CLEAR_TOP brings the existing home screen to the
                                            // front and finishes the activities above it,
                                            // including this one.
                                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            mContext.startActivity(myIntent);
                                        }
                                    });
                                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            backdrop.setVisibility(View.GONE);
                                            spinner.setVisibility(View.GONE);
                                            cdd.setVisibility(View.GONE);
                                            CustomAnimations.fadeOutNew(mContext, cdd);
                                        }
                                    });
                                    assignmentContainer.addView(cdd);
                                    CustomAnimations.fadeInNew(mContext, cdd);
                                }
                                @Override
                                public void onErrorResponse(String errorObj) {
                                    backdrop.setVisibility(View.GONE);
                                    spinner.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
            }
        });

        // Remote capture: once the feature is allowed, opens the call screen with the assignment's
        // owner, id, name, image and last category plus the signed-in profile's avatar, email and
        // name read from DataBaseFB.profile.
        webCapture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.remote_capture, "");
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.remoteCapture, assignmentContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean response) {
                        if (response.equals(true)) {
                            String profileAvatar = DataBaseFB.profile.getAvatar();
                            String profileEmail = DataBaseFB.profile.getEmail();
                            String profileName = DataBaseFB.profile.getFullName();
                            Intent intent = new Intent(AssignmentDetailActivity.this, StartCallActivity.class);
                            intent.putExtra("from", "detail");
                            intent.putExtra("profileId", assign.getOwner());
                            intent.putExtra("assignmentId", assign.getAssignmentId());
                            intent.putExtra("assignmentName", assign.getClaimInsuredName());
                            intent.putExtra("assignmentImage", assign.getImage());
                            intent.putExtra("profileEmail", profileEmail);
                            intent.putExtra("profileImage", profileAvatar);
                            intent.putExtra("profileName", profileName);
                            intent.putExtra("categoryId", assign.getLastCategoryId());
                            intent.putExtra("category", assign.getLastCategory());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        // Delete: requires a loaded assignment and otherwise shows an error toast; the confirm
        // button removes the assignment from the profile and returns home only when a profile is
        // loaded, otherwise it just hides the spinner and closes the dialog.
        deleteAssignment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (assign != null) {
                    hideSheet();
                    backdrop.setVisibility(View.VISIBLE);
                    spinner.setVisibility(View.VISIBLE);

                    backdrop.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                    cdd = new CustomDialogClass(mContext, 0, "Delete Assignment", assign.getClaimInsuredName(), "You are about to remove this assignment permanently! Are you sure you want to proceed?", "Yes", "No", R.drawable.delete);
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cdd.getPositiveAction().setEnabled(false);
                            backdrop.setVisibility(View.VISIBLE);
                            spinner.setVisibility(View.VISIBLE);
                            if (DataBaseFB.profile != null) {
                                DataBaseFB.profile.getId();
                                DbOps.removeAssignmentFromProfile(assign.getAssignmentId());
                                Intent myIntent = new Intent(mContext, HomeActivity.class);
                                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(myIntent);
                            } else {
                                backdrop.setVisibility(View.GONE);
                                spinner.setVisibility(View.GONE);
                            }
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);

                        }
                    });
                    cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            backdrop.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                        }
                    });
                    assignmentContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);
                } else {
                    TastyToast.makeText(mContext, "Something went wrong. Please, re-open this assignment.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        });
        // Clone: after the feature check, DbOps.cloneAssignment is called with this assignment's
        // id; success returns to the home screen and an error shows a toast.
        cloneAssignment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.clone_assignment, "");
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.cloneAssignments, assignmentContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean response) {
                        if (response.equals(true)) {
                            DbOps.cloneAssignment(assign.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB assign) {
                                    Intent myIntent = new Intent(mContext, HomeActivity.class);
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(myIntent);
                                }
                                @Override
                                public void onErrorResponse(String errorObj) {
                                    TastyToast.makeText(mContext, "Something went wrong. Please try again, later.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                                }
                            });
                        }
                    }
                });
            }
        });
        // Team collaboration: asks for an e-mail and passes it with ref and tinyAssignRef to
        // Dummy.shareAssignment, so it relies on the persistent listener having set both
        // references; a null insured name shows an error toast instead.
        teamCollaboration.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.share_team, "");
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.teamCollaboration, assignmentContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean response) {
                        if (response.equals(true)) {
                            if (assign.getClaimInsuredName() != null) {
                                cdd = new CustomDialogClass(mContext, 1, "Share " + assign.getClaimInsuredName() + " by ", "E-mail", "", "Share", "Cancel");
                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String email = cdd.getEditText().getText().toString();
                                        Dummy.shareAssignment(assign.getAssignmentId(), email, ref, tinyAssignRef);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(mContext, cdd);
                                    }
                                });
                                cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(mContext, cdd);
                                    }
                                });
                                assignmentContainer.addView(cdd);
                                CustomAnimations.fadeInNew(mContext, cdd);
                            } else {
                                TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                            }
                        }
                    }
                });
            }
        });

        // Export ZIP uses the string-keyed subscription check rather than MISubscriptionManager;
        // an allowed user gets the naming dialog and the export starts only when its button is
        // tapped.
        zipAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();
                if (!SubscriptionUtils.hasAccessToFeature("exportAndShareZip")) {
                    SubscriptionUtils.showProFeaturePopUp(mContext, assignmentContainer, "exportAndShareZip");
                    return;
                }

                if (assign == null) {
                    TastyToast.makeText(mContext, "Something went wrong. Try again later", TastyToast.LENGTH_LONG, TastyToast.CONFUSING);
                    Error error = new Error("AssignmentUtilities.exportAndGenerateZip() FAILED because assign is null");
                    throw error;
                }

                // Let the user choose the ZIP file naming before exporting
                zipNamingConvention = new ZipNamingConvention(mContext);

                assignmentContainer.addView(zipNamingConvention);
                zipNamingConvention.exportAndShareZip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen naming mode is read before dismiss so the value is taken
                        // while the dialog is still in place, then passed to exportAndGenerateZip
                        // with the current assignment.
                        int namingConventionMode = zipNamingConvention.getSelectedOption();
                        zipNamingConvention.dismiss();
                        AssignmentUtilities.exportAndGenerateZip(mContext, "AssignmentDetailActivity", assign, namingConventionMode);
                    }
                });

                // Animate appearence
                CustomAnimations.fadeIn(zipNamingConvention, 300);
            }
        });

        // Share web link: after the feature check, builds and shares the link from the loaded
        // profile and the current assignment.
        shareWebLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.share_web, "");
                hideSheet();
                MISubscriptionManager.shared.verifyFeature(MIFeature.Id.shareAssignments, assignmentContainer, mContext, new MIFeatureHandler() {
                    @Override
                    public void handle(Boolean response) {
                        if (response.equals(true)) {
                            AssignmentUtilities.shareAssignmentWebLink(DataBaseFB.profile, assign);
                        }
                    }
                });
            }
        });

        // Same action as the sheet's roof report entry, from the button on the card; a disabled
        // function returns before hiding the sheet.
        roofMeasurementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.roof_report, "");

                if (RoofReportDisabler.isDisabledFunction()) {
                    return;
                }

                hideSheet();
                String profileId = FirebaseAuth.getInstance().getUid();

                WebviewActivity.openWebView(mContext, "https://api.vendor.example/xactdiagrams/?assignmentId=" + assign.getAssignmentId() + "&profileId=" + profileId);
            }
        });

        // Hide the roof measurement button when the function is disabled
        if (RoofReportDisabler.isDisabledFunction()) {
            roofMeasurementButton.setVisibility(View.GONE);
        }

        // Sync opens SyncActivity only when online and either not on mobile data, or on mobile
        // data with cellularSync enabled and a fast connection; each refusal writes the reason
        // into the banner and hides its arrow. Example: mobile data, cellularSync true, slow link
        // shows "Your internet connection is too weak". A null assign does nothing.
        goToSyncView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (assign != null) {
                    Intent intent = new Intent(mContext, SyncActivity.class);
                    intent.putExtra("calledBy", "assignment");
                    intent.putExtra("assignmentId", assign.getAssignmentId());
                    if (Connectivity.isConnected(mContext)) {
                        if (Connectivity.isConnectedMobile(mContext)) {
                            if (DataBaseFB.profile.cellularSync) {
                                if (Connectivity.isConnectedFast(mContext)) {
                                    startActivity(intent);
                                } else {
                                    AssignmentDetailActivity.menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                                    AssignmentDetailActivity.menuBarText.setText(String.format("Your internet connection is too weak"));
                                    AssignmentDetailActivity.menuBarArrow.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                AssignmentDetailActivity.menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                                AssignmentDetailActivity.menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                                AssignmentDetailActivity.menuBarArrow.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        AssignmentDetailActivity.menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                        AssignmentDetailActivity.menuBarText.setText(String.format("Get online to sync assignment"));
                        AssignmentDetailActivity.menuBarArrow.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });


        // Without a profile reference the screen closes before any listener is attached, so query
        // stays null; onDestroy wraps its removal in a try for that reason.
        if (AppController.getInstance().getProfileReference() == null) {
            finish();
            return;
        }

        // Persistent listener: it fires with the current value and again on every change to the
        // node, so populateView runs again each time the assignment changes.
        query = AppController.getInstance().getReference().child("assignments").child(assignId);
        listner = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    // The references are rebuilt from assignId on each snapshot; handlers that
                    // write through ref, tinyAssignRef, assignRef or assignListRef depend on this
                    // having run at least once.
                    ref = AppController.getInstance().getReference().child("assignments").child(assignId);
                    tinyAssignRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);
                    assignRef = AppController.getInstance().getReference().child("assignments").child(assignId);
                    assignListRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);

                    try {
                        // Parse failures are printed and swallowed, leaving the previous assign in
                        // place; populateView runs only while an instance exists and the parsed
                        // assignment has a non-null state.
                        assign = Utilities.parseAssignment(dataSnapshot);
                        if (getInstance() != null) {
                            if (assign != null && assign.getState() != null) {
                                populateView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        };
        try {
            query.addValueEventListener(listner);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The toolbar share icon opens the same e-mail share dialog as team collaboration but
        // without the subscription check.
        toolbarRightIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assign != null && assign.getClaimInsuredName() != null) {
                    cdd = new CustomDialogClass(mContext, 1, "Share " + assign.getClaimInsuredName() + " by ", "E-mail", "", "Share", "Cancel");
                    cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String email = cdd.getEditText().getText().toString();
                            Dummy.shareAssignment(assign.getAssignmentId(), email, ref, tinyAssignRef);
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                        }
                    });
                    cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cdd.setVisibility(View.GONE);
                            CustomAnimations.fadeOutNew(mContext, cdd);
                        }
                    });
                    assignmentContainer.addView(cdd);
                    CustomAnimations.fadeInNew(mContext, cdd);

                } else {
                    TastyToast.makeText(mContext, "Something Went Wrong. Try Again.", TastyToast.LENGTH_SHORT, TastyToast.ERROR).show();
                }
            }
        });


        // Long-pressing the insured name shows the assignment id; returning false leaves the long
        // click unconsumed.
        ensured.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showShort(assignId);
                return false;
            }
        });

        // The tutorial runs until it is finished or skipped, at which point "tutorial_detail" is
        // stored as "done" and it is not shown again.
        if (spotLight == null && Dummy.readString(mContext, "tutorial_detail").equals("")) {
            showSpotlight();
        }

        AppController.setCameraViewOpen(false);

        // Report type "prrm" opens the roof report right away, built from the id in the extras
        // rather than from a loaded assignment.
        if (reportType.equals("prrm")) {
            String profileId = FirebaseAuth.getInstance().getUid();
            WebviewActivity.openWebView(mContext, "https://api.vendor.example/xactdiagrams/?assignmentId=" + assignId + "&profileId=" + profileId);
        }
    }

    /**
     * Watches the roof-diagram integration node under the signed-in uid and this assignment id and
     * recolours the roof button from the newest request. Child keys are request numbers:
     * non-numeric keys are skipped and the largest number wins, e.g. keys "0", "1", "3" and "x"
     * give 3. With no numeric key latest stays -1, no child "-1" status exists, and the method
     * returns with the icon unchanged. The previous listener is detached first so repeated
     * populateView calls do not stack listeners.
     */
    private void setupRoofButtonQuery() {
        if (squareRef != null && roofListener != null) {
            squareRef.removeEventListener(roofListener);
        }
        squareRef = AppController.getInstance().getReference().child("integrations").child("xactiDiagrams").child(FirebaseAuth.getInstance().getUid()).child(assign.getAssignmentId());

        roofListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    return;
                }

                int latest = -1;

                for (DataSnapshot requestSnapshot : snapshot.getChildren()) {
                    try {
                        int requestIndex = Integer.parseInt(requestSnapshot.getKey());

                        if (requestIndex > latest) {
                            latest = requestIndex;
                        }

                    } catch (NumberFormatException e) {}
                }

                DataSnapshot statusSnapshot = snapshot.child(String.valueOf(latest)).child("status");

                if (!statusSnapshot.exists()) {
                    return;
                }

                roofStatus = (String) statusSnapshot.getValue();

                if (roofStatus != null) {
                    if (roofStatus.equals("P") || roofStatus.equals("O") || roofStatus.equals("B") || roofStatus.equals("Y")) {
                        Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_orange_round);
                        roofMeasurementButton.setImageDrawable(icon);
                    } else if (roofStatus.equals("F") || roofStatus.equals("D")) {
                        Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_red_round);
                        roofMeasurementButton.setImageDrawable(icon);
                    } else if (roofStatus.equals("C")) {
                        Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_green_round);
                        roofMeasurementButton.setImageDrawable(icon);
                    } else if (roofStatus.equals("I")) {
                        Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_round);
                        roofMeasurementButton.setImageDrawable(icon);
                    } else {
                        Drawable icon = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_round);
                        roofMeasurementButton.setImageDrawable(icon);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        };
        squareRef.addValueEventListener(roofListener);
    }
    /**
     * Fills the card from assign and rewires every card control; it is called on each snapshot, so
     * every listener here is replaced on each call and the list adapters are recreated with the
     * new assign.
     */
    private void populateView() {
        Dummy.loadImageAssign(mContext, assign.getImage(), assignmentCardImage, assign, R.drawable.img_placeholder3x);
        Dummy.loadBlurredImage(mContext, assign.getImage(), assignmentCardBg, assign.getClaimInsuredName(), R.drawable.img_placeholder3x);
        assignmentCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        ensured.setText(assign.getClaimInsuredName());
        address.setText(assign.getFullAddress());
        date.setText(assign.getContactDate());

        // A non-null status code takes precedence over the state text; an unknown code or unknown
        // state leaves the previous background, and yellow is used only when both are null.
        if (assign.getStatus() != null) {
            if (assign.getStatus().equals("010")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_orange));
            } else if (assign.getStatus().equals("020")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_gray));
            } else if (assign.getStatus().equals("030")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_blue));
            } else if (assign.getStatus().equals("040")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_green));
            } else if (assign.getStatus().equals("050")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_red));
            } else if (assign.getStatus().equals("060")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_purple));
            }
        } else if (assign.getState() != null) {
            if (assign.getState().equals("Done")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_purple));
            } else if (assign.getState().equals("In Progress")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_blue));
            } else if (assign.getState().equals("Not Started")) {
                assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_gray));
            }
        } else {
            assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_yellow));
        }

        // The camera and report buttons pass the assignment id and mark the caller as this screen
        // through the "from" extra.
        assignmentCardPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.assignment_camera, "");
                Intent intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("assignmentId", assign.getAssignmentId());
                intent.putExtra("from", "AssignmentDetailsActivity");
                mContext.startActivity(intent);
            }
        });

        assignmentReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManageAnalytics.shared.logEvent(AnalyticsTags.assignment_preview, "");
                Intent intent = new Intent(mContext, ReportPreviewActivity.class);
                intent.putExtra("id", assign.getAssignmentId());
                intent.putExtra("from", "AssignmentDetailsActivity");
                mContext.startActivity(intent);
            }
        });

        // This card button also shares the web link, after the string-keyed "shareAssignments"
        // check; without a loaded profile it shows an error toast instead.
        exportAndShareZip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSheet();

                if (SubscriptionUtils.hasAccessToFeature("shareAssignments")) {
                    if (DataBaseFB.profile != null) {
                        AssignmentUtilities.shareAssignmentWebLink(DataBaseFB.profile, assign);
                    } else {
                        TastyToast.makeText(mContext, "Something went wrong. Please try again, later.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                } else {
                    SubscriptionUtils.showProFeaturePopUp(mContext, assignmentContainer, "shareAssignments");
                }
            }
        });

        // The mask is shown for any sheet state except collapsed, so dragging the sheet open also
        // dims the screen.
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                    mask.setVisibility(View.VISIBLE);
                } else {
                    mask.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        shareAssignmentLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mask.setVisibility(View.VISIBLE);
            }
        });

        // An assignment whose status is "040" shows the inspection-completed dialog instead of
        // leaving; Objects.equals makes a null status fall through to the normal exit.
        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Objects.equals(assign.getStatus(), "040")){
                    new CustomViewDialog().showDialogInspectionCompleted(AssignmentDetailActivity.getInstance(),assignId);
                }else {
                    if (from.equals("camera")) {
                        finish();
                        if (direction.equals("down")) {
                            overridePendingTransition(R.anim.fade_in, R.anim.slide_up_out);
                        }
                    } else {
                        Intent myIntent = new Intent(mContext, HomeActivity.class);
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(myIntent);
                    }
                }

            }
        });
        // Structures scroll horizontally; the info list is vertical with nested scrolling off so
        // it moves with the enclosing scroll view instead of scrolling on its own.
        structuresList = (RecyclerView) findViewById(R.id.structures_list);
        structuresList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        structuresList.setLayoutManager(mLayoutManager);
        if (assign != null) {
            structuresListAdapter = new StructurestListAdapter(assign);
            structuresList.setAdapter(structuresListAdapter);

            structuresInfoList = (RecyclerView) findViewById(R.id.structures_info_list);
            structuresInfoList.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            structuresInfoList.setLayoutManager(mLayoutManager);
            structuresInfoList.setNestedScrollingEnabled(false);
            structuresInfoListAdapter = new StructurestInfoListAdapter(info, assign);
            structuresInfoList.setAdapter(structuresInfoListAdapter);
        }
        // The add-structure icon opens the tag list with type 2; chosen tags come back through
        // addChildStructure or addChildrenStructures.
        toolbarRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TabTagListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        // Stores the current assignment id and view name in preferences through Dummy.writeString,
        // and starts the roof listener, which needs assign for its path.
        if (assign != null) {
            Dummy.writeString(mContext, "currentAssignment", assign.getAssignmentId());
            Dummy.writeString(mContext, "currentView", "detail");
            setupRoofButtonQuery();
        }

        progressBar.setVisibility(View.GONE);
    }

    private String getHtmlBody() {
        String htmlBody = "<h1><img width=\"100\" src=\"http://cdn2-www.dogtime.com/assets/uploads/gallery/30-impossibly-cute-puppies/impossibly-cute-puppy-8.jpg\">" + getTextBody() + "</h1>";
        return htmlBody;
    }

    private String getTextBody() {
        String textBody = "Hello world";
        return textBody;
    }

    /**
     * Clears one of three fields both in memory and in the database and refreshes the rows; any
     * other key is ignored. Needs ref and the info adapter, so it only works after the first
     * snapshot.
     */
    public void emptyField(String field) {
        switch (field) {
            case "dateOfLoss":
                assign.setDamageDate("");
                ref.child("damageDate").setValue("");
                structuresInfoListAdapter.notifyDataSetChanged();
                break;
            case "inspectionDate":
                assign.setContactDate("");
                ref.child("contactDate").setValue("");
                structuresInfoListAdapter.notifyDataSetChanged();
                break;
            case "yearBuilt":
                assign.setYearBuilt("");
                ref.child("yearBuilt").setValue("");
                structuresInfoListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Routes the tapped row: the three date labels open the date picker, year built opens the
     * sliding year list, and every other label opens a text dialog prefilled with value. Saving an
     * address part chains to the next part, so Address 1 then Address 2, City, State and Zip form
     * one guided sequence.
     */
    public void editField(final String info, final String value) {
        if (info.equals(mContext.getResources().getString(R.string.date_of_loss))
                || info.equals(mContext.getResources().getString(R.string.contact_date))
                || info.equals(mContext.getResources().getString(R.string.damage_date))) {
            datePicker(info);
        } else if (info.equals(mContext.getResources().getString(R.string.year_built))) {
            createDialogWithoutDateField(info);
        } else {
            // This local dialog shadows the field of the same name, so closing it does not touch
            // other dialogs held in the field.
            final CustomDialogClass cdd = new CustomDialogClass(this,  1,"edit", info, value, "Save", "Cancel");
            Dummy.focus(mContext, cdd.getEditText(), true);
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled first so a double tap cannot write the value twice.
                    cdd.getPositiveAction().setEnabled(false);
                    // Each branch writes the text to the in-memory assign and to the matching
                    // child of assignments/<id>; name, address parts and contact date are also
                    // written to assignmentsList/<id>, which holds the fields shown in the
                    // assignment list.
                    if (info.equals(mContext.getResources().getString(R.string.home_owner))) {
                        assign.setClaimInsuredName(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredName").setValue(cdd.getEditText().getText().toString());
                        tinyAssignRef.child("claimInsuredName").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.address_1))) {
                        assign.setClaimInsuredAddress1(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredAddress1").setValue(cdd.getEditText().getText().toString());
                        // The list entry stores the combined address, so it is rebuilt from all
                        // parts after each part changes.
                        String address = assign.getFullAddress();
                        tinyAssignRef.child("claimInsuredAddress").setValue(address);
                        setNewLocationImage();
                        // Opens the next address dialog right after saving; its positive handler
                        // chains again until the zip code step, which has no follow-up.
                        editField(mContext.getResources().getString(R.string.address_2), assign.getClaimInsuredAddress2());
                    } else if (info.equals(mContext.getResources().getString(R.string.address_2))) {
                        assign.setClaimInsuredAddress2(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredAddress2").setValue(cdd.getEditText().getText().toString());
                        String address = assign.getFullAddress();
                        tinyAssignRef.child("claimInsuredAddress").setValue(address);
                        setNewLocationImage();
                        editField(mContext.getResources().getString(R.string.city), assign.getClaimInsuredCity());
                    } else if (info.equals(mContext.getResources().getString(R.string.city))) {
                        assign.setClaimInsuredCity(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredCity").setValue(cdd.getEditText().getText().toString());
                        String address = assign.getFullAddress();
                        setNewLocationImage();
                        tinyAssignRef.child("claimInsuredAddress").setValue(address);
                        editField(mContext.getResources().getString(R.string.state), assign.getClaimInsuredState());
                    } else if (info.equals(mContext.getResources().getString(R.string.state))) {
                        assign.setClaimInsuredState(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredState").setValue(cdd.getEditText().getText().toString());
                        String address = assign.getFullAddress();
                        tinyAssignRef.child("claimInsuredAddress").setValue(address);
                        setNewLocationImage();
                        editField(mContext.getResources().getString(R.string.zipcode), assign.getClaimInsuredZipCode());
                    } else if (info.equals(mContext.getResources().getString(R.string.zipcode))) {
                        assign.setClaimInsuredZipCode(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredZipCode").setValue(cdd.getEditText().getText().toString());
                        String address = assign.getFullAddress();
                        setNewLocationImage();
                        tinyAssignRef.child("claimInsuredAddress").setValue(address);
                    } else if (info.equals(mContext.getResources().getString(R.string.phone))) {
                        assign.setClaimInsuredPhone(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredPhone").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.mobile_phone))) {
                        assign.setClaimInsuredMobilePhone(cdd.getEditText().getText().toString());
                        ref.child("claimInsuredMobilePhone").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.day_phone))) {
                        assign.setDayPhone(cdd.getEditText().getText().toString());
                        ref.child("dayPhone").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.email))) {
                        assign.setEmail(cdd.getEditText().getText().toString());
                        ref.child("email").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.project_number))) {
                        assign.setClaimNumber(cdd.getEditText().getText().toString());
                        ref.child("claimNumber").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.loss_type))) {
                        assign.setDamageType(cdd.getEditText().getText().toString());
                        ref.child("damageType").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.contact_date))) {
                        assign.setContactDate(cdd.getEditText().getText().toString());
                        ref.child("contactDate").setValue(cdd.getEditText().getText().toString());
                        tinyAssignRef.child("contactDate").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.damage_date))) {
                        assign.setDamageDate(cdd.getEditText().getText().toString());
                        ref.child("damageDate").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.year_built))) {
                        assign.setYearBuilt(cdd.getEditText().getText().toString());
                        ref.child("yearBuilt").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.damage_cause))) {
                        assign.setDamageCause(cdd.getEditText().getText().toString());
                        ref.child("damageCause").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.damage_description))) {
                        assign.setDamageDescription(cdd.getEditText().getText().toString());
                        ref.child("damageDescription").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_name))) {
                        assign.setInsuranceCompanyName(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyName").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_address_1))) {
                        assign.setInsuranceCompanyAddress1(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyAddress1").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_address_2))) {
                        assign.setInsuranceCompanyAddress2(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyAddress2").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_city))) {
                        assign.setInsuranceCompanyCity(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyCity").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_state))) {
                        assign.setInsuranceCompanyState(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyState").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_zipcode))) {
                        assign.setInsuranceCompanyZipCode(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyZipCode").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_phone))) {
                        assign.setInsuranceCompanyPhone(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyPhone").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_email))) {
                        assign.setInsuranceCompanyEmail(cdd.getEditText().getText().toString());
                        ref.child("insuranceCompanyEmail").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.company_contact_person))) {
                        assign.setContactPerson(cdd.getEditText().getText().toString());
                        ref.child("contactPerson").setValue(cdd.getEditText().getText().toString());
                    } else if (info.equals(mContext.getResources().getString(R.string.policy_number))) {
                        assign.setClaimPolicyNumber(cdd.getEditText().getText().toString());
                        ref.child("claimPolicyNumber").setValue(cdd.getEditText().getText().toString());
                    }
                    // Runs after any branch, including a label that matched none, so the keyboard
                    // and dialog always close and the rows redraw.
                    Utilities.hideKeyboard(instance);
                    CustomAnimations.fadeOut(cdd);
                    structuresInfoListAdapter.notifyDataSetChanged();
                }
            });
            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAnimations.fadeOut(cdd);
                    Utilities.hideKeyboard(instance);
                }
            });
            // Phone rows get the phone keypad and both e-mail rows the e-mail keyboard; the
            // remaining branches compare against fixed English labels and choose word or all-caps
            // capitalisation, with sentence capitalisation for everything else.
            if (info.equals(mContext.getResources().getString(R.string.phone)) || info.equals(mContext.getResources().getString(R.string.mobile_phone)) || info.equals(mContext.getResources().getString(R.string.day_phone)) || info.equals("Company Phone")) {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (info.equals(mContext.getResources().getString(R.string.email))) {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if (info.equals(mContext.getResources().getString(R.string.company_email))) {
                cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                if (info.equals("Property Owner")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Address 1")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Address 2")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("City")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("State")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Company Name")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Company Address 1")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Company Address 2")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Company City")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Company State")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Contact Person")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                } else if (info.equals("Project/Claim #")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                } else if (info.equals("Policy #")) {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                } else {
                    cdd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                }
            }
            assignmentContainer.addView(cdd);
            CustomAnimations.fadeIn(cdd, 300);
        }
    }

    /**
     * Only for an assignment whose picture was not chosen from the gallery: resets the picture to
     * the stored location image, then checks whether a street-level picture exists. The text after
     * "location=" is the query sent; a value without that marker makes the index throw, which is
     * caught and printed.
     */
    private void setNewLocationImage() {
        if (!assign.isImageGallery()) {
            String location = assign.getImageLocation();
            assignRef.child("imageGallery").setValue(false);
            assignRef.child("image").setValue(location);
            assignRef.child("imageLocation").setValue(location);
            assignListRef.child("image").setValue(location);
            try {
                checkLocation(location.split("location=")[1], true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the Google Street View metadata service about the location and treats a body containing
     * "status":"OK" as a picture being available. Otherwise, with b true, the picture falls back
     * to the first photo taken, or to a fixed drawable path when there is none, and the "Unable to
     * load" dialog is shown once. After that, a non-gallery assignment with photos has its picture
     * replaced by the first photo's URL, so that write lands last when both apply.
     */
    private void checkLocation(String location, boolean b) {
        AssignmentsFB finalAssignment = assign;
        String url = "https://maps.googleapis.com/maps/api/streetview/metadata?location=" + location + "&key=YOUR_GOOGLE_MAPS_API_KEY";
        Service service = new Service();
        final boolean finalB = b;
        service.getResponse(Utils.getContext(), url, new VolleyCallback() {
            @Override
            public int onSuccessResponse(String result) {
                // The references are rebuilt from the assignment held at callback time, since the
                // request completes after the method has returned.
                DatabaseReference assignRef = AppController.getInstance().getReference().child("assignments").child(assign.getAssignmentId());
                DatabaseReference assignListRef = AppController.getInstance().getReference().child("assignmentsList").child(assign.getAssignmentId());
                if (result.contains("\"status\":\"OK\"")) {
                    locationPictureExists = true;
                } else {
                    if (finalB) {
                        if (ActivityUtils.getTopActivity() != null) {
                            final ViewGroup frameView = (ViewGroup) ActivityUtils.getTopActivity().getWindow().getDecorView().findViewById(android.R.id.content);
                            if (finalAssignment != null) {
                                String firstImageTaken = finalAssignment.getFirstImageTaken();
                                if (firstImageTaken != null) {
                                    if (!firstImageTaken.equals("")) {
                                        assignRef.child("imageGallery").setValue(false);
                                        assignRef.child("image").setValue(firstImageTaken);
                                        assignRef.child("imageLocation").setValue(firstImageTaken);
                                        assignListRef.child("image").setValue(firstImageTaken);
                                        assign.setImage(firstImageTaken);
                                    } else {
                                        assignRef.child("imageGallery").setValue(false);
                                        assignRef.child("image").setValue("drawable://2131230842");
                                        assignRef.child("imageLocation").setValue("drawable://2131230842");
                                        assignListRef.child("image").setValue("drawable://2131230842");
                                        assign.setImage("drawable://2131230842");
                                    }
                                } else {
                                    assignRef.child("imageGallery").setValue(false);
                                    assignRef.child("image").setValue("drawable://2131230842");
                                    assignRef.child("imageLocation").setValue("drawable://2131230842");
                                    assignListRef.child("image").setValue("drawable://2131230842");
                                    assign.setImage("drawable://2131230842");
                                }
                            }
                            // Cleared before the dialog is added, so a second failed lookup before
                            // a successful one does not open a second dialog.
                            if (locationPictureExists) {
                                locationPictureExists = false;
                                final CustomDialogClass cdd = new CustomDialogClass(mContext, 0, "Unable to load", "Location Picture", mContext.getString(R.string.no_location), "OK", "", R.drawable.unable_location, false);
                                cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cdd.getPositiveAction().setEnabled(false);
                                        cdd.setVisibility(View.GONE);
                                        CustomAnimations.fadeOutNew(mContext, cdd);
                                    }
                                });
                                cdd.setVisibility(View.VISIBLE);
                                assignmentContainer.addView(cdd);
                                CustomAnimations.fadeInNew(mContext, cdd);
                            }
                        }
                    }
                    if (!assign.isImageGallery()) {
                        if (!assign.getImageArray().isEmpty()) {
                            assignRef.child("imageGallery").setValue(false);
                            assignRef.child("image").setValue(assign.getImageArray().get(0).getUrl());
                            assignRef.child("imageLocation").setValue(assign.getImageArray().get(0).getUrl());
                            assignListRef.child("image").setValue(assign.getImageArray().get(0).getUrl());
                        }
                    }
                }

                // The return value is not used by anything shown; 0 is returned on every path.
                return 0;
            }

            @Override
            public void onErrorResponse(String result) {
            }
        });
    }

    /**
     * The chosen year, month and day go into the shared calendar, then updateLabel reads it back;
     * the month is zero-based in both DatePicker and Calendar, so it is copied as is. Nothing
     * opens if the activity is finishing.
     */
    private void datePicker(final String dateOf) {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel(dateOf);
            }

        };
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            DatePickerDialog dialog = new DatePickerDialog(mContext, dateListener, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }

    private void createDialogWithoutDateField(final String info) {
        // The year list opens at its last entry, and the row the user picks is passed to
        // updateLabel as the year.
        slidingList.setList(Consts.yearList());
        slidingList.setStartingPostion(Consts.yearList().size() - 1);
        slidingList.toggle();
        slidingList.setCallback(new SlidingList.SlidingListCallback() {
            @Override
            public void selectedRow(String string) {
                updateLabel(info, string);
            }
        });
    }

    /**
     * Writes the picked value into assign and then replaces the whole assignments/<id> node with
     * it. Dates are formatted as two-digit month, two-digit day and four-digit year with slashes
     * in the US locale; contact date is also sent through DbOps.updateSimpleAssignment. For year
     * built the first extra argument is used; if none is passed the caught exception leaves it
     * empty and the year is cleared.
     */
    private void updateLabel(String dateOf, String... info) {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy", Locale.US);
        String format = "";
        if (dateOf.equals(mContext.getResources().getString(R.string.contact_date))) {
            assign.setContactDate(sdf.format(myCalendar.getTime()));
            DbOps.updateSimpleAssignment(assign);
        } else if (dateOf.equals(mContext.getResources().getString(R.string.damage_date))) {
            assign.setDamageDate(sdf.format(myCalendar.getTime()));
        } else if (dateOf.equals(mContext.getResources().getString(R.string.year_built))) {
            try {
                format = String.format(info[0]);
                System.out.println("Current Date Time : " + format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            assign.setYearBuilt(format);
        }
        ref.setValue(assign);
    }

    /**
     * Back is handled in order: status "040" shows the completed dialog, an active export dialog
     * swallows the press, an open year list is closed, and only then does the screen finish;
     * without a loaded assignment it always finishes.
     */
    @Override
    public void onBackPressed() {

        if (assign != null) {
            if (Objects.equals(assign.getStatus(), "040")){
                new CustomViewDialog().showDialogInspectionCompleted(AssignmentDetailActivity.getInstance(),assignId);
            }else {
                if(exportToGalleryDialog != null && exportToGalleryDialog.isActive()) {
                    return;
                }
                if (slidingList.isCollapsed()) {
                    finish();
                    if (direction.equals("down")) {
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_up_out);
                    }
                } else {
                    slidingList.toggle();
                }
            }
        }else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Each time the screen becomes visible the share spinner of a pending export is stopped,
        // both nodes are flagged assignmentBeingWorkedOn, and the structures list is redrawn.
        super.onResume();
        if(ExportToGalleryDialog.getInstance() != null) {
            ExportToGalleryDialog.getInstance().stopLoadingShareIntent();
        }
        ref = AppController.getInstance().getReference().child("assignments").child(assignId);
        tinyAssignsRef = AppController.getInstance().getReference().child("assignmentsList").child(assignId);

        if (ref != null && tinyAssignsRef != null && assignId != null) {
            ref.child("assignmentBeingWorkedOn").setValue(true);
            tinyAssignsRef.child("assignmentBeingWorkedOn").setValue(true);
        }
        if (structuresListAdapter != null)
            structuresListAdapter.notifyDataSetChanged();

        // Same connectivity rules as the sync button: sync counting starts on non-mobile networks,
        // or on mobile with cellularSync and a fast link. On mobile with no loaded profile the
        // banner is left unchanged.
        if (Connectivity.isConnected(mContext)) {
            if (Connectivity.isConnectedMobile(mContext)) {
                if (DataBaseFB.profile != null) {
                    if (DataBaseFB.profile.cellularSync) {
                        if (Connectivity.isConnectedFast(mContext)) {
                            startSyncObjectsListener();
                        } else {
                            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                            menuBarText.setText(String.format("Your internet connection is too weak"));
                            menuBarArrow.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                        menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                        menuBarArrow.setVisibility(View.INVISIBLE);
                    }
                }
            }else{
                startSyncObjectsListener();
            }
        }else{
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
            menuBarText.setText(String.format("Get online to sync assignment"));
            menuBarArrow.setVisibility(View.INVISIBLE);
        }
        // One-shot read, separate from the persistent listener: updates the title and asks for a
        // shortened file-manager link only when the assignment has none and the device is online.
        query = AppController.getInstance().getReference().child("assignments").child(assignId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    assign = Utilities.parseAssignment(dataSnapshot);
                    if (assign != null) {
                        assignmentTitle.setText(assign.getClaimInsuredName());
                        // Request a shortened file manager link when the assignment has none yet
                        if (TextUtils.isEmpty(assign.getShortenedLinkToFileManager()) && Connectivity.isConnected(mContext)) {
                            // Get fireauth user from firebase_auth
                            String currentUserProfileId = FirebaseAuth.getInstance().getUid();
                            // The queue is reused across resumes so repeated visits do not each
                            // create a new request queue.
                            if (shortLinkQueue == null) {
                                shortLinkQueue = Volley.newRequestQueue(AssignmentDetailActivity.this.mContext);
                            }
                            RequestQueue queue = shortLinkQueue;
                            String url = "https://api.vendor.example/api/shortenSimpleFileManagerUrl/?urlToShorten=https://web.vendor.example/assignments/file-manager/&profileId=" + currentUserProfileId + "&assignmentId=" + assign.getAssignmentId();
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The shortened link is read from the "shortLink"
                                            // field of the JSON response and stored on the
                                            // assignment; a body without that field throws
                                            // JSONException, which is printed and nothing is
                                            // written.
                                            try {
                                                /**parse json response to jsonObj obj*/
                                                JSONObject jsonObj = new JSONObject(response);
                                                /**parse the jsonObject to string object*/
                                                String shortenedUrl = (String) jsonObj.get("shortLink");
                                                if(shortenedUrl != null) {
                                                    AppController.getInstance().getReference().child("assignments").child(assign.getAssignmentId()).child("shortenedLinkToFileManager").setValue(shortenedUrl);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                            Log.d("ADA", "onErrorResponse: That didn't work!");
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("ADA", "onErrorResponse: That didn't work!");
                                }
                            });
                            queue.add(stringRequest);
                        }
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                // A cancelled read shows the database error message as a toast.
                Toast.makeText(mContext, firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Removing the Realm listeners here means banner updates stop while the screen is hidden;
     * onResume adds them back when it reaches startSyncObjectsListener.
     */
    @Override
    protected void onStop() {
        if (AssignmentDetailActivity.this.syncObjects != null) {
            AssignmentDetailActivity.this.syncObjects.removeAllChangeListeners();
        }
        super.onStop();
    }
    /**
     * Counts pending uploads for this profile and assignment and keeps the banner in step through
     * a Realm change listener; with no loaded profile it does nothing. Example: three pending
     * objects show "You have 3 pictures to sync" with the arrow; zero shows "All images are
     * synced" at first and "Sync Completed" after a change.
     */
    public void startSyncObjectsListener() {
        if (DataBaseFB.profile == null) {
            return;
        }
        AssignmentDetailActivity.this.syncObjects = RealmDbOps.fetchAllSyncObjectWithAssignId(DataBaseFB.profile.getId(), assignId);

        if (AssignmentDetailActivity.this.syncObjects.size() > 0) {
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
            menuBarText.setText(String.format("You have %d pictures to sync", AssignmentDetailActivity.this.syncObjects.size()));
            menuBarArrow.setVisibility(View.VISIBLE);
        } else {
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
            menuBarText.setText(String.format("All images are synced", AssignmentDetailActivity.this.syncObjects.size()));
        }

        AssignmentDetailActivity.this.syncObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
            @Override
            public void onChange(RealmResults<SyncObject> value) {
                if (value.size() > 0) {
                    AssignmentDetailActivity.menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pending));
                    AssignmentDetailActivity.menuBarText.setText(String.format("You have %d pictures to sync", value.size()));
                    AssignmentDetailActivity.menuBarArrow.setVisibility(View.VISIBLE);
                } else {
                    AssignmentDetailActivity.menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                    AssignmentDetailActivity.menuBarText.setText(String.format("Sync Completed", value.size()));
                    AssignmentDetailActivity.menuBarArrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Offers gallery or location as the picture source; without an address the second button reads
     * "Cancel". Gallery opens the photo picker screen, while Location checks the street-level
     * picture for a non-gallery assignment and, when an address exists, resets the picture to the
     * stored location image and reloads the card.
     */
    public void selectImage() {
        cdd = new CustomDialogClass(mContext, 0, "change", "Assignment Picture", hasLocation() ? "Select a picture from your gallery or location." : "Select a picture from your gallery.", "Gallery", hasLocation() ? "Location" : "Cancel", true);
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.getPositiveAction().setEnabled(false);
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
                Intent intent = new Intent(mContext, SelectAssignmentPhotoActivity.class);
                intent.putExtra("assignmentId", assignId);
                mContext.startActivity(intent);
            }
        });

        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!assign.isImageGallery()) {
                    try {
                        checkLocation(assign.getImage().split("location=")[1], true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (hasLocation()) {
                    String location = assign.getImageLocation();
                    assignRef.child("imageGallery").setValue(false);
                    assignRef.child("image").setValue(location);
                    assignRef.child("imageLocation").setValue(location);
                    assignListRef.child("image").setValue(location);
                    Dummy.loadImageAssign(mContext, assign.getImage(), assignmentCardImage, assign);
                    Dummy.loadBlurredImage(mContext, assign.getImage(), assignmentCardBg, assign.getClaimInsuredName());
                }
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
            }
        });

        // The dismiss button only closes the dialog and changes nothing.
        cdd.getDissmissBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
            }
        });
        assignmentContainer.addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);
    }

    /**
     * True when the combined address is non-null and non-empty.
     */
    private boolean hasLocation() {
        return (assign.getFullAddress() != null && assign.getFullAddress().length()>0);
    }
    /**
     * Loads src as a bitmap through Glide, saves it as a JPEG at quality 100 named name.jpg in
     * dirPath, and writes desc into the EXIF image description. The export dialog's progress
     * advances once per image, before writing on success and also on a failed load, so the count
     * reaches the total even when some images fail. Needs exportToGalleryDialog to be set.
     */
    private void getBitmapFromURL(String src, String dirPath, String name, String desc) {
        Glide.with(mContext)
                .asBitmap()
                .load(src)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        File sd_main = new File(dirPath, "");
                        File sd = new File(sd_main, name+".jpg");
                        OutputStream fOut = null;
                        try {
                            exportToGalleryDialog.updateProgressValue();
                            fOut = new FileOutputStream(sd);
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            try {
                                ExifInterface exif = new ExifInterface(sd_main+ "/"+name.replace(" " , "_")+".jpg");
                                exif.setAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION, desc);
                                exif.saveAttributes();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        exportToGalleryDialog.updateProgressValue();
                    }
                });
    }
    /**
     * Request codes that onActivityResult uses to tell a camera result from a picked file.
     */
    static final int REQUEST_CAMERA = 100;
    static final int SELECT_FILE = 200;

    /**
     * Only RESULT_OK is handled. A camera result finds temp.jpg in the local directory and
     * prepares decode options with inSampleSize 4, a quarter of the width and height. A picked
     * file is rotated, saved with its EXIF data under a new id, uploaded, and its server path,
     * built as SERVER_PATH plus profile id, assignment id and id with ".jpg", is written to the
     * logo field or to the picture fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                file = Dummy.getLocalDirectory(mContext);
                File[] allFiles = file.listFiles();
                for (File get : allFiles) {
                    if (get.getName().equals("temp.jpg")) {
                        file = get;
                        break;
                    }
                }
                btmapOptions = new BitmapFactory.Options();
                btmapOptions.inSampleSize = 4;
            } else if (requestCode == SELECT_FILE) {
                if (assign != null) {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedImage);
                        bitmap = Dummy.rotateBitmap(mContext, selectedImage, bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    String id = Dummy.nextId();
                    ExifInterface exif = Img.metadata(this, selectedImage);
                    final String path = Img.saveToInternalStorage(mContext, bitmap, id, false, exif, Integer.MIN_VALUE, assign.getLastCategory(), assign, 999);
                    UploadFile upl = new UploadFile();
                    upl.start(mContext, id, path, DataBaseFB.profile.getId(), assignId);
                    if (isLogo) {

                        assignRef.child("insuranceCompanyImage").setValue(Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + id + ".jpg");
                        isLogo = false;
                    } else {
                        String PATH = Consts.SERVER_PATH + DataBaseFB.profile.getId() + "/" + assignId + "/" + id + ".jpg";
                        // imageGallery true marks the picture as chosen by the user, which makes
                        // setNewLocationImage and selectImage skip the location check for it.
                        assignRef.child("imageGallery").setValue(true);
                        assignRef.child("image").setValue(PATH);
                        assignRef.child("imageLocation").setValue(PATH);
                        assignListRef.child("image").setValue(PATH);
                        Dummy.loadImage(mContext, assign.getImage(), assignmentCardImage, assign.getClaimInsuredName());
                        Dummy.loadBlurredImage(mContext, assign.getImage(), assignmentCardBg, assign.getClaimInsuredName());
                    }
                    // Recycled only after the save and upload calls have taken the bitmap, to free
                    // its pixel memory.
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The try covers a query that was never set when onCreate finished early.
        try {
            query.removeEventListener(listner);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (squareRef != null && roofListener != null) {
            squareRef.removeEventListener(roofListener);
        }
        if (shortLinkQueue != null) {
            shortLinkQueue.stop();
        }
        super.onDestroy();
    }


    public DatabaseReference getRef() {
        return ref;
    }

    public void setRef(DatabaseReference ref) {
        this.ref = ref;
    }

    /**
     * Sets isLogo before launching the picker so onActivityResult stores the picked image as the
     * company logo.
     */
    public void selectFile() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        isLogo = true;
        startActivityForResult(photoPickerIntent, SELECT_FILE);
    }

    /**
     * Clears the logo in memory and replaces the whole node, which the persistent listener then
     * redelivers.
     */
    public void removeLogo() {
        assign.setInsuranceCompanyImage(null);
        ref.setValue(assign);
    }

    /**
     * Adds a structure titled with the next free number after info; Yes also creates interior and
     * exterior sub-levels through Dummy.addSubLevels, No adds only the structure. Both answers
     * create the category with a random UUID and parent "-1".
     */
    public void addChildStructure(final String info, final boolean createSubLevel) {
        final String finalTagText = incrementStructure(assign, info);
        final CustomDialogClass cdd = new CustomDialogClass(this,  0,"add structure", finalTagText, "Do you want to add Interior and Exterior sub-levels to this structure?", "Yes", "No");
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryUUID = UUID.randomUUID().toString();
                //create a dummy Category
                CategoryFB category = new CategoryFB();
                category.setCategoryId(categoryUUID);
                category.setTitle(finalTagText);
                category.setParent("-1");

                DbOps.addStructure(assign, category, -1);
                Dummy.addSubLevels(assign, category);

                CustomAnimations.fadeOut(cdd);
                Utilities.hideKeyboard(instance);
            }
        });
        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryUUID = UUID.randomUUID().toString();
                //create a dummy Category
                CategoryFB category = new CategoryFB();
                category.setCategoryId(categoryUUID);
                category.setTitle(finalTagText);
                category.setParent("-1");

                DbOps.addStructure(assign, category, -1);

                CustomAnimations.fadeOut(cdd);
                Utilities.hideKeyboard(instance);
            }
        });
        assignmentContainer.addView(cdd);
        CustomAnimations.fadeIn(cdd, 300);
    }

    /**
     * Starts the chain with the first tag; each following tag is added from the callback of the
     * previous one, so structures are created one after another. An empty list does nothing.
     */
    public void addChildrenStructures(ArrayList<TagItem> tagItems) {
        if (tagItems.size() > 0) {
            addChildStructure(tagItems.get(0), tagItems);
        }

    }

    /**
     * Returns a title one higher than start that no non-deleted structure uses. A numeric last
     * word is incremented, so "Roof 2" becomes "Roof 3"; otherwise " 2" is appended, so "Roof" or
     * "Garage A" become "Roof 2" or "Garage A 2". A clash recurses: with "Roof 3" already present,
     * "Roof 2" gives "Roof 4". A last word with more digits than an int holds makes parseInt
     * throw.
     */
    private String incrementStructure(AssignmentsFB assign, String start) {
        String[] startArray = start.split(" ");
        String lastWord = "";
        if (startArray.length > 1) {
            lastWord = startArray[startArray.length - 1];
        }
        String rebuiltString = "";
        if (lastWord.length() > 0 && lastWord.trim().matches("^[0-9]*$")) {
            int num = Integer.parseInt(lastWord) + 1;
            String numToString = String.valueOf(num);
            rebuiltString = start.replace(startArray[startArray.length - 1], "") + numToString;
        } else {
            int num = 2;
            String numToString = String.valueOf(num);
            rebuiltString = start + " " + numToString;
        }
        for (CategoryFB categoryFB : assign.getStructures().values()) {
            if (!categoryFB.isDeleted()) {
                if (categoryFB.getTitle().equals(rebuiltString)) {
                    rebuiltString = incrementStructure(assign, rebuiltString);
                }
            }
        }
        return rebuiltString;
    }

    /**
     * Creates a top-level structure for current, renaming it through incrementStructure when any
     * existing structure already has that title, then continues with the next tag. The selected
     * order is used as the index of the next tag, so with three tags ordered 1, 2 and 3 the
     * callbacks fetch indexes 1 and 2 and stop at order 3.
     */
    private void addChildStructure(final TagItem current, final ArrayList<TagItem> tagItems) {
        current.getSelectedOrder();
        String tagTitle = current.getTitle();

        if(assign.getStructures() != null) {
            for (CategoryFB categoryFB : assign.getStructures().values()) {
                if (categoryFB.getTitle().equals(current.getTitle())) {
                    tagTitle = incrementStructure (assign, current.getTitle());
                }
            }
        }

        String categoryUUID = Dummy.nextId();
        //create a dummy Category
        CategoryFB categoryFB = new CategoryFB();
        categoryFB.setCategoryId(categoryUUID);
        categoryFB.setTitle(tagTitle);
        categoryFB.setParent("-1");

        // Success and error both continue the chain, so one failed structure does not stop the
        // remaining tags.
        VolleyCallback callBack = new VolleyCallback() {
            @Override
            public int  onSuccessResponse(String result) {
                if (current.getSelectedOrder() < tagItems.size()) {
                    addChildStructure(tagItems.get(current.getSelectedOrder()), tagItems);
                }
                return 0;
            }
            @Override
            public void onErrorResponse(String result) {
                if (current.getSelectedOrder() < tagItems.size()) {
                    addChildStructure(tagItems.get(current.getSelectedOrder()), tagItems);
                }
            }
        };

        DbOps.addStructureWithCallback(assign, categoryFB, -1, callBack, mContext);
    }

    // Spotlight tutorial

    private Spotlight spotLight;
    /**
     * Plays the two tutorial targets with a 500 ms transition; ending normally stores "done" under
     * "tutorial_detail" and clears the field so the check in onCreate can pass again.
     */
    private void showSpotlight() {
        spotLight = Spotlight.with((Activity) mContext)
                .setDuration(500L)
                .setAnimation(new DecelerateInterpolator(2f))
                .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                    @Override
                    public void onEnded() {
                        Dummy.writeString(mContext, "tutorial_detail" , "done");
                        spotLight = null;
                    }
                })
                .setTargets(
                        targetOne("0"),
                        targetOne("1")
                )
                .start();
    }

    /**
     * Builds one spotlight target: option "0" is a rectangle of 73 dp at x 0 and 335 dp down,
     * option "1" a 100 dp circle at screen width plus 50 dp across and 25 dp down; any other
     * option leaves a zero-size target at the origin. The previous and next buttons are shared
     * statics of SimpleTarget, so each call rebinds them; they read spotLight when clicked, after
     * start has assigned it.
     */
    public SimpleTarget targetOne(String option) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int buttonWidth = screenWidth/8;
        int size = 0;
        float point0 = 0;
        float point1  = 0;
        String title  = "";
        String description  = "";
        boolean square = false;

        if (option.equals("0")) {
            point1  = ConvertUtils.dp2px(335);
            title  = "Gallery Folders";
            description  = "Access, review and edit your captured photos within each structure/room folder category created";
            size = ConvertUtils.dp2px(73);
            square = true;
        } else if (option.equals("1")){
            point0 = ScreenUtils.getScreenWidth() + ConvertUtils.dp2px(50);
            point1  = ConvertUtils.dp2px(25);
            title  = "Add new Structure";
            description  = "Tap to add a new structure";
            size = ConvertUtils.dp2px(100);
            square = false;
        }
        SimpleTarget spotPrincipal = new SimpleTarget.Builder((Activity) mContext)
                .setPoint(point0, point1)
                .setRadius(size)
                .setTitle(title)
                .setDescription(description)
                .isRect(square)
                .setPosition(option)
                .build();
        SimpleTarget.getPrevBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only while the current index is above 0, so the first target has no
                // previous one.
                if (spotLight.getCurrentTarget() - 1 > -1) {
                    spotLight.setCurrentTarget(spotLight.getCurrentTarget() - 1);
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
        // Skip dismisses the whole tutorial and marks it done, just as finishing it does.
        spotPrincipal.getSkipBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Spotlight.dismiss();
                Dummy.writeString(mContext, "tutorial_detail" , "done");
                spotLight = null;
            }
        });
        return spotPrincipal;
    }

    /**
     * Collapses the sheet and hides the mask only when the sheet is fully expanded; other states
     * are left unchanged.
     */
    public void hideSheet() {
        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the zeros needed to pad i to three digits: 7 gives "00" for "007", 42 gives "0" for
     * "042", and 100 or more gives an empty string. Negative values give "00".
     */
    private String calculateDigitsBehindOrder(int i) {
        if (i < 100) {
            if (i < 10) {
                return "00";
            } else {
                return "0";
            }
        } else {
            return "";
        }
    }
}
