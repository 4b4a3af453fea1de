package com.iflytek.ichang.utils;

/** What a VerifyCodeTimer reports: each second left, then the end. */
public interface TimerCallback {
    void onTick(int secondsLeft);

    void onFinish();
}
