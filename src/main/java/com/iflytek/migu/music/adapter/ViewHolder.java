package com.iflytek.migu.music.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one device row, kept in the row's tag; made by the adapter it serves. */
final class ViewHolder {
    TextView text;
    ImageView icon;

    ViewHolder(DeviceAdapter adapter) {
    }
}
