/*
 * Turns the composer's callbacks, which arrive on the composer's thread, into COMPOSED or
 * COMPOSE_FAILED messages on the tune activity's handler. The mp3 path is not passed on.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;

import com.iflytek.ichang.audio.record.AudioComposeListener;

/** Hands the composer's result to the tune screen's handler. */
class TuneComposeListener implements AudioComposeListener {
    private final Handler handler;

    TuneComposeListener(CappellaTuneActivity activity) {
        // The handler is read once here, so the activity's handler must already be set.
        handler = activity.handler;
    }

    @Override
    public void onComposeComplete(String mp3Path) {
        handler.sendEmptyMessage(TuneHandler.COMPOSED);
    }

    @Override
    public void onComposeError() {
        handler.sendEmptyMessage(TuneHandler.COMPOSE_FAILED);
    }
}
