/*
 * One callback serves every request the bind-code screen sends, and it branches on the request
 * tag. A free account from checkPhone or checkEmail starts the countdown. Code requests confirm
 * that the code was sent. A passed code check sends the bind for the screen's account type. Any
 * other tag counts as a finished bind, so a new tag must be placed before that last branch.
 */
package com.iflytek.ichang.activity.setting;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.ScreenCallback;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.utils.ToastUtils;

/** Every answer on the bind-code screen, told apart by the tag. */
class BindCodeCallback extends ScreenCallback<BindValidCodeActivity> {
    BindCodeCallback(BindValidCodeActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(String tag, HttpResult result) {
        if ("checkPhone".equals(tag) || "checkEmail".equals(tag)) {
            if ("true".equals(result.getBodyValue("exist"))) {
                ToastUtils.show(R.string.account_taken);
            } else {
                activity.startCountDown();
            }
        } else if ("getVerificationCode".equals(tag) || ApiPaths.GET_MIGU_VALID_CODE.equals(tag)) {
            if (ApiPaths.GET_MIGU_VALID_CODE.equals(tag)) {
                // Only the Migu code request parses miguParam, which is stored on the screen; the
                // plain code request shows only the toast.
                activity.miguParam = new Gson().fromJson(result.getBodyValue("miguParam"), MiguParam.class);
            }
            ToastUtils.show("验证码已发送");
        } else if ("checkVerificationCode".equals(tag)) {
            // Any type other than "PHONE_NO" is treated as email, both here and in the final
            // branch.
            if ("PHONE_NO".equals(activity.accountType)) {
                activity.bindPhone();
            } else {
                activity.bindEmail();
            }
        } else {
            // bindPhone, bindEmail, the Migu binds and changeBindAccount: the account is now the user's.
            User user = UserManager.getInstance().getCurUser();
            if ("PHONE_NO".equals(activity.accountType)) {
                user.phone = activity.accountName;
            } else {
                user.email = activity.accountName;
            }
            UserManager.getInstance().saveCurUser();
            ToastUtils.show("绑定成功");
            activity.finishBindFlow();
        }
    }
}
