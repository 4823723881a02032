package com.alrador.uscope.services;

import com.alrador.uscope.firebase.ImageFBAdapted;

import java.util.ArrayList;

/**
 * Reply of Service.getSyncResponse: the images the server has not stored yet.
 */
public interface SyncVolleyCallback {
    void onSuccessResponse(ArrayList<ImageFBAdapted> images);

    void onErrorResponse();
}
