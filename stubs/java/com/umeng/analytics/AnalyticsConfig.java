package com.umeng.analytics;

/** Stand-in for the umeng analytics settings: keeps the channel the app reports. */
public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }
}
