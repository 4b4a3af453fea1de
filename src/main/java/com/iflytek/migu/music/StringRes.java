package com.iflytek.migu.music;

import com.iflytek.akg.chang.R;

/** The device browser's messages. */
public final class StringRes {
    public static final int notConnectedText = R.string.bt_not_connected;
    public static final int connectLostText = R.string.bt_connect_lost;
    public static final int connectFailedText = R.string.bt_connect_failed;
    public static final int dialogTitle = R.string.bt_dialog_title;
    public static final int dialogMessage = R.string.bt_dialog_message;
    public static final int retryButton = R.string.bt_retry;
}
