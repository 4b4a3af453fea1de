package com.iflytek.ichang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network the device is on. */
public class NetworkUtil {
    /** "wifi", the mobile access point's name (e.g. "cmnet"), or null when offline. */
    public static String getApn(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return null;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getExtraInfo();
    }
}
