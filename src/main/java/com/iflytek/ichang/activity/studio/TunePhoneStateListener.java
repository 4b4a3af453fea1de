/*
 * TelephonyManager calls this once the call receiver has registered it. pausedByCall records that
 * this listener paused the player, so playback the user paused stays paused when the call ends.
 */
package com.iflytek.ichang.activity.studio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.iflytek.ichang.player.effect.PlayState;

/** A call pauses the playing take; when it ends, playback resumes if the call paused it. */
class TunePhoneStateListener extends PhoneStateListener {
    private final CappellaTuneActivity activity;
    private boolean pausedByCall;

    TunePhoneStateListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        // Ringing and off-hook both count as a call. After the first pause the player is no longer
        // playing, so ringing followed by off-hook changes nothing more.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (activity.player != null && activity.player.getState() == PlayState.playing) {
                activity.pausePlayer();
                activity.updatePlayIcon(false);
                pausedByCall = true;
            }
        } else if (pausedByCall) {
            pausedByCall = false;
            activity.resumePlayer();
            activity.updatePlayIcon(true);
        }
    }
}
