package com.iflytek.ichang.activity.studio;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/** 确认 drops this take and records a new one; the new take's files are kept when this screen closes. */
class ReRecordDialogListener implements OnDialogButtonClickListener {
    private final CappellaTuneActivity activity;

    ReRecordDialogListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        if (which == 1) {
            if (activity.player != null) {
                activity.player.release();
            }
            activity.player = null;
            CappellaTuneActivity.clearTempFiles();
            activity.keepTempFiles = true;
            CappellaActivity.start(activity, activity.recordMode);
            activity.finish();
        }
    }
}
