package com.iflytek.ichang.views;

/**
 * 该View被销毁后的回调接口
 * 
 */
public interface DismissCallback
{
    /**
     * View被销毁的时候调用的回调
     * 
     */
    void onDismiss();
}
