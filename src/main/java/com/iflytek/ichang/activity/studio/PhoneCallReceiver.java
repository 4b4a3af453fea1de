/*
 * Handles the broadcasts it is registered for on the tune screen. An outgoing call pauses the
 * player and resets the play icon at once. Any other broadcast registers the activity's phone
 * state listener for call-state changes, and that listener then pauses and resumes playback.
 */
package com.iflytek.ichang.activity.studio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** An outgoing call pauses playback; on a phone state change the call state is followed. */
class PhoneCallReceiver extends BroadcastReceiver {
    private final CappellaTuneActivity activity;

    PhoneCallReceiver(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            activity.pausePlayer();
            activity.updatePlayIcon(false);
        } else {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(activity.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
