// Stand-in for Firebase Auth's FirebaseAuth: e-mail/password accounts kept in memory, one signed-in
// user, auth-state listeners called on the main thread; Facebook/Twitter credentials are refused.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    private static final String EMAIL_IN_USE = "The email address is already in use by another account.";

    private static FirebaseAuth instance;

    /** Accounts by lower-cased e-mail. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /**
     * The returned task is already complete, while the SDK's task finishes later, after the server
     * answers.
     */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            // Every failure here is a plain FirebaseException, whereas the SDK uses subclasses
            // such as FirebaseAuthInvalidUserException, FirebaseAuthInvalidCredentialsException
            // and FirebaseAuthUserCollisionException, so code that checks exception types never
            // sees those here.
            return Tasks.forException(new FirebaseException(NO_USER));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseException("The password is invalid or the user does not have a password."));
        }
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    /** Creates the account and signs it in. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseException(EMAIL_IN_USE));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(uid, email, password);
        accounts.put(key(email), user);
        setCurrentUser(user);
        return Tasks.forResult(() -> user);
    }

    /** Facebook and Twitter sign-in are not available here. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseException("Sign-in with " + credential.getProvider() + " is not enabled."));
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseException(NO_USER));
        }
        // No e-mail is sent; success only means that an account with this address exists.
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        setCurrentUser(null);
    }

    /** The listener is called now (on the main thread) and after each sign-in or sign-out. */
    public synchronized void addAuthStateListener(AuthStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        notifyLater(listener);
    }

    synchronized Task<Void> updateEmail(FirebaseUser user, String email) {
        FirebaseUser other = accounts.get(key(email));
        if (other != null && other != user) {
            return Tasks.forException(new FirebaseException(EMAIL_IN_USE));
        }
        accounts.remove(key(user.getEmail()));
        user.email = email;
        accounts.put(key(email), user);
        return Tasks.forResult(null);
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        accounts.remove(key(user.getEmail()));
        if (currentUser == user) {
            setCurrentUser(null);
        }
        return Tasks.forResult(null);
    }

    private void setCurrentUser(FirebaseUser user) {
        if (user != currentUser) {
            currentUser = user;
            for (AuthStateListener listener : listeners) {
                notifyLater(listener);
            }
        }
    }

    private void notifyLater(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthStateChanged(this));
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.US);
    }
}
