/*
 * Shows a horizontal, snapping carousel of eight fixed features and reacts to the one the user
 * settles on. onCreate builds the feature list and looks up the pop-up views. It then hands the
 * list and the screen metrics to VipScrollAdapter for a MultiSnapRecyclerView. Each handled snap
 * marks that entry selected, clears the flag on every other entry and redraws the list. Pro
 * features then get a pop-up with their title, description and a test button, while other features
 * hide it. The previous feature's id sets the rotation direction, and a 500 ms flag drops snaps
 * that arrive while a selection is settling.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrador.uscope.R;
import com.alrador.uscope.adapters.VipScrollAdapter;
import com.alrador.uscope.models.VipFeature;
import com.sdsmdg.tastytoast.TastyToast;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;
import com.takusemba.multisnaprecyclerview.OnSnapListener;

import java.util.ArrayList;
import java.util.List;

public class VipScrollBar extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate; used for the adapter and for toasts from the pop-up
     * button listener.
     */
    private Context mContext;

    /* Main recycler view object */
    public MultiSnapRecyclerView vipFeaturesRecyclerView;
    public VipScrollAdapter vipScrollAdapter;

    /* Our dataset */
    public List<VipFeature> vipFeatureList;

    /* UI ELEMENTS */
    // VIP feature pop up
    private ConstraintLayout vipFeaturePopUpWrapper;
    private ConstraintLayout vipFeaturePopUp;
    private TextView vipFeatureTitle;
    private TextView vipFeatureDescription;
    private Button testBetaFeatureButton;
    private TextView testBetaFeatureDescription;

    /* Keep track of the last selected feature position */
    private int lastSelectedFeaturePosition = 0;
    /**
     * True for 500 ms after a snap is handled; snaps in that window are ignored, not queued.
     */
    private boolean selectionIsInProcess = false;
    /**
     * Null until the first handled snap, which makes the first comparison in showVipFeaturePopUp
     * use 0 as the previous id.
     */
    private VipFeature currentSelectedFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_scroll_bar);

        /* Get context */
        mContext = this;

        /* Initialize dataset */
        setUpVipFeatures();

        /* Initialize layout */
        initLayout();

        // Specify the adapter and layout manager to render the content in recycler view
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills metrics with the default display's size, which the adapter receives together with
        // the list.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // setUpVipFeatures must run before this line, because the adapter is given the list
        // reference as it stands.
        vipScrollAdapter = new VipScrollAdapter(mContext, vipFeatureList, metrics);

        vipFeaturesRecyclerView = (MultiSnapRecyclerView) findViewById(R.id.vipFeaturesRecyclerView);
        // Tells RecyclerView that changes to its content never change its own size, so it can skip
        // re-measuring on updates.
        vipFeaturesRecyclerView.setHasFixedSize(true);
        vipFeaturesRecyclerView.setAdapter(vipScrollAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vipFeaturesRecyclerView.setLayoutManager(layoutManager);

        // Select the snapped feature, ignoring further snaps for half a second
        vipFeaturesRecyclerView.setOnSnapListener(new OnSnapListener() {
            @Override
            public void snapped(int position) {
                if (!selectionIsInProcess) {
                    selectionIsInProcess = true;
                    setupSnappedFeature(position);

                    // new Handler() binds to the current thread's looper, the main thread here, so
                    // the flag is cleared on the same thread that reads it.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            selectionIsInProcess = false;
                        }
                    }, 500);
                }
            }
        });
    }


    private void initLayout() {
        /* VIP pop up */
        this.vipFeaturePopUpWrapper = (ConstraintLayout) findViewById(R.id.vipFeaturePopUpWrapper);
        this.vipFeaturePopUp = (ConstraintLayout) findViewById(R.id.vipFeaturePopUp);
        this.vipFeatureTitle = (TextView) findViewById(R.id.vipFeatureTitle);
        this.vipFeatureDescription = (TextView) findViewById(R.id.vipFeatureDescription);
        this.testBetaFeatureButton = (Button) findViewById(R.id.testBetaFeatureButton);
        this.testBetaFeatureDescription = (TextView) findViewById(R.id.testBetaFeatureDescription);
    }

    /**
     * Records the old selection's id before replacing it, marks the entry at the snapped position,
     * clears every other selected entry and refreshes the adapter; position must be a valid index
     * into vipFeatureList, or get throws.
     */
    private void setupSnappedFeature(int position) {
        /* Get last selected position */
        if (this.currentSelectedFeature == null) {
            this.lastSelectedFeaturePosition = 0;
        } else {
            this.lastSelectedFeaturePosition = this.currentSelectedFeature.getFeatureId();
        }

        /* Mark newly selected feature */
        this.currentSelectedFeature = vipFeatureList.get(position);
        this.currentSelectedFeature.setSelected(true);
        int pos = 0;
        // pos counts indexes next to the for-each loop so the newly selected entry is skipped; if
        // several entries were selected earlier, all of them are cleared in one pass.
        for (VipFeature feature : vipFeatureList) {
            if (feature.isSelected() == true
                    && pos != position) {
                feature.setSelected(false);
            }
            pos++;
        }

        /* Update recycler view with new selection marked */
        vipFeatureList.set(position, this.currentSelectedFeature);
        // notifyDataSetChanged rebinds every visible item, which covers both the old and the new
        // selection without tracking their positions.
        vipScrollAdapter.notifyDataSetChanged();


        /* Show pop up */
        if (this.currentSelectedFeature.isProFeature()) {
            showVipFeaturePopUp(this.currentSelectedFeature);
        } else {
            hideVipFeaturePopUp();
        }
    }

    /* Shows the pop up describing a pro feature */
    private void showVipFeaturePopUp(final VipFeature vipFeature) {

        // Compares the previous id with the new one: snapping from feature 3 to feature 1 gives 3
        // >= 1 and loads the clockwise animation, while a first snap onto feature 2 gives 0 < 2
        // and loads the anticlockwise one; equal ids take the clockwise path.
        if (lastSelectedFeaturePosition >= vipFeature.getFeatureId()) {
            Animation rotateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise_animation);
            vipFeaturePopUpWrapper.setAnimation(rotateLeftAnimation);
        } else {
            Animation rotateRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anti_clockwise_animation);
            vipFeaturePopUpWrapper.setAnimation(rotateRightAnimation);
        }
        vipFeaturePopUpWrapper.setVisibility(View.VISIBLE);

        /* Pick data to extract */
        vipFeatureTitle.setText(vipFeature.getTitle());
        vipFeatureDescription.setText(vipFeature.getDescription());

        /* PLUG IN BUTTON CLICK ACTION */
        testBetaFeatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TastyToast.makeText(mContext, "THIS FEATURE IS: " + vipFeature.getTitle(), TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }
        });
    }

    /**
     * Fades the wrapper out and sets it GONE so it no longer takes layout space; this also runs
     * when the pop-up is already hidden.
     */
    private void hideVipFeaturePopUp() {
        Animation rotateLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        vipFeaturePopUpWrapper.setAnimation(rotateLeftAnimation);
        vipFeaturePopUpWrapper.setVisibility(View.GONE);
    }

    /* What each vipFeature should contain */
    private void setUpVipFeatures() {
        String tagOne = "databaseKey";

        vipFeatureList = new ArrayList<>();
        VipFeature vipFeatureOne = new VipFeature(
                0,
                R.drawable.ic_circle_camera,
                R.drawable.ic_big_circle_camera,
                "Camera",
                "This is the camera feature",
                false,
                true,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureOne);
        VipFeature vipFeatureTwo = new VipFeature(
                1,
                R.drawable.ic_circle_drone,
                R.drawable.ic_big_circle_drone,
                "Remote Drone Camera",
                "Sync your drone's camera to capture and label images instantly into your reports",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureTwo);
        VipFeature vipFeatureThree = new VipFeature(
                2,
                R.drawable.ic_circle_thermal,
                R.drawable.ic_big_circle_thermal,
                "Thermal Infrared Camera",
                "Sync your thermal infrared camera to capture and label images directly into your reports",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureThree);
        VipFeature vipFeatureFour = new VipFeature(
                3,
                R.drawable.ic_circle_video,
                R.drawable.ic_big_circle_camera,
                "Video Recorder",
                "Record and add a short video to your interactive photo report",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureFour);
        VipFeature vipFeatureFive = new VipFeature(
                4,
                R.drawable.ic_circle_scan,
                R.drawable.ic_big_circle_scan,
                "Document Scanner",
                "Scan documents and add them directly to your report",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureFive);
        VipFeature vipFeatureSix = new VipFeature(
                5,
                R.drawable.ic_circle_360,
                R.drawable.ic_big_circle_360,
                "360º Room Measurement",
                "This is the 360 feature",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureSix);
        VipFeature vipFeatureSeven = new VipFeature(
                6,
                R.drawable.ic_circle_sharescreen,
                R.drawable.ic_big_circle_share_screen,
                "Remote Screen Share",
                "Remotely control your peer's camera while they're on a roof",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureSeven);
        VipFeature vipFeatureEight = new VipFeature(
                7,
                R.drawable.ic_circle_assistant,
                R.drawable.ic_big_circle_assistant,
                "Assistant",
                "Get help from a remote video assistant",
                true,
                false,
                false,
                tagOne
        );
        vipFeatureList.add(vipFeatureEight);
    }

}
