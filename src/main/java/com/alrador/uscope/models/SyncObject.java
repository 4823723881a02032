/*
 * Realm row that describes one item to sync: its own id, the image id, a type string, a web URL, a
 * local file path, and the assignment and profile it belongs to. Each private field has a plain
 * getter and setter.
 */
package com.alrador.uscope.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SyncObject extends RealmObject {

    /**
     * Primary key; each stored SyncObject needs a distinct id, and Realm refuses a change to it on
     * a managed object.
     */
    @PrimaryKey
    private String id;
    private String imageId;
    private String type;
    private String webUrl;
    private String filePath;
    private String assignId;
    private String profileId;


    public SyncObject(){
        // Realm constructor
    }

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles; keep
     * the order id, imageId, type, webUrl, filePath, assignId, profileId.
     */
    public SyncObject(String id, String imageId, String type, String webUrl, String filePath, String assignId, String profileId) {
        this.id = id;
        this.imageId = imageId;
        this.type = type;
        this.webUrl = webUrl;
        this.filePath = filePath;
        this.assignId = assignId;
        this.profileId = profileId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
