package com.iflytek.ichang.utils;

/** The answer to a confirm dialog. */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
