/*
 * Gates app features on the user's subscription and shows upgrade dialogs when a feature or quota
 * is not covered. fetch and verifyFeature each pick a source: on a fast connection they ask
 * SubscriptionServices for a model, otherwise they read the first FeatureSyncObject cached in
 * Realm for the current Firebase user. verifyFeature checks expiry first, then compareFeatures or
 * compareFeaturesOffline maps the feature id to a flag or count, shows a dialog when it is off,
 * and for assignment and report caps asks DbOps for current usage. Answers go back through
 * MIFeatureHandler rather than return values.
 */
package com.alrador.uscope.utils.subscription;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.alrador.uscope.R;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.components.dialogs.UpgradeDialog;
import com.alrador.uscope.firebase.DbOps;
import com.alrador.uscope.models.FeatureSyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.utils.Connectivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MISubscriptionManager {

    MISubscriptionModel subscription = new MISubscriptionModel();
    /**
     * Process-wide instance that callers reach as MISubscriptionManager.shared.
     */
    public static MISubscriptionManager shared = new MISubscriptionManager();

    /**
     * Shows a free-trial reminder with the expiry time when the current plan is the free weekly
     * trial and has not yet expired; it shows nothing for other plans, lapsed plans, a null model
     * or an empty cache.
     */
    public void fetch(RelativeLayout view, Context context) {

        // The live service is queried only on a fast connection; a slower or missing connection
        // falls back to the Realm cache, and both branches apply the same check.
        if (Connectivity.isConnectedFast(context)) {

            SubscriptionServices.shared.get(context, model -> {
                if (model != null) {
                    // isExpired holds isSubscriptionValid's result, so it is true while the
                    // expiration time is still after now.
                    Boolean isExpired = isSubscriptionValid(model.getData().getExpirationDate());

                    // Both conditions must hold: an unexpired plan whose product id is the
                    // free-trial id.
                    if (isExpired.equals(true) && isFreeTrial(model.getData().getProductId()).equals(true)) { //is free trial still running

                        // Formats the expiry as month/day/year, then the hour on a 12-hour clock
                        // and minutes, in the device time zone; the text is appended to the
                        // onFreeTrial warning.
                        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
                        // The expiration is an epoch time in milliseconds, the same unit
                        // isSubscriptionValid compares against Date.getTime().
                        Date d = new Date(model.getData().getExpirationDate());
                        String expDate = dateFormat.format(d);
                        showSubscriptionPopup(WarningMessage.onFreeTrial, expDate, view, context);
                    }
                }
            });
        } else {

            // Offline, the cached feature records for the Firebase user id are read and only the
            // first one is used.
            List<FeatureSyncObject> feature = RealmDbOps.fetchFeatureSyncObjects(FirebaseAuth.getInstance().getUid());
            if (!feature.isEmpty()) {
                FeatureSyncObject data = feature.get(0);
                if (data != null) {
                    Boolean isExpired = isSubscriptionValid(data.getExpirationDate());

                    // Mirrors the online check on the cached record so the reminder appears with
                    // or without a connection.
                    if (isExpired.equals(true) && isFreeTrial(data.getProductId()).equals(true)) { //is free trial still running

                        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm");
                        Date d = new Date(data.getExpirationDate());
                        String expDate = dateFormat.format(d);
                        showSubscriptionPopup(WarningMessage.onFreeTrial, expDate, view, context);
                    }
                }
            }
        }
    }

    /**
     * Decides whether feature may be used and reports the answer through handler; a missing or
     * lapsed subscription, online or cached, shows the no-subscription dialog and reports false at
     * once, otherwise the feature comparison decides.
     */
    public void verifyFeature(MIFeature.Id feature, RelativeLayout view, Context context, MIFeatureHandler handler) {

        if (Connectivity.isConnectedFast(context)) {

            SubscriptionServices.shared.get(context, model -> {
                if (model != null) {
                    Boolean isExpired = isSubscriptionValid(model.getData().getExpirationDate());

                    // false here means the expiration time is not after now, so the plan has
                    // lapsed; an expiration exactly equal to now counts as lapsed.
                    if (isExpired.equals(false)) { //is subscription expired
                        showSubscriptionPopup(WarningMessage.noSubscription, "", view, context);
                        handler.handle(false);
                    } else {
                        // The product id is passed along because the assignment cap is enforced
                        // only for the free trial.
                        compareFeatures(model.getData().getProductId(), feature, model.getData().getFeatures(), view, context, handler);
                    }
                } else {
                    // A null model is treated the same as a lapsed plan.
                    showSubscriptionPopup(WarningMessage.noSubscription, "", view, context);
                    handler.handle(false);
                }
            });
        } else {

            List<FeatureSyncObject> allfeature = RealmDbOps.fetchFeatureSyncObjects(FirebaseAuth.getInstance().getUid());
            // An empty cache becomes null so it joins the no-subscription branch below instead of
            // failing on get(0).
            FeatureSyncObject feat = allfeature.isEmpty() ? null : allfeature.get(0);

            if (feat != null) {
                if (isSubscriptionValid(feat.getExpirationDate()).equals(false)) { //is subscription expired
                    showSubscriptionPopup(WarningMessage.noSubscription, "", view, context);
                    handler.handle(false);
                } else {
                    // The cached record supplies both the product id and the feature values.
                    compareFeaturesOffline(feat.getProductId(), feature, feat, view, context, handler);
                }
            } else {
                showSubscriptionPopup(WarningMessage.noSubscription, "", view, context);
                handler.handle(false);
            }
        }
    }

    /**
     * Maps feature to its entry in the server's Features, shows the upgrade dialog when that entry
     * is off, then for assignments and photo reports compares usage from DbOps with the plan's
     * count before calling handler; plain flag features report the flag straight away.
     */
    void compareFeatures(String productId, MIFeature.Id feature, MISubscriptionModel.DataClass.Features featureList, RelativeLayout view, Context context, MIFeatureHandler handler) {

        // Stays false for any feature id not matched below, so such an id is denied and its dialog
        // carries featureMessage's empty text.
        Boolean isAllowed = false;
        String message = featureMessage(feature);

        if (MIFeature.Id.apiAccess.equals(feature)) {
            isAllowed = featureList.APIAccess;
        } else if (MIFeature.Id.assignments.equals(feature)) {

            // Count entries count as allowed when non-zero: 0 blocks, while -1 or any positive cap
            // passes here and the cap itself is checked further down.
            isAllowed = featureList.assignments != 0;
        } else if (MIFeature.Id.cloneAssignments.equals(feature)) {
            isAllowed = featureList.cloneAssignments;
        } else if (MIFeature.Id.cloudStorage.equals(feature)) {
            isAllowed = featureList.cloudStorage;
        } else if (MIFeature.Id.customCompanyReportHeader.equals(feature)) {
            isAllowed = featureList.customCompanyReportHeader;
        } else if (MIFeature.Id.customInspectionTemplates.equals(feature)) {
            isAllowed = featureList.customInspectionTemplates;
        } else if (MIFeature.Id.customReportBuilder.equals(feature)) {
            isAllowed = featureList.customReportBuilder;
        } else if (MIFeature.Id.inCameraCompass.equals(feature)) {
            isAllowed = featureList.inCameraCompass;
        } else if (MIFeature.Id.inCameraRoofPitchGauge.equals(feature)) {
            isAllowed = featureList.inCameraRoofPitchGauge;
        } else if (MIFeature.Id.inspectionTasksReminder.equals(feature)) {
            isAllowed = featureList.inspectionTasksReminder;
        } else if (MIFeature.Id.instructionsAccess.equals(feature)) {
            isAllowed = featureList.instructionsAccess;
        } else if (MIFeature.Id.photoReports.equals(feature)) {
            isAllowed = featureList.photoReports != 0;
        } else if (MIFeature.Id.photos.equals(feature)) {
            isAllowed = featureList.photos != 0;
        } else if (MIFeature.Id.preCategorizedGroupedImages.equals(feature)) {
            isAllowed = featureList.preCategorizedGroupedImages;
        } else if (MIFeature.Id.realtimeImageCaptionLabeling.equals(feature)) {
            isAllowed = featureList.realtimeImageCaptionLabeling;
        } else if (MIFeature.Id.remoteCapture.equals(feature)) {
            isAllowed = featureList.remoteCapture;
        } else if (MIFeature.Id.sketchMeasurementReportAccess.equals(feature)) {
            isAllowed = featureList.sketchMeasurementReportAccess;
        } else if (MIFeature.Id.teamCollaboration.equals(feature)) {
            isAllowed = featureList.teamCollaboration;
        } else if (MIFeature.Id.shareAssignments.equals(feature)) {
            isAllowed = featureList.shareAssignments;
        } else if (MIFeature.Id.videoRecording.equals(feature)) {
            isAllowed = featureList.videoRecording;
        } else if (MIFeature.Id.webAppAccess.equals(feature)) {
            isAllowed = featureList.webAppAccess;
        }

        // Copied into a second variable because the lambdas below can only capture effectively
        // final locals, and isAllowed is reassigned above.
        Boolean finalIsAllowed = isAllowed;
        // Shows the feature's upgrade dialog now only when its flag or count is off; quota dialogs
        // come later from the callbacks.
        triggerFeaturePopup(finalIsAllowed, message, "", view, context);

        if (feature == MIFeature.Id.assignments) {
            // The assignment cap is enforced only for the free-trial product; other plans get the
            // flag result at once.
            if (isFreeTrial(productId).equals(true)) { //if subscription is free trial
                // The count arrives through this callback, so handler is called from inside it
                // rather than here.
                DbOps.getAssignmentCount(context, assignment_count -> {
                    if (featureList.assignments != 0) {
                        // -1 is treated as no cap, so the earlier non-zero result is passed on.
                        if (featureList.assignments == -1) {
                            handler.handle(finalIsAllowed);
                        } else if (assignment_count >= featureList.assignments) {
                            triggerFeaturePopup(false, "You can't create more then " + featureList.assignments + " assignments\n in this subscription plan.", "", view, context);
                            handler.handle(false);
                        } else {
                            handler.handle(finalIsAllowed);
                        }
                    }

                });
            } else {
                handler.handle(finalIsAllowed);
            }

        } else if (feature == MIFeature.Id.photoReports) {
            // The report cap is checked for every plan, unlike the assignment cap.
            DbOps.numReportsGenerated(context, 0, reports -> {

                if (featureList.photoReports != 0) {
                    // As with assignments, -1 means no cap and passes the earlier result through.
                    if (featureList.photoReports == -1) {
                        handler.handle(finalIsAllowed);
                    } else if (reports >= featureList.photoReports) {
                        triggerFeaturePopup(false, "You can't generate more then " + featureList.photoReports + " reports in\n this subscription plan.", "", view, context);
                        handler.handle(false);
                    } else {
                        handler.handle(finalIsAllowed);
                    }
                }

            });

        } else if (feature == MIFeature.Id.photos) {

        } else {
            handler.handle(finalIsAllowed);
        }

    }

    /**
     * Same decision as compareFeatures but read through the cached FeatureSyncObject getters, so
     * the two methods have to be changed together when a feature is added or a rule changes.
     */
    void compareFeaturesOffline(String productId, MIFeature.Id feature, FeatureSyncObject featureList, RelativeLayout view, Context context, MIFeatureHandler handler) {

        Boolean isAllowed = false;
        String message = featureMessage(feature);
        if (MIFeature.Id.apiAccess.equals(feature)) {
            isAllowed = featureList.getAPIAccess();
        } else if (MIFeature.Id.assignments.equals(feature)) {

            isAllowed = featureList.getAssignments() != 0;
        } else if (MIFeature.Id.cloneAssignments.equals(feature)) {
            isAllowed = featureList.getCloneAssignments();
        } else if (MIFeature.Id.cloudStorage.equals(feature)) {
            isAllowed = featureList.getCloudStorage();
        } else if (MIFeature.Id.customCompanyReportHeader.equals(feature)) {
            isAllowed = featureList.getCustomCompanyReportHeader();
        } else if (MIFeature.Id.customInspectionTemplates.equals(feature)) {
            isAllowed = featureList.getCustomInspectionTemplates();
        } else if (MIFeature.Id.customReportBuilder.equals(feature)) {
            isAllowed = featureList.getCustomReportBuilder();
        } else if (MIFeature.Id.inCameraCompass.equals(feature)) {
            isAllowed = featureList.getInCameraCompass();
        } else if (MIFeature.Id.inCameraRoofPitchGauge.equals(feature)) {
            isAllowed = featureList.getInCameraRoofPitchGauge();
        } else if (MIFeature.Id.inspectionTasksReminder.equals(feature)) {
            isAllowed = featureList.getInspectionTasksReminder();
        } else if (MIFeature.Id.instructionsAccess.equals(feature)) {
            isAllowed = featureList.getInstructionsAccess();
        } else if (MIFeature.Id.photoReports.equals(feature)) {
            isAllowed = featureList.getPhotoReports() != 0;
        } else if (MIFeature.Id.photos.equals(feature)) {
            isAllowed = featureList.getPhotos() != 0;
        } else if (MIFeature.Id.preCategorizedGroupedImages.equals(feature)) {
            isAllowed = featureList.getPreCategorizedGroupedImages();
        } else if (MIFeature.Id.realtimeImageCaptionLabeling.equals(feature)) {
            isAllowed = featureList.getRealtimeImageCaptionLabeling();
        } else if (MIFeature.Id.remoteCapture.equals(feature)) {
            isAllowed = featureList.getRemoteCapture();
        } else if (MIFeature.Id.sketchMeasurementReportAccess.equals(feature)) {
            isAllowed = featureList.getSketchMeasurementReportAccess();
        } else if (MIFeature.Id.teamCollaboration.equals(feature)) {
            isAllowed = featureList.getTeamCollaboration();
        } else if (MIFeature.Id.shareAssignments.equals(feature)) {
            isAllowed = featureList.getShareAssignments();
        } else if (MIFeature.Id.videoRecording.equals(feature)) {
            isAllowed = featureList.getVideoRecording();
        } else if (MIFeature.Id.webAppAccess.equals(feature)) {
            isAllowed = featureList.getWebAppAccess();
        }

        Boolean finalIsAllowed = isAllowed;
        triggerFeaturePopup(finalIsAllowed, message, "", view, context);

        if (feature == MIFeature.Id.assignments) {
            // Same free-trial-only assignment cap as the online path, using the cached limit.
            if (isFreeTrial(productId).equals(true)) { //if subscription is free trial
                DbOps.getAssignmentCount(context, assignment_count -> {
                    if (featureList.getAssignments() != 0) {
                        if (featureList.getAssignments() == -1) {
                            handler.handle(finalIsAllowed);
                        } else if (assignment_count >= featureList.getAssignments()) {
                            triggerFeaturePopup(false, "You can't create more then " + featureList.getAssignments() + " assignments\n in this subscription plan.", "", view, context);
                            handler.handle(false);
                        } else {
                            handler.handle(finalIsAllowed);
                        }
                    }

                });
            } else {
                handler.handle(finalIsAllowed);
            }

        } else if (feature == MIFeature.Id.photoReports) {
            // Report usage comes from DbOps even offline; only the cap comes from the cache.
            DbOps.numReportsGenerated(context, 0, reports -> {

                if (featureList.getPhotoReports() != 0) {
                    if (featureList.getPhotoReports() == -1) {
                        handler.handle(finalIsAllowed);
                    } else if (reports >= featureList.getPhotoReports()) {
                        triggerFeaturePopup(false, "You can't generate more then " + featureList.getPhotoReports() + " reports in\n this subscription plan.", "", view, context);
                        handler.handle(false);
                    } else {
                        handler.handle(finalIsAllowed);
                    }
                }

            });

        } else if (feature == MIFeature.Id.photos) {

        } else {
            handler.handle(finalIsAllowed);
        }

    }

    /**
     * Returns the upgrade text for a feature id; ids not listed, and null, give an empty string,
     * since each equals call is made on a constant.
     */
    String featureMessage(MIFeature.Id feature) {
        String message;
        if (MIFeature.Id.apiAccess.equals(feature)) {
            message = "API Access feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.assignments.equals(feature)) {
            message = "Assignments Creation feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.cloneAssignments.equals(feature)) {
            message = "Clone Assignments feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.cloudStorage.equals(feature)) {
            message = "Cloud Storage feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.customCompanyReportHeader.equals(feature)) {
            message = "Custom Company Report Header feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.customInspectionTemplates.equals(feature)) {
            message = "Custom Inspection Templates feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.customReportBuilder.equals(feature)) {
            message = "Custom Report Builder feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.inCameraCompass.equals(feature)) {
            message = "In Camera Compass feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.inCameraRoofPitchGauge.equals(feature)) {
            message = "In Camera Roof Pitch Gauge feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.inspectionTasksReminder.equals(feature)) {
            message = "Inspection Tasks Reminder feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.photoReports.equals(feature)) {
            message = "Photo Reports feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.photos.equals(feature)) {
            message = "Photos feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.preCategorizedGroupedImages.equals(feature)) {
            message = "Pre Categorized Grouped Images feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.realtimeImageCaptionLabeling.equals(feature)) {
            message = "Realtime Image Caption Labeling feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.remoteCapture.equals(feature)) {
            message = "Remote Capture feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.sketchMeasurementReportAccess.equals(feature)) {
            message = "Sketch Measurement Report Access feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.teamCollaboration.equals(feature)) {
            message = "Team Collaboration feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.shareAssignments.equals(feature)) {
            message = "Share Assignments feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.videoRecording.equals(feature)) {
            message = "Video Recording feature isn't available in this subscription plan please upgrade to get this feature.";
        } else if (MIFeature.Id.webAppAccess.equals(feature)) {
            message = "Web App Access feature isn't available in this subscription plan please upgrade to get this feature.";
        } else {
            message = "";
        }
        return message;
    }

    /**
     * True only for the exact free weekly trial product id; productKey must not be null because
     * equals is called on it.
     */
    Boolean isFreeTrial(String productKey) {
        if (productKey.equals("photoid.free.weekly")) {
            return true;
        }
        return false;
    }

    /**
     * Compares an epoch-millisecond expiration with the current time: with now at 1000 ms, an
     * expiration of 1500 returns true and one of 1000 or less returns false. The current time is
     * also written to the log.
     */
    Boolean isSubscriptionValid(long expirationDate) {
        Date currentDate = new Date();
        long currentDateInMili = currentDate.getTime();
        Log.i("Current Date in Mili", String.valueOf(currentDateInMili));
        if (expirationDate > currentDateInMili) {
            return true;
        }
        return false;
    }

    /**
     * Builds the text as warning, then data, then a trailing space, for example the free-trial
     * warning followed by the formatted expiry, and shows an UpgradeDialog whose callback opens
     * the Subscriptions activity from the given context.
     */
    void showSubscriptionPopup(String warning, String data, RelativeLayout view, Context context) {
        String message = warning + data + " ";
        UpgradeDialog alert = new UpgradeDialog(context, context.getString(R.string.upgrade_popup_title), message,
                () -> {
                    context.startActivity(new Intent(context, Subscriptions.class));
                });

        alert.show();
    }

    /**
     * Only a false isAllowed shows a dialog, using title as the warning text and appending detail;
     * true does nothing.
     */
    void triggerFeaturePopup(Boolean isAllowed, String title, String detail, RelativeLayout view, Context context) {
        if (isAllowed.equals(false)) {
            showSubscriptionPopup(title, detail, view, context);
        }
    }

    private void verifySubscription(String subscription_id) {

    }
}
