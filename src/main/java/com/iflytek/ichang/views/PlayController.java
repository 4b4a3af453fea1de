/*
 * Holds one MediaPlayer at a time: prepare releases the old player and loads the works' url, play
 * starts it only once prepared, and release frees it.
 */
package com.iflytek.ichang.views;

import android.media.MediaPlayer;

import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ToastUtils;

/** Plays a works' url (its sound; a video's picture has no surface here). */
public class PlayController {
    MediaPlayer player;
    private boolean prepared;

    public void prepare(MediaType type, boolean autoPlay, WorksInfo info) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(info.url);
            // Synchronous, so the calling thread waits until the source is ready; on any failure
            // prepared stays false and a toast is shown.
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            ToastUtils.show("播放失败");
        }
    }

    public void play() {
        if (prepared) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }
}
