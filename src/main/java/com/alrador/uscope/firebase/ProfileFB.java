/*
 * Holds a user profile and its settings as public fields with matching accessors, plus a few
 * helpers that reach outside the object. selectAssign and selectedAssign write and read one
 * selected assignment id in the "ASSIGN" SharedPreferences file. The static setCompany and
 * getCompany store a CompanyInfo as Gson JSON in the "COMPANY" file, which every instance on the
 * device shares. getTakenBy picks a display name from fullName or username, and setVoiceGuidance
 * turns Boolean input into numbers. Map and list fields start empty rather than null, and two
 * flags default to true.
 */
package com.alrador.uscope.firebase;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileFB {
    public String id, username, email, avatar;
    public String address;
    public String industryType;
    public boolean verified;
    public boolean showFileLink;

    public String mock;
    /**
     * Defaults to true, so a profile that never sets it shows watermarks; galleryStore below also
     * starts true.
     */
    public boolean showPhotoIdWatermarksOnReport = true;
    public String captureSize, previewSize;
    /**
     * Both start null until set; nothing here supplies a default category.
     */
    public CategoryFB defaultStructure, defaultLevel;
    /**
     * The maps are created empty, so callers can read or put without a null check unless a setter
     * later replaces one with null.
     */
    public HashMap<String, String> companies = new HashMap<>();
    public HashMap<String, AssignObj> assignsList = new HashMap<>();
    public HashMap<String, String> assigns = new HashMap<>();
    public HashMap<String, DeviceId> deviceList = new HashMap<>();
    public boolean galleryStore = true;
    /**
     * singUpDate and signUpDate are separate fields with separate accessors; a value written to
     * one is not visible through the other.
     */
    public String singUpDate;
    public String signUpDate;

    public HashMap<String, Boolean> getBetaTesting() {
        return betaTesting;
    }

    public void setBetaTesting(HashMap<String, Boolean> betaTesting) {
        this.betaTesting = betaTesting;
    }

    /**
     * Declared after its accessors, which Java allows; the map starts empty.
     */
    public HashMap<String, Boolean> betaTesting = new HashMap<>();
    public String reminder;
    //    General Settings
    public boolean shutterSound, cellularSync, notifications;
    /**
     * Typed Object so it can hold a number or another value; setVoiceGuidance stores Boolean input
     * as 1 or 0.
     */
    public Object voiceGuidance;
    /**
     * Stored as given; no range is enforced here.
     */
    public int flashMode;
    public boolean gridActivated, timestampActivated, autoDisablePitchGauge;

    public String defaultCompanyHeader;

    public String getDefaultCompanyHeader() {
        return defaultCompanyHeader;
    }

    public void setDefaultCompanyHeader(String defaultCompanyHeader) {
        this.defaultCompanyHeader = defaultCompanyHeader;
    }

    public boolean isShowPhotoIdWatermarksOnReport() {
        return showPhotoIdWatermarksOnReport;
    }

    public void setShowPhotoIdWatermarksOnReport(boolean showPhotoIdWatermarksOnReport) {
        this.showPhotoIdWatermarksOnReport = showPhotoIdWatermarksOnReport;
    }

    /**
     * Starts as an empty ArrayList; setAssignments stores the caller's list object itself, so
     * later changes made through that list show up here.
     */
    public 	List<AssignmentsFB> assignments = new ArrayList<>();
    /**
     * These flags default to false when the no-arg constructor runs.
     */
    public boolean admin, firstTime, active, showTaken;
    public String fullName, phone;
    public String localAvatar, lastAccess;

    public ProfileFB() {
    }

    public boolean isShowTaken() {
        return showTaken;
    }

    public void setShowTaken(boolean showTaken) {
        this.showTaken = showTaken;
    }

    public HashMap<String, String> getCompanies() {
        return companies;
    }

    public void setCompanies(HashMap<String, String> companies) {
        this.companies = companies;
    }

    public HashMap<String, AssignObj> getAssignsList() {
        return assignsList;
    }

    public void setAssignsList(HashMap<String, AssignObj> assignsList) {
        this.assignsList = assignsList;
    }

    public HashMap<String, String> getAssigns() {
        return assigns;
    }

    public void setAssigns(HashMap<String, String> assigns) {
        this.assigns = assigns;
    }

    public HashMap<String, DeviceId> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(HashMap<String, DeviceId> deviceList) {
        this.deviceList = deviceList;
    }

    public boolean isGalleryStore() {
        return galleryStore;
    }

    public void setGalleryStore(boolean galleryStore) {
        this.galleryStore = galleryStore;
    }

    public String getSingUpDate() {
        return singUpDate;
    }

    public void setSingUpDate(String singUpDate) {
        this.singUpDate = singUpDate;
    }

    public String getMock() {
        return mock;
    }

    public void setMock(String mock) {
        this.mock = mock;
    }

    public String getCaptureSize() {
        return captureSize;
    }

    public void setCaptureSize(String captureSize) {
        this.captureSize = captureSize;
    }

    public String getPreviewSize() {
        return previewSize;
    }

    public void setPreviewSize(String previewSize) {
        this.previewSize = previewSize;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getSignUpDate() {
        return signUpDate;
    }

    public void setSignUpDate(String signUpDate) {
        this.signUpDate = signUpDate;
    }

    public String getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(String lastAccess) {
        this.lastAccess = lastAccess;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    public String deviceToken;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public boolean isGridActivated() {
        return gridActivated;
    }

    public void setGridActivated(boolean gridActivated) {
        this.gridActivated = gridActivated;
    }

    public boolean isTimestampActivated() {
        return timestampActivated;
    }

    public void setTimestampActivated(boolean timestampActivated) {
        this.timestampActivated = timestampActivated;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getIndustryType() {
        return industryType;
    }

    public void setIndustryType(String industryType) {
        this.industryType = industryType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isShutterSound() {
        return shutterSound;
    }

    public void setShutterSound(boolean shutterSound) {
        this.shutterSound = shutterSound;
    }

    public boolean isCellularSync() {
        return cellularSync;
    }

    public void setCellularSync(boolean cellularSync) {
        this.cellularSync = cellularSync;
    }

    /**
     * Returns the stored Object: 1 or 0 after Boolean input to setVoiceGuidance, otherwise
     * whatever value was set, or null if it was never set.
     */
    public Object isVoiceGuidance() {
        return voiceGuidance;
    }

    public void setVoiceGuidance(Object voiceGuidance) {
        // equals is called on the argument, so null throws NullPointerException. Boolean.TRUE
        // becomes 1 and Boolean.FALSE becomes 0. Any other value, such as the Integer 2 or the
        // String "on", is stored unchanged; an Integer 1 is not equal to true, so it takes the
        // last branch and stays 1.
        if (voiceGuidance.equals(true)) {
            this.voiceGuidance = 1;
        } else if (voiceGuidance.equals(false)) {
            this.voiceGuidance = 0;
        } else {
            this.voiceGuidance = voiceGuidance;
        }
    }

    public boolean isNotifications() {
        return notifications;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public String getLocalAvatar() {
        return localAvatar;
    }

    public void setLocalAvatar(String localAvatar) {
        this.localAvatar = localAvatar;
    }

    public 	List<AssignmentsFB> getAssignments() {
        return assignments;
    }

    public void setAssignments( List<AssignmentsFB> assignments) {
        this.assignments = assignments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public CategoryFB getDefaultStructure() {
        return defaultStructure;
    }

    public void setDefaultStructure(CategoryFB defaultStructure) {
        this.defaultStructure = defaultStructure;
    }

    public CategoryFB getDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(CategoryFB defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    /**
     * Reads the id saved by selectAssign from the private "ASSIGN" preferences file and returns ""
     * when none has been saved; no instance fields take part.
     */
    public String selectedAssign(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ASSIGN", 0);
        String result = sp.getString("selected", "");

        // getString already falls back to "" for a missing key, so this branch normally returns
        // the stored id or that empty default.
        if (result != null){
            return result;
        } else {
            return "";
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. commit writes synchronously before returning, so
     * selectedAssign sees the new id immediately afterward.
     */
    public void selectAssign(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences("ASSIGN", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("selected", id);
        edit.commit();
    }

    /**
     * Prefers fullName, then username, and treats null and empty alike: fullName "" with username
     * "user1" gives "user1", and both null gives "".
     */
    public String getTakenBy() {

        if (fullName != null && fullName.length() > 0) {
            return fullName;
        } else if (username != null && username.length() > 0) {
            return username;
        } else {
            return "";
        }
    }

    /**
     * Static, so the result comes from device storage and not from this profile. An absent or
     * empty "info" string yields a new CompanyInfo with all fields null; otherwise Gson parses the
     * JSON that setCompany wrote.
     */
    public static CompanyInfo getCompany(@NonNull Context context) {
        SharedPreferences sp = context.getSharedPreferences("COMPANY", 0);
        String result = sp.getString("info", "");

        CompanyInfo info = new CompanyInfo();
        if (result != null && result.length() > 0) {
            Gson gson = new Gson();
            info = gson.fromJson(result, CompanyInfo.class);
        }

        return info;
    }

    /**
     * Serialises obj with Gson and overwrites the single "info" entry, replacing any earlier
     * company; commit blocks until the write finishes.
     */
    public static void setCompany(@NonNull Context context, CompanyInfo obj) {
        SharedPreferences sp = context.getSharedPreferences("COMPANY", 0);
        SharedPreferences.Editor edit = sp.edit();

        Gson gson = new Gson();
        edit.putString("info", gson.toJson(obj));
        edit.commit();
    }

    public boolean isAutoDisablePitchGauge() {
        return autoDisablePitchGauge;
    }

    public void setAutoDisablePitchGauge(boolean autoDisablePitchGauge) {
        this.autoDisablePitchGauge = autoDisablePitchGauge;
    }

    public boolean isShowFileLink() {
        return showFileLink;
    }

    public void setShowFileLink(boolean showFileLink) {
        this.showFileLink = showFileLink;
    }

    /**
     * Gson maps these package-private fields by name, so renaming one changes its JSON key, and
     * values saved under the old name are no longer read back by getCompany.
     */
    public static class CompanyInfo{
        String companyName;
        String companyAddress;
        String companyPhone;
        String companyEmail;
        String companyPerson;
        String companyLogo;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public String getCompanyPhone() {
            return companyPhone;
        }

        public void setCompanyPhone(String companyPhone) {
            this.companyPhone = companyPhone;
        }

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public String getCompanyPerson() {
            return companyPerson;
        }

        public void setCompanyPerson(String companyPerson) {
            this.companyPerson = companyPerson;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }
    }
}
