package com.iflytek.ichang.http;

import com.android.volley.VolleyError;

/**
 * The answer of one request, on the main thread. error is set only when the request did not
 * reach the server; response and response.result are never null.
 */
public interface CrashUploadCallback {
    void resultUI(VolleyError error, HttpResponse response);
}
