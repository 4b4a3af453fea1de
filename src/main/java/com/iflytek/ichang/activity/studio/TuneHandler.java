/*
 * Runs the tune screen's reactions on the main thread. Listeners on other threads post PLAY_START,
 * PLAY_PROGRESS, PLAY_END, COMPOSED, COMPOSE_FAILED and LEVEL messages, and handleMessage updates
 * the activity's views and player fields. The activity is held weakly so that queued messages do
 * not keep a closed screen alive. Messages that arrive after it is gone or finishing are dropped.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.utils.ToastUtils;

import java.lang.ref.WeakReference;

/** The tune screen's side of the player, the composer and the level control. */
class TuneHandler extends Handler {
    static final int PLAY_START = 0;
    static final int PLAY_PROGRESS = 1;
    static final int PLAY_END = 2;
    static final int COMPOSED = 3;
    static final int COMPOSE_FAILED = 4;
    static final int LEVEL = 5;
    private final WeakReference<CappellaTuneActivity> ref;
    private boolean effectRestored;

    TuneHandler(CappellaTuneActivity activity) {
        super(Looper.getMainLooper());
        ref = new WeakReference<CappellaTuneActivity>(activity);
    }

    private static String time(int ms) {
        // 75000 ms gives 75000/60000 = 1 and 75000/1000 % 60 = 15, so "01:15".
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void handleMessage(Message msg) {
        CappellaTuneActivity activity = ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case PLAY_START:
                activity.updatePlayIcon(true);
                // The saved effect is applied on this handler's first start only; later players
                // keep the current effect.
                if (!effectRestored) {
                    effectRestored = true;
                    activity.applySavedEffect();
                }
                break;
            case PLAY_PROGRESS:
                SeekBar bar = activity.findViewById(R.id.seek_bar_play_progress);
                // arg1 carries the position and arg2 the duration, both in ms.
                bar.setMax(msg.arg2);
                bar.setProgress(msg.arg1);
                ((TextView) activity.findViewById(R.id.tv_time)).setText(time(msg.arg1) + "/" + time(msg.arg2));
                break;
            case PLAY_END:
                // only the current player's end; a released one has been replaced
                if (msg.obj == activity.player) {
                    activity.updatePlayIcon(false);
                    activity.player.release();
                    activity.player = null;
                }
                break;
            case COMPOSED:
            case COMPOSE_FAILED:
                activity.progressDialog.dismiss();
                activity.ready = true;
                if (msg.what == COMPOSED) {
                    activity.saveWork();
                } else {
                    ToastUtils.show("合成失败");
                }
                break;
            // LEVEL, and any code not listed above, lands here: the last level is applied and
            // pending is cleared.
            default:
                activity.pending = false;
                activity.effectSource.getParams().level = activity.tuneLevel;
                activity.effectSource.applyEffect();
        }
    }
}
