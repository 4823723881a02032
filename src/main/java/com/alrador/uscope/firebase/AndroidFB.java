/*
 * Holds an app version code, a version name and an update-required flag behind plain getters and
 * setters, with no checks on any value.
 */
package com.alrador.uscope.firebase;

public class AndroidFB {
    private int currentAppVersionCode;
    private String currentAppVersionName;
    private boolean updateRequired;

    public AndroidFB() {

    }

    /**
     * Sets only the code and the name; updateRequired keeps its default of false, while the no-arg
     * constructor leaves the code at 0 and the name null.
     */
    public AndroidFB(int vercode, String vername) {

        this.currentAppVersionCode = vercode;
        this.currentAppVersionName = vername;
    }

    public int getCurrentAppVersionCode() {
        return currentAppVersionCode;
    }

    public void setCurrentAppVersionCode(int currentAppVersionCode) {
        this.currentAppVersionCode = currentAppVersionCode;
    }

    public String getCurrentAppVersionName() {
        return currentAppVersionName;
    }

    public void setCurrentAppVersionName(String currentAppVersionName) {
        this.currentAppVersionName = currentAppVersionName;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }
}
