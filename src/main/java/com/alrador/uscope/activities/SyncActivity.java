/*
 * Shows the profile's pictures that are still waiting to sync and tracks their upload progress. It
 * can cover every assignment or just the one that opened the screen. onCreate reads the intent
 * extras to pick that scope, binds the matching Realm sync assignments to the list, and then
 * checks connectivity to decide whether to ask AppController to start syncing.
 * startSyncObjectsListener queries the pending sync objects and sizes the progress bar from their
 * count. It keeps a Realm change listener that updates the bar, the empty state and the selection
 * mode; onStop detaches it and onResume attaches it again. Taps reported by the adapter through
 * the OnSelectItemsListener methods toggle a removal mode, and its delete button removes the
 * selected images.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.AssignmentSyncPhotosAdapter;
import com.alrador.uscope.adapters.SyncAssignmentAdapter;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.models.SyncAssignment;
import com.alrador.uscope.models.SyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.utilslib.util.StringUtils;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class SyncActivity extends AppCompatActivity implements AssignmentSyncPhotosAdapter.OnSelectItemsListener {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
     * newer SyncActivity created before the old one is destroyed keeps its reference.
     */
    private static SyncActivity instance;
    /**
     * Static, so it outlives any one screen; onCreate clears it so a new screen starts with
     * nothing selected. Membership is checked with contains and remove, so it relies on SyncObject
     * equality.
     */
    public static List<SyncObject> mSelectedItems = new ArrayList<>();
    private RecyclerView assignmentsToSyncRecyclerView;
    private SyncAssignmentAdapter assignmentsToSyncAdapter;
    private TextView menuBarText;
    private ConstraintLayout noQueueComponent;
    private ConstraintLayout assignmentsToSyncView;
    private ConstraintLayout processingImages;
    private TextView emptyMessageTitle;
    private TextView emptyMessageExplanation;
    private ImageView menuBarSyncIcon;
    private ImageView refreshSyncList;
    private ProgressBar syncProgress;
    /**
     * Largest pending count seen since startSyncObjectsListener last ran; it is the progress bar's
     * max, while progress tracks the current count.
     */
    private int highestNumberOfImagesToSync;
    private ImageView backButton;
    private Context mContext;
    private ImageView cancelButton;
    private TextView titleBarText;
    private ImageView deleteButton;
    private final int downloadCounter = 0;
    private List<SyncObject> downloadSyncList;
    public Thread mainDownloadThread;
    public Thread mainUploadThread;
    /**
     * Defaults to "home" when extras exist without this key. Without any extras it stays empty,
     * which sends onCreate and startSyncObjectsListener down the assignment-scoped branches.
     */
    private String calledBy = "";
    /**
     * Read only when calledBy is "assignment", falling back to the string "null" if the extra is
     * absent; otherwise it stays empty.
     */
    private String assignmentThatCalledView = "";

    public SyncActivity() {
    }

    /**
     * Returns null before any onCreate or after the current screen is destroyed, so callers must
     * check it.
     */
    public static SyncActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        mContext = this;
        // DbOps.startSync finds the screen here once the queue is processed.
        instance = this;
        mSelectedItems.clear();
        backButton = findViewById(R.id.backButton);
        cancelButton = findViewById(R.id.cancelButton);
        titleBarText = findViewById(R.id.titleBarText);
        deleteButton = findViewById(R.id.deleteButton);
        syncProgress = findViewById(R.id.syncProgress);
        menuBarSyncIcon = findViewById(R.id.menuBarSyncIcon);
        menuBarText = findViewById(R.id.menuBarText);
        refreshSyncList = findViewById(R.id.refreshSyncList);
        noQueueComponent = findViewById(R.id.noQueueComponent);
        emptyMessageTitle = findViewById(R.id.emptyMessageTitle);
        emptyMessageExplanation = findViewById(R.id.emptyMessageExplanation);
        processingImages = findViewById(R.id.processingImages);
        assignmentsToSyncView = findViewById(R.id.assignmentsToSyncView);
        assignmentsToSyncRecyclerView = findViewById(R.id.assignmentsToSyncRecyclerView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Notifies the adapter after emptying the selection so rows are rebound against it, then
        // restores the normal title bar.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedItems.clear();
                assignmentsToSyncAdapter.notifyDataSetChanged();
                desactivateImageRemovalMode();
            }
        });

        // The overlay stays visible until AppController has finished processing the queue.
        refreshSyncList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processingImages.setVisibility(View.VISIBLE);
                AppController.getInstance().updateQueue(true);
            }
        });

        // Each selected image is removed through DbOps by assignment and image id, and its local
        // SyncObject is removed 500 ms later on a main-thread Handler. Each lambda captures its
        // own object, so clearing the list right after scheduling doesn't affect the pending
        // removals. If any call throws, the loop stops and the error is logged; the remaining
        // items stay selected because the clearing steps are skipped.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (SyncObject syncObject : mSelectedItems){
                        DbOps.findAndRemoveImage(syncObject.getAssignId(), syncObject.getImageId());
                        new Handler().postDelayed(() -> {
                            RealmDbOps.removeSyncObject(syncObject.getId());
                        }, 500);
                    }
                    desactivateImageRemovalMode();
                    mSelectedItems.clear();
                } catch (Exception e) {
                    Log.d("TAG", "onClick: "+e.getMessage());
                }
            }
        });

        // Defaults before the scope checks below pick which of the two panels is shown.
        noQueueComponent.setVisibility(View.INVISIBLE);
        assignmentsToSyncView.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            calledBy = bundle.getString("calledBy", "home");
            if (StringUtils.equals(calledBy, "assignment")) {
                assignmentThatCalledView = bundle.getString("assignmentId", "null");
            }
        }
        // Home scope lists every sync assignment of the profile and offers the refresh button. If
        // no profile is loaded, no adapter is created, which is why the change listener checks the
        // adapter for null.
        if (StringUtils.equals(calledBy, "home")){
            if (DataBaseFB.profile != null) {
                RealmResults<SyncAssignment> assignmentsToSync = RealmDbOps.fetchSyncAssignments(DataBaseFB.profile.getId());
                if (assignmentsToSync.size() > 0){
                    noQueueComponent.setVisibility(View.INVISIBLE);
                    assignmentsToSyncView.setVisibility(View.VISIBLE);
                } else {
                    assignmentsToSyncView.setVisibility(View.INVISIBLE);
                    noQueueComponent.setVisibility(View.VISIBLE);
                    emptyMessageTitle.setText("Sync Completed");
                    emptyMessageExplanation.setText("Your pictures were successfully synchronized!");
                }
                // The RealmResults are live, so the adapter is handed data that follows later
                // database writes without a new query.
                assignmentsToSyncAdapter = new SyncAssignmentAdapter(assignmentsToSync, this);
                assignmentsToSyncRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                assignmentsToSyncRecyclerView.setAdapter(assignmentsToSyncAdapter);
                assignmentsToSyncRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                refreshSyncList.setVisibility(View.VISIBLE);
            }
        } else {
            // Assignment scope decides the empty state from fetchAllSyncAssignments but lists
            // fetchAssignmentsToSync; the refresh button is hidden with GONE so it takes no space.
            if (DataBaseFB.profile != null) {
                if (RealmDbOps.fetchAllSyncAssignments(DataBaseFB.profile.getId(), assignmentThatCalledView).size() > 0){
                    noQueueComponent.setVisibility(View.INVISIBLE);
                    assignmentsToSyncView.setVisibility(View.VISIBLE);
                } else {
                    assignmentsToSyncView.setVisibility(View.INVISIBLE);
                    noQueueComponent.setVisibility(View.VISIBLE);
                    emptyMessageTitle.setText("Sync Completed");
                    emptyMessageExplanation.setText("Your pictures were successfully synchronized!");
                }
                OrderedRealmCollection<SyncAssignment> assignmentsToSync = RealmDbOps.fetchAssignmentsToSync(DataBaseFB.profile.getId(), assignmentThatCalledView);
                assignmentsToSyncAdapter = new SyncAssignmentAdapter(assignmentsToSync, this);
                assignmentsToSyncRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                assignmentsToSyncRecyclerView.setAdapter(assignmentsToSyncAdapter);
                assignmentsToSyncRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                refreshSyncList.setVisibility(View.GONE);
            }
        }
        // This starts syncing according to the connection type and also attaches the sync object
        // listener. onResume replaces it with a fresh one.
        verifyIfConnectionIsSuitable();
    }

    /**
     * After onStop detaches the listener, this attaches a new one when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DataBaseFB.profile != null) {
            startSyncObjectsListener();
        }
    }

    /**
     * Removing the listeners from the previous results before querying again means repeated calls
     * from onCreate, onResume and DbOps never stack listeners. The peak is reset to the current
     * count, so with 6 pending the bar starts at 6 of 6 and reads "You have 6 pictures to sync".
     */
    public void startSyncObjectsListener() {
        // DbOps.startSync calls this once the queue is processed, which ends the refresh overlay.
        if (!AppController.isProcessingImages()) {
            processingImages.setVisibility(View.GONE);
        }
        if (DataBaseFB.profile != null) {
            if (syncObjects != null) {
                syncObjects.removeAllChangeListeners();
            }
            if (StringUtils.equals(calledBy, "home")) {
                syncObjects = RealmDbOps.fetchAllSyncObjects(DataBaseFB.profile.getId());
            } else {
                syncObjects = RealmDbOps.fetchAllSyncObjectWithAssignId(DataBaseFB.profile.getId(), assignmentThatCalledView);
            }
            if (syncObjects.size() > 0) {
                menuBarSyncIcon.setVisibility(View.INVISIBLE);
                syncProgress.setVisibility(View.VISIBLE);
                highestNumberOfImagesToSync = syncObjects.size();
                syncProgress.setMax(syncObjects.size());
                syncProgress.setProgress(syncObjects.size());
                menuBarText.setText(String.format("You have %d pictures to sync", syncObjects.size()));
            } else {
                menuBarSyncIcon.setVisibility(View.VISIBLE);
                syncProgress.setVisibility(View.INVISIBLE);
                menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                menuBarText.setText(String.format("All images are synced", syncObjects.size()));
            }
            // Fires on every change to the pending set. A non-empty set keeps the list visible and
            // updates the bar; an empty one switches to the completed icon and the empty-state
            // panel.
            syncObjects.addChangeListener(new RealmChangeListener<RealmResults<SyncObject>>() {
                @Override
                public void onChange(RealmResults<SyncObject> syncObjects) {
                    if (syncObjects.size() > 0) {
                        // The overlay is hidden only once AppController reports that it has
                        // finished processing; otherwise it stays up for the next change or call.
                        if (!AppController.isProcessingImages()) {
                            if (processingImages.getVisibility() == View.VISIBLE) {
                                processingImages.setVisibility(View.GONE);
                            }
                        }
                        // Any change drops the current selection and leaves removal mode, so after
                        // a delete the first local removal to land resets the toolbar.
                        mSelectedItems.clear();
                        if (assignmentsToSyncAdapter != null) {
                            assignmentsToSyncAdapter.notifyDataSetChanged();
                        }
                        desactivateImageRemovalMode();
                        menuBarSyncIcon.setVisibility(View.INVISIBLE);
                        syncProgress.setVisibility(View.VISIBLE);
                        assignmentsToSyncView.setVisibility(View.VISIBLE);
                        noQueueComponent.setVisibility(View.INVISIBLE);
                        // When new objects are queued past the previous peak, the bar is rescaled.
                        // For example, with a peak of 10 and now 14 pending, max becomes 14 and
                        // progress becomes 14.
                        if (syncObjects.size() > highestNumberOfImagesToSync){
                            highestNumberOfImagesToSync = syncObjects.size();
                            syncProgress.setMax(syncObjects.size());
                            syncProgress.setProgress(syncObjects.size());
                        } else {
                            // Max stays at the peak while progress falls toward zero: with a peak
                            // of 14 and 9 left, the bar shows 9 of 14.
                            syncProgress.setProgress(syncObjects.size());
                        }
                        menuBarText.setText(String.format("You have %d pictures to sync", syncObjects.size()));
                    } else {
                        menuBarSyncIcon.setVisibility(View.VISIBLE);
                        syncProgress.setVisibility(View.INVISIBLE);
                        menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_completed));
                        menuBarText.setText(String.format("Sync Completed", syncObjects.size()));
                        assignmentsToSyncView.setVisibility(View.INVISIBLE);
                        noQueueComponent.setVisibility(View.VISIBLE);
                        emptyMessageTitle.setText("Sync Completed");
                        emptyMessageExplanation.setText("Your assignment pictures were successfully synchronized!");
                    }
                }
            });
        }
    }

    /**
     * Mobile data goes through proceedSyncing's cellular rules; any other live connection starts
     * syncing directly. When offline, the disabled icon and message are set, and the listener is
     * attached in every case at the end.
     */
    private void verifyIfConnectionIsSuitable(){
        if (Connectivity.isConnected(mContext)) {
            if (Connectivity.isConnectedMobile(mContext)) {
                proceedSyncing();
            } else {
                AppController.getInstance().startSync();
            }
        } else {
            menuBarSyncIcon.setVisibility(View.VISIBLE);
            menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
            menuBarText.setText(String.format("Get online to sync assignments"));
            syncProgress.setVisibility(View.INVISIBLE);
        }
        startSyncObjectsListener();
    }

    /**
     * Rechecks for mobile data because the retry below may run after the connection has changed.
     * On cellular, syncing starts only when the profile's cellularSync flag is set and the
     * connection counts as fast; otherwise the reason is shown in the menu bar.
     */
    private void proceedSyncing() {
        if (DataBaseFB.profile != null) {
            if (Connectivity.isConnectedMobile(mContext)) {
                if (DataBaseFB.profile.cellularSync) {
                    if (Connectivity.isConnectedFast(mContext)) {
                        AppController.getInstance().startSync();
                    } else {
                        menuBarSyncIcon.setVisibility(View.VISIBLE);
                        menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                        menuBarText.setText(String.format("Your internet connection is too weak"));
                        syncProgress.setVisibility(View.INVISIBLE);
                    }
                } else {
                    menuBarSyncIcon.setVisibility(View.VISIBLE);
                    menuBarSyncIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_disable));
                    menuBarText.setText(String.format("Sync on cellular is disabled (settings)"));
                    syncProgress.setVisibility(View.INVISIBLE);
                }
            } else {
                AppController.getInstance().startSync();
            }
        } else {
            // Profile not loaded yet; retry later
            new Handler().postDelayed(() -> {
                proceedSyncing();
            }, 3000);
        }
    }

    /**
     * The query whose listener is currently attached; replaced by startSyncObjectsListener and
     * detached in onStop.
     */
    RealmResults<SyncObject> syncObjects;
    @Override
    protected void onStop() {
        // Detached before the superclass call so no view updates arrive while the screen is not
        // visible.
        if (syncObjects != null){
            syncObjects.removeAllChangeListeners();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Only clears the static reference if a newer screen hasn't already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Swaps the back button for cancel and shows delete, so the title bar acts on the current
     * selection.
     */
    private void activateImageRemovalMode() {
        backButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        titleBarText.setText("Select Images");
        deleteButton.setVisibility(View.VISIBLE);

    }

    /**
     * Undoes activateImageRemovalMode; it is safe to call when the mode is already off because it
     * only sets visibilities and text.
     */
    private void desactivateImageRemovalMode() {
        backButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        titleBarText.setText("Sync Activity");
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * The first selection turns on removal mode before the toggle, and removing the last one turns
     * it off. For example, starting empty, tapping A gives [A] with the mode on, and tapping A
     * again gives [] with the mode off.
     */
    @Override
    public void handleSelectItem(SyncObject syncObject) {
        if (mSelectedItems.size() == 0) {
            activateImageRemovalMode();
        }

        if (mSelectedItems.contains(syncObject)) {
            mSelectedItems.remove(syncObject);
            if (mSelectedItems.size() == 0) {
                desactivateImageRemovalMode();
            }
        } else {
            mSelectedItems.add(syncObject);
        }
    }

    @Override
    public boolean isSelected(SyncObject syncObject) {
        if (mSelectedItems != null) {
            return mSelectedItems.contains(syncObject);
        }
        return false;
    }

    @Override
    public boolean itemSelectionActivated() {
        return mSelectedItems.size() > 0;
    }
}
