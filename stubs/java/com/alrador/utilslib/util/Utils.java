// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.Utils.
package com.alrador.utilslib.util;

import android.app.Application;
import android.content.Context;

public class Utils {

    public static void init(Context context) {
        com.blankj.utilcode.util.Utils.init((Application) context.getApplicationContext());
    }

    public static Context getContext() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
