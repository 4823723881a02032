// Stand-in for the maker's utility library com.alrador.utilslib (not available); hands on to com.blankj.utilcode.util.FileUtils.
package com.alrador.utilslib.util;

import java.io.File;

public class FileUtils {

    public static boolean copyFile(File srcFile, File destFile) {
        return com.blankj.utilcode.util.FileUtils.copy(srcFile, destFile);
    }

    public static boolean deleteDir(File dir) {
        return com.blankj.utilcode.util.FileUtils.delete(dir);
    }
}
