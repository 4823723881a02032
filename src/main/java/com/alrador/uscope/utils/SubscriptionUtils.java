/*
 * Decides what the active subscription allows and offers an upgrade when it does not. SKU strings
 * map to a level (1 to 3, or 0 for anything else) and to a display label. Feature checks and the
 * per-report image limit read the active SKU, its feature map and the feature groups from the
 * running HomeActivity instance, and fall back to permissive or default values when that instance
 * or its data is absent. The two pop-up methods first pick a target SKU, then build an upgrade
 * dialog inside a given container and, on confirm, open the Subscriptions screen with that SKU as
 * an extra.
 */
package com.alrador.uscope.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrador.uscope.activities.HomeActivity;
import com.alrador.uscope.activities.Subscriptions;
import com.alrador.uscope.components.CustomDialogClass;
import com.alrador.uscope.models.subscriptions.Feature;
import com.alrador.uscope.models.subscriptions.FeatureGroup;
import com.sdsmdg.tastytoast.TastyToast;

import java.text.ParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SubscriptionUtils {

    /**
     * Returns the empty string rather than null when HomeActivity has no live instance;
     * determineSkuDescription treats that like any other unlisted SKU, as a trial.
     */
    public static String getActiveSku() {
        if (HomeActivity.getInstance() != null) {
            return HomeActivity.getInstance().activeSku;
        }

        return "";
    }

    /**
     * Monthly and yearly variants share a level, so only the tier counts. Any unlisted SKU,
     * including the empty string, stays at 0, which getLowestLevelGroupSku ranks below every paid
     * tier.
     */
    public static int determineSkuLevel(String sku) {
        int skuLevel = 0;

        switch (sku) {
            case "photoid.basic.monthly":
            case "photoid.basic.yearly":
                skuLevel = 1;
                break;
            case "photoid.advanced.monthly":
            case "photoid.advanced.yearly":
                skuLevel = 2;
                break;
            case "photoid.premium.yearly":
            case "photoid.premium.monthly":
                skuLevel = 3;
                break;
        }

        return skuLevel;
    }

    /**
     * The paid tiers ignore daysUntilExpiry; only the default branch embeds it, e.g. an empty SKU
     * with "5" gives "Free Trial, expiring in 5 days".
     */
    public static String determineSkuDescription(String sku, String daysUntilExpiry) {
        String description = "";

        switch (sku) {
            case "photoid.basic.monthly":
                description = "Basic - Monthly";
                break;
            case "photoid.basic.yearly":
                description = "Basic - Yearly";
                break;
            case "photoid.premium.yearly":
            case "photoid.premium.monthly":
                description = "PRO Subscription";
                break;
            case "photoid.advanced.yearly":
            case "photoid.advanced.monthly":
                description = "PRO-LITE Subscription";
                break;
            default:
                description = "Free Trial, expiring in " + daysUntilExpiry + " days";
                break;
        }

        return description;
    }

    /**
     * Access is granted while the new-user trial is still running, and also when the trial end
     * date cannot be parsed. After the trial, access is granted only if the current SKU's feature
     * map has an entry for the key. Example: trial over, features holding only "export", key
     * "share" gives false.
     */
    public static boolean hasAccessToFeature(String feature_group) {
        boolean hasAccessToAFeature = false;

        try {
            if (NewUserTrial.isTrialDayEnd(NewUserTrial.endDate)) {
                hasAccessToAFeature = false;

                // These early returns also grant access when the HomeActivity instance or its
                // feature map is missing.
                if (HomeActivity.getInstance() == null) return true;

                Map<String, Feature> features = HomeActivity.getInstance().getCurrentSkuFeatures();

                if (features == null) return true;

                if (features.get(feature_group) != null) {
                    hasAccessToAFeature = true;
                }
            } else {
                hasAccessToAFeature = true;
            }
        } catch (ParseException e) {
            hasAccessToAFeature = true;
            e.printStackTrace();
        }

        return hasAccessToAFeature;
    }

    /**
     * Starts from 15 and replaces it with the imagesPerReport value of the feature group keyed by
     * the active SKU; the default stays if the instance, SKU, group, feature map or entry is
     * missing.
     */
    public static long getMaxReportPictures() {
        long images_per_report = 15;

        if (HomeActivity.getInstance() != null) {
            String activeSku = HomeActivity.getInstance().activeSku;

            if (activeSku != null) {
                if (HomeActivity.getInstance().getFeatureGroups() != null &&
                        HomeActivity.getInstance().getFeatureGroups().get(activeSku) != null) {

                    if (HomeActivity.getInstance().getFeatureGroups().get(activeSku).getGroupFeatures() != null &&
                            HomeActivity.getInstance().getFeatureGroups().get(activeSku).getGroupFeatures().get("imagesPerReport") != null) {
                        images_per_report = (long) HomeActivity.getInstance().getFeatureGroups()
                                .get(activeSku).getGroupFeatures()
                                .get("imagesPerReport")
                                .getValue();
                    }
                }
            }
        }

        return images_per_report;
    }

    /**
     * Adds the dialog to mParentContainer and fades it in; both buttons only hide it and fade it
     * out, they do not remove it from the container.
     */
    public static void showProFeaturePopUp(final Context mContext,
                                           final ViewGroup mParentContainer,
                                           String pro_feature) {
        String popUpMessage = "This is a PRO feature. Do you want to upgrade your membership?";
        // The target SKU is resolved before any click and captured by the listener: null for
        // imagesPerReport or when no groups are loaded, empty when no group offers the feature.
        final String featureGroupSku = getLowestLevelGroupSku(pro_feature);

        if (HomeActivity.getInstance() != null && HomeActivity.getInstance().getSkuProFeatureMessages() != null) {
            // A missing key yields null here, which the next check turns back into the default
            // message.
            popUpMessage = HomeActivity.getInstance().getSkuProFeatureMessages().get(pro_feature);
        }

        if (popUpMessage == null) {
            popUpMessage = "This is a PRO feature. Do you want to upgrade your membership?";
        }

        final CustomDialogClass cdd = new CustomDialogClass(mContext,
                0,
                "Upgrade Membership",
                "PRO Feature",
                popUpMessage,
                "Upgrade",
                "Cancel");
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the dialog is hidden with a toast and the Subscriptions screen is
                // not opened.
                if (!Connectivity.isConnected(mContext)) {
                    TastyToast.makeText(mContext, "This action requires internet connection.",
                            1, 4);

                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);
                    return;
                }

                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
                Intent intent = new Intent(mContext, Subscriptions.class);

                // The extra is added only for a non-null SKU, so the Subscriptions screen can
                // receive it absent; an empty string is still passed.
                if (featureGroupSku != null) {
                    intent.putExtra("featureGroupSku", featureGroupSku);
                }

                mContext.startActivity(intent);
            }
        });
        cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
            }
        });

        mParentContainer.addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);
    }

    /**
     * Finds the lowest-level SKU whose feature group lists the feature. Starting from 100, only a
     * strictly lower level replaces the minimum, so among equal levels the first in map iteration
     * order wins. Example: a feature in photoid.advanced.yearly (2) and photoid.premium.monthly
     * (3) yields the advanced SKU.
     */
    public static String getLowestLevelGroupSku(String pro_feature) {
        // imagesPerReport is a numeric limit; showImagesPerReportProFeaturePopUp picks its target
        // by image count instead.
        if (pro_feature.equals("imagesPerReport")) return null;

        String groupSku = "";

        if (HomeActivity.getInstance().getFeatureGroups() != null) {
            int min_plan_level = 100;

            for (Map.Entry<String, FeatureGroup> featureGroups : HomeActivity.getInstance().getFeatureGroups().entrySet()) {
                if (featureGroups.getValue() != null &&
                        featureGroups.getValue().getGroupFeatures() != null &&
                        featureGroups.getValue().getGroupFeatures().get(pro_feature) != null) {
                    int planLevel = determineSkuLevel(featureGroups.getKey());

                    if (planLevel < min_plan_level) {
                        min_plan_level = planLevel;
                        groupSku = featureGroups.getKey();
                    }
                }
            }

            return groupSku;
        }

        return null;
    }

    /**
     * Same dialog and click handling as showProFeaturePopUp, but the target is the plan whose
     * image limit fits imagesCount; the message is still looked up by pro_feature.
     */
    public static void showImagesPerReportProFeaturePopUp(final Context mContext,
                                                          final ViewGroup mParentContainer,
                                                          String pro_feature,
                                                          int imagesCount) {
        String popUpMessage = "This is a PRO feature. Do you want to upgrade your membership?";
        final String featureGroupSku = getClosestGroupSkuForAmountOfImages(pro_feature, imagesCount);

        if (HomeActivity.getInstance() != null && HomeActivity.getInstance().getSkuProFeatureMessages() != null) {
            popUpMessage = HomeActivity.getInstance().getSkuProFeatureMessages().get(pro_feature);
        }

        if (popUpMessage == null) {
            popUpMessage = "This is a PRO feature. Do you want to upgrade your membership?";
        }

        final CustomDialogClass cdd = new CustomDialogClass(mContext,
                0,
                "Upgrade Membership",
                "PRO Feature",
                popUpMessage,
                "Upgrade",
                "Cancel");
        cdd.getPositiveAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Connectivity.isConnected(mContext)) {
                    TastyToast.makeText(mContext, "This action requires internet connection.",
                            1, 4);

                    cdd.setVisibility(View.GONE);
                    CustomAnimations.fadeOutNew(mContext, cdd);
                    return;
                }

                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
                Intent intent = new Intent(mContext, Subscriptions.class);

                if (featureGroupSku != null) {
                    intent.putExtra("featureGroupSku", featureGroupSku);
                }

                mContext.startActivity(intent);
            }
        });
        cdd.getNegativeAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cdd.setVisibility(View.GONE);
                CustomAnimations.fadeOutNew(mContext, cdd);
            }
        });

        mParentContainer.addView(cdd);
        CustomAnimations.fadeInNew(mContext, cdd);
    }

    /**
     * Keeps every group whose value for pro_feature is at least imagesCount, keyed by that value,
     * then returns the SKU with the smallest fitting limit; groups with equal limits collapse to
     * the last one put. Example: limits 15, 50 and 100 with imagesCount 40 leave 50 and 100, so
     * the SKU with 50 is returned. If none fits, the premium monthly SKU is returned.
     */
    private static String getClosestGroupSkuForAmountOfImages(String pro_feature, int imagesCount) {
        Map<Long, String> availableGroups = new HashMap<>();

        if (HomeActivity.getInstance() != null &&
                HomeActivity.getInstance().getFeatureGroups() != null) {
            for (Map.Entry<String, FeatureGroup> featureGroups : HomeActivity.getInstance().getFeatureGroups().entrySet()) {
                if (featureGroups.getValue() != null &&
                        featureGroups.getValue().getGroupFeatures() != null &&
                        featureGroups.getValue().getGroupFeatures().get(pro_feature) != null) {
                    long imagesPerReport = (long) featureGroups.getValue().getGroupFeatures()
                            .get(pro_feature)
                            .getValue();
                    if (imagesCount <= imagesPerReport) {
                        availableGroups.put(imagesPerReport, featureGroups.getKey());
                    }
                }
            }
        }

        if (availableGroups.size() > 0) {
            // Ascending order puts the smallest fitting limit in the first entry.
            Map<Long, String> sortedAvailableGroups = new TreeMap<>(new Comparator<Long>() {
                @Override
                public int compare(Long value1, Long value2) {
                    return value1.compareTo(value2);
                }
            });
            sortedAvailableGroups.putAll(availableGroups);

            Map.Entry<Long, String> entry = sortedAvailableGroups.entrySet().iterator().next();
            return entry.getValue();
        }

        return "photoid.premium.monthly";
    }
}
