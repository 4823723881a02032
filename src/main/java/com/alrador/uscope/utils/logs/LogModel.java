/*
 * Plain bean for one log entry: a no-argument constructor and a getter/setter pair for each of the
 * ten fields. Setters store values as given, with no checks. Until set, each string is null and
 * success is false.
 */
package com.alrador.uscope.utils.logs;

/**
 * One log entry, written by LogApi with setValue, so every field has a bean getter.
 */
public class LogModel {

    private String action;
    private String appVersion;
    private String connection;
    private String deviceId;
    private String os;
    private String deviceModel;
    private String imageId;
    private String imageUrl;
    private String notes;
    /**
     * A primitive, so an entry never written reads as false rather than null.
     */
    private boolean success;

    /**
     * Lets a bean mapper create an empty entry and then fill it through the setters.
     */
    public LogModel() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * The boolean getter uses the is- prefix; bean mappers take it as the property "success".
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
