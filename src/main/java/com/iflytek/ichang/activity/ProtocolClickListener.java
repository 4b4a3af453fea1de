/*
 * Opens the user agreement from the code screen through AppUtil.openWebPage, with the address
 * built from the current environment's base URL and the title "用户协议".
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.ichang.utils.AppUtil;

/** Opens the user agreement. */
class ProtocolClickListener implements View.OnClickListener {
    private final GetAuthCodeActivity activity;

    ProtocolClickListener(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtil.openWebPage(activity, ApiPaths.getProtocolUrl(), "用户协议");
    }
}
