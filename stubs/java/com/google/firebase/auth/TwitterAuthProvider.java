// Stand-in for Firebase Auth's TwitterAuthProvider.
package com.google.firebase.auth;

public class TwitterAuthProvider {

    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com");
    }
}
