/*
 * Confirm callback for a work. Confirming prepares the header's play controller as music or video,
 * with the auto-play flag and work info, and then starts playback. Cancelling finishes the
 * header's activity.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ConfirmCallback;

/**
 * 确认时准备并开始播放作品，取消时退出当前activity
 * 
 */
final class WorksShareCallback implements ConfirmCallback
{
    final WorksDetailHeader header;
    final boolean isMusic;
    final boolean autoPlay;
    final WorksInfo info;

    WorksShareCallback(WorksDetailHeader worksDetailHeader, boolean music, boolean shouldAutoPlay,
            WorksInfo worksInfo)
    {
        header = worksDetailHeader;
        isMusic = music;
        autoPlay = shouldAutoPlay;
        info = worksInfo;
    }

    @Override
    public final void onConfirm()
    {
        // prepare must run before play so the controller has the media type and work to play.
        header.playController.prepare(isMusic ? MediaType.MUSIC : MediaType.VIDEO, autoPlay, info);
        header.playController.play();
    }

    @Override
    public final void onCancel()
    {
        header.activity.finish();
    }
}
