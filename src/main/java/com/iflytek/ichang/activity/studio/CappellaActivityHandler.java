package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** The recording screen's side of the recorder's events (see CappellaRecorderListener). */
class CappellaActivityHandler extends Handler {
    static final int START = 0;
    static final int PROGRESS = 1;
    static final int FINISH = 2;
    static final int ERROR = 3;
    /** A take ends by itself after five minutes. */
    private static final int MAX_TIME = 5 * 60 * 1000;
    private final WeakReference<CappellaActivity> ref;

    CappellaActivityHandler(CappellaActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<CappellaActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CappellaActivity a = ref.get();
        // once the screen is left, the take is dropped and its late events with it
        if (a == null || a.paused) {
            return;
        }
        switch (msg.what) {
            case START:
                a.sampleRate = msg.arg1;
                a.started = true;
                a.actionButton.setText("完成");
                a.hintText.setText("正在录音，唱完点完成");
                a.progressBar.setMax(MAX_TIME);
                break;
            case PROGRESS:
                a.songTotalTime = msg.arg1;
                a.progressBar.setProgress(msg.arg1);
                if (msg.arg1 >= MAX_TIME && a.recorder != null) {
                    a.recorder.finishRecording();
                }
                break;
            case FINISH:
                a.songTotalTime = msg.arg1;
                a.started = false;
                a.startTune();
                break;
            default:
                a.recorder = null;
                a.started = false;
                a.actionButton.setText("开始");
                a.progressBar.setProgress(0);
                a.showSettingsDialog();
        }
    }
}
