package com.alrador.uscope.services;

import com.alrador.uscope.firebase.AssignObj;

import java.util.HashMap;

/**
 * Receives a profile's assignsList. DbOps.updateAssignList only answers with null, when the list
 * is already up to date.
 */
public interface AssignListCallback {
    void onSuccessResponse(HashMap<String, AssignObj> assignsList);
}
