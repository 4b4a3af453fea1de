package com.iflytek.ichang.service;

import android.content.Context;
import android.media.AudioManager;

/** Control of the music playing on the device. */
public class MusicPlayerControl {
    /** Asks the players to stop by taking the audio focus, e.g. before recording. */
    public static void stopPlaying(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(null,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
