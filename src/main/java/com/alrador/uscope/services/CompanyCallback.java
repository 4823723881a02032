/*
 * Receives one company record; this interface has no error method.
 */
package com.alrador.uscope.services;

import com.alrador.uscope.firebase.CompanyFB;

public interface CompanyCallback {
    void onSuccessResponse(CompanyFB company);
}
