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
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    public void handleMessage(Message msg) {
        CappellaTuneActivity a = ref.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case PLAY_START:
                a.updatePlayIcon(true);
                if (!effectRestored) {
                    effectRestored = true;
                    a.applySavedEffect();
                }
                break;
            case PLAY_PROGRESS:
                SeekBar bar = a.findViewById(R.id.seek_bar_play_progress);
                bar.setMax(msg.arg2);
                bar.setProgress(msg.arg1);
                ((TextView) a.findViewById(R.id.tv_time)).setText(time(msg.arg1) + "/" + time(msg.arg2));
                break;
            case PLAY_END:
                // only the current player's end; a released one has been replaced
                if (msg.obj == a.player) {
                    a.updatePlayIcon(false);
                    a.player.release();
                    a.player = null;
                }
                break;
            case COMPOSED:
            case COMPOSE_FAILED:
                a.progressDialog.dismiss();
                a.ready = true;
                if (msg.what == COMPOSED) {
                    a.saveWork();
                } else {
                    ToastUtils.show("合成失败");
                }
                break;
            default:
                a.pending = false;
                a.recorder.getParams().level = a.tuneIndex;
                a.recorder.applyEffect();
        }
    }
}
