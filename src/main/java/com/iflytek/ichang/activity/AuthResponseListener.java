package com.iflytek.ichang.activity;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.ToastUtils;

/** The answers on the code screen: the code requests, the password resets and the registration. */
class AuthResponseListener extends ScreenCallback<GetAuthCodeActivity> {
    AuthResponseListener(GetAuthCodeActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(String tag, HttpResult result) {
        if ("register".equals(tag)) {
            // UserManager has logged the new user in; the login screen that led here is done too.
            ToastUtils.show("注册成功");
            ActivityStack.getInstance().finishActivity(LoginActivity.class);
            activity.finish();
        } else if ("resetPassword".equals(tag) || ApiPaths.RESET_PASSWORD_BY_MIGU.equals(tag)) {
            ToastUtils.show("密码重置成功");
            activity.finishAfterReset();
        } else {
            if (ApiPaths.GET_MIGU_VALID_CODE.equals(tag)) {
                activity.miguParam = new Gson().fromJson(result.getBodyValue("miguParam"), MiguParam.class);
            }
            ToastUtils.show("验证码已发送");
        }
    }
}
