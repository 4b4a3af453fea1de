/*
 * Handles the existence check on the bind-account screen. A body value "exist" equal to "true"
 * shows the account-taken toast. Any other value, including a missing one, opens the code screen
 * with the account, password and type the screen holds.
 */
package com.iflytek.ichang.activity.setting;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.ScreenCallback;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.ToastUtils;

/** checkPhone/checkEmail's answer on the bind-account screen: a free account goes on to the code screen. */
class AccountCheckCallback extends ScreenCallback<BindAccountCheckActivity> {
    AccountCheckCallback(BindAccountCheckActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess(String tag, HttpResult result) {
        if ("true".equals(result.getBodyValue("exist"))) {
            ToastUtils.show(R.string.account_taken);
        } else {
            BindValidCodeActivity.start(activity, activity.inputAccount, activity.inputPassword, activity.accountType);
        }
    }
}
