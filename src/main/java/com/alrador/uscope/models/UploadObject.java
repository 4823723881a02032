/*
 * Plain object, not a RealmObject, holding an upload's URL, profile id, assignment id and a
 * notSynced flag, with getters and setters for each.
 */
package com.alrador.uscope.models;

public class UploadObject{

    String url;
    String profileId;
    String assignId;
    /**
     * Defaults to false and stays false with the three-argument constructor; only the
     * four-argument constructor or setNotSynced sets it.
     */
    boolean notSynced;

    public UploadObject(String url, String profileId, String assignId) {
        this.url = url;
        this.profileId = profileId;
        this.assignId = assignId;
    }

    public UploadObject(String url, String profileId, String assignId, boolean notSynced) {
        this.url = url;
        this.profileId = profileId;
        this.assignId = assignId;
        this.notSynced = notSynced;
    }

    /**
     * Returns the stored flag as set; nothing in this class changes it on its own.
     */
    public boolean isNotSynced() {
        return notSynced;
    }

    public void setNotSynced(boolean notSynced) {
        this.notSynced = notSynced;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }
}
