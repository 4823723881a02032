/*
 * Decides which screen follows sign-in and writes a default profile for new users. startHome sends
 * unverified users to the terms screen and verified ones to startupApplication. That method starts
 * image sync and listens to a "temporaryMessage" node: an active message opens the maintenance
 * screen, and otherwise a one-time read of the "android" node compares the server version code
 * with the installed one to open the update, splash or home screen. createProfile fills a
 * ProfileFB from the Firebase user and, when the login screen is alive, from its form fields. It
 * then stores the profile in DataBaseFB.profile and writes it under profiles/<uid>.
 */
package com.alrador.uscope.Storage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.Maintenance;
import com.alrador.uscope.activities.SplashActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.activities.TermsActivity;
import com.alrador.uscope.activities.UpdateApp;
import com.alrador.uscope.firebase.AndroidFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.firebase.TemporaryMessage;
import com.alrador.utilslib.util.AppUtils;

public class DataBase {

    private static final String TAG = "DATABASE_PROFILE";

    /**
     * Both references are created once, when the class is first used, and shared by every call.
     */
    private static final DatabaseReference temporaryMessage;
    private static final DatabaseReference androidReference;
    /**
     * Holds the single registered listener so a repeated startupApplication call can detach it
     * before adding a new one.
     */
    private static ValueEventListener temporaryMessageListener;

    static {
        // The static block runs on first use of DataBase, so AppController.getInstance() must
        // already return a ready instance. If this block throws, class initialization fails and
        // every later use of DataBase fails too.
        temporaryMessage = AppController.getInstance().getReference().child("temporaryMessage");
        // keepSynced(true) keeps a local copy of each node up to date even while no listener is
        // attached.
        temporaryMessage.keepSynced(true);
        androidReference = AppController.getInstance().getReference().child("android");
        androidReference.keepSynced(true);
    }

    /**
     * mContext must be an Activity. Every branch casts it to call overridePendingTransition, and
     * that cast throws ClassCastException after the new screen has already been requested.
     */
    private static void startupApplication(final Context mContext){
        //startup tasks go here

        StartingScreenActivity.getInstance().syncImages();

        String versionName = AppUtils.getAppVersionName();
        int versionCode = AppUtils.getAppVersionCode();

        // A value listener fires for the initial value and again on every later change, re-running
        // this routing each time; only the latest one stays registered.
        if (temporaryMessageListener != null) temporaryMessage.removeEventListener(temporaryMessageListener);
        temporaryMessageListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // If the node does not exist, the callback does nothing and no screen is opened.
                if (dataSnapshot.exists()){
                    TemporaryMessage message = dataSnapshot.getValue(TemporaryMessage.class);

                    if (message != null){
                        // An active message opens the maintenance screen with its title and
                        // message, and the version check is skipped entirely.
                        if (message.isActive()){
                            Intent intent = new Intent(mContext, Maintenance.class);
                            intent.putExtra("title", message.getTitle());
                            intent.putExtra("message", message.getMessage());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            ActivityUtils.startActivity(intent);
                            ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                    R.anim.fade_out);
                        }
                        else {
                            //check update
                            androidReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // This is a one-time read of the "android" node; if that node
                                    // is missing, no screen is opened.
                                    if (dataSnapshot.exists()){
                                        AndroidFB fb = dataSnapshot.getValue(AndroidFB.class);
                                        Log.e("UPDATEVERSION", String.valueOf(fb.getCurrentAppVersionCode()));

                                        //redirect
                                        if (fb.getCurrentAppVersionCode() > AppUtils.getAppVersionCode()){
                                            // If the server code is greater than the installed one
                                            // (server 42, installed 41), the update screen opens
                                            // with the server version name and the updateRequired
                                            // flag.
                                            Intent intent = new Intent(mContext, UpdateApp.class);
                                            intent.putExtra("versionName", fb.getCurrentAppVersionName());
                                            intent.putExtra("updateRequired", fb.isUpdateRequired());
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            ActivityUtils.startActivity(intent);
                                            ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                                    R.anim.fade_out);
                                        }
                                        else if (fb.getCurrentAppVersionCode() <= AppUtils.getAppVersionCode()){
                                            // Otherwise (server 41, installed 41 or 42), a manual
                                            // login opens the splash screen. The flag is reset
                                            // first, so a later change event on the message node
                                            // goes straight to home instead.
                                            if (LoginActivity.getIsManualLogin()){
                                                LoginActivity.setIsManualLogin(false);

                                                Intent intent = new Intent(mContext, SplashActivity.class);
                                                intent.putExtra("origin", "home");
                                                ActivityUtils.startActivity(intent);
                                                ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                                        R.anim.fade_out);
                                            }
                                            else {
                                                Intent intent = new Intent(mContext, HomeActivity.class);
                                                intent.putExtra("origin", "home");
                                                ActivityUtils.startActivity(intent);
                                                ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                                        R.anim.fade_out);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // If the version read is cancelled, the user falls back to the
                                    // login screen.
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    ActivityUtils.startActivity(intent);
                                    ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                            R.anim.fade_out);
                                }
                            });
                        }
                    }
                    else {

                        // If the snapshot exists but maps to a null message, the user goes
                        // straight home without any version check.
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.putExtra("origin", "home");
                        ActivityUtils.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // If the message listener is cancelled, the user returns to the login screen.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ActivityUtils.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.fade_in,
                        R.anim.fade_out);
            }
        };
        // The listener is called once with the current value and again on every later change, so
        // routing can happen more than once per call.
        temporaryMessage.addValueEventListener(temporaryMessageListener);

    }

    /**
     * Unverified users are shown the terms screen instead of the startup flow. context must be an
     * Activity because of the cast below.
     */
    public static void startHome(boolean verified, Context context) {
        if (verified)
            startupApplication(context);
        else {
            ActivityUtils.startActivity(new Intent(context, TermsActivity.class));
            ((Activity)context).overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }
    }

    /**
     * Builds a fresh profile with default settings and writes it whole with setValue, which
     * replaces everything stored under profiles/<uid>. The write is not awaited.
     */
    public static void createProfile(FirebaseUser firebaseUser) {
        AppController.createCurrentUserInfo(firebaseUser);
        ProfileFB profileFB = new ProfileFB();
        profileFB.setId(firebaseUser.getUid());
        //use the display name if there is one, otherwise take the username from the login form
        if (firebaseUser.getDisplayName() != null && firebaseUser.getDisplayName().length() > 0)
            profileFB.setUsername(firebaseUser.getDisplayName());
        else if (LoginActivity.getInstance() != null) {
            // If there is neither a display name nor a live login screen, the username stays
            // unset.
            profileFB.setUsername(LoginActivity.getInstance().getUsername().getEditText()
                                                .getText().toString());
        }

        profileFB.setEmail(firebaseUser.getEmail());
        //if user doesn't have uri, set default avatar
        if (firebaseUser.getPhotoUrl() != null)
            profileFB.setAvatar(firebaseUser.getPhotoUrl().toString());
        else
            profileFB.setAvatar("avatar.png");

        // The form fields are read only while the login screen instance exists; otherwise
        // industry, phone, full name and address stay unset.
        if (LoginActivity.getInstance() != null){
            //create industry
            profileFB.setIndustryType(LoginActivity.getInstance().getIndustry()
                                                .getEditText().getText().toString());
            // create phone
            profileFB.setPhone(LoginActivity.getInstance().getPhone().getEditText().getText().toString());
            //create fullname
            profileFB.setFullName(LoginActivity.getInstance().getFullname().getEditText()
                                                    .getText().toString());
            // create address
            profileFB.setAddress(LoginActivity.getInstance().getAddress().getEditText().getText().toString());
        }

        //default settings
        profileFB.setShutterSound(true);
        // These are the defaults for a new account. verified is false, so startHome sends a new
        // user to the terms screen first.
        profileFB.setActive(true);
        profileFB.setNotifications(true);
        profileFB.setCellularSync(true);
        profileFB.setVoiceGuidance(true);
        profileFB.setGridActivated(false);
        profileFB.setTimestampActivated(false);
        profileFB.setFlashMode(0);
        profileFB.setVerified(false);
        profileFB.setFirstTime(true);

        // The sign-up time is stored as a string of epoch milliseconds.
        profileFB.setSignUpDate(String.valueOf(System.currentTimeMillis()));

        //get device token
        profileFB.setDeviceToken(AppController.refreshedToken);

        //activate file links by default
        profileFB.setShowFileLink(true);
        profileFB.setAutoDisablePitchGauge(true);

        profileFB.setCellularSync(true);
        profileFB.setVoiceGuidance(true);


        // The in-memory profile is set before the database write, so it is available at once even
        // if the write is still pending.
        DataBaseFB.profile = profileFB;
        //update database
        AppController.getInstance().getReference().child("profiles")
                    .child(firebaseUser.getUid())
                    .setValue(profileFB);

    }
}
