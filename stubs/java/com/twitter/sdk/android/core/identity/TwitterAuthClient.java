// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient (no Twitter service here: no sign-in, no e-mail).
package com.twitter.sdk.android.core.identity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public TwitterAuthClient() {
    }

    /** No authorization was started here, so a result changes nothing. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Twitter can't be reached, so the request fails (on the main looper). */
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.failure(new TwitterException("Twitter is not reachable; no e-mail for this session.")));
    }
}
