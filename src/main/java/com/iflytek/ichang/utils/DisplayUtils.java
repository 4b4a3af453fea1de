/*
 * Reads screen measures from the given context's resources; getInstance makes a new wrapper on
 * every call.
 */
package com.iflytek.ichang.utils;

import android.content.Context;

/** The screen's measures. */
public class DisplayUtils {
    private final Context context;

    private DisplayUtils(Context context) {
        this.context = context;
    }

    public static DisplayUtils getInstance(Context context) {
        return new DisplayUtils(context);
    }

    /**
     * Width in pixels from the current display metrics.
     */
    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
