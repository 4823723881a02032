// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.ActivityUtils.
package com.alrador.utilslib.util;

import android.app.Activity;

public class ActivityUtils {

    public static Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }
}
