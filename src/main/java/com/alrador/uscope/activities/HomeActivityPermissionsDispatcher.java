/*
 * Guards two HomeActivity actions with runtime permissions. Each WithPermissionCheck method runs
 * its action at once if all its permissions are already held; otherwise it asks for them under its
 * own request code. HomeActivity must pass its permission results to onRequestPermissionsResult,
 * which matches the code back to the action. A denial, or an unknown code, runs nothing.
 */
package com.alrador.uscope.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    /**
     * These request codes let the permission result be matched back to the action that asked for
     * it.
     */
    private static final int REQUEST_REDCONTACTSPERMISSION = 0;
    private static final int REQUEST_STARTGPSMANAGER = 1;
    private static final String[] PERMISSION_REDCONTACTSPERMISSION = {"android.permission.READ_CONTACTS"};
    /**
     * All four permissions must be held or granted before startGPSManager runs.
     */
    private static final String[] PERMISSION_STARTGPSMANAGER = {"android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    private HomeActivityPermissionsDispatcher() {}

    static void startGPSManagerWithPermissionCheck(HomeActivity activity) {
        String[] permissions = PERMISSION_STARTGPSMANAGER;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.startGPSManager();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_STARTGPSMANAGER);
        }
    }

    static void redContactsPermissionWithPermissionCheck(HomeActivity activity) {
        String[] permissions = PERMISSION_REDCONTACTSPERMISSION;
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.redContactsPermission();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_REDCONTACTSPERMISSION);
        }
    }

    // Runs the guarded action once all permissions of the matching request were granted
    static void onRequestPermissionsResult(HomeActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_REDCONTACTSPERMISSION) {
            // Any request code other than the two defined here is ignored.
            if (requestCode == REQUEST_STARTGPSMANAGER && PermissionUtils.verifyPermissions(grantResults)) {
                activity.startGPSManager();
            }
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.redContactsPermission();
        }
    }
}
