/*
 * Settings screen that lists account details, camera options and other preferences in a
 * RecyclerView. onCreate binds the toolbar and the list. Each onResume calls createSettings on the
 * shared DataBaseFB.profile and installs a fresh SettingsListAdapter, so edits made elsewhere show
 * up when the user returns. createSettings builds the rows in list order, with each section header
 * marked by setSection(true) and followed by its entries. The static instance lets other code
 * reach the running activity, and onRequestPermissionsResult handles request code 100 by turning
 * on gallery storage or sending the user to the app's system settings page.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBaseFB;
import com.alrador.uscope.adapters.SettingsListAdapter;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.firebase.UserSettingsFB;
import com.alrador.uscope.utils.Dummy;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {



    private ImageView toolbarLeftIcon;
    private ImageView toolbarRightIcon;
    private TextView toolbarTitle;
    private RecyclerView settingsList;
    private LinearLayoutManager mLayoutManager;
    private SettingsListAdapter settingsAdapter;
    private RelativeLayout mainContainer;
    private Context mContext;


    /**
     * Returns the activity stored by onCreate, or null once that activity has been destroyed.
     */
    public static SettingsActivity getInstance() {
        return instance;
    }

    /**
     * Lets other code replace the static reference; onCreate and onDestroy also write it.
     */
    public static void setInstance(SettingsActivity instance) {
        SettingsActivity.instance = instance;
    }

    public static SettingsActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        mContext = this;
        instance = this;

        settingsList = findViewById(R.id.settings_list);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightIcon = findViewById(R.id.toolbar_right_icon);
        toolbarLeftIcon = findViewById(R.id.toolbar_left_icon);
        mainContainer = findViewById(R.id.settings_main_container);


        toolbarTitle.setText(getResources().getString(R.string.settings));
        toolbarLeftIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.cancel));
        // A fixed size tells RecyclerView that item changes do not alter the list's own
        // dimensions.
        settingsList.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        settingsList.setLayoutManager(mLayoutManager);

        toolbarLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Only request code 100 is handled, and only the first grant result is checked. When
     * permission is granted, the galleryStore flag is set both on the in-memory profile and under
     * the profile's database reference, which keeps the two in step. When it is denied, or the
     * results array is empty, the app's details page in system settings is opened so the user can
     * grant it there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DataBaseFB.profile.setGalleryStore(true);
                    AppController.getInstance().getProfileReference().child("galleryStore").setValue(true);
                } else {
                    // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI for this app opens
                    // its system info page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }
                break;
        }
    }

    /**
     * Detaches the old adapter before building rows. When the profile is null, createSettings
     * returns null, no adapter is set and the list shows nothing.
     */
    private void loadSettings() {
        settingsList.setAdapter(null);
        final List<UserSettingsFB> settings = createSettings(DataBaseFB.profile);

        if (settings != null) {
            settingsAdapter = new SettingsListAdapter(settings);
            settingsList.setAdapter(settingsAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
        // When the profile was null on this resume, settingsAdapter still holds the adapter from
        // an earlier resume, which is no longer attached to the list.
        if (settingsAdapter != null) {
            settingsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns null for a null profile and otherwise a new list on each call. Rows built with
     * setToggle(true) carry an on/off value set through setToogleValue. In this method only the
     * tutorial row reads stored state; every other toggle value is fixed here. Title, lead and
     * category describe each row, and category is the string that tells rows apart, since a few
     * ids repeat.
     */
    public List<UserSettingsFB> createSettings(ProfileFB profile) {

        if (profile != null) {


            //ACCOUNT TAB OPTIONS
            UserSettingsFB settingHeader0 = new UserSettingsFB();
            // Id 0 marks the first section header; header rows set only the id, the section flag
            // and the title.
            settingHeader0.setSettingsId(0);
            settingHeader0.setSection(true);
            settingHeader0.setTitle("Account details");

            UserSettingsFB settingsName = new UserSettingsFB();
            settingsName.setSettingsId(1);
            // Username and full name come straight from the profile, so a null value is passed
            // through unchanged, unlike the phone row below.
            settingsName.setTitle(profile.getUsername());
            settingsName.setLead("username");
            settingsName.setCategory("username");
            settingsName.setIcon(R.drawable.username);
            settingsName.setToggle(false);

            UserSettingsFB fullNameSettings = new UserSettingsFB();
            fullNameSettings.setSettingsId(18);
            fullNameSettings.setTitle(profile.getFullName());
            fullNameSettings.setLead("full Name");
            fullNameSettings.setCategory("fullName");
            fullNameSettings.setIcon(R.drawable.username);
            fullNameSettings.setToggle(false);

            UserSettingsFB addressSettings = new UserSettingsFB();
            addressSettings.setSettingsId(19);
            addressSettings.setTitle(profile.getAddress());
            addressSettings.setLead("address");
            addressSettings.setCategory("address");
            addressSettings.setIcon(R.drawable.username);
            addressSettings.setToggle(false);

            UserSettingsFB phoneSettings = new UserSettingsFB();
            phoneSettings.setSettingsId(17);
            // A missing phone number shows as an empty title rather than null.
            phoneSettings.setTitle((profile.getPhone() == null) ? "" : profile.getPhone());
            phoneSettings.setLead("phone");
            phoneSettings.setCategory("phone");
            phoneSettings.setIcon(R.drawable.phone_white);
            phoneSettings.setToggle(false);

            UserSettingsFB settingsPassword = new UserSettingsFB();
            settingsPassword.setSettingsId(2);
            // The password row shows the fixed text "Change" rather than any stored value.
            settingsPassword.setTitle("Change");
            settingsPassword.setLead("password");
            settingsPassword.setCategory("password");
            settingsPassword.setIcon(R.drawable.password);
            settingsPassword.setToggle(false);

            UserSettingsFB settingsId = new UserSettingsFB();
            settingsId.setSettingsId(15);
            // The id row's title is the profile id followed by one of two string resources, chosen
            // by the developer_mode boolean resource.
            String id = profile.getId();
            id += (mContext.getResources().getBoolean(R.bool.developer_mode))?
                    mContext.getResources().getString(R.string.photoid_dev):mContext.getResources().getString(R.string.photoid);
            settingsId.setTitle(id);
            settingsId.setLead("uscope Id");
            settingsId.setCategory("uscopeId");
            settingsId.setIcon(R.drawable.password);
            settingsId.setToggle(false);


            //IMAGE TAB OPTIONS
            UserSettingsFB settingHeader = new UserSettingsFB();
            settingHeader.setSettingsId(3);
            settingHeader.setSection(true);
            settingHeader.setTitle("camera settings");

            UserSettingsFB settingsShutter = new UserSettingsFB();
            settingsShutter.setSettingsId(4);
            settingsShutter.setTitle("Shutter sound");
            settingsShutter.setLead("");
            settingsShutter.setCategory("shutter");
            settingsShutter.setIcon(R.drawable.sound);
            settingsShutter.setToggle(true);
            settingsShutter.setToogleValue(true);

            UserSettingsFB settingsDrawWaterMark = new UserSettingsFB();
            settingsDrawWaterMark.setSettingsId(32);
            settingsDrawWaterMark.setTitle("Show Photo Taken By");
            settingsDrawWaterMark.setLead("");
            settingsDrawWaterMark.setCategory("taken");
            settingsDrawWaterMark.setIcon(R.drawable.camera);
            settingsDrawWaterMark.setToggle(true);
            settingsDrawWaterMark.setToogleValue(true);

            UserSettingsFB settingsDrawDateWaterMark = new UserSettingsFB();
            // Uses the same settings id as the "taken" row above; the category "takenDate" is what
            // differs.
            settingsDrawDateWaterMark.setSettingsId(32);
            settingsDrawDateWaterMark.setTitle("Show Photo Taken Date");
            settingsDrawDateWaterMark.setLead("");
            settingsDrawDateWaterMark.setCategory("takenDate");
            settingsDrawDateWaterMark.setIcon(R.drawable.camera);
            settingsDrawDateWaterMark.setToggle(true);
            settingsDrawDateWaterMark.setToogleValue(true);

            UserSettingsFB settingsAutoDisablePitchGauge = new UserSettingsFB();
            settingsAutoDisablePitchGauge.setSettingsId(33);
            settingsAutoDisablePitchGauge.setTitle("Auto Disable Pitch Gauge");
            settingsAutoDisablePitchGauge.setLead("");
            settingsAutoDisablePitchGauge.setCategory("autoDisablePitchGauge");
            settingsAutoDisablePitchGauge.setIcon(R.drawable.ic_angle);
            settingsAutoDisablePitchGauge.setToggle(true);

            settingsAutoDisablePitchGauge.setToogleValue(true);


            // This row's category is "galleryStore", the same profile field written in
            // onRequestPermissionsResult.
            UserSettingsFB settingsGalleryStore = new UserSettingsFB();
            settingsGalleryStore.setSettingsId(22);
            settingsGalleryStore.setTitle("Store Images in Gallery");
            settingsGalleryStore.setLead("");
            settingsGalleryStore.setCategory("galleryStore");
            settingsGalleryStore.setIcon(R.drawable.sync);
            settingsGalleryStore.setToggle(true);
            // Starts on regardless of the profile's galleryStore value; this class only writes
            // that profile field and never reads it.
            settingsGalleryStore.setToogleValue(true);

            String defaultStructureName = "";
            if (profile.getDefaultStructure() != null)
                defaultStructureName = profile.getDefaultStructure().getTitle();

            //OTHER TAB OPTIONS
            UserSettingsFB settingAdditional = new UserSettingsFB();
            settingAdditional.setSettingsId(7);
            settingAdditional.setSection(true);
            settingAdditional.setTitle("additional settings");

            UserSettingsFB tutorialEnable = new UserSettingsFB();
            tutorialEnable.setSettingsId(31);
            tutorialEnable.setTitle("Enable Tutorials");
            tutorialEnable.setLead("");
            tutorialEnable.setCategory("tutorial");
            tutorialEnable.setIcon(R.drawable.info);
            tutorialEnable.setToggle(true);

            // The tutorial toggle is on exactly when the value stored under the "tutorial" key
            // equals the empty string, so any stored text turns it off.
            String ss = Dummy.readString(mContext,"tutorial");
            boolean isTutorial = ss.equals("");
            tutorialEnable.setToogleValue(isTutorial);

            UserSettingsFB settingsPhotoID = new UserSettingsFB();
            settingsPhotoID.setSettingsId(8);
            settingsPhotoID.setTitle("Show PhotoID Watermarks on Report");
            settingsPhotoID.setLead("");
            settingsPhotoID.setCategory("showPhotoIdWatermarksOnReport");
            settingsPhotoID.setIcon(R.drawable.logo);
            settingsPhotoID.setToggle(true);
            settingsPhotoID.setToogleValue(true);

            UserSettingsFB settingsNotification = new UserSettingsFB();
            settingsNotification.setSettingsId(9);
            settingsNotification.setTitle("Notification Settings");
            settingsNotification.setLead("");
            settingsNotification.setCategory("notifications");
            settingsNotification.setIcon(R.drawable.ic_baseline_notifications_24px);
            settingsNotification.setToggle(false);
            settingsNotification.setToogleValue(false);

            UserSettingsFB settingConnectionSyncAllow = new UserSettingsFB();
            settingConnectionSyncAllow.setSettingsId(10);
            settingConnectionSyncAllow.setTitle("Sync on cellular connection");
            settingConnectionSyncAllow.setLead("");
            settingConnectionSyncAllow.setCategory("sync");
            settingConnectionSyncAllow.setIcon(R.drawable.sync);
            settingConnectionSyncAllow.setToggle(true);
            settingConnectionSyncAllow.setToogleValue(false);

            UserSettingsFB settingVoiceGuidance = new UserSettingsFB();
            // Shares id 10 with the cellular sync row; their categories tell them apart.
            settingVoiceGuidance.setSettingsId(10);
            settingVoiceGuidance.setTitle("Voice Guidance");
            settingVoiceGuidance.setLead("");
            settingVoiceGuidance.setCategory("voiceGuidance");
            settingVoiceGuidance.setIcon(R.drawable.voiceguidance);
            settingVoiceGuidance.setToggle(true);
            settingVoiceGuidance.setToogleValue(false);

            UserSettingsFB settingOpenFakeClaimFLag = new UserSettingsFB();
            settingOpenFakeClaimFLag.setSettingsId(11);
            settingOpenFakeClaimFLag.setTitle("Display ZIP file link on PDF report");
            settingOpenFakeClaimFLag.setLead("");
            settingOpenFakeClaimFLag.setCategory("showFileLinkOnReport");
            settingOpenFakeClaimFLag.setIcon(R.drawable.ic_links);
            settingOpenFakeClaimFLag.setToggle(true);
            // The showFileLinkOnReport row starts off, unlike the PhotoID watermark row above,
            // which starts on.
            settingOpenFakeClaimFLag.setToogleValue(false);

            UserSettingsFB settingAbout = new UserSettingsFB();
            settingAbout.setSettingsId(12);
            settingAbout.setTitle("About");
            settingAbout.setLead("");
            settingAbout.setCategory("about");
            settingAbout.setIcon(R.drawable.info);
            settingAbout.setToggle(false);

            UserSettingsFB settingTerms = new UserSettingsFB();
            settingTerms.setSettingsId(21);
            settingTerms.setTitle("Legal");
            settingTerms.setLead("");
            settingTerms.setCategory("terms");
            settingTerms.setIcon(R.drawable.info);
            settingTerms.setToggle(false);


            // Last section: a header row followed by the delete-account entry.
            UserSettingsFB accountSettings = new UserSettingsFB();
            accountSettings.setSettingsId(998);
            accountSettings.setSection(true);
            accountSettings.setTitle("Account Settings");

            UserSettingsFB settingAccount = new UserSettingsFB();
            settingAccount.setSettingsId(999);
            settingAccount.setLead("");
            settingAccount.setTitle("Delete Account");
            settingAccount.setIcon(R.drawable.ic_delete);
            settingAccount.setCategory("deleteAccount");
            settingAccount.setToggle(false);


            // The order of the insertions below is the list order, and each section header is
            // added directly before its rows.
            List<UserSettingsFB> settings = new ArrayList<>();

            //ACCOUNT TAB OPTIONS
            settings.add(settingHeader0);
            settings.add(settingsName);
            settings.add(fullNameSettings);
            settings.add(phoneSettings);
            settings.add(settingsPassword);
            settings.add(settingsId);

            //IMAGE TAB OPTIONS
            settings.add(settingHeader);
            settings.add(settingsShutter);
            settings.add(settingsDrawWaterMark);
            settings.add(settingsDrawDateWaterMark);
            settings.add(settingsAutoDisablePitchGauge);
            settings.add(settingsGalleryStore);

            //OTHER TAB OPTIONS
            settings.add(settingAdditional);
            settings.add(tutorialEnable);
            settings.add(settingsPhotoID);
            settings.add(settingsNotification);
            settings.add(settingConnectionSyncAllow);
            settings.add(settingVoiceGuidance);
            settings.add(settingOpenFakeClaimFLag);
            settings.add(settingAbout);
            settings.add(settingTerms);


            settings.add(accountSettings);
            settings.add(settingAccount);
            // The returned list holds 23 rows: 4 section headers and 19 entries.
            return settings;
        }
        return null;
    }

    /**
     * Clears the static reference only if it still points at this activity, so a newer
     * SettingsActivity created before this one is destroyed keeps its reference.
     */
    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the settings_main_container layout bound in onCreate, or whatever setMainContainer
     * last stored.
     */
    public RelativeLayout getMainContainer() {
        return mainContainer;
    }

    public void setMainContainer(RelativeLayout mainContainer) {
        this.mainContainer = mainContainer;
    }
}
