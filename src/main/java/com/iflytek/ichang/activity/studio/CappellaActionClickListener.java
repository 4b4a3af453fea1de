/*
 * The action button's text decides the step. While it reads 开始, a new CappellaRecorder is built
 * with the screen's listener and started, and the text turns to 完成. Otherwise an existing recorder
 * is told to finish. With no recorder, the tap does nothing.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.audio.record.CappellaRecorder;

/** 开始 starts a take, 完成 finishes it. */
class CappellaActionClickListener implements View.OnClickListener {
    private final CappellaActivity activity;

    CappellaActionClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if ("开始".equals(activity.actionButton.getText().toString())) {
            activity.recorder = new CappellaRecorder(activity.createRecorderListener());
            activity.recorder.startRecording();
            activity.actionButton.setText("完成");
        } else if (activity.recorder != null) {
            activity.recorder.finishRecording();
        }
    }
}
