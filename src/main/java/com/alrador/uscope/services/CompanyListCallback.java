package com.alrador.uscope.services;

import com.alrador.uscope.firebase.CompanyFB;

import java.util.HashMap;

/**
 * Receives the profile's companies keyed by company id.
 */
public interface CompanyListCallback {
    void onSuccessResponse(HashMap<String, CompanyFB> companies);
}
