package com.alrador.uscope.services;

/**
 * Reply of a Service request. The int returned by onSuccessResponse is ignored by Service; every
 * caller returns 0.
 */
public interface VolleyCallback {
    int onSuccessResponse(String result);

    void onErrorResponse(String result);
}
