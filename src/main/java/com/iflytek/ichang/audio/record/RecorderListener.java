package com.iflytek.ichang.audio.record;

/** Events of a take, on the recorder's thread; times in ms. */
public interface RecorderListener {
    void onRecordStart(int sampleRate);

    void onRecordProgress(long elapsed);

    void onRecordFinish(long duration);

    void onRecordError(int code);
}
