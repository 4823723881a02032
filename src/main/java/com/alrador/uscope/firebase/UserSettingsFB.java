/*
 * Holds one entry of the user settings list: an int icon, title and lead text, two boolean flags,
 * a section marker, an int id and a category string. Fields are public and also have bean-style
 * accessors, so callers may read either way.
 */
package com.alrador.uscope.firebase;

public class UserSettingsFB {

    public int icon;
    public String title;
    public String lead;
    public boolean toggle;
    /**
     * Its accessors are isToogleValue and setToogleValue, which follow this spelling, so renaming
     * the field alone breaks the pairing between field and accessor names.
     */
    public boolean toogleValue;
    public boolean section;
    public int settingsId;
    public String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSection() {
        return section;
    }

    public void setSection(boolean section) {
        this.section = section;
    }

    public int getSettingsId() {
        return settingsId;
    }

    public void setSettingsId(int settingsId) {
        this.settingsId = settingsId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public boolean isToogleValue() {
        return toogleValue;
    }

    public void setToogleValue(boolean toogleValue) {
        this.toogleValue = toogleValue;
    }
}
