package com.iflytek.ichang.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.akg.chang.R;

/** The header of a TelescopicViewGroup: the screen's views above a hint that tells what letting go does. */
public class TelescopicHeader extends LinearLayout {
    private final TextView hint;

    public TelescopicHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        addView(hint);
        resetState();
    }

    void setReady(boolean ready) {
        hint.setText(ready ? R.string.telescopic_release : R.string.telescopic_pull);
    }

    public int getContentHeight() {
        return getMeasuredHeight();
    }

    public void resetState() {
        setReady(false);
    }
}
