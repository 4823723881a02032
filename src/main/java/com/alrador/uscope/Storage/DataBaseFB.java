/*
 * Holds the signed-in session's shared state in static fields (profile, current category, image,
 * assignments and current assignment) and drives the profile load after sign-in. loadDataBase
 * checks connectivity. On a fast connection, startDataBase reads profiles/<uid> once, registers or
 * confirms this device through DbOps, and may ask whether to take over from another device. On a
 * slow or missing connection, startDbOffline reads the same node with no device checks. On both
 * paths a missing profile is created through DataBase.createProfile and the load restarts, and a
 * found profile leads to DataBase.startHome unless HomeActivity.up is set.
 */
package com.alrador.uscope.Storage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.LoginActivity;
import com.alrador.uscope.activities.ProfileActivity;
import com.alrador.uscope.activities.SplashActivity;
import com.alrador.uscope.activities.StartingScreenActivity;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.firebase.AssignmentsFB;
import com.alrador.uscope.firebase.CategoryFB;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.firebase.ProfileFB;
import com.alrador.uscope.models.Profile;
import com.alrador.uscope.models.Uscope;
import com.alrador.uscope.utils.Connectivity;
import com.alrador.uscope.utils.CustomAnimations;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class DataBaseFB {

    public static DatabaseReference ref;
    public static ProfileFB profile;
    public static CategoryFB currentCategory;
    public static ImageFB image;

    /**
     * This is a static, mutable list shared by every user of the class; it starts empty.
     */
    public static List<AssignmentsFB> assignments = new ArrayList<>();
    public static AssignmentsFB currentAssignment;
    /**
     * Filled asynchronously by uscope() and replaced on every change to the watched node.
     */
    public Uscope uscope;

    /**
     * As a non-static inner class, MockObject needs an enclosing DataBaseFB instance to be
     * created.
     */
    public class MockObject {
        String identifier;

        public String getIdentifier() {
            return this.identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }
    }

    /**
     * Returns null in every case; the loaded profile is available through getProfile.
     */
    public static Profile profile() {
        return null;
    }

    public static ProfileFB getProfile() {
        return profile;
    }

    /**
     * This instance method writes the static field, so it changes the profile seen by every caller
     * and instance.
     */
    public void setProfile(ProfileFB profile) {
        this.profile = profile;
    }

    public static void deselectAllImages() {
    }

    public void uscope() {
        // The node name comes from the dev_db string resource. Each call registers one more
        // permanent listener on it.
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference(
                AppController.getInstance().getApplicationContext().getString(R.string.dev_db));
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                uscope = dataSnapshot.getValue(Uscope.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                System.out.println("The read failed: " + error.getCode());
            }
        });
    }

    /**
     * This is the entry point; it is entered again after a missing profile has been created.
     */
    public void loadDataBase(final Activity mContext, final FirebaseUser firebaseUser) {
        checkConnectivity(mContext, firebaseUser);
    }

    private void checkConnectivity(final Activity mContext, final FirebaseUser firebaseUser) {

        // There are three outcomes: connected and fast goes online; connected but slow goes
        // offline with a warning toast; not connected goes offline with an info toast. Each toast
        // appears as soon as the read starts, before any result arrives.
        if (Connectivity.isConnected(mContext)) {
            if (Connectivity.isConnectedFast(mContext))
                startDataBase(mContext, firebaseUser);
            else {
                startDbOffline(mContext, firebaseUser);
                TastyToast.makeText(mContext,
                        "Your connection is very weak (offline mode activated)!", TastyToast.LENGTH_LONG,
                        TastyToast.WARNING);
            }
        } else {
            startDbOffline(mContext, firebaseUser);
            TastyToast.makeText(mContext, "Offline mode activated", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }
    }

    private void startDataBase(final Activity mContext, final FirebaseUser firebaseUser) {
        try{
            // If firebaseUser is null, getUid throws here, and the outer catch shows the error as
            // a toast.
            AppController.getInstance().getReference().child("profiles").child(firebaseUser.getUid())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                // The profile is cleared first, so if the snapshot fails to map, a
                                // profile from an earlier read is not reused.
                                profile = null;
                                if (dataSnapshot.exists()) {
                                    profile = dataSnapshot.getValue(ProfileFB.class);
                                    // A stored profile without an id is treated like a missing
                                    // one: it is recreated, which overwrites the node.
                                    if (profile.getId() != null) {
                                        //this is the place where the user signs up or signs in.

                                        AppController.createCurrentUserInfo(firebaseUser);

                                        // check if the user has single device or if he has more than one device
                                        // if he has more than one device, prompt the user to remove if it's a new one
                                        if (profile.getDeviceList() == null || profile.getDeviceList().size() <= 0) {
                                            // add device
                                            DbOps.setDeviceId(profile);
                                            // If no devices are listed, this device is registered
                                            // and login continues.
                                            proceedWithLogin(mContext, firebaseUser);
                                        } else {
                                            // verify is the user has that device
                                            boolean lastDevice = DbOps.isLastDevice(profile);
                                            // isLastDevice decides the path: true updates the
                                            // stored device and continues, while false asks the
                                            // user through a popup before anything changes.
                                            if (lastDevice) {
                                                DbOps.updateDeviceId(profile);
                                                proceedWithLogin(mContext, firebaseUser);
                                            } else {
                                                showDevicePopup(mContext, firebaseUser);
                                            }
                                        }

                                    } else {
                                        // createProfile sets the id, so on the restarted pass the
                                        // profile is not recreated and goes through the device
                                        // checks instead.
                                        DataBase.createProfile(firebaseUser);
                                        loadDataBase(mContext, firebaseUser);
                                    }
                                } else {
                                    DataBase.createProfile(firebaseUser);
                                    loadDataBase(mContext, firebaseUser);
                                }
                            } catch (Exception e) {
                                // Any exception in the callback is printed and shown as a toast,
                                // and the user stays on the current screen.
                                TastyToast.makeText(mContext, "Error: " + e.getMessage(),
                                        TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read is printed and shown as a toast; the user is not
                            // moved to another screen.
                            System.out.println(databaseError);
                            TastyToast.makeText(mContext, "Error: " + databaseError.getMessage(),
                                    TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                        }
                    });
        }catch (Exception e){
            // This catch covers failures while setting up the read, such as a null firebaseUser.
            TastyToast.makeText(mContext, "Error: " + e.getMessage(),
                    TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            e.printStackTrace();
        }




    }

    /**
     * Builds a Yes/No dialog and adds it as a view to the first live screen among login, splash,
     * home and the starting screen. If none of these exists, the dialog is attached nowhere.
     */
    private void showDevicePopup(final Context mContext, final FirebaseUser firebaseUser) {
        final CustomDialogClass dialog = new CustomDialogClass(mContext,
                0,
                "New Device",
                "Alert",
                mContext.getString(R.string.new_device), "Yes", "No", R.drawable.alert);

        dialog.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Yes button is disabled so repeated taps cannot update the device and proceed
                // twice.
                dialog.getPositiveAction().setEnabled(false);
                // This uses the static profile loaded by startDataBase just before the popup was
                // shown.
                DbOps.updateDeviceId(profile);
                proceedWithLogin(mContext, firebaseUser);
            }
        });

        //exit the application
        dialog.getNegativeAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining finishes the first live screen among login, splash, home and starting.
                if (LoginActivity.getInstance() != null)
                    LoginActivity.getInstance().finish();
                else if (SplashActivity.getInstance() != null)
                    SplashActivity.getInstance().finish();
                else if (HomeActivity.getInstance() != null)
                    HomeActivity.getInstance().finish();
                else if (StartingScreenActivity.getInstance() != null)
                    StartingScreenActivity.getInstance().finish();
            }
        });

        //show dialog
        if (LoginActivity.getInstance() != null)
            LoginActivity.getInstance().getLoginView().addView(dialog);
        else if (SplashActivity.getInstance() != null)
            SplashActivity.getInstance().getSplashScreenView().addView(dialog);
        else if (HomeActivity.getInstance() != null)
            HomeActivity.getInstance().getHomeContainer().addView(dialog);
        else if (StartingScreenActivity.getInstance() != null)
            StartingScreenActivity.getInstance().getScreenView().addView(dialog);

        // The fade-in lasts 300 ms and runs even when the dialog was not attached to any screen.
        CustomAnimations.fadeIn(dialog, 300);
    }

    /**
     * Recreates a live profile screen, sets the current user info, and starts the home flow only
     * while HomeActivity.up is false, so an already running home is not reopened. mContext must be
     * an Activity because startHome casts it.
     */
    private void proceedWithLogin(Context mContext, FirebaseUser firebaseUser) {

        //recreate profileactivity
        if (ProfileActivity.getInstance() != null)
            ProfileActivity.getInstance().recreate();

        //set current user info for firebase
        AppController.createCurrentUserInfo(firebaseUser);

        if (!HomeActivity.up) {
            if (profile != null)
                DataBase.startHome(profile.verified, mContext);
            else
                TastyToast.makeText(mContext, "Profile is null. Can't start app. (Online ode)",
                                    TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }
    }


    /**
     * Follows the same flow as the online path but skips the device checks. It has no try/catch,
     * so an exception thrown here is not turned into a toast.
     */
    public void startDbOffline(final Activity mContext, final FirebaseUser firebaseUser) {
        AppController.getInstance().getReference().child("profiles")
                .child(firebaseUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The profile is cleared before the read result is applied, as on the online path.
                profile = null;
                if (dataSnapshot.exists()) {

                    if (ProfileActivity.getInstance() != null) {
                        ProfileActivity.getInstance().recreate();
                    }

                    //set current user info for firebase
                    AppController.createCurrentUserInfo(firebaseUser);
                    profile = dataSnapshot.getValue(ProfileFB.class);
                    if (!HomeActivity.up) {
                        if (profile != null)
                            DataBase.startHome(profile.verified, mContext);
                        else
                            TastyToast.makeText(mContext, "Profile is null. Can't start app. (Offline Mode)",
                                            TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }
                    //user data does not exists so lets create it
                } else {
                    // There is no profile yet, so it is created and the whole load restarts from
                    // the connectivity check.
                    DataBase.createProfile(firebaseUser);
                    loadDataBase(mContext, firebaseUser);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is printed and shown as a toast; no screen change follows.
                System.out.println(databaseError.getMessage());
                TastyToast.makeText(mContext, "Error: " + databaseError.getMessage(),
                        TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }
        });
    }
}
