/*
 * Writes diagnostic log entries to the Firebase Realtime Database under the log reference, at the
 * path profile key, then title, then the current time in milliseconds. Both public methods fill
 * the same LogModel fields from the app controller, the connectivity state and the Build
 * constants. They differ only in whether the image id and URL come from an ImageFB or are passed
 * in directly. No entry is written while the profile reference is null.
 */
package com.alrador.uscope.utils.logs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.database.DatabaseReference;
import com.alrador.uscope.AppController;
import com.alrador.uscope.AppControllerBase;
import com.alrador.uscope.firebase.ImageFB;
import com.alrador.uscope.utils.Connectivity;

import java.util.Objects;

public class LogApi {

    public void buildLog(String title, String action, boolean success, String note, ImageFB imageFB) {
        DatabaseReference profileReference = AppController.getInstance().getProfileReference();
        AppControllerBase context = AppController.getInstance();
        // The profile key must be non-null, or requireNonNull throws. Two logs with the same title
        // in the same millisecond get the same path, so the later setValue replaces the earlier
        // one.
        if (profileReference != null) {
            DatabaseReference firebaseReference = AppController.getInstance().getLogReference().child(Objects.requireNonNull(profileReference.getKey())).child(title).child(String.valueOf(System.currentTimeMillis()));
            LogModel logModel = new LogModel();
            logModel.setAction(action);
            logModel.setAppVersion(appVersion(context));
            logModel.setConnection(Connectivity.getConnectionState(context));
            logModel.setDeviceId(AppController.getInstance().getDeviceId2());
            logModel.setOs(String.valueOf(Build.VERSION.SDK_INT));
            logModel.setDeviceModel(Build.BRAND + " - " + Build.MODEL);
            // imageFB must be non-null, because its getters are called directly.
            logModel.setImageId(imageFB.getImageId());
            logModel.setImageUrl(imageFB.getUrl());
            logModel.setNotes(note);
            logModel.setSuccess(success);
            firebaseReference.setValue(logModel);
        }
    }

    public void buildLogDownload(String title, String action, boolean success, String note, String imageId, String imageUrl) {
        DatabaseReference profileReference = AppController.getInstance().getProfileReference();
        AppControllerBase context = AppController.getInstance();
        if (profileReference != null) {
            DatabaseReference firebaseReference = AppController.getInstance().getLogReference().child(Objects.requireNonNull(profileReference.getKey())).child(title).child(String.valueOf(System.currentTimeMillis()));
            LogModel logModel = new LogModel();
            logModel.setAction(action);
            logModel.setAppVersion(appVersion(context));
            logModel.setConnection(Connectivity.getConnectionState(context));
            logModel.setDeviceId(AppController.getInstance().getDeviceId2());
            logModel.setOs(String.valueOf(Build.VERSION.SDK_INT));
            logModel.setDeviceModel(Build.BRAND + " - " + Build.MODEL);
            logModel.setImageId(imageId);
            logModel.setImageUrl(imageUrl);
            logModel.setNotes(note);
            logModel.setSuccess(success);
            firebaseReference.setValue(logModel);
        }
    }

    /**
     * Reads the versionName of this app's package and falls back to "N/A" when the lookup throws
     * NameNotFoundException.
     */
    private String appVersion(Context context) {
        String appVersion = "N/A";

        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }
}
