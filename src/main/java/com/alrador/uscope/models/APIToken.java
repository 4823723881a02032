/*
 * Holds an API token record in public fields, with a check that the token and profile are filled
 * in.
 */
package com.alrador.uscope.models;

import android.text.TextUtils;

public class APIToken {

    public String apiToken;
    public String createdDate;
    public String email;
    public String profile;
    public boolean enabled = true;
    public String label = "virtual-inspection";

    public APIToken() {
    }

    public APIToken(String apiToken, String createdDate, String email, String profile) {
        this.apiToken = apiToken;
        this.createdDate = createdDate;
        this.email = email;
        this.profile = profile;
    }

    /**
     * True only if apiToken and profile are both non-null and non-empty; email and createdDate are
     * not checked.
     */
    public boolean isValidToken(){
        return !TextUtils.isEmpty(apiToken) && !TextUtils.isEmpty(profile);
    }
}
