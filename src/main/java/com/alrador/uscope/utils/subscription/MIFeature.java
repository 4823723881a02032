/*
 * Groups two enums of identifiers: a package-private Subscription enum of plan tiers and a public
 * Id enum of individual features. Neither enum has fields or methods, so they define no mapping
 * between plans and features.
 */
package com.alrador.uscope.utils.subscription;

public class MIFeature {
    enum Subscription {
        free,
        proLiteMonthly,
        proLiteYearly,
        proMonthly,
        proYearly
    }

    public enum Id {
        apiAccess,
        assignments,
        cloneAssignments,
        cloudStorage,
        customCompanyReportHeader,
        customInspectionTemplates,
        customReportBuilder,
        inCameraCompass,
        inCameraRoofPitchGauge,
        inspectionTasksReminder,
        instructionsAccess,
        photoReports,
        photos,
        preCategorizedGroupedImages,
        realtimeImageCaptionLabeling,
        remoteCapture,
        sketchMeasurementReportAccess,
        teamCollaboration,
        shareAssignments,
        videoRecording,
        webAppAccess,
    }
}
