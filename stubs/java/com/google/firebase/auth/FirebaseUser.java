// Stand-in for Firebase Auth's FirebaseUser: an in-memory e-mail/password account.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;
    String email;
    final String password;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** E-mail accounts carry no display name. */
    public String getDisplayName() {
        return null;
    }

    /** E-mail accounts carry no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public Task<Void> updateEmail(String email) {
        return FirebaseAuth.getInstance().updateEmail(this, email);
    }

    /** Deletes the account; if it is signed in, it is signed out. */
    public Task<Void> delete() {
        return FirebaseAuth.getInstance().delete(this);
    }
}
