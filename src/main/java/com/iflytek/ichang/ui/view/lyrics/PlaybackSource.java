package com.iflytek.ichang.ui.view.lyrics;

/** The player or recorder that SongRecordLyrics follows. */
public interface PlaybackSource {
    /** The current position in ms. */
    long getPosition();
}
