// Stand-in for Firebase Auth's AuthCredential: a third-party sign-in credential (refused here).
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
