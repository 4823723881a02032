// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.KeyboardUtils.
package com.alrador.utilslib.util;

import android.app.Activity;

public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }
}
