/*
 * Builds a horizontal, snapping carousel of VIP features for a user profile and shows a pop-up
 * describing whichever feature snaps into place, from which the user can enroll in a beta.
 * Construction only inflates the layout and hides the component. initLayout must bind the child
 * views before initList builds the feature list from the profile's beta flags, attaches the
 * adapter and scrolls toward entry 5. Each snap updates the shared selection state
 * (currentSelectedFeature and the selected flags in vipFeatureList), which both the pop-up logic
 * and shutterButtonAction read. Enrolling updates the item at once and writes the enrollment to
 * the profile and to a per-feature tester list on a background thread.
 */
package com.alrador.uscope.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.adapters.VipScrollAdapter;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.VipFeature;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This component contains the VIP features scrolling bar.
 */
public class VipScrollBar extends ConstraintLayout {

    private final boolean visible = true;
    VipScrollBar view;

    private Context mContext;

    // Adapter to build scroll bar items from an array of VipFeature objects
    public VipScrollAdapter vipScrollAdapter;

    // The list of elements to be shown on the vip feature scroll bar
    public List<VipFeature> vipFeatureList;

    // This is the recycler view containing and displaying the VIP features
    public MultiSnapRecyclerView vipFeaturesRecyclerView;

    // The progress bar that shows until the view is built
    private ProgressBar progressBar;

    private int overallXScroll;
    
    /**
     * Feature most recently snapped into place. It starts as the screen-share entry once
     * setUpVipFeatures runs, and shutterButtonAction reads it.
     */
    private VipFeature currentSelectedFeature;
    /**
     * Feature id (not list index) of the selection that came before the latest snap, or 0 when
     * there was none.
     */
    private int lastSelectedFeaturePosition = 0;
    /**
     * Debounce flag set by the snap listener; while it is true, further snap events are ignored.
     */
    private boolean selectionIsInProcess = false;

    /**
     * Profile whose id, email and full name are copied into the tester record when the user
     * enrolls.
     */
    private ProfileFB profileFB;

    private ConstraintLayout vipFeaturePopUpWrapper;
    private ConstraintLayout vipFeaturePopUp;
    private TextView vipFeatureTitle;
    private TextView vipFeatureDescription;

    private Button testBetaFeatureButton;
    private TextView testBetaFeatureDescription;
    private ConstraintLayout notEnrolledInFeatureWrapper;
    private LinearLayout enrolledInFeatureWrapper;

    private View shutterButton;

    public VipScrollBar(Context context) {
        this(context, null, 0);
    }

    public VipScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init (Context context) {
        this.mContext = context;
        this.view = this;

        // Setup library view
        View.inflate(mContext, R.layout.activity_vip_scroll_bar, this);

        // The component starts hidden; no method in this class sets it back to VISIBLE.
        setVisibility(GONE);
    }

    /**
     * Binds the inflated child views and puts them in their loading state, with the spinner shown
     * and the list and pop-up hidden. Must run before initList, which dereferences these fields.
     */
    private void initLayout () {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(VISIBLE);

        vipFeaturePopUpWrapper = findViewById(R.id.vipFeaturePopUpWrapper);
        vipFeaturePopUpWrapper.setVisibility(GONE);
        vipFeaturePopUp = findViewById(R.id.vipFeaturePopUp);

        vipFeatureTitle = findViewById(R.id.vipFeatureTitle);
        vipFeatureDescription = findViewById(R.id.vipFeatureDescription);

        testBetaFeatureButton = findViewById(R.id.testBetaFeatureButton);
        testBetaFeatureDescription = findViewById(R.id.testBetaFeatureDescription);

        notEnrolledInFeatureWrapper = findViewById(R.id.notEnrolledInFeatureWrapper);
        enrolledInFeatureWrapper = findViewById(R.id.enrolledInFeatureWrapper);

        // Get shutter button
        shutterButton = findViewById(R.id.shutterButton);

        // This is the main recycler view
        vipFeaturesRecyclerView = (MultiSnapRecyclerView) findViewById(R.id.vipFeaturesRecyclerView);
        vipFeaturesRecyclerView.setVisibility(GONE);
    }

    /**
     * Builds the feature list from the profile, sizes the adapter from the display, swaps the
     * spinner for the list and wires the snap and shutter listeners. When the context is not an
     * Activity, the DisplayMetrics are passed on unfilled.
     */
    private void initList (ProfileFB profileFB) {
        this.profileFB = profileFB;
        setUpVipFeatures(profileFB);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        vipScrollAdapter = new VipScrollAdapter(mContext, vipFeatureList, displayMetrics);

        vipFeaturesRecyclerView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        // Attach the Recycler view adapter
        vipFeaturesRecyclerView.setAdapter(vipScrollAdapter);

        // Horizontal layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        vipFeaturesRecyclerView.setLayoutManager(layoutManager);

        // Scroll to desired start position
        scrollToInitialPosition(5);

        // Snaps are debounced: the first one runs setupSnappedFeature and blocks the rest for 500
        // ms. Snaps that arrive in that window are dropped, not queued.
        vipFeaturesRecyclerView.setOnSnapListener(position -> {
            if(!selectionIsInProcess){
                selectionIsInProcess = true;
                setupSnappedFeature(position);

                // Enable selection after 500 millis
                new Handler().postDelayed(() -> selectionIsInProcess = false,
                        500);
            }
        });

        shutterButton.setOnClickListener(v -> shutterButtonAction());
    }

    /**
     * Makes the feature at this adapter position the single selected one, remembers the previous
     * selection's id and refreshes the whole list so every item redraws its selected state. The
     * pop-up is hidden only when the feature is not pro, is enrolled and is implemented; any other
     * combination shows it.
     */
    private void setupSnappedFeature (int position) {
        if(this.currentSelectedFeature == null){
            this.lastSelectedFeaturePosition = 0;
        }else {
            this.lastSelectedFeaturePosition = this.currentSelectedFeature.getFeatureId();
        }

        this.currentSelectedFeature = this.vipFeatureList.get(position);
        this.currentSelectedFeature.setSelected(true);

        // Clears the flag on every other entry, so only the snapped entry stays selected.
        int index = 0;
        for (VipFeature vipFeature: this.vipFeatureList) {
            if(vipFeature.isSelected() && index != position){
                vipFeature.setSelected(false);
            }
            index++;
        }

        this.vipFeatureList.set(position, currentSelectedFeature);
        this.vipScrollAdapter.notifyDataSetChanged();

        if(!this.currentSelectedFeature.isProFeature() && this.currentSelectedFeature.isEnrolled() && this.currentSelectedFeature.isImplemented()){
            hideVipFeaturePopUp();
        }else {
            showVipFeaturePopUp(this.currentSelectedFeature);
        }
    }

    /**
     * Fills the pop-up with the feature's title and description and shows either the enrolled or
     * the not-enrolled panel. The fade-in is attached only when the wrapper is not already
     * visible, so moving between features while it is open does not replay the animation.
     */
    private void showVipFeaturePopUp (VipFeature feature) {
        if(vipFeaturePopUpWrapper.getVisibility() != VISIBLE){
            Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            vipFeaturePopUpWrapper.setAnimation(fadeInAnimation);
        }
        vipFeaturePopUpWrapper.setVisibility(VISIBLE);

        if(feature.isEnrolled()){
            enrolledInFeatureWrapper.setVisibility(VISIBLE);
            notEnrolledInFeatureWrapper.setVisibility(GONE);
        }else {
            notEnrolledInFeatureWrapper.setVisibility(VISIBLE);
            enrolledInFeatureWrapper.setVisibility(GONE);
        }

        vipFeatureTitle.setText(feature.getTitle());
        vipFeatureDescription.setText(feature.getDescription());

        // The click listener is replaced on every call, so the button always enrolls the feature
        // shown most recently. The UI changes right away and does not wait for the database
        // writes.
        testBetaFeatureButton.setOnClickListener(src -> {
            feature.setEnrolled(true);
            // The feature id serves as the adapter position. This works because setUpVipFeatures
            // adds the features in id order, 0 to 7.
            this.vipScrollAdapter.notifyItemChanged(feature.getFeatureId());

            enrolledInFeatureWrapper.setVisibility(VISIBLE);
            notEnrolledInFeatureWrapper.setVisibility(GONE);

            // Makes two writes: a true flag under betaTesting/<databaseKey> in the profile, and a
            // record under betaFeaturesTesters/<databaseKey>/<profileId> that holds the profile
            // id, email, full name and enrollment time.
            Thread enrollThread = new Thread( () -> {
                AppController.getInstance().getProfileReference()
                        .child("betaTesting")
                        .child(feature.getDatabaseKey())
                        .setValue(true);

                HashMap<String, String> betaTester = new HashMap<>();
                betaTester.put("profileId", profileFB.getId());
                betaTester.put("email", profileFB.getEmail());
                betaTester.put("fullName", profileFB.getFullName());
                // Enrollment time is in epoch milliseconds, stored as a decimal string because the
                // map holds only strings.
                betaTester.put("enrollDate", String.valueOf(System.currentTimeMillis()));

                AppController.getInstance().getReference()
                        .child("betaFeaturesTesters")
                        .child(feature.getDatabaseKey())
                        .child(profileFB.getId())
                        .setValue(betaTester);
            });
            enrollThread.start();
        });
    }

    /**
     * Fades the pop-up out and hides it; the animation is set even when the wrapper is already
     * gone.
     */
    private void hideVipFeaturePopUp () {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        vipFeaturePopUpWrapper.setAnimation(fadeInAnimation);

        vipFeaturePopUpWrapper.setVisibility(GONE);
    }

    /**
     * Rebuilds vipFeatureList from scratch with eight fixed entries. Each entry's list index
     * equals its feature id, and showVipFeaturePopUp relies on that when it notifies the adapter.
     */
    private void setUpVipFeatures (ProfileFB profileFB) {
        HashMap<String, Boolean> betaTesting = profileFB.getBetaTesting();

        vipFeatureList = new ArrayList<>();

        boolean droneBeta = false;
        boolean thermalBeta = false;
        boolean videoBeta = false;
        boolean documentsBeta = false;
        boolean cameraBeta = false;
        boolean image360Beta = false;
        boolean screenShareBeta = false;
        boolean assistantBeta = false;

        // A flag is true only if the profile map holds Boolean.TRUE under its key; a null map, a
        // missing key or a false value all give false. For example, a map of {drone=true,
        // video=false} enables only droneBeta.
        if(betaTesting != null){
            droneBeta = betaTesting.get("drone") != null
                ? Boolean.TRUE.equals(betaTesting.get("drone"))
                : false;

            thermalBeta = betaTesting.get("thermal") != null
                ? Boolean.TRUE.equals(betaTesting.get("thermal"))
                : false;

            videoBeta = betaTesting.get("video") != null
                ? Boolean.TRUE.equals(betaTesting.get("video"))
                : false;

            documentsBeta = betaTesting.get("documents") != null
                ? Boolean.TRUE.equals(betaTesting.get("documents"))
                : false;

            cameraBeta = betaTesting.get("camera") != null
                ? Boolean.TRUE.equals(betaTesting.get("camera"))
                : false;

            image360Beta = betaTesting.get("image360") != null
                ? Boolean.TRUE.equals(betaTesting.get("image360"))
                : false;

            screenShareBeta = betaTesting.get("screenShare") != null
                    ? Boolean.TRUE.equals(betaTesting.get("screenShare"))
                    : false;

            assistantBeta = betaTesting.get("assistant") != null
                    ? Boolean.TRUE.equals(betaTesting.get("assistant"))
                    : false;
        }

        // Make the feature lists
        VipFeature screenShareLink = new VipFeature(0,
                R.drawable.ic_circle_sharescreen,
                R.drawable.ic_big_circle_share_screen,
                "Mobile to Mobile Link",
                "Remotely control a team member's camera while on-site during a hazardous situation (Ideal for steep roof and ladder assist inspections).",
                false,
                false,
                true,
                "screenShare");

        // Unlike the other entries, screen share is marked implemented here, and it is built with
        // a fixed true where the others take a profile flag.
        screenShareLink.setImplemented(true);
        this.vipFeatureList.add(screenShareLink);

        // Becomes the default selection, so shutterButtonAction can act before any snap, and the
        // first snap records id 0 as the previous one.
        this.currentSelectedFeature = screenShareLink;

        VipFeature drone = new VipFeature(1,
                R.drawable.ic_circle_drone,
                R.drawable.ic_big_circle_drone,
                "Remote Drone Camera",
                "Sync your drone's camera to capture and label images instantly into your reports.",
                true,
                false,
                droneBeta,
                "drone");
        this.vipFeatureList.add(drone);

        VipFeature thermal = new VipFeature(2,
                R.drawable.ic_circle_thermal,
                R.drawable.ic_big_circle_thermal,
                "Thermal Infrared Camera",
                "Sync your thermal infrared camera to capture and label images directly into your reports.",
                true,
                false,
                thermalBeta,
                "thermal");
        this.vipFeatureList.add(thermal);

        VipFeature video = new VipFeature(3,
                R.drawable.ic_circle_video,
                R.drawable.ic_big_circle_camera,
                "Video Recorder",
                "Record and add a short video to your interactive photo report.",
                true,
                false,
                videoBeta,
                "video");
        this.vipFeatureList.add(video);

        VipFeature scan = new VipFeature(4,
                R.drawable.ic_circle_scan,
                R.drawable.ic_big_circle_scan,
                "Document Scanner",
                "Scan documents and add them directly to your report.",
                true,
                false,
                documentsBeta,
                "documents");
        this.vipFeatureList.add(scan);

        // Entry 5 is the target of the initial scroll in initList.
        VipFeature camera = new VipFeature(5,
                R.drawable.ic_circle_camera,
                R.drawable.ic_big_circle_camera,
                "Camera",
                "Take and organize your photos.",
                false,
                true,
                cameraBeta,
                "camera");
        this.vipFeatureList.add(camera);

        VipFeature room360 = new VipFeature(6,
                R.drawable.ic_circle_360,
                R.drawable.ic_big_circle_360,
                "360º Room Measurement",
                "Instantly scan and populate the room measurements to your final report.",
                true,
                false,
                image360Beta,
                "image360");
        this.vipFeatureList.add(room360);

        VipFeature assistantFeature = new VipFeature(7,
                R.drawable.ic_circle_assistant,
                R.drawable.ic_big_circle_assistant,
                "Assistant",
                "Collaborate with a team member or desk representative in real-time to expedite the final report.",
                true,
                false,
                assistantBeta,
                "assistant");
        this.vipFeatureList.add(assistantFeature);
    }

    // Scrolls to the position at init
    public void scrollToInitialPosition(int target) {
        // After a 500 ms delay it reads the first item's width, then scrolls by target * 165 +
        // firstItemWidth - 80 pixels from the current offset. With target 5 and a first item 300
        // px wide, that is 825 + 300 - 80 = 1045 px. The scroll is relative, so calling this again
        // scrolls further.
        vipFeaturesRecyclerView.postDelayed(() -> {

            int firstItemWidth = vipScrollAdapter.getFirstItemWidth();

            int position = target * 165 + firstItemWidth - 80;
            vipFeaturesRecyclerView.smoothScrollBy(position, 0);
        }, 500);
    }

    /**
     * Acts only when the selected feature is enrolled and has id 0 (screen share), and then
     * notifies the listener if one is set. Every other case does nothing.
     */
    public void shutterButtonAction () {
        if(this.currentSelectedFeature == null) return;

        boolean isTester = this.currentSelectedFeature.isEnrolled();
        int featureId = this.currentSelectedFeature.getFeatureId();

        // Screen share link
        if(isTester && featureId == 0){
            if (null != actionListener) actionListener.vipScrollBarActionScreenShareLink();
        }
    }

    /**
     * Optional callback that stays null until setActionListener is called; while it is null,
     * shutter presses have no effect.
     */
    VipScrollBarActionListener actionListener;

    public void setActionListener(VipScrollBarActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Implemented by the host to start the screen-share link when the shutter is pressed on the
     * enrolled screen-share entry.
     */
    public interface VipScrollBarActionListener  {
        void vipScrollBarActionScreenShareLink();
    }
}
