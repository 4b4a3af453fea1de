/*
 * Forwards one EffectPlayer's events to the tune handler as messages. The player is captured here,
 * so the activity's player must be set first. PLAY_END carries this exact player, which
 * TuneHandler compares with the current one.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;

import com.iflytek.ichang.player.effect.EffectPlayer;

/** Hands the events of the tune screen's current player to its handler. */
class TunePlayerListener implements EffectPlayer.Listener {
    private final Handler handler;
    private final EffectPlayer player;

    TunePlayerListener(CappellaTuneActivity activity) {
        handler = activity.handler;
        player = activity.player;
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(TuneHandler.PLAY_START);
    }

    @Override
    public void onProgress(long position, long duration) {
        handler.obtainMessage(TuneHandler.PLAY_PROGRESS, (int) position, (int) duration).sendToTarget();
    }

    @Override
    public void onComplete() {
        handler.obtainMessage(TuneHandler.PLAY_END, player).sendToTarget();
    }

    @Override
    public void onError() {
        // An error ends playback the same way as reaching the end.
        onComplete();
    }
}
