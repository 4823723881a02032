// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.StringUtils.
package com.alrador.utilslib.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    public static boolean equals(CharSequence s1, CharSequence s2) {
        return com.blankj.utilcode.util.StringUtils.equals(s1, s2);
    }
}
