/*
 * Background thread that drives lyric display. It loads the lyrics once if needed, then loops
 * while lyrics.running is set, updating progress, sleeping refreshInterval milliseconds and
 * requesting a redraw.
 */
package com.iflytek.ichang.views;

import android.os.SystemClock;

/**
 * 歌词刷新线程
 *
 */
final class LyricsRefreshThread extends Thread
{
    final TextLyrics lyrics;

    LyricsRefreshThread(TextLyrics lyrics)
    {
        this.lyrics = lyrics;
    }

    @Override
    public final void run()
    {
        // Loading happens only when the lyrics are neither marked loaded nor already hold data.
        if (!lyrics.loaded && lyrics.lyricsData == null)
        {
            lyrics.loadLyrics();
        }
        while (lyrics.running)
        {
            lyrics.updateProgress();
            SystemClock.sleep(lyrics.refreshInterval);
            // postInvalidate is used because this runs off the UI thread; clearing running ends
            // the loop after the current sleep.
            lyrics.postInvalidate();
        }
    }
}
