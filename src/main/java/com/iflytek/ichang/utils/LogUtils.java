/*
 * Thin wrappers over android.util.Log at info, debug and error level; log writes debug lines under
 * the shared ichang tag.
 */
package com.iflytek.ichang.utils;

import android.util.Log;

/** Logging under the app's tags. */
public class LogUtils {
    private static final String TAG = "ichang";

    public static void info(String tag, String msg) {
        // String.valueOf turns a null msg into the text null before it reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
