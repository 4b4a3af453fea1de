/*
 * Shows short toasts from any thread by posting to the main looper; the int overloads look up the
 * string resource first, and the other names forward to these two.
 */
package com.iflytek.ichang.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.akg.chang.IchangApplication;

/** Short toasts on the main thread with the application context. */
public class ToastUtils {
    public static void show(final String text) {
        // Fetched on the caller's thread and captured for the posted runnable.
        final IchangApplication app = IchangApplication.getInstance();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showText(String text) {
        show(text);
    }

    public static void show(int resId) {
        show(IchangApplication.getInstance().getString(resId));
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
