package com.iflytek.ichang.utils;

import com.iflytek.akg.chang.IchangApplication;

/** The main process's helper object, kept by the application. */
public class AppHelper {
    public AppHelper(IchangApplication app) {
    }
}
