package com.iflytek.migu.music;

import com.iflytek.akg.chang.R;

/** The layouts of the device browser and its rows. */
public final class LayoutRes {
    public static final int bluetoothBrowser = R.layout.bluetooth_browser;
    public static final int deviceItem = R.layout.bluetooth_device_item;
}
