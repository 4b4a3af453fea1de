package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the umeng analytics agent: events are kept in memory instead of being sent. */
public class MobclickAgent {
    public static final List<String> events = new ArrayList<String>();

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void setDebugMode(boolean debug) {
    }
}
