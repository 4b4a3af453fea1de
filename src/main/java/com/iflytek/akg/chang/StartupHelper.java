package com.iflytek.akg.chang;

import android.content.pm.ApplicationInfo;

/** Start-up work of the main process: the crash handler, the working folders and the debug flag. */
public class StartupHelper {
    public StartupHelper() {
        CrashHandler.install();
        AppConstants.init(IchangApplication.getInstance());
        AppConfig.debugMode = (IchangApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
