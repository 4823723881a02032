/*
 * Stores one profile's subscription state as a Realm row: the product, whether it is active, an
 * expiration value, and a set of feature flags and numeric limits. The second constructor copies
 * all of these from a subscription data object. The no-argument one leaves every flag false and
 * every limit zero, while productId and isActive stay null and expirationDate stays 0. No field
 * has a setter, so in this class values come only from the constructors, and the getters return
 * them unchanged.
 */
package com.alrador.uscope.models;

import com.alrador.uscope.utils.subscription.MISubscriptionModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FeatureSyncObject extends RealmObject {
    /**
     * The primary key makes profileId unique among stored rows, so each profile id maps to at most
     * one row.
     */
    @PrimaryKey
    String profileId;
    String productId;
    /**
     * Boxed Boolean fields can hold null; the no-argument constructor never sets isActive, so
     * getActive() returns null there and unboxing it into a boolean would throw.
     */
    Boolean isActive;
    long expirationDate;
    Boolean APIAccess;
    /**
     * Numeric limits are primitive ints, so they default to 0 rather than null.
     */
    int assignments;
    Boolean cloneAssignments;
    Boolean cloudStorage;
    Boolean customCompanyReportHeader;
    Boolean customInspectionTemplates;
    Boolean customReportBuilder;
    Boolean inCameraCompass;
    Boolean inCameraRoofPitchGauge;
    Boolean inspectionTasksReminder;
    Boolean instructionsAccess;
    int photoReports;
    int photos;
    Boolean preCategorizedGroupedImages;
    Boolean realtimeImageCaptionLabeling;
    Boolean remoteCapture;
    Boolean sketchMeasurementReportAccess;
    Boolean teamCollaboration;
    Boolean shareAssignments;
    Boolean videoRecording;
    Boolean webAppAccess;

    /**
     * Realm needs a public no-argument constructor to build objects it reads from storage; this
     * one sets every feature flag to false and every count to 0.
     */
    public FeatureSyncObject() {
        this.APIAccess = false;
        this.assignments = 0;
        this.cloneAssignments = false;
        this.cloudStorage = false;
        this.customCompanyReportHeader= false;
        this.customInspectionTemplates = false;
        this.customReportBuilder = false;
        this.inCameraCompass = false;
        this.inCameraRoofPitchGauge = false;
        this.inspectionTasksReminder = false;
        this.instructionsAccess = false;
        this.photoReports = 0;
        this.photos = 0;
        this.preCategorizedGroupedImages = false;
        this.realtimeImageCaptionLabeling = false;
        this.remoteCapture = false;
        this.sketchMeasurementReportAccess = false;
        this.teamCollaboration = false;
        this.shareAssignments = false;
        this.videoRecording = false;
        this.webAppAccess = false;
    }

    /**
     * Both arguments must be non-null, and getFeatures() must return non-null, or the copying
     * below throws a NullPointerException. getFeatures() is called again for each field rather
     * than stored once.
     */
    public FeatureSyncObject(String profileId, MISubscriptionModel.DataClass subscriptionfeatures) {
        this.APIAccess = false;
        this.assignments = 0;
        this.cloneAssignments = false;
        this.cloudStorage = false;
        this.customCompanyReportHeader= false;
        this.customInspectionTemplates = false;
        this.customReportBuilder = false;
        this.inCameraCompass = false;
        this.inCameraRoofPitchGauge = false;
        this.inspectionTasksReminder = false;
        this.instructionsAccess = false;
        this.photoReports = 0;
        this.photos = 0;
        this.preCategorizedGroupedImages = false;
        this.realtimeImageCaptionLabeling = false;
        this.remoteCapture = false;
        this.sketchMeasurementReportAccess = false;
        this.teamCollaboration = false;
        this.shareAssignments = false;
        this.videoRecording = false;
        this.webAppAccess = false;
        // profileId comes from the argument, not from the subscription data, so the caller decides
        // which row key these features are saved under.
        this.profileId = profileId;
        // Product, active state and expiration come from the top level of the subscription data;
        // every other value comes from its nested features object.
        this.productId = subscriptionfeatures.getProductId();
        this.isActive = subscriptionfeatures.getActive();
        this.expirationDate = subscriptionfeatures.getExpirationDate();
        this.APIAccess = subscriptionfeatures.getFeatures().getAPIAccess();
        this.assignments = subscriptionfeatures.getFeatures().getAssignments();
        this.cloneAssignments = subscriptionfeatures.getFeatures().getCloneAssignments();
        this.cloudStorage = subscriptionfeatures.getFeatures().getCloudStorage();
        this.customCompanyReportHeader= subscriptionfeatures.getFeatures().getCustomCompanyReportHeader();
        this.customInspectionTemplates = subscriptionfeatures.getFeatures().getCustomInspectionTemplates();
        this.customReportBuilder = subscriptionfeatures.getFeatures().getCustomReportBuilder();
        this.inCameraCompass = subscriptionfeatures.getFeatures().getInCameraCompass();
        this.inCameraRoofPitchGauge = subscriptionfeatures.getFeatures().getInCameraRoofPitchGauge();
        this.inspectionTasksReminder = subscriptionfeatures.getFeatures().getInspectionTasksReminder();
        this.instructionsAccess = subscriptionfeatures.getFeatures().getInstructionsAccess();
        this.photoReports = subscriptionfeatures.getFeatures().getPhotoReports();
        this.photos = subscriptionfeatures.getFeatures().getPhotos();
        this.preCategorizedGroupedImages = subscriptionfeatures.getFeatures().getPreCategorizedGroupedImages();
        this.realtimeImageCaptionLabeling = subscriptionfeatures.getFeatures().getRealtimeImageCaptionLabeling();
        this.remoteCapture = subscriptionfeatures.getFeatures().getRemoteCapture();
        this.sketchMeasurementReportAccess = subscriptionfeatures.getFeatures().getSketchMeasurementReportAccess();
        this.teamCollaboration = subscriptionfeatures.getFeatures().getTeamCollaboration();
        this.shareAssignments = subscriptionfeatures.getFeatures().getShareAssignments();
        this.videoRecording = subscriptionfeatures.getFeatures().getVideoRecording();
        this.webAppAccess = subscriptionfeatures.getFeatures().getWebAppAccess();
    }

    public String getProfileId() {
        return profileId;
    }

    public String getProductId() {
        return productId;
    }

    public Boolean getActive() {
        return isActive;
    }

    /**
     * Stored as a long and left at 0 when not copied from subscription data; its unit is whatever
     * the subscription data supplies.
     */
    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * Flag getters return boxed Booleans. Only the no-argument constructor guarantees they are
     * non-null, so a caller that unboxes a value copied from subscription data relies on the
     * source having been non-null.
     */
    public Boolean getAPIAccess() {
        return APIAccess;
    }

    public int getAssignments() {
        return assignments;
    }

    public Boolean getCloneAssignments() {
        return cloneAssignments;
    }

    public Boolean getCloudStorage() {
        return cloudStorage;
    }

    public Boolean getCustomCompanyReportHeader() {
        return customCompanyReportHeader;
    }

    public Boolean getCustomInspectionTemplates() {
        return customInspectionTemplates;
    }

    public Boolean getCustomReportBuilder() {
        return customReportBuilder;
    }

    public Boolean getInCameraCompass() {
        return inCameraCompass;
    }

    public Boolean getInCameraRoofPitchGauge() {
        return inCameraRoofPitchGauge;
    }

    public Boolean getInspectionTasksReminder() {
        return inspectionTasksReminder;
    }

    public Boolean getInstructionsAccess() {
        return instructionsAccess;
    }

    public int getPhotoReports() {
        return photoReports;
    }

    public int getPhotos() {
        return photos;
    }

    public Boolean getPreCategorizedGroupedImages() {
        return preCategorizedGroupedImages;
    }

    public Boolean getRealtimeImageCaptionLabeling() {
        return realtimeImageCaptionLabeling;
    }

    public Boolean getRemoteCapture() {
        return remoteCapture;
    }

    public Boolean getSketchMeasurementReportAccess() {
        return sketchMeasurementReportAccess;
    }

    public Boolean getTeamCollaboration() {
        return teamCollaboration;
    }

    public Boolean getShareAssignments() {
        return shareAssignments;
    }

    public Boolean getVideoRecording() {
        return videoRecording;
    }

    public Boolean getWebAppAccess() {
        return webAppAccess;
    }
}
