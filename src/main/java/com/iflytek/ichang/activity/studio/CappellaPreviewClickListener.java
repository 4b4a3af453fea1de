package com.iflytek.ichang.activity.studio;

import android.view.View;

/** 试听 finishes the running take, which opens it on the tune screen. */
class CappellaPreviewClickListener implements View.OnClickListener {
    private final CappellaActivity activity;

    CappellaPreviewClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.started && activity.recorder != null) {
            activity.recorder.finishRecording();
        }
    }
}
