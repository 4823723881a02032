package com.alrador.uscope.requests;

/**
 * Reply of the screens' own getResponse helpers, Dummy.connectTo and Utilities.getResponse. It is
 * not the same interface as services.VolleyCallback.
 */
public interface VolleyCallback {
    void onSuccessResponse(String result);

    void onError(String error);
}
