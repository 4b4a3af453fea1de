package com.iflytek.ichang.activity;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.utils.TimerCallback;

/** Counts down on the code screen's "get code" button and enables it again at the end. */
class TimerTickCallback implements TimerCallback {
    private final GetAuthCodeActivity activity;

    TimerTickCallback(GetAuthCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int secondsLeft) {
        activity.getCodeButton.setText(secondsLeft + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setClickable(true);
        activity.getCodeButton.setText("重新获取验证码");
        activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.get_code_text_color));
    }
}
