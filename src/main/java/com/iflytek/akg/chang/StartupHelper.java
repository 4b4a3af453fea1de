package com.iflytek.akg.chang;

/** Start-up work of the main process: the crash handler and the working folders. */
public class StartupHelper {
    public StartupHelper() {
        CrashHandler.install();
        AppConstants.init(IchangApplication.getInstance());
    }
}
