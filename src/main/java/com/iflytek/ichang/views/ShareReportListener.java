/*
 * Receives a share report's result and logs its status under the ShareReport tag; the error
 * argument is not read.
 */
package com.iflytek.ichang.views;

import com.android.volley.VolleyError;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.LogUtils;

/** The answer to a share report, only logged. */
public class ShareReportListener implements CrashUploadCallback {
    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        LogUtils.info("ShareReport", "status " + response.result.status);
    }
}
