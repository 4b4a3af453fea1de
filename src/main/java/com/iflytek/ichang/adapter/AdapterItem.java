package com.iflytek.ichang.adapter;

import android.view.View;

/** One row of a list: created per row view, inflated once, then refreshed with each item. */
public interface AdapterItem {
    void initObj(Object... args);

    int layoutId();

    void inflateUI(View root);

    void refreshItem(Object data, int position, int step);
}
