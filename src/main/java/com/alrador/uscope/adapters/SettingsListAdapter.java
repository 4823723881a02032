/*
 * Binds a list of settings entries to RecyclerView rows, where each entry is either a section
 * heading or a row with an icon, title, optional lead text and either a switch or a trailing icon.
 * onBindViewHolder reads the current value for the row's category from the shared
 * DataBaseFB.profile object to set the switch, then attaches a row click listener and a switch
 * listener keyed on the same category strings. Switch changes update the profile object and the
 * matching child of AppController's profile reference, except tutorial flags, which go through
 * Dummy.writeString and are read back by allTutorials. Confirmation dialogs are added to and
 * removed from the SettingsActivity main container.
 */
package com.alrador.uscope.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.activities.ChangeFiledActivity;
import com.alrador.uscope.activities.FeedbackActivity;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.SettingsActivity;
import com.alrador.uscope.activities.WebviewActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.UserSettingsFB;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.AnalyticsTags;
import com.alrador.uscope.utils.CustomAnimations;
import com.alrador.uscope.utils.Dummy;
import com.alrador.uscope.utils.ManageAnalytics;
import com.alrador.uscope.utils.SubscriptionUtils;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.List;

/**
 * Each row's behaviour is chosen only by the category string of its UserSettingsFB entry. The same
 * strings appear in three chains: the switch state set in onBindViewHolder, the row click handler
 * and the switch change handler. A category that appears in none of them gets a row with no
 * action.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    /**
     * Backing entries in display order; the adapter only reads this list, so getItemCount and
     * positions follow whatever the caller puts in it.
     */
    private final List<UserSettingsFB> list;
    /**
     * Holds the most recently created confirmation dialog, either delete-account or password
     * reset. Its button listeners read this field when tapped rather than a local copy, so it
     * points at whichever of the two was opened last.
     */
    private CustomDialogClass cdd;

    /**
     * Set from the parent in onCreateViewHolder and used for every drawable lookup, intent, toast
     * and preference access. RecyclerView always creates a holder before binding one, so it is set
     * before onBindViewHolder reads it.
     */
    Context mContext;

    /**
     * Stores the given list itself rather than a copy, so later changes to it appear after the
     * adapter is notified.
     */
    public SettingsListAdapter(List<UserSettingsFB> list){
        this.list = list;
    }

    /**
     * Every row inflates the same settings_row layout; section and normal rows differ only in
     * which child view is shown at bind time.
     */
    @NonNull
    @Override
    public SettingsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_row, parent, false);

        // Overwritten on each create, so it always holds the context of the latest parent; all
        // rows share one RecyclerView parent.
        mContext = parent.getContext();
        return new SettingsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The entry is captured here and read again inside the click and switch listeners below,
        // so those listeners act on the entry bound at this position, not on a later one.
        UserSettingsFB us = list.get(position);
        // A recycled row still holds the listener of the row it showed before.
        holder.toggle.setOnCheckedChangeListener(null);
        // Clearing the row listener leaves the view clickable, so clickable is reset as well; only
        // the notifications branch turns both back on.
        holder.settingsRow.setOnClickListener(null);
        holder.settingsRow.setClickable(false);


        // A section entry shows only its title in the heading view and hides the whole row, so its
        // icon, lead and switch are never touched. It still gets the click and switch listeners
        // below, which the null category checks guard against.
        if(us.isSection()){
            holder.settingsSection.setVisibility(View.VISIBLE);
            holder.settingsRow.setVisibility(View.GONE);
            holder.settingsSection.setText(us.getTitle());
        }else {

            holder.settingsSection.setVisibility(View.GONE);
            holder.settingsRow.setVisibility(View.VISIBLE);


            // An empty lead hides the lead line entirely instead of leaving a blank gap; getLead
            // must not return null here.
            if(us.getLead().length() > 0){
                holder.lead.setVisibility(View.VISIBLE);
                holder.lead.setText(us.getLead());
            }else{
                holder.lead.setVisibility(View.GONE);
            }

            holder.title.setText(us.getTitle());
            // getIcon is a drawable resource id, resolved against the adapter's stored context.
            holder.settingsRowicon.setImageDrawable(ContextCompat.getDrawable(mContext, us.getIcon()));


            // These branches only set the switch to the stored value. The switch listener was
            // cleared above and is attached again only at the end of this method, so these
            // setChecked calls do not write anything back to the profile.
            if(us.getCategory().equals("shutter")){
                holder.toggle.setChecked(DataBaseFB.profile.isShutterSound());
            }else if(us.getCategory().equals("sync")) {
                holder.toggle.setChecked(DataBaseFB.profile.isCellularSync());
            }else if(us.getCategory().equals("voiceGuidance")) {

                // A missing voice guidance value shows the switch off and fills in false on the
                // local profile object only; nothing is written to the remote reference here.
                if (DataBaseFB.profile.isVoiceGuidance() == null) {
                    holder.toggle.setChecked(false);
                    DataBaseFB.profile.setVoiceGuidance(false);
                } else {

                    // The value is compared in turn against the Booleans true and false and the
                    // Integers 1 and 0. Anything else is parsed from its text, so a value whose
                    // text is "1" shows on, "0" or "2" shows off, and text that is not a whole
                    // number throws NumberFormatException from Integer.parseInt.
                    if (DataBaseFB.profile.isVoiceGuidance().equals(true)) {
                        holder.toggle.setChecked(true);
                    } else if (DataBaseFB.profile.isVoiceGuidance().equals(false)) {
                        holder.toggle.setChecked(false);
                    } else if (DataBaseFB.profile.isVoiceGuidance().equals(1)) {
                        holder.toggle.setChecked(true);
                    } else if (DataBaseFB.profile.isVoiceGuidance().equals(0)) {
                        holder.toggle.setChecked(false);
                    } else {
                        holder.toggle.setChecked(Integer.parseInt(DataBaseFB.profile.isVoiceGuidance().toString()) == 1);
                    }
                }
            }else if(us.getCategory().equals("showFileLinkOnReport")) {

                // When the file-link value is false, each bind rewrites false both locally and to
                // the showFileLink child of the remote profile, so showing this row also saves the
                // value.
                if (DataBaseFB.profile.isShowFileLink()) {
                    holder.toggle.setChecked(DataBaseFB.profile.isShowFileLink());
                } else {
                    holder.toggle.setChecked(false);
                    DataBaseFB.profile.setShowFileLink(false);
                    AppController.getInstance().getProfileReference().child("showFileLink").setValue(false);
                }
            }else if(us.getCategory().equals("galleryStore")) {
                holder.toggle.setChecked(DataBaseFB.profile.isGalleryStore());
            }else if(us.getCategory().equals("tutorial")) {
                // The tutorial switch shows on only when all eight tutorial keys are empty, as
                // checked by allTutorials.
                holder.toggle.setChecked(allTutorials());
            }else if(us.getCategory().equals("showPhotoIdWatermarksOnReport")) {
                holder.toggle.setChecked(DataBaseFB.profile.isShowPhotoIdWatermarksOnReport());
            }else if(us.getCategory().equals("taken")) {
                holder.toggle.setChecked(DataBaseFB.profile.isShowTaken());
            }else if(us.getCategory().equals("autoDisablePitchGauge")) {
                holder.toggle.setChecked(DataBaseFB.profile.isAutoDisablePitchGauge());
            }else if(us.getCategory().equals("notifications")) {

                // Notifications is the only category that re-enables a row click listener; it
                // opens the system notification settings for this app.
                holder.toggle.setChecked(DataBaseFB.profile.isNotifications());
                holder.settingsRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent();
                        i.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

                        // From Android O the package is passed under the provider extra key; older
                        // versions take the package name and the application uid as separate
                        // extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            i.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                        } else {
                            i.putExtra("app_package", mContext.getPackageName());
                            i.putExtra("app_uid", mContext.getApplicationInfo().uid);
                        }

                        mContext.startActivity(i);

                    }
                });


            }

            // Switch rows hide the trailing icon with INVISIBLE so it keeps its space; other rows
            // remove the switch with GONE and show the trailing icon.
            if(us.isToggle()){
                holder.toggle.setVisibility(View.VISIBLE);
                holder.nextBtn.setVisibility(View.INVISIBLE);
            }else{
                holder.toggle.setVisibility(View.GONE);
                holder.nextBtn.setVisibility(View.VISIBLE);

                // Only the uscopeId row swaps in the copy icon. Every other non-switch row gets
                // the icon captured when its holder was created, so a recycled holder that last
                // showed the copy icon is restored.
                if(us.getCategory().equals("uscopeId")){
                    holder.nextBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.copy));
                }else{
                    holder.nextBtn.setImageDrawable(holder.defaultNextIcon);
                }
            }
        }



        // Click on row
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Handles taps on the whole item for categories that open a screen, a dialog or the
            // clipboard. Categories not listed here, including the switch categories, do nothing
            // on tap.
            @Override
            public void onClick(View v) {

                // Section entries and entries without a category skip every branch, which avoids
                // calling equals on null.
                if(us.getCategory() != null) {
                    if (us.getCategory().equals("structure")) {
                        Dummy.underDevelopment(mContext);
                    }else if (us.getCategory().equals("password")) {

                        showPasswordPopup();

                    }else if (us.getCategory().equals("username")) {
                        // The username, phone, full name and address rows all open
                        // ChangeFiledActivity and differ only in the title extra passed to it.
                        Intent intent = new Intent(mContext, ChangeFiledActivity.class);
                        intent.putExtra("title","Change Username");
                        mContext.startActivity(intent);
                    }else if (us.getCategory().equals("about")) {


                        // WebviewActivity is told which page to show through the type extra:
                        // "about" here and "legal" for the terms row.
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("type","about");
                        mContext.startActivity(intent);

                    }else if ( us.getCategory().equals("reminder")) {

                        Intent intent = new Intent(mContext, FeedbackActivity.class);
                        intent.putExtra("title","Setup Reminder");
                        mContext.startActivity(intent);

                    }else if (us.getCategory().equals("uscopeId")) {

                        String text;

                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                        // The copied text is the profile id followed by a string resource suffix;
                        // the developer_mode boolean resource picks which of the two suffixes is
                        // used.
                        if( mContext.getResources().getBoolean(R.bool.developer_mode)){
                            text = DataBaseFB.profile.getId() + mContext.getResources().getString(R.string.photoid_dev);
                        }else{
                            text = DataBaseFB.profile.getId() + mContext.getResources().getString(R.string.photoid);
                        }

                        // The clip label is fixed; only the text from above is what the user
                        // pastes.
                        ClipData clip = ClipData.newPlainText("label", text);
                        clipboard.setPrimaryClip(clip);
                        Dummy.toast(mContext, "Uscope ID was copied to your clipboard!");
                    }else if (us.getCategory().equals("phone")) {
                        Intent intent = new Intent(mContext, ChangeFiledActivity.class);
                        intent.putExtra("title","Change Phone Number");
                        mContext.startActivity(intent);
                    }else if (us.getCategory().equals("fullName")) {
                        Intent intent = new Intent(mContext, ChangeFiledActivity.class);
                        intent.putExtra("title","Change Full Name");
                        mContext.startActivity(intent);
                    }else if (us.getCategory().equals("address")) {
                        Intent intent = new Intent(mContext, ChangeFiledActivity.class);
                        intent.putExtra("title","Change Address");
                        mContext.startActivity(intent);
                    }else if (us.getCategory().equals("terms")) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("type","legal");
                        mContext.startActivity(intent);
                    }else if (us.getCategory().equals("deleteAccount")) {

                        // Builds the delete confirmation dialog, stores it in the cdd field, wires
                        // both buttons and then adds it to the settings screen's main container
                        // with a fade-in at the end of this branch.
                        cdd = new CustomDialogClass(mContext,
                                0,
                                "You're about to",
                                "DELETE YOUR ACCOUNT",
                                "Are you sure you want to PERMANENTLY delete you account?",
                                "Yes",
                                "No");

                        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The Yes button is disabled first so a second tap on the fading
                                // dialog cannot start a second delete request.
                                cdd.getPositiveAction().setEnabled(false);

                                // Each dismissal hides the dialog, starts the fade-out and removes
                                // it from the main container, the same three steps used by every
                                // dialog in this adapter.
                                cdd.setVisibility(View.GONE);
                                CustomAnimations.fadeOutNew(mContext, cdd);
                                SettingsActivity.getInstance().getMainContainer().removeView(cdd);

                                // Deletes the currently signed-in auth user; the result arrives
                                // asynchronously in onComplete, and only a successful delete leads
                                // to the login screen and the server call.
                                FirebaseAuth.getInstance().getCurrentUser()
                                        .delete()
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {

                                                    TastyToast.makeText(mContext,
                                                            "You have successfully removed your account.",
                                                            TastyToast.LENGTH_LONG,
                                                            TastyToast.INFO);

                                                    // The login screen is started through the
                                                    // HomeActivity instance rather than the adapter's
                                                    // context.
                                                    Intent it = new Intent(mContext, LoginActivity.class);
                                                    HomeActivity.getInstance().startActivity(it);



                                                    // After the auth account is gone, the profile id, if
                                                    // the profile is still loaded, is sent as a query
                                                    // parameter to the deleteUsersAccount endpoint built
                                                    // from the endpoint_dev string resource. With no
                                                    // profile only an error toast is shown and no
                                                    // request is made.
                                                    if(DataBaseFB.profile != null){

                                                        String url = mContext.getString(R.string.endpoint_dev)+"deleteUsersAccount?profileId="+DataBaseFB.profile.getId()+"&magicKey=MAGIC_KEY_PLACEHOLDER";

                                                        Service service = new Service();
                                                        // A successful response is only logged, and the
                                                        // returned 0 is not used here; a failed request
                                                        // shows a connection error toast, but the auth
                                                        // account has already been deleted at that point.
                                                        service.getResponse(mContext, url, new VolleyCallback() {
                                                            @Override
                                                            public int onSuccessResponse(String result) {
                                                                Log.d("TAG", "onSuccessResponse: " + result);
                                                                return 0;
                                                            }

                                                            @Override
                                                            public void onErrorResponse(String result) {
                                                                TastyToast.makeText(mContext,
                                                                        "Unable to connect to our services.",
                                                                        TastyToast.LENGTH_LONG,
                                                                        TastyToast.ERROR);
                                                            }
                                                        });

                                                    }else{
                                                        TastyToast.makeText(mContext,
                                                                "Profile is null.",
                                                                TastyToast.LENGTH_LONG,
                                                                TastyToast.ERROR);
                                                    }



                                                } else {
                                                    // A failed auth delete leaves the account and
                                                    // profile untouched and only shows a retry message.
                                                    TastyToast.makeText(mContext,
                                                            "Something went wrong. Please try again.",
                                                            TastyToast.LENGTH_LONG,
                                                            TastyToast.ERROR);
                                                }
                                            }
                                        });
                            }
                        });

                        // No only dismisses the dialog and shows a message; nothing is deleted.
                        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cdd.setVisibility(View.GONE);
                                CustomAnimations.fadeOutNew(mContext, cdd);
                                SettingsActivity.getInstance().getMainContainer().removeView(cdd);
                                TastyToast.makeText(mContext,
                                        "We're glad you decided to stay.",
                                        TastyToast.LENGTH_LONG,
                                        TastyToast.INFO);
                            }
                        });
                        // The dialog is shown by adding it to the SettingsActivity main container,
                        // so that activity must have a live instance when a row is tapped.
                        SettingsActivity.getInstance().getMainContainer().addView(cdd);
                        CustomAnimations.fadeInNew(mContext, cdd);


                    }
                }
            }
        });


        // Attached last in the bind so the programmatic setChecked calls above do not trigger it.
        // For most categories a change sets the profile field and then writes the same value to
        // the matching child of the remote profile reference.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(us.getCategory() != null) {
                    if (us.getCategory().equals("shutter")) {

                        DataBaseFB.profile.setShutterSound(b);
                        AppController.getInstance().getProfileReference().child("shutterSound").setValue(b);

                    }else if (us.getCategory().equals("sync")) {

                        // Analytics events are logged only when the switch turns on; turning it
                        // off still saves the value.
                        if(b) {
                            ManageAnalytics.shared.logEvent(AnalyticsTags.sync_on, "");
                        }

                        DataBaseFB.profile.setCellularSync(b);
                        AppController.getInstance().getProfileReference().child("cellularSync").setValue(b);
                    }else if (us.getCategory().equals("voiceGuidance")) {

                        if(b) {
                            ManageAnalytics.shared.logEvent(AnalyticsTags.voice_guidance, "");
                        }

                        DataBaseFB.profile.setVoiceGuidance(b);
                        AppController.getInstance().getProfileReference().child("voiceGuidance").setValue(b);
                    }else if (us.getCategory().equals("showFileLinkOnReport")) {
                        DataBaseFB.profile.setShowFileLink(b);
                        AppController.getInstance().getProfileReference().child("showFileLink").setValue(b);
                    }else if (us.getCategory().equals("notifications")) {
                        DataBaseFB.profile.setNotifications(b);
                        AppController.getInstance().getProfileReference().child("notifications").setValue(b);
                    }else if (us.getCategory().equals("galleryStore")) {

                        // Turning gallery storage on saves true at once and logs an event; turning
                        // it off does not save yet but opens a warning dialog whose buttons decide
                        // the stored value.
                        if(b){
                            ManageAnalytics.shared.logEvent(AnalyticsTags.store_gallery, "");
                        }

                        if(!b){

                            CustomDialogClass customDialogClass = new CustomDialogClass(mContext,
                                    0,
                                    "Alert",
                                    "PHOTO iD",
                                    "By disabling this feature you risk the chance of losing any image that " +
                                            "hasn't had a chance to backup to the server in which you would have to perform the inspection again." +
                                            " We strongly recommend leaving this feature on to prevent any future loss of your images in the" +
                                            " event your device turns off or crashes.",
                                    "Disable",
                                    "Cancel");

                            customDialogClass.getPositiveAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Disable confirms the off state already shown by the switch
                                    // and saves false.
                                    setGalleryStoreToggle(holder.toggle, false);
                                    customDialogClass.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, customDialogClass);
                                    SettingsActivity.getInstance().getMainContainer().removeView(customDialogClass);
                                }
                            });

                            customDialogClass.getNegativeAction().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel sets the switch back on and saves true, so the user's
                                    // off tap is undone both on screen and in storage.
                                    setGalleryStoreToggle(holder.toggle, true);
                                    customDialogClass.setVisibility(View.GONE);
                                    CustomAnimations.fadeOutNew(mContext, customDialogClass);
                                    SettingsActivity.getInstance().getMainContainer().removeView(customDialogClass);
                                }
                            });

                            SettingsActivity.getInstance().getMainContainer().addView(customDialogClass);
                            CustomAnimations.fadeInNew(mContext, customDialogClass);

                        }else{
                            // When the switch is turned on it is already checked, so this call
                            // only saves true locally and remotely.
                            setGalleryStoreToggle(holder.toggle, true);
                        }

                    }else if (us.getCategory().equals("taken")) {
                        DataBaseFB.profile.setShowTaken(b);
                        AppController.getInstance().getProfileReference().child("showTaken").setValue(b);
                    }else if (us.getCategory().equals("autoDisablePitchGauge")) {
                        DataBaseFB.profile.setAutoDisablePitchGauge(b);
                        AppController.getInstance().getProfileReference().child("autoDisablePitchGauge").setValue(b);
                    }else if (us.getCategory().equals("tutorial")) {
                        // Turning the tutorial switch on empties all eight tutorial keys; turning
                        // it off sets each to "done". Either way allTutorials reads the same eight
                        // keys, so the switch shows the same state on the next bind.
                        if(b){
                            Dummy.writeString(mContext, "tutorial_home", "");
                            Dummy.writeString(mContext, "tutorial_cloud", "");
                            Dummy.writeString(mContext, "tutorial_detail", "");
                            Dummy.writeString(mContext, "tutorial_tag", "");
                            Dummy.writeString(mContext, "tutorial_camera", "");
                            Dummy.writeString(mContext, "tutorial_edit", "");
                            Dummy.writeString(mContext, "tutorial_report", "");
                            Dummy.writeString(mContext, "tutorial_gallery", "");
                        }else{
                            Dummy.writeString(mContext, "tutorial_home", "done");
                            Dummy.writeString(mContext, "tutorial_cloud", "done");
                            Dummy.writeString(mContext, "tutorial_detail", "done");
                            Dummy.writeString(mContext, "tutorial_tag", "done");
                            Dummy.writeString(mContext, "tutorial_camera", "done");
                            Dummy.writeString(mContext, "tutorial_edit", "done");
                            Dummy.writeString(mContext, "tutorial_report", "done");
                            Dummy.writeString(mContext, "tutorial_gallery", "done");
                        }
                    }else if (us.getCategory().equals("showPhotoIdWatermarksOnReport")) {

                        // Only turning watermarks off is gated: it is saved only if the
                        // subscription grants watermarkFreePdfReports. Without access the switch
                        // is set back on, nothing is saved and the pro-feature popup is shown when
                        // the main container exists. Turning watermarks on is always saved.
                        if(!holder.toggle.isChecked()) {

                            if (SubscriptionUtils.hasAccessToFeature("watermarkFreePdfReports")) {
                                holder.toggle.setChecked(false);
                                DataBaseFB.profile.setShowPhotoIdWatermarksOnReport(b);
                                AppController.getInstance().getProfileReference().child("showPhotoIdWatermarksOnReport").setValue(b);
                            }else{
                                holder.toggle.setChecked(true);

                                if(SettingsActivity.getInstance().getMainContainer() != null) {
                                    SubscriptionUtils.showProFeaturePopUp(mContext, SettingsActivity.getInstance().getMainContainer(), "watermarkFreePdfReports");
                                }
                            }
                        }else{
                            DataBaseFB.profile.setShowPhotoIdWatermarksOnReport(b);
                            AppController.getInstance().getProfileReference().child("showPhotoIdWatermarksOnReport").setValue(b);
                        }

                    }
                }
            }
        });
    }

    /**
     * Keeps the three copies of the gallery store value equal: the profile object, the switch and
     * the galleryStore child of the remote profile, written in that order.
     */
    private void setGalleryStoreToggle(Switch toggle, boolean isChecked){
        DataBaseFB.profile.setGalleryStore(isChecked);
        toggle.setChecked(isChecked);
        AppController.getInstance().getProfileReference().child("galleryStore").setValue(isChecked);
    }

    @Override
    public int getItemCount() {
        // Counts section entries too, since headings are list items like any other row.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView lead;
        private final TextView title;
        private final ImageView nextBtn;
        /**
         * The trailing icon exactly as the layout defines it, kept so a row can switch back after
         * showing the copy icon.
         */
        private final Drawable defaultNextIcon;
        private final ImageView settingsRowicon;
        private final Switch toggle;
        private final LinearLayout settingsRow;
        private final TextView settingsSection;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            lead = (TextView) itemView.findViewById(R.id.settings_lead);
            title = (TextView) itemView.findViewById(R.id.settings_title);
            nextBtn = (ImageView) itemView.findViewById(R.id.next_btn);
            // Read right after finding nextBtn and before any bind changes its image, so it
            // captures the layout's own icon.
            defaultNextIcon = nextBtn.getDrawable();
            settingsRowicon = (ImageView) itemView.findViewById(R.id.settings_row_icon);
            toggle = (Switch) itemView.findViewById(R.id.settings_switch);
            settingsRow = (LinearLayout) itemView.findViewById(R.id.settings_row);
            settingsSection = (TextView) itemView.findViewById(R.id.settings_section);
        }
    }


    /**
     * Returns true only when every one of the eight tutorial keys reads as an empty string, and
     * false at the first key holding anything else, such as "done". For example, with only
     * tutorial_camera set to "done", the first four checks pass, the tutorial_gallery check
     * passes, and the tutorial_camera check returns false.
     */
    private boolean allTutorials(){

        if(!Dummy.readString(mContext, "tutorial_home").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_cloud").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_detail").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_tag").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_gallery").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_camera").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_report").equals("")) return false;
        if(!Dummy.readString(mContext, "tutorial_edit").equals("")) return false;

        return true;

    }

    /**
     * Opens a confirmation dialog that, on Yes, asks the auth service to send a password reset
     * email. It is stored in the shared cdd field like the delete dialog and shown in the
     * SettingsActivity main container.
     */
    private void showPasswordPopup(){
        cdd = new CustomDialogClass(mContext,
                0,
                "change",
                "Password",
                "This action will send you an e-mail with instructions to change your password. Do you want to proceed?",
                "Yes",
                "No",false);

        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling Yes before the request starts stops a second tap from sending a second
                // email while the dialog fades out.
                cdd.getPositiveAction().setEnabled(false);
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
                SettingsActivity.getInstance().getMainContainer().removeView(cdd);

                // The profile's email only gates the request; the address used is the one on the
                // current auth user, which is also the one shown in the success toast.
                if (DataBaseFB.profile.getEmail() != null) {
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    String emailAddress = auth.getCurrentUser().getEmail();

                    // The reset request completes asynchronously, and the toast reports its result
                    // with the address captured above.
                    auth.sendPasswordResetEmail(emailAddress)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        TastyToast.makeText(mContext,
                                                "Check your inbox: a password recovery email has been sent to: " + emailAddress,
                                                TastyToast.LENGTH_LONG,
                                                TastyToast.INFO);
                                    } else {
                                        TastyToast.makeText(mContext,
                                                "Something went wrong. Please try again.",
                                                TastyToast.LENGTH_LONG,
                                                TastyToast.ERROR);
                                    }
                                }
                            });

                }
            }
        });

        cdd.negativeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No only dismisses the dialog without contacting the auth service.
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
                SettingsActivity.getInstance().getMainContainer().removeView(cdd);
            }
        });

        // The dialog becomes visible only once it is added to the settings screen's main container
        // and faded in, after both button listeners are set.
        SettingsActivity.getInstance().getMainContainer().addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);

    }
}
