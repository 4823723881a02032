/*
 * Shows each pending sync assignment from a live Realm collection as a card with the insured name,
 * a photo count, a button to its report and a nested three-column grid of its photos. Binding
 * reads the name once from the Firebase Realtime Database under
 * uscope/assignments/<id>/claimInsuredName and uses a view tag to guard the result that arrives
 * later. onCreateViewHolder captures the context, which the view holder constructor, the click
 * handler and the nested grid all share, so no holder can be built before the first create call.
 * Photo selection is reported through the listener handed down to each nested photos adapter.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.models.SyncAssignment;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

/**
 * RealmRecyclerViewAdapter for the assignments to be synced in realtime
 */
public class SyncAssignmentAdapter extends RealmRecyclerViewAdapter<SyncAssignment, SyncAssignmentAdapter.ViewHolder> {

    /* determines number of columns of the grid layout of the recyclerview */
    private final int NUMBER_OF_COLUMNS = 3;

    /**
     * Passed unchanged to every nested photos adapter, so selections made in all cards reach this
     * one listener.
     */
    private final AssignmentSyncPhotosAdapter.OnSelectItemsListener mSelectedItemsListener;
    /**
     * Set from the parent on each create; the inner ViewHolder reads it in its constructor, so it
     * must be assigned before any holder is built.
     */
    private Context mContext;


    /**
     * Constructor
     *
     * @param data
     * @param listener
     */
    public SyncAssignmentAdapter(OrderedRealmCollection<SyncAssignment> data,
                                 AssignmentSyncPhotosAdapter.OnSelectItemsListener listener) {
        // The true flag makes the Realm adapter listen to the collection and refresh rows when it
        // changes.
        super(data, true);
        // Stable ids come from getItemId, which uses the item's hash code.
        setHasStableIds(true);
        mSelectedItemsListener = listener;
    }

    /**
     * Creates a view holder for this view
     *
     * @param parent   - the parent view
     * @param viewType -
     * @return - the new view holder
     */
    @Override
    public SyncAssignmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sync_assignment_view, parent, false);
        // Must run before the holder is built, since the ViewHolder constructor uses mContext for
        // its divider drawables.
        mContext = parent.getContext();
        return new SyncAssignmentAdapter.ViewHolder(view);
    }

    /**
     * Gets the item id hash
     *
     * @param index
     * @return
     */
    @Override
    public long getItemId(int index) {
        //noinspection ConstantConditions
        return getItem(index).hashCode();
    }


    /**
     * Binds the view holder to the current assignment - creates listeners
     *
     * @param holder   - the view holder
     * @param position - the position of the current view
     */
    @Override
    public void onBindViewHolder(final SyncAssignmentAdapter.ViewHolder holder, int position) {
        final SyncAssignment syncAssignment = getItem(position);
        Log.d("TAG", "onBindViewHolder: "+syncAssignment.getId());
        if(syncAssignment.getPhotosToSync() !=null) {
            syncAssignment.getPhotosToSync().size();
        }

        final String boundId = syncAssignment.getId();
        // The tag records which assignment the holder shows, so the Firebase callback can tell
        // whether the holder was rebound before the read returned. The text is cleared so a reused
        // holder does not show the previous name in the meantime.
        holder.assignmentToSyncName.setTag(boundId);
        holder.assignmentToSyncName.setText("");
        FirebaseDatabase.getInstance().getReference().child("uscope").child("assignments").child(syncAssignment.getId()).child("claimInsuredName")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A null value means the node is absent, and the name stays blank. A
                        // result for a holder since rebound to another assignment is dropped.
                        if (boundId == null || !boundId.equals(holder.assignmentToSyncName.getTag())) {
                            return;
                        }
                        if (dataSnapshot.getValue() != null) {
                            holder.assignmentToSyncName.setText(dataSnapshot.getValue().toString());
                        }
                    }

                    // On a cancelled read the name keeps the blank text set before the request.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

        // The shown count is the size of the assignment's photo list, so a list of 4 photos shows
        // as 4.
        int filteredNumberOfPhotos= syncAssignment.getPhotosToSync().size();
        holder.amountOfPhotosToSync.setText(Integer.toString(filteredNumberOfPhotos));

        holder.goToAssignmentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured context to open the report screen, passing the assignment id
                // under the key id.
                Intent goToAssignmentReport = new Intent(mContext, ReportPreviewActivity.class);
                goToAssignmentReport.putExtra( "id" , syncAssignment.getId());
                mContext.startActivity(goToAssignmentReport);
            }
        });


        // A new grid adapter and layout manager are built on each bind, so a recycled card drops
        // the previous assignment's photos.
        final AssignmentSyncPhotosAdapter parentAdapter = new AssignmentSyncPhotosAdapter(syncAssignment.getPhotosToSync(), mSelectedItemsListener);
        holder.assignmentPhotosToSync.setLayoutManager( new GridLayoutManager(mContext, NUMBER_OF_COLUMNS) );
        holder.assignmentPhotosToSync.setAdapter(parentAdapter);

    }



    /**
     * The sync assignment view holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /* ui elements */
        Button goToAssignmentReport;
        TextView assignmentToSyncName, amountOfPhotosToSync;
        RecyclerView assignmentPhotosToSync;

        /* creates the item data */
        SyncAssignment data;

        /**
         * Built only after onCreateViewHolder has set mContext, which this constructor uses for
         * the divider drawables.
         */
        ViewHolder(View itemView) {
            super(itemView);
            assignmentToSyncName = (TextView) itemView.findViewById(R.id.assignmentToSyncName);
            goToAssignmentReport = (Button) itemView.findViewById(R.id.goToAssignmentReport);
            amountOfPhotosToSync = (TextView) itemView.findViewById(R.id.amountOfPhotosToSync);
            assignmentPhotosToSync = (RecyclerView) itemView.findViewById(R.id.assignmentPhotosToSync);

            // Creates dividers between recyclerview items
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            DividerItemDecoration dividerItemDecor = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);

            // Both decorations are added once here rather than in bind, so rebinding does not
            // stack extra dividers. Together they draw lines between the rows and the columns of
            // the photo grid.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.white_list_item_divider));
            dividerItemDecor.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.white_list_item_divider));
            assignmentPhotosToSync.addItemDecoration(dividerItemDecoration);
            assignmentPhotosToSync.addItemDecoration(dividerItemDecor);

        }

    }


}
