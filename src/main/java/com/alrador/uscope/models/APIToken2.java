/*
 * Holds an API token record in public fields; enabled starts true and label starts with a fixed
 * value unless a caller changes them.
 */
package com.alrador.uscope.models;

import android.text.TextUtils;

public class APIToken2 {

    public String apiToken;
    public String createdDate;
    public String email;
    public String profile;
    public boolean enabled = true;
    public String label = "virtual-inspection";

    public APIToken2() {
    }

    public APIToken2(String apiToken, String createdDate, String email, String profile) {
        this.apiToken = apiToken;
        this.createdDate = createdDate;
        this.email = email;
        this.profile = profile;
    }

    /**
     * True only if both apiToken and profile are non-null and non-empty, as judged by
     * TextUtils.isEmpty.
     */
    public boolean isValidToken(){
        return !TextUtils.isEmpty(apiToken) && !TextUtils.isEmpty(profile);
    }
}
