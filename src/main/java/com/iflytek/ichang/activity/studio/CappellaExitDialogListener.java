/*
 * Acts only on button index 1. It stops any recorder, clears the field so later handler events
 * find none, and finishes the screen. Other indexes do nothing here.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/** 确定 drops the take and leaves the recording screen. */
class CappellaExitDialogListener implements OnDialogButtonClickListener {
    private final CappellaActivity activity;

    CappellaExitDialogListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        if (which == 1) {
            if (activity.recorder != null) {
                activity.recorder.stopRecording();
            }
            activity.recorder = null;
            activity.finish();
        }
    }
}
