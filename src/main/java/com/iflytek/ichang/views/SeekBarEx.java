/*
 * A SeekBar with only the two constructors that layout inflation uses, both passing straight to
 * SeekBar.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The app's seek bar, used from layouts. */
public class SeekBarEx extends SeekBar {
    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
