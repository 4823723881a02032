package com.alrador.uscope.firebase;

/**
 * Entry of a profile's deviceList: which device signed in, with what app and OS, and when.
 */
public class DeviceId {
    private long timestamp;
    private String deviceId;
    private String os;
    private String bundle;
    private String osVersion;
    private String version;

    public DeviceId() {

    }

    public DeviceId(long timestamp, String deviceId, String os, String bundle, String osVersion, String version) {
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.os = os;
        this.bundle = bundle;
        this.osVersion = osVersion;
        this.version = version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
