// Stand-in for Facebook SDK's com.facebook.CallbackManager (no Facebook service here).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns whether the result belonged to a Facebook request. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
