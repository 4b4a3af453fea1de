/*
 * Gathers static helpers that read from one stored application context. preInit stores that
 * context and must run before any helper that uses it. init registers ActivityStack for activity
 * lifecycle callbacks. The rest look up package, phone and display facts or start activities.
 */
package com.iflytek.ichang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.activity.ActivityStack;

/** App-wide helpers over the application context. */
public class AppUtil {
    private static Context appContext;

    public static void preInit() {
        appContext = IchangApplication.getInstance().getApplicationContext();
    }

    public static void init() {
        IchangApplication.getInstance().registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    /** The channel given by the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data or lacks the key.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        try {
            // Null if the app's own package cannot be found.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The SIM's subscriber id; null when there is none or the app may not read it. */
    public static String getImsi() {
        try {
            // The lookup throws SecurityException without phone-state permission, which maps to
            // null.
            return ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** This install's device id. */
    public static String getUid() {
        return DeviceUtil.getGuid(appContext);
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }

    public static int dp2px(float dp) {
        // Uses the stored application context, so preInit must have run.
        return dp2px(appContext, dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 is
        // 4.5 + 0.5, giving 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void addActivity(Activity activity) {
        ActivityStack.getInstance().add(activity);
    }

    public static void removeActivity(Activity activity) {
        ActivityStack.getInstance().remove(activity);
    }

    public static boolean isQQInstalled(Activity activity) {
        try {
            // The package counts as installed exactly when the package manager knows it; when it
            // is absent, NameNotFoundException is thrown and the method returns false.
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the page in the browser. */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
