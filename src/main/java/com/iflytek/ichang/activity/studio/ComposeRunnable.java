package com.iflytek.ichang.activity.studio;

import com.iflytek.akg.chang.AppConstants;
import com.iflytek.ichang.audio.record.AudioComposer;
import com.iflytek.ichang.player.effect.EffectAudioSource;

/** Composes the take with the screen's effect and level into RECORD_DIR/music.mp3 in the background. */
class ComposeRunnable implements Runnable {
    private final CappellaTuneActivity activity;

    ComposeRunnable(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AudioComposer(new EffectAudioSource(AppConstants.RECORD_DIR + "recorder.wav", activity.effectSource.getParams()),
                AppConstants.RECORD_DIR + "music.mp3", activity.createComposeListener()).start();
    }
}
