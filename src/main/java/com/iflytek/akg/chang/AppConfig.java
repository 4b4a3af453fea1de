package com.iflytek.akg.chang;

/** Build settings: debugMode follows the app's debuggable flag, set when the app starts. */
public class AppConfig {
    public static boolean debugMode;
}
