/*
 * Back checks the action button's text. While it reads 完成, a take is running, so the analytics
 * event L002 is logged and the exit dialog is shown. Otherwise the screen simply finishes.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.akg.chang.IchangApplication;
import com.umeng.analytics.MobclickAgent;

/** Back asks first while a take runs. */
class CappellaBackClickListener implements View.OnClickListener {
    private final CappellaActivity activity;

    CappellaBackClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("完成".equals(activity.actionButton.getText().toString())) {
            MobclickAgent.onEvent(IchangApplication.getInstance(), "L002");
            activity.showExitDialog();
        } else {
            activity.finish();
        }
    }
}
