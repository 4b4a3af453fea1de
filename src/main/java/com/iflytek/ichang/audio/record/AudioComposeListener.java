package com.iflytek.ichang.audio.record;

/** The result of composing a take into an mp3, on the composer's thread. */
public interface AudioComposeListener {
    void onComposeComplete(String mp3Path);

    void onComposeError();
}
