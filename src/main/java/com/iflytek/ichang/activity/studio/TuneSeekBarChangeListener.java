/*
 * Debounces the level bar: each change stores the level, marks it pending and moves the LEVEL
 * message 300 ms ahead, so TuneHandler applies only the last move.
 */
package com.iflytek.ichang.activity.studio;

import android.widget.SeekBar;

/** The level control: its last position takes hold 300 ms after the bar stops moving. */
class TuneSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final CappellaTuneActivity activity;

    TuneSeekBarChangeListener(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code is applied too.
        activity.tuneLevel = progress;
        activity.pending = true;
        activity.handler.removeMessages(TuneHandler.LEVEL);
        activity.handler.sendEmptyMessageDelayed(TuneHandler.LEVEL, 300);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
