package com.iflytek.ichang.activity;

import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.ToastUtils;

/** checkPhone's answer on the find-password screen: a registered phone goes on to the code screen. */
class CheckPhoneCallback extends ScreenCallback<FindPasswordActivity> {
    CheckPhoneCallback(FindPasswordActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(String tag, HttpResult result) {
        if ("true".equals(result.getBodyValue("exist"))) {
            // An account not yet upgraded resets with the plain code, an upgraded one through Migu.
            GetAuthCodeActivity.resetWithPlainCode = !"true".equals(result.getBodyValue("upgraded"));
            GetAuthCodeActivity.startResetPassword(activity.phone);
        } else {
            ToastUtils.show("该手机号未注册");
        }
    }
}
