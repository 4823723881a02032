// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.ScreenUtils.
package com.alrador.utilslib.util;

public class ScreenUtils {

    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
}
