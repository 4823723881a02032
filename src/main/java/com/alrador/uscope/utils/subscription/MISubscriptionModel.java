/*
 * Holds the subscription data returned by the service for MISubscriptionManager: an outer status
 * with error, success and message, a DataClass with the product id, active flag and expiry time,
 * and a nested Features set of plan flags and counts. Every field starts at a default, so a field
 * that is never filled reads as false, 0, an empty string or null.
 */
package com.alrador.uscope.utils.subscription;

public class MISubscriptionModel {

    String error = "";
    Boolean success = false;
    /**
     * getData returns null until this is filled.
     */
    MISubscriptionModel.DataClass data = null;
    String message = "";

    public String getError(){
        return error;
    }

    public Boolean getSuccess(){
        return success;
    }

    public MISubscriptionModel.DataClass getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Inner rather than static, so each DataClass instance belongs to an enclosing
     * MISubscriptionModel.
     */
    public class DataClass {

        String productId = "";
        Boolean isActive = false;
        /**
         * Expiry in epoch milliseconds, compared with the current time by
         * MISubscriptionManager.isSubscriptionValid; the default 0 is already past.
         */
        long expirationDate = 0;
        Features features = null;

        public String getProductId() {
            return productId;
        }

        public Boolean getActive() {
            return isActive;
        }

        public long getExpirationDate() {
            return expirationDate;
        }

        public Features getFeatures(){
            return features;
        }

        /**
         * Plan entitlements: Boolean fields are on/off switches, while assignments, photoReports
         * and photos are counts that the manager reads as 0 for not included; for assignments and
         * photoReports, -1 means no cap.
         */
        public class Features {

            Boolean APIAccess = false;
            /**
             * Assignment cap; the manager checks it against the stored assignment count only for
             * the free-trial product.
             */
            int assignments = 0;
            Boolean cloneAssignments = false;
            Boolean cloudStorage = false;
            Boolean customCompanyReportHeader = false;
            Boolean customInspectionTemplates = false;
            Boolean customReportBuilder = false;
            Boolean inCameraCompass  = false;
            Boolean inCameraRoofPitchGauge = false;
            Boolean inspectionTasksReminder = false;
            Boolean instructionsAccess = false;
            /**
             * Report cap, checked against DbOps.numReportsGenerated for every plan.
             */
            int photoReports = 0;
            int photos = 0;
            Boolean preCategorizedGroupedImages = false;
            Boolean realtimeImageCaptionLabeling = false;
            Boolean remoteCapture = false;
            Boolean sketchMeasurementReportAccess = false;
            Boolean teamCollaboration = false;
            Boolean shareAssignments = false;
            Boolean videoRecording = false;
            Boolean webAppAccess = false;

            public Boolean getAPIAccess(){
                return APIAccess;
            }

            public int getAssignments(){
                return assignments;
            }

            public Boolean getCloneAssignments(){
                return cloneAssignments;
            }

            public Boolean getCloudStorage(){
                return cloudStorage;
            }

            public Boolean getCustomCompanyReportHeader(){
                return customCompanyReportHeader;
            }

            public Boolean getCustomInspectionTemplates(){
                return customInspectionTemplates;
            }

            public Boolean getCustomReportBuilder(){
                return customReportBuilder;
            }

            public Boolean getInCameraCompass(){
                return inCameraCompass;
            }

            public Boolean getInCameraRoofPitchGauge(){
                return inCameraRoofPitchGauge;
            }

            public Boolean getInspectionTasksReminder(){
                return inspectionTasksReminder;
            }

            public Boolean getInstructionsAccess(){
                return instructionsAccess;
            }

            public int getPhotoReports(){
                return photoReports;
            }

            public int getPhotos(){
                return photos;
            }

            public Boolean getPreCategorizedGroupedImages(){
                return preCategorizedGroupedImages;
            }

            public Boolean getRealtimeImageCaptionLabeling(){
                return realtimeImageCaptionLabeling;
            }

            public Boolean getRemoteCapture(){
                return remoteCapture;
            }

            public Boolean getSketchMeasurementReportAccess(){
                return sketchMeasurementReportAccess;
            }


            public Boolean getTeamCollaboration(){
                return teamCollaboration;
            }

            public Boolean getShareAssignments(){
                return shareAssignments;
            }

            public Boolean getVideoRecording(){
                return videoRecording;
            }

            public Boolean getWebAppAccess(){
                return webAppAccess;
            }

        }
    }
}
