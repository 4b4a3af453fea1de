/*
 * Applies recorder events to the recording screen on the main looper, holding the screen through a
 * weak reference. START stores the sample rate and sets the bar's maximum to five minutes.
 * PROGRESS moves the bar and finishes the take at the limit. FINISH stores the length and opens
 * tuning. Any other what value clears the recorder, resets the screen and shows the settings
 * dialog.
 */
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
        // The main looper makes the view updates run on the UI thread, whatever thread the
        // recorder posts from.
        super(Looper.getMainLooper());
        ref = new WeakReference<CappellaActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        CappellaActivity activity = ref.get();
        // once the screen is left, the take is dropped and its late events with it
        if (activity == null || activity.paused) {
            return;
        }
        switch (msg.what) {
            case START:
                activity.sampleRate = msg.arg1;
                activity.started = true;
                activity.actionButton.setText("完成");
                activity.hintText.setText("正在录音，唱完点完成");
                activity.progressBar.setMax(MAX_TIME);
                break;
            case PROGRESS:
                activity.songTotalTime = msg.arg1;
                activity.progressBar.setProgress(msg.arg1);
                // For example, arg1 of 300000 equals MAX_TIME, so finishRecording is called; the
                // null check skips this after the recorder is cleared.
                if (msg.arg1 >= MAX_TIME && activity.recorder != null) {
                    activity.recorder.finishRecording();
                }
                break;
            case FINISH:
                activity.songTotalTime = msg.arg1;
                activity.started = false;
                activity.startTune();
                break;
            // This branch covers ERROR and any unknown what code alike.
            default:
                activity.recorder = null;
                activity.started = false;
                activity.actionButton.setText("开始");
                activity.progressBar.setProgress(0);
                activity.showSettingsDialog();
        }
    }
}
