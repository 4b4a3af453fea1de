package com.iflytek.migu.music;

import com.iflytek.akg.chang.R;

/** The views the device browser and its rows look up. */
public final class ViewIds {
    public static final int contentView = R.id.bt_content;
    public static final int statusText = R.id.bt_status;
    public static final int pullListView = R.id.bt_list;
    public static final int actionButton = R.id.bt_action;
    public static final int deviceName = R.id.bt_device_name;
    public static final int deviceIcon = R.id.bt_device_icon;
}
