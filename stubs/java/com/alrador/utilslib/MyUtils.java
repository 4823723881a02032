// Stand-in for the maker's utility library com.alrador.utilslib (not available); written from its callers.
package com.alrador.utilslib;

import android.content.Context;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Screen size in pixels: [0] width, [1] height. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Rewrites a date from one pattern to another; a date that does not parse is returned unchanged. */
    public static String convertDate(String date, String fromFormat, String toFormat, Locale fromLocale, Locale toLocale) {
        try {
            Date parsed = new SimpleDateFormat(fromFormat, fromLocale).parse(date);
            return new SimpleDateFormat(toFormat, toLocale).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
