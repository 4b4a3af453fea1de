package com.iflytek.ichang.ui.view.lyrics;

/** Draws one frame; LyricsScheduler calls it on its own thread. */
public interface LyricsFrameCallback {
    void drawFrame();
}
