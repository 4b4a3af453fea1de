package com.iflytek.ichang.ui.view.lyrics;

import com.iflytek.ichang.lyric.LyricLine;

import java.util.List;

/** Whoever follows playback tells LyricsView what is being sung, and calls its refresh() on each tick. */
public interface LyricsProvider {
    /** -1 when no line is current. */
    int getCurrentLineIndex();

    List<LyricLine> getLyricLines();

    int getCurrentWordIndex();

    /** How much of the current word is sung, 0 to 1. */
    float getCurrentWordProgress();
}
