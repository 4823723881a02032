/*
 * Receives one loaded assignment, or an error text when loading fails.
 */
package com.alrador.uscope.services;

import com.alrador.uscope.firebase.AssignmentsFB;

public interface AssignCallback {
    void onSuccessResponse(AssignmentsFB assignment);

    void onErrorResponse(String error);
}
