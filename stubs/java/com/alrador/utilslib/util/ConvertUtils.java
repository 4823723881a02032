// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.ConvertUtils.
package com.alrador.utilslib.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ConvertUtils {

    public static int dp2px(float dpValue) {
        return com.blankj.utilcode.util.ConvertUtils.dp2px(dpValue);
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        return com.blankj.utilcode.util.ConvertUtils.drawable2Bitmap(drawable);
    }
}
