package com.iflytek.akg.chang;

import android.os.AsyncTask;

/** Background start-up work: uploads the crash log left by an earlier run. */
public class AsyncTaskRunner extends AsyncTask<Void, Void, Void> {
    private final IchangApplication app;

    public AsyncTaskRunner(IchangApplication app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        IchangApplication.uploadCrashLog(app);
        return null;
    }
}
