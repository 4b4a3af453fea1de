package com.iflytek.ichang.utils;

import android.content.Context;

import java.util.UUID;

/** A device id that stays the same across starts. */
public class DeviceUtil {
    public static String getGuid(Context context) {
        PreferenceUtil prefs = PreferenceUtil.getInstance(context);
        String guid = prefs.getString("guid");
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.putString("guid", guid);
        }
        return guid;
    }
}
