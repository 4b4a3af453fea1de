package com.iflytek.ichang.activity.setting;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.utils.TimerCallback;

/** Counts down on the bind-code screen's "get code" text and enables it again at the end. */
class CountDownCallback implements TimerCallback {
    private final BindValidCodeActivity activity;

    CountDownCallback(BindValidCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int secondsLeft) {
        activity.getCodeView.setText("重新获取(" + secondsLeft + ")");
    }

    @Override
    public void onFinish() {
        activity.getCodeView.setClickable(true);
        activity.getCodeView.setText("重新获取");
        activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.get_code_text_color));
    }
}
