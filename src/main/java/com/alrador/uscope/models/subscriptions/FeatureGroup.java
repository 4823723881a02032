package com.alrador.uscope.models.subscriptions;

import java.util.Map;

/**
 * The features one subscription (or the free plan) grants, keyed by feature id.
 */
public class FeatureGroup {
    private Map<String, Feature> groupFeatures;

    public FeatureGroup() {

    }

    public Map<String, Feature> getGroupFeatures() {
        return groupFeatures;
    }

    public void setGroupFeatures(Map<String, Feature> groupFeatures) {
        this.groupFeatures = groupFeatures;
    }
}
