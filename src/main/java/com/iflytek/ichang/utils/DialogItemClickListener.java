package com.iflytek.ichang.utils;

import android.view.View;

/** An item or button of a dialog was picked: index counts from 0; data is the dialog's data. */
public interface DialogItemClickListener {
    void onClickItem(View v, int index, Object data);
}
