package com.alrador.uscope.services;

import com.alrador.uscope.firebase.ImageFB;

/**
 * Single method, so callers may pass a lambda. A null image means the write or lookup failed.
 */
public interface ImageCallback {
    void onSuccessResponse(ImageFB image);
}
