package com.iflytek.ichang.views.dialog;

/** The send-flower dialog's pick: how many flowers to send. */
public interface DynamicActionListener {
    void callSend(long sendFlowerCount);
}
