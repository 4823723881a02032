// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager (no Twitter service here).
package com.twitter.sdk.android.core;

/** Holds the signed-in session; there is no Twitter sign-in here, so it stays empty. */
public class SessionManager<T> {
    private T activeSession;

    public T getActiveSession() {
        return activeSession;
    }
}
