/*
 * Reads and writes keys in the private SharedPreferences file named ichang, always through the
 * application context. Every instance wraps the same file, so a value written through one is seen
 * by all.
 */
package com.iflytek.ichang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.akg.chang.IchangApplication;

/** The app's settings, one SharedPreferences file. */
public class PreferenceUtil {
    private final SharedPreferences prefs;

    private PreferenceUtil(Context context) {
        prefs = context.getSharedPreferences("ichang", Context.MODE_PRIVATE);
    }

    /** A view of the application's settings; every instance reads and writes the same file. */
    public static PreferenceUtil getInstance() {
        return new PreferenceUtil(IchangApplication.getInstance());
    }

    public static PreferenceUtil getInstance(Context context) {
        // The context is not used; the application instance is taken instead.
        return getInstance();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key is absent, so callers can test for null.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
