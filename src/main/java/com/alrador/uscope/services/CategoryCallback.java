package com.alrador.uscope.services;

import com.alrador.uscope.firebase.CategoryFB;

/**
 * Single method, so callers may pass a lambda.
 */
public interface CategoryCallback {
    void onSuccessResponse(CategoryFB category);
}
