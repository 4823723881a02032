package com.alrador.uscope.models;

import androidx.annotation.DrawableRes;

/**
 * One entry of the VIP scroll bar. proFeature marks a paid feature, enrolled tells whether the user
 * joined its beta (kept in the profile's betaTesting under databaseKey), implemented whether the
 * app can run it yet, and message is the hint shown while it is selected.
 */
public class VipFeature {
    private int featureId;
    @DrawableRes
    private int listIcon;
    @DrawableRes
    private int bigIcon;
    private String title;
    private String description;
    private boolean proFeature;
    private boolean selected;
    private boolean enrolled;
    private boolean implemented;
    private String databaseKey;
    private String message;

    public VipFeature(int featureId, @DrawableRes int listIcon, @DrawableRes int bigIcon, String title, String description,
                      boolean proFeature, boolean selected, boolean enrolled, String databaseKey) {
        this.featureId = featureId;
        this.listIcon = listIcon;
        this.bigIcon = bigIcon;
        this.title = title;
        this.description = description;
        this.proFeature = proFeature;
        this.selected = selected;
        this.enrolled = enrolled;
        this.databaseKey = databaseKey;
    }

    public int getFeatureId() {
        return featureId;
    }

    public int getListIcon() {
        return listIcon;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isProFeature() {
        return proFeature;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }

    public boolean isImplemented() {
        return implemented;
    }

    public void setImplemented(boolean implemented) {
        this.implemented = implemented;
    }

    public String getDatabaseKey() {
        return databaseKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
