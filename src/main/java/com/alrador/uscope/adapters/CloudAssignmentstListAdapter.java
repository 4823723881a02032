/*
 * Lists cloud assignments as cards, filtered by state (or kept whole for "All") and sorted by
 * creation date, newest first. Each card shows the insured name, address, contact date and
 * thumbnail, a coloured state chip and a button. The button shows a download icon for assignments
 * marked deleted and a device icon for the rest. Tapping the download icon while online fetches
 * the full assignment through DbOps.getAssignment and shows a spinner. On success, updateList
 * writes deleted = false to four database paths and restores the device icon. On error, only the
 * button comes back.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.CloudActivity;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.Popups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudAssignmentstListAdapter extends RecyclerView.Adapter<CloudAssignmentstListAdapter.ViewHolder> {
    /**
     * Public static and shared by all instances; downloadImages resets it to 0.
     */
    public static int counter;
    private final List<SimpleAssignmentsFB> filteredList = new ArrayList<>();
    /**
     * Keeps the unfiltered list passed in; cards are built only from filteredList.
     */
    private List<SimpleAssignmentsFB> list;
    Context mContext;

    /**
     * status must not be null. "All" copies every entry, including null ones. Any other value
     * keeps only non-null entries whose state equals status exactly, with case and spacing
     * counting.
     */
    public CloudAssignmentstListAdapter(List<SimpleAssignmentsFB> list, String status) {
        this.list = list;

        if (status.equals("All")) {
            for (SimpleAssignmentsFB allAssignments : list) {
                filteredList.add(allAssignments);
            }
        } else {
            for (SimpleAssignmentsFB in_progress : list) {
                if (in_progress != null) {
                    if (in_progress.getState() != null) {
                        if (in_progress.getState().equals(status)) {
                            filteredList.add(in_progress);
                        }
                    }
                }
            }
        }

        // Newest creation date first
        Collections.sort(filteredList, new Comparator<SimpleAssignmentsFB>() {
            // Dates are compared as text, so newest-first holds only when text order matches time
            // order. A missing date becomes "" and sorts after any dated entry. A null entry
            // sorts like one with no date.
            public int compare(SimpleAssignmentsFB a, SimpleAssignmentsFB b) {
                if (a != null || b != null) {
                    String a1 = (a != null && a.getCreationDate() != null) ? a.getCreationDate() : "";
                    String a2 = (b != null && b.getCreationDate() != null) ? b.getCreationDate() : "";
                    // Passing b's date first reverses the natural string order, which puts later
                    // text first.
                    return a2.compareTo(a1);
                } else {
                    return 0;
                }
            }
        });

    }


    @Override
    public CloudAssignmentstListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloud_assignment_card, parent, false);

        mContext = parent.getContext();

        return new CloudAssignmentstListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CloudAssignmentstListAdapter.ViewHolder holder, final int position) {

        // Under "All" this entry can be null, and the check below handles that case.
        final SimpleAssignmentsFB assign = filteredList.get(position);

        // A null or id-less entry clears the text, image and click listener, so a recycled holder
        // does not show or act on the previous assignment.
        if (assign != null && assign.getAssignmentId() != null) {

            Dummy.loadImage(mContext, assign.getImage(), holder.assignmentCardImage, assign.getClaimInsuredName());
            holder.ensured.setText(assign.getClaimInsuredName());

            holder.address.setText(assign.getFullAddress());

            holder.date.setText(assign.getContactDate());


            // The icon tells the user whether the assignment is deleted (download) or present
            // (device).
            if (assign.isDeleted()) {
                holder.cloudDownloadBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.download));
            } else {
                holder.cloudDownloadBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.device));
            }

            // A status code takes precedence over the state text. A status or state that matches
            // no branch sets no background, so the chip keeps whatever the recycled view had.
            if (assign.getStatus() != null) {

                if (assign.getStatus().equals("010")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_orange));
                } else if (assign.getStatus().equals("020")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_gray));
                } else if (assign.getStatus().equals("030")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_blue));
                } else if (assign.getStatus().equals("040")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_green));
                } else if (assign.getStatus().equals("050")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_red));
                } else if (assign.getStatus().equals("060")) {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_purple));
                }

            } else {
                // The state text is used only when there is no status code, and a null state gives
                // yellow.
                if (assign.getState() != null) {

                    if (assign.getState().equals("Done")) {
                        holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_purple));
                    } else if (assign.getState().equals("In Progress")) {
                        holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_green));
                    } else if (assign.getState().equals("Not Started")) {
                        holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_gray));
                    }

                } else {
                    holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_yellow));
                }
            }
            holder.cloudDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on assignments that are not marked deleted do nothing.
                    if (assign.isDeleted()) {
                        if (Connectivity.isConnected(mContext)) {

                            // The button is hidden and the spinner shown while the request is in
                            // flight.
                            holder.cloudDownloadBtn.setVisibility(View.GONE);
                            holder.cloudDownloadSpinner.setVisibility(View.VISIBLE);
                            holder.cloudDownloadBtn.setVisibility(View.GONE);
                            holder.cloudDownloadSpinner.setVisibility(View.VISIBLE);
                            // On error the button comes back so the tap can be retried.
                            DbOps.getAssignment(assign.getAssignmentId(), new AssignCallback() {
                                @Override
                                public void onSuccessResponse(AssignmentsFB assignmentsFB) {
                                    // The fetched full assignment, not the list entry, supplies
                                    // the owner and id for the database writes.
                                    updateList(assignmentsFB, holder);
                                }

                                @Override
                                public void onErrorResponse(String ex) {
                                    holder.cloudDownloadBtn.setVisibility(View.VISIBLE);
                                    holder.cloudDownloadSpinner.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // The offline popup is anchored to CloudActivity's root view, so that
                            // activity's instance must exist.
                            Popups.offlinePopup(mContext, CloudActivity.getInstance().getRootView());
                        }
                    }
                }
            });
        } else {
            holder.ensured.setText(null);
            holder.address.setText(null);
            holder.date.setText(null);
            holder.assignmentCardImage.setImageDrawable(null);
            holder.cloudDownloadBtn.setOnClickListener(null);
        }
    }

    /**
     * Resets the shared counter before Dummy.getImagesList processes the assignment; holder is not
     * used.
     */
    private void downloadImages(AssignmentsFB assignment, ViewHolder holder) {
        counter = 0;
        Dummy.getImagesList(assignment);
    }

    // Marks the assignment as not deleted in every location it is stored.
    private void updateList(final AssignmentsFB assignment, final ViewHolder holder) {
        // Builds the path for the owner's profile copy: profiles, then owner id, then assignsList,
        // then assignment id. assignment.getOwner() must not be null.
        DatabaseReference profAssignRef = AppController.getInstance().getReference().child("profiles")
                .child(assignment.getOwner()).child("assignsList").child(assignment.getAssignmentId());

        // The signed-in profile's copy, which can differ from the owner's when another user is
        // signed in.
        DatabaseReference ref = AppController.getInstance().getProfileReference().child("assignsList").child(assignment.getAssignmentId());
        // Full record under assignments, and below it the slim list entry under assignmentsList.
        DatabaseReference refmaster = AppController.getInstance().getReference().child("assignments").child(assignment.getAssignmentId());
        DatabaseReference refslim = AppController.getInstance().getReference().child("assignmentsList").child(assignment.getAssignmentId());
        final DatabaseReference profAssignDeleteRef = profAssignRef.child("deleted");
        // The four writes are started without waiting for completion, so the UI below changes
        // before the database confirms them.
        profAssignDeleteRef.setValue(false);
        ref.child("deleted").setValue(false);
        refmaster.child("deleted").setValue(false);
        refslim.child("deleted").setValue(false);
        // Restores the button with the device icon, matching how a non-deleted assignment is drawn
        // on bind.
        holder.cloudDownloadBtn.setVisibility(View.VISIBLE);
        holder.cloudDownloadBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.device));
        holder.cloudDownloadSpinner.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView ensured;
        private final TextView address;
        private final TextView date;
        private final ImageView assignmentCardBg;
        private final ImageView assignmentCardImage;
        private final ImageView assignmentCardInfoBtn;
        private final ImageView assignmentCardPhotoBtn;
        private final ImageView assignmentReportBtn;
        private final ImageView assignmentMoreBtn;
        /**
         * Public, unlike the other views, and toggled against cloudDownloadBtn while a download
         * runs.
         */
        public ProgressBar cloudDownloadSpinner;
        private final RelativeLayout assignmentState;
        private final ImageView cloudDownloadBtn;


        public ViewHolder(View view) {
            super(view);

            ensured = (TextView) view.findViewById(R.id.assignment_card_ensured);
            address = (TextView) view.findViewById(R.id.assignment_card_address);
            date = (TextView) view.findViewById(R.id.assignment_card_date);
            cloudDownloadSpinner = (ProgressBar) view.findViewById(R.id.cloud_spinner);
            assignmentCardBg = (ImageView) view.findViewById(R.id.assignment_bg_image);
            assignmentCardImage = (ImageView) view.findViewById(R.id.assignment_card_image);
            assignmentCardInfoBtn = (ImageView) view.findViewById(R.id.assignment_card_info_btn);
            assignmentCardPhotoBtn = (ImageView) view.findViewById(R.id.assignment_card_photo_btn);
            assignmentReportBtn = (ImageView) view.findViewById(R.id.assignment_card_report_btn);
            assignmentMoreBtn = (ImageView) view.findViewById(R.id.shareAssignmentLink);
            assignmentState = (RelativeLayout) view.findViewById(R.id.assignment_state);
            cloudDownloadBtn = (ImageView) view.findViewById(R.id.cloud_download_btn);

        }
    }
}
