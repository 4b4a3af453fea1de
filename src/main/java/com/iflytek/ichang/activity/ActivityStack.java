/*
 * Tracks the app's live activities through lifecycle callbacks, so other code can reach the
 * foreground screen without holding a context. Creation and each resume move an activity to the
 * end of the list, and destruction removes it. The last entry is therefore the most recently
 * resumed activity that still exists. startActivity launches from that top activity, or from the
 * application when none is open; list access is synchronized on the instance.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.iflytek.akg.chang.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/** The application's live activities, the most recent last. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static ActivityStack instance;
    private final IchangApplication app;
    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack(IchangApplication app) {
        this.app = app;
    }

    public static synchronized ActivityStack getInstance() {
        // The instance is rebuilt whenever the application instance differs from the one it was
        // made with, which drops the tracked list.
        if (instance == null || instance.app != IchangApplication.getInstance()) {
            instance = new ActivityStack(IchangApplication.getInstance());
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        // Removing first keeps each activity in the list once and moves a resumed one to the end.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        // Null when no activity is tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every live activity of that class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Matches the exact class, so subclasses of cls are left open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /** Starts the class from the top activity, or from the application when none is open. */
    public void startActivity(Class<? extends Activity> cls, boolean finishCurrent, Bundle extras, int[] flags) {
        Activity top = getTopActivity();
        // With no top activity the application context is used, so ActivityLauncher adds
        // FLAG_ACTIVITY_NEW_TASK, and finishCurrent has nothing to close.
        ActivityLauncher.start(top != null ? top : app, cls, finishCurrent, extras, flags);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
