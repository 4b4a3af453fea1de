package com.iflytek.ichang.utils;

import android.os.Handler;

/** The 60 s wait before a code can be requested again, ticking once a second on the given handler. */
public class VerifyCodeTimer implements Runnable {
    private static final int SECONDS = 60;
    private final Handler handler;
    private final TimerCallback callback;
    private int left;

    public VerifyCodeTimer(Handler handler, TimerCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public void start() {
        left = SECONDS;
        run();
    }

    public void restart() {
        cancel();
        start();
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (left > 0) {
            callback.onTick(left--);
            handler.postDelayed(this, 1000);
        } else {
            callback.onFinish();
        }
    }
}
