/*
 * Shows assignments as cards in a RecyclerView, keeping only those that match a state and ordering
 * them by creation date, newest string first. Each bind fills a card, colours its status badge and
 * wires its buttons: the bottom sheet toggle, details, camera, report preview and a roof web view.
 * Binding also attaches a database listener that recolours the roof button. Details and camera go
 * through checkSelected, which asks for confirmation when another assignment is already selected,
 * then startIntent, which records the selection, may notify the owner, and opens the screen.
 * mContext is set only in onCreateViewHolder, so every other method depends on at least one holder
 * having been created first.
 */
package com.alrador.uscope.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.AssignmentDetailActivity;
import com.alrador.uscope.activities.CameraActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.ReportPreviewActivity;
import com.alrador.uscope.activities.WebviewActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.SimpleAssignmentsFB;
import com.alrador.uscope.services.AssignCallback;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.RoofReportDisabler;
import com.alrador.utilslib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssignmentstListAdapter extends RecyclerView.Adapter<AssignmentstListAdapter.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder, not from the constructor, so it stays null
     * until the first holder exists; binds, click handlers and database callbacks all read it.
     */
    Context mContext;
    /**
     * Filled and sorted once in the constructor and never changed afterwards, so positions stay
     * fixed for the adapter's lifetime.
     */
    private final List<SimpleAssignmentsFB> filteredList = new ArrayList<>();
    /**
     * Holds only the most recent confirmation dialog; the dialog's button handlers read this field
     * rather than a local copy.
     */
    private CustomDialogClass cdd;

    /**
     * Overwritten on every bind, so it refers to the info button of whichever row was bound last.
     */
    private ImageView cardInfo;
    /**
     * Shared by every row and overwritten by each roof listener callback, so it holds the status
     * most recently read for any assignment.
     */
    private String roofStatus = "I";

    /**
     * With state "All" the whole list is copied; any other value keeps only the assignments whose
     * getState() equals it exactly. A null state argument throws at the first equals call.
     */
    public AssignmentstListAdapter(List<SimpleAssignmentsFB> assignmentsList, String state) {
        if (state.equals("All")) {
            for (SimpleAssignmentsFB assignment : assignmentsList) {
                filteredList.add(assignment);
            }
        } else {

            // An assignment with a null state does not match and is skipped; later
            // assignments are still checked.
            try {
                for (SimpleAssignmentsFB assignment : assignmentsList) {
                    if (state.equals(assignment.getState())) {
                        filteredList.add(assignment);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The comparator swaps its arguments, which sorts in descending string order. For creation
        // dates "20" and "19", comparing them returns "20".compareTo("19") > 0, so "20" goes
        // first. A null date is compared as "0", so it sorts after any date string beginning with
        // a character greater than '0'.
        try {
            Collections.sort(filteredList, new Comparator<SimpleAssignmentsFB>() {
                public int compare(SimpleAssignmentsFB o1, SimpleAssignmentsFB o2) {
                    String firstDate = "0";
                    if(o1.getCreationDate() != null){
                        firstDate = o1.getCreationDate();
                    }


                    String secondDate = "0";
                    if(o2.getCreationDate() != null){
                        secondDate = o2.getCreationDate();
                    }

                    return secondDate.compareTo(firstDate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets RecyclerView add the card to the parent itself,
        // while the parent's layout params are still applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assignment_card, parent, false);
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SimpleAssignmentsFB assign = filteredList.get(position);
        // Looked up once per bind and captured by the more-button listener, which reads its state
        // on each click.
        final BottomSheetBehavior behavior = HomeActivity.getInstance().getmBottomSheetBehavior();
        // The same image loads twice: once plainly into the card image and once blurred into the
        // background. The insured name and placeholder are passed to both calls.
        Dummy.loadImage(mContext, assign.getImage(), holder.assignmentCardImage, assign.getClaimInsuredName(),R.drawable.img_placeholder3x);
        Dummy.loadBlurredImage(mContext, assign.getImage(), holder.assignmentCardBg, assign.getClaimInsuredName(), R.drawable.img_placeholder3x);
        cardInfo = holder.assignmentCardInfoBtn;
        holder.ensured.setText(assign.getClaimInsuredName());
        holder.address.setText(assign.getFullAddress());
        holder.date.setText(assign.getContactDate());

        // A non-null status takes precedence over state. A status or state that matches none of
        // the listed values leaves the badge background as it was. Only when both are null does
        // the badge turn yellow.
        if(assign.getStatus() != null) {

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
        }
        else if(assign.getState() != null){

            if (assign.getState().equals("Done")) {
                holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_purple));
            }

            else if (assign.getState().equals("In Progress")) {
                holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_green));
            }

            else if (assign.getState().equals("Not Started")) {
                holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_gray));
            }
        }
        else{
            holder.assignmentState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.assignments_state_yellow));
        }



        // Toggles the home screen's bottom sheet. Collapsing hides the mask. Expanding first
        // records this assignment as the selected one and shows its insured name as the sheet
        // title, so actions in the sheet apply to it.
        holder.assignmentMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    HomeActivity.getInstance().getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
                    HomeActivity.getInstance().getMask().setVisibility(View.GONE);
                }

                else {
                    HomeActivity.getInstance().getmBottomSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    HomeActivity.getInstance().setSelectedAssignment(assign);
                    HomeActivity.getInstance().getAssignmentTitle().setText(assign.getClaimInsuredName());
                    HomeActivity.getInstance().getMask().setVisibility(View.VISIBLE);
                }


            }
        });


        // Action 1 sends checkSelected to the default branch of startIntent, which opens the
        // camera.
        holder.assignmentCardPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ManageAnalytics.shared.logEvent(AnalyticsTags.assignment_camera, "");
                checkSelected(assign, 1);

            }
        });

        // Action 0 opens the assignment details. The whole card, bound below, does the same but
        // logs no analytics event.
        holder.assignmentCardInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ManageAnalytics.shared.logEvent(AnalyticsTags.assignment_details, "");
                checkSelected(assign, 0);

            }
        });

        // When HomeActivity is alive, the preview opens through the interstitial flow via
        // setNextAction. Otherwise ReportPreviewActivity starts directly with the assignment id.
        // This button does not go through checkSelected, so it never changes or confirms the
        // selected assignment.
        holder.assignmentReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ManageAnalytics.shared.logEvent(AnalyticsTags.assignment_preview, "");
                if (HomeActivity.getInstance() != null) {
                    HomeActivity.getInstance().setNextAction("openReportPreviewView", assign);
                    HomeActivity.getInstance().showInterstitialAdd();
                } else {
                    Intent reportPreview = new Intent(mContext, ReportPreviewActivity.class);
                    reportPreview.putExtra("id", assign.getAssignmentId());
                    reportPreview.putExtra("from", "HomeActivity");
                    mContext.startActivity(reportPreview);
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkSelected(assign, 0);

            }
        });


        // Detaches any listener left from an earlier bind of this holder. Without this, a reused
        // holder would keep recolouring its roof button from another assignment's node and add one
        // more listener on each bind.
        removeRoofListener(holder);
        if (RoofReportDisabler.isDisabledFunction() == false) {
            holder.roofButton.setVisibility(View.VISIBLE);
            // Opens a web view whose query string carries the assignment id and the current
            // Firebase user id; getUid() can be null if no user is signed in.
            holder.roofButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ManageAnalytics.shared.logEvent(AnalyticsTags.roof_report, "");
                    String userID = FirebaseAuth.getInstance().getUid();
                    Intent elementsDefinition = new Intent(mContext, WebviewActivity.class);

                    elementsDefinition.putExtra("url", "https://api.app-host.example/xactdiagrams/?assignmentId=" + assign.getAssignmentId() + "&profileId=" + userID);
                    mContext.startActivity(elementsDefinition);
                }
            });

            if (assign != null && assign.getAssignmentId() != null) {
                // The listener stays attached until the row is bound again or recycled, and runs
                // again on every change under this node, so the icon follows the latest roof
                // report state.
                holder.roofRef = AppController.getInstance().getReference().child("integrations").child("xactiDiagrams").child(FirebaseAuth.getInstance().getUid()).child(assign.getAssignmentId());
                // roofRef and roofListener are set together, which removeRoofListener relies on
                // when it detaches the listener through roofRef.
                holder.roofListener = holder.roofRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Children are keyed by integers. The entry with the highest numeric key
                        // is treated as the latest, and non-numeric keys are skipped. For keys
                        // "0", "2" and "1", lastIndex ends at 2 and child "2"/status is read.
                        if (!dataSnapshot.exists()) return;
                        int lastIndex = -1;
                        for (DataSnapshot idSnapshot : dataSnapshot.getChildren()) {
                            try {
                                int index = Integer.parseInt(idSnapshot.getKey());
                                if (index > lastIndex) {
                                    lastIndex = index;
                                }
                            } catch (NumberFormatException ex) {
                                // Ignore
                            }
                        }

                        // If no key parsed, lastIndex stays -1. Child "-1" then has no status and
                        // the method returns without touching the icon.
                        DataSnapshot statusSnapshot = dataSnapshot.child(String.valueOf(lastIndex)).child("status");
                        if (!statusSnapshot.exists()) return;

                        // The cast assumes the status is stored as a string; any other stored type
                        // throws ClassCastException here.
                        roofStatus = (String) statusSnapshot.getValue();

                        if(roofStatus != null){
                            // Each listed letter group selects one icon colour. "I" and any
                            // unlisted value both fall back to the default round icon.
                            if(roofStatus.equals("P") || roofStatus.equals("O") || roofStatus.equals("B") || roofStatus.equals("Y")){
                                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_orange_round);
                                holder.roofButton.setImageDrawable(d);
                            }else if(roofStatus.equals("F") || roofStatus.equals("D")){
                                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_red_round);
                                holder.roofButton.setImageDrawable(d);
                            }
                            else if(roofStatus.equals("C")){
                                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_green_round);
                                holder.roofButton.setImageDrawable(d);
                            }
                            else if(roofStatus.equals("I")){
                                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_round);
                                holder.roofButton.setImageDrawable(d);
                            }
                            else{
                                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_roof_measurement_butt_round);
                                holder.roofButton.setImageDrawable(d);
                            }


                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        } else {
            holder.roofButton.setVisibility(View.GONE);

        }
    }

    /**
     * Removing the listener when the view is recycled stops database updates for an off-screen
     * row.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        removeRoofListener(holder);
        super.onViewRecycled(holder);
    }

    /**
     * Safe to call on a holder that never had a listener attached, since nothing happens when
     * roofListener is null.
     */
    private void removeRoofListener(ViewHolder holder) {
        if (holder.roofListener != null) {
            holder.roofRef.removeEventListener(holder.roofListener);
            holder.roofListener = null;
        }
    }

    /**
     * Opens the screen at once when no assignment is selected yet (an empty stored id) or this one
     * is already selected. Otherwise it shows a confirmation dialog, and switching happens only on
     * the positive button. The selected id is read from the profile each time, so a null profile
     * or a null return would throw here.
     */
    private void checkSelected(SimpleAssignmentsFB assign, int action) {
        if (DataBaseFB.profile.selectedAssign(mContext).equals(assign.getAssignmentId()) || DataBaseFB.profile.selectedAssign(mContext).length() == 0) {
            startIntent(assign, action);
        } else {
            String text = mContext.getResources().getString(R.string.generate_report_one);
            // With a non-empty reminder, the message is the base text, a blank line, then the
            // reminder. Without one, a separate string resource is used instead of the base text.
            if (DataBaseFB.profile.getReminder() != null && DataBaseFB.profile.getReminder().length() > 0) {
                text = text + "\n\n" + DataBaseFB.profile.getReminder();
            } else {
                text = mContext.getResources().getString(R.string.generate_report_one_no_line_break);
            }
            cdd = new CustomDialogClass(mContext, 0, "switch to", assign.getClaimInsuredName(), text, "Yes", "No", R.drawable.reminder);
            cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button before startIntent stops a second tap during the
                    // fade-out from switching and opening the screen twice.
                    cdd.getPositiveAction().setEnabled(false);
                    startIntent(assign, action);
                    CustomAnimations.fadeOut(cdd);
                }
            });
            cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomAnimations.fadeOut(cdd);
                }
            });
            // The dialog is added to HomeActivity's container, so this path needs a live
            // HomeActivity instance.
            HomeActivity.getInstance().getHomeContainer().addView(cdd);
            CustomAnimations.fadeIn(cdd, 300);
        }
    }

    private void startIntent(SimpleAssignmentsFB assign, int action){
        // The new selection is stored before anything else, so later checkSelected calls treat
        // this assignment as the current one even if the fetch below fails or is skipped.
        DataBaseFB.profile.selectAssign(mContext, assign.getAssignmentId());
        if (NetworkUtils.isConnected()) {
            // A stored string keyed by the assignment id marks that its owner check has already
            // run. The marker is written before the fetch, so later selections skip the fetch even
            // if this one fails.
            String assigmentDownload = Dummy.readString(mContext, assign.getAssignmentId());
            if (assigmentDownload.equals("")) {
                Dummy.writeString(mContext, assign.getAssignmentId(), assign.getAssignmentId());
                DbOps.getAssignment(assign.getAssignmentId(), new AssignCallback() {
                    @Override
                    public void onSuccessResponse(AssignmentsFB response) {
                        // Only when the current profile is not the assignment's owner does this
                        // request a notifyOwner email, passing both ids in the query. The response
                        // is printed and otherwise ignored.
                        if (!DataBaseFB.profile.getId().equals(response.getOwner())) {
                            Service s = new Service();
                            String url = mContext.getResources().getString(R.string.endpoint_dev) + "sendEmail?type=notifyOwner&from=" + DataBaseFB.profile.getId() + "&to=" + response.getOwner();

                            s.getResponse(mContext, url, new VolleyCallback() {
                                @Override
                                public int onSuccessResponse(String result) {
                                    System.out.print(result);
                                    return 0;
                                }

                                @Override
                                public void onErrorResponse(String result) {
                                    System.out.print(result);
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
            }
        }

        // Action 0 opens details; every other value opens the camera. The switch does not wait for
        // the owner check above, which finishes asynchronously.
        switch (action) {
            case 0:
                // When HomeActivity exists, the screen opens through setNextAction and the
                // interstitial, with the action name telling HomeActivity which view to open
                // afterwards.
                if (HomeActivity.getInstance() != null) {
                    if (assign != null) {
                        HomeActivity.getInstance().setNextAction("openAssignmentDetailsView", assign);
                        HomeActivity.getInstance().showInterstitialAdd();
                    } else {
                        Intent assignmentDetail = new Intent(mContext, AssignmentDetailActivity.class);
                        assignmentDetail.putExtra("id", assign.getAssignmentId());
                        assignmentDetail.putExtra("from", "HomeActivity");
                        mContext.startActivity(assignmentDetail);
                    }

                } else {
                    // With no HomeActivity instance, details start directly, using "id" as the
                    // extra key; the camera branch below uses "assignmentId".
                    Intent assignmentDetail = new Intent(mContext, AssignmentDetailActivity.class);
                    assignmentDetail.putExtra("id", assign.getAssignmentId());
                    assignmentDetail.putExtra("from", "HomeActivity");
                    mContext.startActivity(assignmentDetail);
                }

                break;
            default:
                if (HomeActivity.getInstance() != null) {
                    if (assign != null) {
                        HomeActivity.getInstance().setNextAction("openCameraView", assign);
                        HomeActivity.getInstance().showInterstitialAdd();
                    } else {
                        Intent camera = new Intent(mContext, CameraActivity.class);
                        camera.putExtra("assignmentId", assign.getAssignmentId());
                        camera.putExtra("from", "HomeActivity");
                        mContext.startActivity(camera);
                    }

                } else {
                    Intent camera = new Intent(mContext, CameraActivity.class);
                    camera.putExtra("assignmentId", assign.getAssignmentId());
                    camera.putExtra("from", "HomeActivity");
                    mContext.startActivity(camera);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * Looks up all card views once per holder. Its roofRef and roofListener fields carry the
     * database subscription that this adapter attaches and removes around binds and recycling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ensured;
        public TextView address;
        public TextView date;
        public ImageView assignmentCardBg;
        public final ImageView assignmentCardImage;
        public final ImageView assignmentCardInfoBtn;
        public final ImageView assignmentCardPhotoBtn;
        public final ImageView assignmentReportBtn;
        public final ImageView assignmentMoreBtn;
        public final RelativeLayout assignmentState;

        public ImageView roofButton;
        DatabaseReference roofRef;
        ValueEventListener roofListener;

        public ViewHolder(View view) {

            super(view);
            ensured = view.findViewById(R.id.assignment_card_ensured);
            address = view.findViewById(R.id.assignment_card_address);
            date = view.findViewById(R.id.assignment_card_date);
            assignmentCardBg = view.findViewById(R.id.assignment_bg_image);
            assignmentCardImage = view.findViewById(R.id.assignment_card_image);
            assignmentCardInfoBtn = view.findViewById(R.id.assignment_card_info_btn);
            assignmentCardPhotoBtn = view.findViewById(R.id.assignment_card_photo_btn);
            assignmentReportBtn = view.findViewById(R.id.assignment_card_report_btn);
            assignmentMoreBtn = view.findViewById(R.id.shareAssignmentLink);
            roofButton = view.findViewById(R.id.roof_measurement_button);
            // Sets the same roof button visibility that onBindViewHolder sets again on each bind.
            if (RoofReportDisabler.isDisabledFunction() == true) {
                roofButton.setVisibility(View.GONE);
            } else {
                roofButton.setVisibility(View.VISIBLE);
            }
            //Assignment State
            assignmentState = view.findViewById(R.id.assignment_state);
        }
    }

    /**
     * The item id is the position, which is stable here because the filtered list never changes
     * after construction.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type. RecyclerView reuses holders only
     * within a view type, so a recycled holder is only ever rebound to the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
