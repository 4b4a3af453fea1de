/*
 * Turns each recorder callback into a message on the screen's handler, one what code per event,
 * with the event's value in arg1 and 0 in arg2.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;

import com.iflytek.ichang.audio.record.RecorderListener;

/** Hands the recorder's events to the recording screen's handler. */
class CappellaRecorderListener implements RecorderListener {
    private final Handler handler;

    CappellaRecorderListener(CappellaActivity activity) {
        // The handler is taken at construction, so the screen's handler field must be set before
        // this listener is built.
        handler = activity.handler;
    }

    private void send(int what, long value) {
        // The long is cast to int, which holds milliseconds up to about 24 days, well past the
        // five-minute cap.
        handler.obtainMessage(what, (int) value, 0).sendToTarget();
    }

    @Override
    public void onRecordStart(int sampleRate) {
        send(CappellaActivityHandler.START, sampleRate);
    }

    @Override
    public void onRecordProgress(long elapsed) {
        send(CappellaActivityHandler.PROGRESS, elapsed);
    }

    @Override
    public void onRecordFinish(long duration) {
        send(CappellaActivityHandler.FINISH, duration);
    }

    @Override
    public void onRecordError(int code) {
        send(CappellaActivityHandler.ERROR, code);
    }
}
