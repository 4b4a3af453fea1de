/*
 * Returns the version name as given by AppUtil.getVersionName.
 */
package com.iflytek.ichang.utils;

/** The app's version. */
public class VersionUtil {
    public static String getVersionName() {
        return AppUtil.getVersionName();
    }
}
