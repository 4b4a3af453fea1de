package com.iflytek.ichang.utils;

import android.content.Context;

import java.util.UUID;

/** Ids for things made on this device, a new one on every call. */
public class DeviceIdUtil {
    public static String generateId(Context context) {
        return UUID.randomUUID().toString();
    }
}
