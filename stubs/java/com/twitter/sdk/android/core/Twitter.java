// Stand-in for Twitter Kit's com.twitter.sdk.android.core.Twitter (no Twitter service here).
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private Twitter() {
    }

    /** Nothing to set up: there is no Twitter service to reach. */
    public static void initialize(Context context) {
    }
}
