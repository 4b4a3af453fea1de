/*
 * Builds an explicit Intent for the class, adds the given extras and each flag, and starts it from
 * the given context, finishing that context afterwards when asked and when it is an activity.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts activities with extras and flags, optionally closing the caller. */
public class ActivityLauncher {
    private static final ActivityLauncher instance = new ActivityLauncher();

    public static ActivityLauncher getInstance() {
        return instance;
    }

    public static void start(Context context, Class<?> cls, boolean finishCurrent, Bundle extras, int[] flags) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flags != null) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, so that flag is added there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The caller is finished only after startActivity.
        if (finishCurrent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
