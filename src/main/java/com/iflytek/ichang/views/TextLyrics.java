/*
 * Draws lyric lines centred in the view, with the current line in a highlight colour. start
 * launches a LyricsRefreshThread unless running is already true. loadLyrics and updateProgress
 * fill lyricsData and currentLine, which onDraw reads through volatile fields.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.ui.view.lyrics.SongRecordLyrics;
import com.iflytek.ichang.utils.AppUtil;

import java.util.List;

/**
 * Lyric lines as plain text, the current one highlighted in the middle. While playing, a LyricsRefreshThread loads
 * the lyric file (unless lines were given) and follows the TimeSource, in ms of playback.
 */
public class TextLyrics extends View {
    boolean loaded;
    volatile List<LyricLine> lyricsData;
    volatile boolean running;
    long refreshInterval = 100;
    /** The last line that has started, -1 before the first. */
    volatile int currentLine = -1;
    private String lyricsFile;
    private TimeSource timeSource;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;

    public TextLyrics(Context context) {
        this(context, null);
    }

    public TextLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(AppUtil.dp2px(context, 16));
        lineHeight = AppUtil.dp2px(context, 28);
    }

    public void setLyrics(List<LyricLine> lines) {
        lyricsData = lines;
    }

    public void setLyricsFile(String path) {
        lyricsFile = path;
        // Clears the old lines and the loaded flag, so the file is parsed again.
        lyricsData = null;
        loaded = false;
    }

    public void setTimeSource(TimeSource source) {
        timeSource = source;
    }

    public void start() {
        // A second call while running starts no second thread; stop only clears the flag.
        if (!running) {
            running = true;
            new LyricsRefreshThread(this).start();
        }
    }

    public void stop() {
        running = false;
    }

    void loadLyrics() {
        lyricsData = SongRecordLyrics.parseLyricFile(lyricsFile, true);
        loaded = true;
    }

    void updateProgress() {
        // A local copy, so a concurrent setLyrics cannot swap the list during the scan.
        List<LyricLine> lines = lyricsData;
        if (lines == null || timeSource == null) {
            return;
        }
        long now = timeSource.currentTime();
        int index = -1;
        // Lines are walked in order of start time: with starts at 0, 5000 and 9000 ms and now at
        // 6000, index ends at 1; before the first start it stays -1.
        while (index + 1 < lines.size() && lines.get(index + 1).getStartTime() <= now) {
            index++;
        }
        currentLine = index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<LyricLine> lines = lyricsData;
        int current = currentLine;
        for (int i = 0; lines != null && i < lines.size(); i++) {
            paint.setColor(i == current ? Color.parseColor("#EB2896") : Color.WHITE);
            canvas.drawText(lines.get(i).getText(), getWidth() / 2f,
                    getHeight() / 2f + (i - Math.max(current, 0)) * lineHeight, paint);
        }
    }
}
