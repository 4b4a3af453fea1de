package com.iflytek.akg.chang;

/**
 * Request names of the backend and the addresses of its pages. The base URL is the entry of
 * R.array.environment picked by the 1-based currentEnvironment.
 */
public class ApiPaths {
    public static final String USER_INFO = "userInfo";

    public static int currentEnvironment = 1;

    public static String getBaseUrl() {
        return IchangApplication.getInstance().getResources().getStringArray(R.array.environment)[currentEnvironment - 1];
    }

    /** The page "咪咕想说的话". */
    public static String getIntroUrl() {
        return getBaseUrl() + "intro";
    }
}
