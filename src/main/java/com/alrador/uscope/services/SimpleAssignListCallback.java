/*
 * Receives assignments keyed by id, or an error text; it has no progress flag.
 */
package com.alrador.uscope.services;

import com.alrador.uscope.firebase.SimpleAssignmentsFB;

import java.util.HashMap;

public interface SimpleAssignListCallback {
    void onSuccessResponse(HashMap<String, SimpleAssignmentsFB> list);

    void onErrorResponse(String error);
}
