package com.iflytek.akg.chang;

import com.android.volley.VolleyError;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpResponse;

import java.io.File;

/** Deletes the crash file once the backend has it; on failure it stays for the next start. */
public class CrashUploadCallbackImpl implements CrashUploadCallback {
    public CrashUploadCallbackImpl(IchangApplication app) {
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        if (response.result.isSuccess()) {
            new File(CrashHandler.getCrashFilePath()).delete();
        }
    }
}
