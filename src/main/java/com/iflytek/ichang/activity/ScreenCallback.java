package com.iflytek.ichang.activity;

import com.android.volley.VolleyError;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * An answer for a screen: closes its progress, is dropped once the screen is closing, shows the
 * message of a failure and hands a success to onSuccess with the request's tag.
 */
public abstract class ScreenCallback<A extends BaseFragmentActivity> implements CrashUploadCallback {
    protected final A activity;

    protected ScreenCallback(A activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (response.result.isSuccess()) {
            onSuccess(response.tag, response.result);
        } else {
            ToastUtils.show(response.result.msg);
        }
    }

    protected abstract void onSuccess(String tag, HttpResult result);
}
