package com.alrador.uscope.services;

import com.alrador.uscope.firebase.SimpleAssignmentsFB;

import java.util.HashMap;

/**
 * Called once per loaded assignment. fetchingTotal stays true while more assignments are still
 * being loaded.
 */
public interface SimpleAssignListMainCallback {
    void onSuccessResponse(HashMap<String, SimpleAssignmentsFB> list, boolean fetchingTotal);

    void onErrorResponse(String error);
}
