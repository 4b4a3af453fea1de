package com.iflytek.ichang.ui.view.lyrics;

/** Hands out a scroll distance bit by bit. */
public interface LyricsTimer {
    /** The pixels to scroll since the previous read. */
    float getProgress();
}
