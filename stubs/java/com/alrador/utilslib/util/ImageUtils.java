// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.ImageUtils.
package com.alrador.utilslib.util;

import android.graphics.Bitmap;

public class ImageUtils {

    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(bytes);
    }
}
