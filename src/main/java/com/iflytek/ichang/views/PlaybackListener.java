package com.iflytek.ichang.views;

/**
 * 播放相关的监听器，监听播放过程中的相关事件
 *
 */
public interface PlaybackListener
{
    /**
     * 移动当前播放进度
     * @param progress 当前进度
     */
    void seekTo(long progress);

    /**
     * 当前多媒体播放结束的时候的事件处理
     */
    void onCompleted();
}
