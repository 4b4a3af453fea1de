package com.iflytek.ichang.views;

/**
 * Action监听器
 * 
 */
public interface ActionListener
{
    /**
     * 执行Action前回调通知
     */
    void onReady();
}
