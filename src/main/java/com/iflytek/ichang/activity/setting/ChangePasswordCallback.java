package com.iflytek.ichang.activity.setting;

import com.iflytek.ichang.activity.ScreenCallback;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.ToastUtils;

/** alterPassword's answer: closes the screen, or shows why the change failed. */
class ChangePasswordCallback extends ScreenCallback<AlterPasswordActivity> {
    ChangePasswordCallback(AlterPasswordActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(String tag, HttpResult result) {
        ToastUtils.show("密码修改成功");
        activity.finish();
    }
}
