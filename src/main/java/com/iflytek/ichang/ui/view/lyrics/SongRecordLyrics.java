/*
 * Draws karaoke-style lyrics on a transparent surface kept above other views. The scheduler's
 * background loop calls drawFrame each frame, which takes the position from the PlaybackSource
 * when following playback and otherwise keeps the one set by seekTo. It finds the current line and
 * word with findLine and findWordIndex, turns the position into a fill fraction for the word, and
 * moves the text up through ProgressClock. It then draws a countdown icon, the current line with a
 * hard-edged highlight and a bold overdraw, and dimmed neighbour lines. Nothing is drawn until the
 * surface exists and setLyrics has supplied lines.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.lyric.LyricInputDecoder;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.lyric.LyricWord;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

public class SongRecordLyrics extends SurfaceView implements SurfaceHolder.Callback, LyricsFrameCallback {

    /**
     * Set by the surface callbacks and by release, and read by the drawing thread; false makes
     * drawFrame skip.
     */
    private volatile boolean surfaceReady;
    private LyricsScheduler scheduler;
    private int verticalPadding;
    private int availableHeight;
    private int drawWidth;
    /**
     * Current line index as of the previous frame; a difference from currentLineIndex starts a
     * scroll.
     */
    private int lastLineIndex;
    /**
     * Number of line slots that fit in the view height, recomputed in onSizeChanged; 5 until a
     * size is known.
     */
    private int visibleLineCount;
    private int textSize;
    private int smallTextSize;
    private int lineSpacing;
    private Paint linePaint;
    private Paint sungPaint;
    private Paint otherLinePaint;
    private LyricsTimer timer;
    /**
     * Content offset the current line should end at: currentLineIndex times one line step
     * (lineSpacing plus textSize).
     */
    private float scrollTarget;
    /**
     * Vertical shift that lineY adds to every slot position; it grows more negative as the text
     * scrolls up.
     */
    private float scrollOffset;
    private ProgressClock progressClock;
    private List<LyricLine> lyrics;

    private int currentLineIndex;
    private long playbackPosition;
    private long lineStart;
    private long lineEnd;
    private int wordIndex;
    private long wordStart;
    private long wordEnd;
    /**
     * Fill fraction from 0 to 1 of the current word, used to place the highlight edge.
     */
    private float wordProgress;

    /**
     * Cached width of the current line measured with linePaint; 0 means measure again, and it is
     * set to 0 on each line change.
     */
    private float lineTextWidth;
    private boolean followPlayback;

    private PlaybackSource playbackSource;
    /**
     * Used in place of playbackPosition, only for the countdown, when followPlayback is false.
     */
    private long manualPosition;

    private int viewWidth;
    private int viewHeight;

    private int normalColor;
    private int highlightColor;
    private final int[] gradientColors;
    /**
     * Stops at 0 and 0.01 across a gradient only one pixel wide, so the colour switches almost at
     * once instead of blending.
     */
    private final float[] gradientPositions;

    private Shader shader;
    private Canvas canvas;

    private LyricLine currentLine;

    private boolean seekPending;

    /**
     * Position in ms at which the countdown ends.
     */
    private long countdownEnd;

    /**
     * -1 means the icon bounds have not been computed yet; they are fixed on the first countdown
     * frame.
     */
    private int iconLeft;
    private int iconTop;
    private int iconRight;
    private int iconBottom;
    private Drawable[] countdownIcons;

    private SurfaceHolder holder = getHolder();
    private Drawable countdownIcon;
    private final int shadowOffset;

    public SongRecordLyrics(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.surfaceReady = false;
        this.verticalPadding = 0;
        this.availableHeight = 0;
        this.drawWidth = 0;
        this.lastLineIndex = 0;
        this.visibleLineCount = 5;
        this.linePaint = null;
        this.sungPaint = null;
        this.otherLinePaint = null;
        this.countdownEnd = 0L;
        this.timer = null;
        this.scrollTarget = 0.0F;
        this.scrollOffset = 0.0F;
        this.progressClock = null;
        this.followPlayback = true;
        this.manualPosition = 0L;
        this.normalColor = Color.WHITE;
        this.highlightColor = Color.parseColor("#EB2896");
        this.currentLine = null;
        this.seekPending = false;
        this.iconLeft = -1;
        this.iconTop = -1;
        this.iconRight = -1;
        this.iconBottom = -1;
        this.countdownIcon = null;
        this.currentLineIndex = 0;
        this.playbackPosition = 0L;
        this.wordStart = 0L;
        this.wordEnd = 0L;
        this.wordIndex = 0;
        this.lineStart = 0L;
        this.lineEnd = 0L;
        this.wordProgress = 0.0F;
        // These are start values only; drawCurrentLine copies the current colours in before each
        // use.
        this.gradientColors = new int[] { this.highlightColor, this.normalColor };
        this.gradientPositions = new float[] { 0.0F, 0.01F };
        this.holder.addCallback(this);
        // Z-order on top with a transparent format lets the lyrics overlay whatever is behind the
        // view, since each frame clears to transparent.
        setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSPARENT);
        this.scheduler = new LyricsScheduler();
        this.scheduler.setCallback(this);
        this.shadowOffset = AppUtil.dp2px(getContext(), 1.0F);
        this.textSize = AppUtil.dp2px(getContext(), 22.0F);
        // Neighbour lines use 80% of the main size in pixels, truncated to int.
        this.smallTextSize = ((int)(this.textSize * 0.8F));
        this.lineSpacing = AppUtil.dp2px(getContext(), 14.0F);
        this.otherLinePaint = new Paint();
        this.otherLinePaint.setTextAlign(Paint.Align.CENTER);
        this.otherLinePaint.setColor(Color.WHITE);
        this.otherLinePaint.setAntiAlias(true);
        this.otherLinePaint.setDither(true);
        this.otherLinePaint.setTextSize(this.smallTextSize);
        // 127 of 255 leaves neighbour lines about half transparent.
        this.otherLinePaint.setAlpha(127);
        this.otherLinePaint.setTypeface(Typeface.DEFAULT);
        this.otherLinePaint.setShadowLayer(1.0F, 0.0F, this.shadowOffset, Color.BLACK);

        this.linePaint = new Paint();
        this.linePaint.setTextAlign(Paint.Align.CENTER);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setTextSize(this.textSize);
        this.linePaint.setColor(Color.WHITE);
        this.linePaint.setTypeface(Typeface.DEFAULT);

        this.sungPaint = new Paint();
        // Bold, left-aligned paint for redrawing the sung part from the line's left edge.
        this.sungPaint.setTextAlign(Paint.Align.LEFT);
        this.sungPaint.setAntiAlias(true);
        this.sungPaint.setTextSize(this.textSize);
        this.sungPaint.setColor(this.normalColor);
        this.sungPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // Five icons, indexed by the whole seconds left before countdownEnd, from 0 to 4.
        this.countdownIcons = new Drawable[5];
        this.countdownIcons[0] = getResources().getDrawable(R.drawable.lyric_countdown_001);
        this.countdownIcons[1] = getResources().getDrawable(R.drawable.lyric_countdown_002);
        this.countdownIcons[2] = getResources().getDrawable(R.drawable.lyric_countdown_003);
        this.countdownIcons[3] = getResources().getDrawable(R.drawable.lyric_countdown_004);
        this.countdownIcons[4] = getResources().getDrawable(R.drawable.lyric_countdown_005);
        this.progressClock = new ProgressClock();
        // Same object as progressClock: drawFrame feeds distance in through progressClock and
        // reads slices out through timer.
        this.timer = this.progressClock;
    }

    public final void setLyrics(List<LyricLine> lyrics)
    {
        this.lyrics = lyrics;
    }

    public final LyricLine getLyricLine(int index)
    {
        if ((this.lyrics != null) && (index >= 0) && (index < this.lyrics.size())) {
            return this.lyrics.get(index);
        }
        return null;
    }

    public final void seekTo(long position)
    {
        // Negative positions are clamped to 0; seekPending makes the next drawn frame jump to the
        // new line instead of animating.
        if (position < 0L) {
            position = 0L;
        }
        this.playbackPosition = position;
        this.seekPending = true;
        new SeekTask(this).execute(new Void[0]);
    }

    public final void setManualPosition(long position)
    {
        this.manualPosition = position;
        // As with seekTo, the next drawn frame jumps instead of animating.
        this.seekPending = true;
        new SyncTask(this).execute(new Void[0]);
    }

    public final void setFollowPlayback(boolean follow)
    {
        this.followPlayback = follow;
    }

    public final void setCountdownEnd(long countdownEnd)
    {
        this.countdownEnd = countdownEnd;
    }

    public final int getCurrentLineIndex()
    {
        return this.currentLineIndex;
    }

    public final int getLineCount()
    {
        return this.lyrics != null ? this.lyrics.size() : 0;
    }

    /**
     * Synchronized on the view, so a frame never overlaps release or another drawFrame call.
     */
    @Override
    public final synchronized void drawFrame()
    {
        int firstIndex = 0;
        // Frames are skipped until the surface exists and lyrics are set.
        if ((this.surfaceReady) && (this.lyrics != null))
        {
            // lockCanvas can return null, for example while the surface is going away; the frame
            // is then dropped.
            this.canvas = this.holder.lockCanvas();
            if (this.canvas != null)
            {
                // Otherwise playbackPosition keeps the value last set by seekTo or reset.
                if ((this.followPlayback) && (this.playbackSource != null))
                    this.playbackPosition = this.playbackSource.getPosition();
                updateProgress:
                {
                    // While the position is inside the current line, the line search is skipped
                    // and the word is only rechecked once the position leaves it.
                    if ((this.playbackPosition >= this.lineStart) && (this.playbackPosition < this.lineEnd))
                    {
                        if ((this.playbackPosition < this.wordStart) || (this.playbackPosition >= this.wordEnd))
                        {
                            // -1 tells findWordIndex to scan up to the line's word count. Moving
                            // forward scans from the current word, moving back scans the words
                            // before it, and with no match the old word is kept.
                            if (this.playbackPosition >= this.wordEnd)
                                findWordIndex(this.wordIndex, -1);
                            else
                                findWordIndex(0, this.wordIndex);
                        }
                    }
                    else
                    {
                        // Past the line's end, the search runs forward from the current line;
                        // before its start, it covers the lines before it. At index 0 that
                        // backward range is empty and findLine returns -1.
                        int foundLine = this.playbackPosition >= this.lineEnd
                                ? findLine(this.currentLineIndex, this.lyrics.size())
                                : findLine(0, this.currentLineIndex);
                        // Once the last line has ended, stepping one past it makes hasCurrentLine
                        // false, so later frames stop drawing lines until a seek back finds one. A
                        // -1 keeps the old line index.
                        if ((foundLine == this.lyrics.size() - 1) && (this.playbackPosition >= this.lineEnd))
                        {
                            // playback has passed the last line
                            this.currentLineIndex++;
                            // Leaving the block skips the word search and the progress update.
                            break updateProgress;
                        }
                        // Word state is cleared before the line chosen by findLine is scanned.
                        this.wordIndex = 0;
                        this.wordStart = 0L;
                        this.wordEnd = 0L;
                        if ((this.lyrics != null) && (this.lyrics.size() > 0) && (this.currentLineIndex >= 0) && (this.currentLineIndex < this.lyrics.size()))
                        {
                            LyricLine line = this.lyrics.get(this.currentLineIndex);
                            if (line != null)
                            {
                                int wordCount = line.getWordCount();
                                boolean found = false;
                                // Takes the first word whose half-open span [start, end) holds the
                                // position.
                                for (int index = 0; index < wordCount; index++)
                                {
                                    LyricWord word = line.getWord(index);
                                    if ((word != null) && (word.getStartTime() <= this.playbackPosition) && (word.getEndTime() > this.playbackPosition))
                                    {
                                        this.wordStart = word.getStartTime();
                                        this.wordEnd = word.getEndTime();
                                        this.wordIndex = index;
                                        found = true;
                                        break;
                                    }
                                }
                                // no word is being sung: take the last word that has already ended
                                if ((!found) && (this.currentLineIndex > 0))
                                {
                                    for (int index = wordCount - 1; index >= 0; index--)
                                    {
                                        LyricWord word = line.getWord(index);
                                        if ((word != null) && (this.playbackPosition >= word.getEndTime()))
                                        {
                                            this.wordStart = word.getStartTime();
                                            this.wordEnd = word.getEndTime();
                                            this.wordIndex = index;
                                            // That word counts as fully sung.
                                            this.wordProgress = 1.0F;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Any result at word 0 restarts the fill at 0; the check below raises it
                        // again when the position lies inside that word.
                        if (this.wordIndex == 0)
                            this.wordProgress = 0.0F;
                    }
                    if (hasCurrentLine())
                    {
                        // Fraction of the word's time elapsed: a word from 1000 to 1500 ms at
                        // position 1200 gives 0.4. The half-open test needs wordEnd above
                        // wordStart, so the divisor is positive.
                        if ((this.playbackPosition >= this.wordStart) && (this.playbackPosition < this.wordEnd))
                            this.wordProgress = (this.playbackPosition - this.wordStart) * 1.0F / (this.wordEnd - this.wordStart);
                    }
                    else if ((this.playbackPosition >= this.wordStart) && (this.playbackPosition <= this.wordEnd))
                    {
                        this.wordProgress = (this.playbackPosition - this.wordStart) * 1.0F / (this.wordEnd - this.wordStart);
                        if (this.wordProgress > 1.0F)
                            this.wordProgress = 1.0F;
                    }
                    else if (this.playbackPosition > this.wordEnd)
                    {
                        this.wordProgress = 1.0F;
                    }
                }
                // finally records the line index and posts the canvas even if drawing throws, so
                // the surface is not left locked.
                try
                {
                    if (hasCurrentLine())
                    {
                        float target;
                        // Clears the previous frame to full transparency.
                        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (!this.seekPending)
                        {
                            if (this.lastLineIndex != this.currentLineIndex)
                            {
                                this.scrollOffset = -(this.lastLineIndex * (this.lineSpacing + this.textSize) + 0.01F);
                                target = this.currentLineIndex * (this.lineSpacing + this.textSize);
                                this.progressClock.addProgress(target - this.scrollTarget);
                                this.scrollTarget = target;
                                // animate only when moving to the next line, jump otherwise
                                if (this.currentLineIndex - this.lastLineIndex != 1)
                                    this.progressClock.setDuration(0L);
                                else
                                    this.progressClock.setDuration(400L);
                                // start resets the clock's counter and fixes its rate from the
                                // total and the duration.
                                this.progressClock.start();
                                // Forces drawCurrentLine to measure the new line.
                                this.lineTextWidth = 0.0F;
                            }
                        }
                        else
                        {
                            // After a seek the offset is not reset. With duration 0, the whole
                            // distance to the new line, plus anything still owed, comes out on the
                            // next getProgress call.
                            target = this.currentLineIndex * (this.lineSpacing + this.textSize);
                            this.progressClock.addProgress(target - this.scrollTarget);
                            this.scrollTarget = target;
                            this.progressClock.setDuration(0L);
                            this.progressClock.start();
                            this.lineTextWidth = 0.0F;
                        }
                        // Cleared only when a line is drawn, so a seek past the last line stays
                        // pending.
                        this.seekPending = false;
                        // Each frame subtracts the slice earned since the last frame.
                        this.scrollOffset -= this.timer.getProgress();
                        // Top of the slot just above where the current line is drawn, which is
                        // also the previous line's slot.
                        float currentY = lineY(this.currentLineIndex);
                        long position;
                        if (this.followPlayback)
                            position = this.playbackPosition;
                        else
                            position = this.manualPosition;
                        boolean countdownShown;
                        // countdown icon during the last five seconds before the lyrics start
                        if ((this.countdownEnd - position <= 5000L) && (position < this.countdownEnd))
                        {
                            // The index is the whole seconds left: 4999 to 4000 ms gives 4, and
                            // 999 to 1 ms gives 0. Exactly 5000 ms would give 5, past the array,
                            // so it maps to 4. Example: end 10000 at position 6500 leaves 3500 ms,
                            // giving icon 3.
                            this.countdownIcon = this.countdownEnd - position != 5000L
                                    ? this.countdownIcons[(int)(this.countdownEnd - position) / 1000]
                                    : this.countdownIcons[4];
                            // Bounds are computed once, centred horizontally and placed from
                            // currentY at that moment; later scrolling or resizing does not move
                            // them.
                            if (this.iconLeft == -1)
                            {
                                this.iconLeft = (this.drawWidth - this.countdownIcon.getMinimumWidth()) / 2;
                                this.iconTop = (int)currentY + (this.textSize - this.countdownIcon.getMinimumHeight()) + this.lineSpacing / 2;
                                this.iconRight = this.countdownIcon.getMinimumWidth() + this.iconLeft;
                                this.iconBottom = (int)(this.countdownIcon.getMinimumHeight() + currentY + (this.textSize - this.countdownIcon.getMinimumHeight()) + this.lineSpacing / 2);
                            }
                            this.countdownIcon.setBounds(this.iconLeft, this.iconTop, this.iconRight, this.iconBottom);
                            this.countdownIcon.draw(this.canvas);
                            countdownShown = true;
                        }
                        else
                        {
                            countdownShown = false;
                        }
                        int size = this.lyrics.size();
                        // On the first line there is no previous line: the current line takes slot
                        // 1 and the following lines fill slots up to visibleLineCount - 1.
                        if (this.currentLineIndex == 0)
                        {
                            for (int index = this.currentLineIndex; index < this.currentLineIndex + this.visibleLineCount - 1 && index < size; index++)
                            {
                                this.currentLine = this.lyrics.get(index);
                                if (index == 0)
                                    drawCurrentLine(this.currentLine, this.canvas, lineY(index + 1));
                                else
                                    drawOtherLine(this.currentLine, this.canvas, lineY(index + 1));
                            }
                        }
                        else
                        {
                            // The window starts one line above the current one; for index 1, the
                            // initial firstIndex of 0 is already that line.
                            if (this.currentLineIndex > 1)
                                firstIndex = this.currentLineIndex - 1;
                            for (int index = firstIndex; index < this.visibleLineCount + firstIndex && index < size; index++)
                            {
                                this.currentLine = this.lyrics.get(index);
                                // The countdown icon is drawn in the previous line's slot, so that
                                // line is left out while the icon shows; otherwise it falls
                                // through to drawOtherLine.
                                if (index - this.currentLineIndex == -1)
                                {
                                    // the previous line stays visible only while scrolling away
                                    if (countdownShown || !(this.scrollTarget > -this.scrollOffset))
                                        continue;
                                }
                                else if (index - this.currentLineIndex == 0)
                                {
                                    // Each line sits in slot index + 1, so with scrollOffset near
                                    // -currentLineIndex times the step, the current line lands one
                                    // step below the top.
                                    drawCurrentLine(this.currentLine, this.canvas, lineY(index + 1));
                                    continue;
                                }
                                drawOtherLine(this.currentLine, this.canvas, lineY(index + 1));
                            }
                        }
                    }
                }
                finally
                {
                    // Recording the index here means a line change starts only one scroll.
                    this.lastLineIndex = this.currentLineIndex;
                    this.holder.unlockCanvasAndPost(this.canvas);
                }
            }
        }
    }

    /**
     * Top of the given slot shifted by scrollOffset, where slot 0 is the top of the unscrolled
     * content.
     */
    private float lineY(int slot)
    {
        return (this.lineSpacing + this.textSize) * slot + this.scrollOffset;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        this.surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        this.surfaceReady = false;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        if ((this.viewHeight > 0) && (this.viewWidth > 0))
        {
            this.availableHeight = this.viewHeight - this.verticalPadding;
            this.drawWidth = this.viewWidth;
            // Integer division: a 600 px height with a 100 px step gives 6 slots, and a height
            // below one step gives 0.
            this.visibleLineCount = this.availableHeight / (this.textSize + this.lineSpacing);
        }
    }

    /**
     * Synchronized, so it waits for any frame in progress. Afterwards surfaceReady is false, so
     * frames are skipped, and the countdown drawables drop their callback reference.
     */
    public final synchronized void release()
    {
        this.surfaceReady = false;
        Drawable icons[] = this.countdownIcons;
        int count = icons.length;
        for (int index = 0; index < count; index++)
        {
            Drawable drawable = icons[index];
            if (drawable != null)
                drawable.setCallback(null);
        }
    }

    public final void setPlaybackSource(PlaybackSource source)
    {
        this.playbackSource = source;
    }

    private int findLine(int from, int to)
    {
        if (this.lyrics == null)
            return -1;
        // The range is clamped to the list bounds.
        if (from < 0)
            from = 0;
        if (to > this.lyrics.size())
            to = this.lyrics.size();
        for (int index = from; index < to; index++)
        {
            LyricLine line = this.lyrics.get(index);
            if (line != null)
            {
                long start = line.getStartTime();
                long end = line.getEndTime();
                // Half-open span: a position equal to a line's end does not belong to that line.
                if ((this.playbackPosition < end) && (this.playbackPosition >= start))
                {
                    this.currentLineIndex = index;
                    if (line.getTextColor() != 0)
                    {
                        this.normalColor = line.getTextColor();
                        this.highlightColor = line.getHighlightColor();
                    }
                    this.lineStart = start;
                    this.lineEnd = end;
                    return this.currentLineIndex;
                }
            }
        }
        // between lines: take the last line that has already ended
        for (int index = to - 1; index >= from; index--)
        {
            LyricLine line = this.lyrics.get(index);
            if (line != null)
            {
                long start = line.getStartTime();
                long end = line.getEndTime();
                if (this.playbackPosition >= end)
                {
                    this.currentLineIndex = index;
                    if (line.getTextColor() != 0)
                    {
                        this.normalColor = line.getTextColor();
                        this.highlightColor = line.getHighlightColor();
                    }
                    this.lineStart = start;
                    this.lineEnd = end;
                    return this.currentLineIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Scans words [from, to) of the current line and stores the first whose span holds the
     * position; a to of -1 means the word count. With no match, the word fields stay as they were.
     */
    private void findWordIndex(int from, int to)
    {
        if ((this.currentLineIndex < 0) || (this.currentLineIndex >= this.lyrics.size()))
            return;
        LyricLine line = this.lyrics.get(this.currentLineIndex);
        if (line == null)
            return;
        if (to == -1)
            to = line.getWordCount();
        for (; from < to; from++)
        {
            LyricWord word = line.getWord(from);
            if ((word != null) && (word.getStartTime() <= this.playbackPosition) && (word.getEndTime() > this.playbackPosition))
            {
                this.wordStart = word.getStartTime();
                this.wordEnd = word.getEndTime();
                this.wordIndex = from;
                return;
            }
        }
    }

    /**
     * False when the lyrics are empty or when drawFrame has stepped one past the last line.
     */
    private final boolean hasCurrentLine()
    {
        return (this.currentLineIndex >= 0) && (this.currentLineIndex < this.lyrics.size());
    }

    /**
     * lineStart and lineEnd of 0 put any non-negative position past the current line, so the next
     * frame searches forward through all lines from index 0.
     */
    public final void reset()
    {
        this.scrollOffset = 0.0F;
        this.lineTextWidth = 0.0F;
        this.currentLineIndex = 0;
        this.lineStart = 0L;
        this.lineEnd = 0L;
        this.wordIndex = 0;
        this.wordStart = 0L;
        this.wordEnd = 0L;
        this.playbackPosition = 0L;
        this.wordProgress = 0.0F;
        this.progressClock.reset();
        this.scrollTarget = 0.0F;
    }

    /**
     * Draws the whole line in linePaint under a gradient that is the highlight colour left of the
     * fill point and the normal colour right of it; the fill point is the width of the sung words
     * plus progress times the current word's width. The bold sungPaint then redraws the sung
     * characters on top, including the current word once progress reaches 0.8. wordIndex is used
     * directly as a character end offset into text.
     */
    private void drawCurrentLine(LyricLine line, Canvas canvas, float top)
    {
        int currentWord = this.wordIndex;
        float progress = this.wordProgress;
        this.gradientColors[0] = this.highlightColor;
        this.gradientColors[1] = this.normalColor;
        this.sungPaint.setColor(this.highlightColor);
        this.linePaint.setColor(this.normalColor);
        String text = line.getText();
        if (this.lineTextWidth == 0.0F)
            this.lineTextWidth = this.linePaint.measureText(text);
        String sungText = line.getWordsText(0, currentWord);
        float sungWidth = this.linePaint.measureText(sungText);
        String wordText = line.getWordsText(currentWord, currentWord + 1);
        float wordWidth = this.linePaint.measureText(wordText);
        // The baseline sits half a text size plus the spacing below the slot top.
        float baseline = (this.textSize >> 1) + top + this.lineSpacing;
        if (this.lineTextWidth > this.drawWidth)
        {
            // line wider than the view: scroll it so the sung position stays near the middle
            float sungPoint = wordWidth * progress + sungWidth;
            float shift;
            if (sungPoint > (this.drawWidth >> 1) && (this.lineTextWidth - sungPoint) > (this.drawWidth >> 1))
                shift = sungPoint - (this.drawWidth >> 1);
            else if ((this.lineTextWidth - sungPoint) < (this.drawWidth >> 1))
                shift = this.lineTextWidth - this.drawWidth;
            else
                shift = 0.0F;
            // The one-pixel span, truncated to whole pixels, puts the colour switch at the fill
            // point after the shift.
            this.shader = new LinearGradient((int)(-shift + sungWidth + wordWidth * progress - 1.0F), 0.0F, (int)(sungWidth + -shift + wordWidth * progress), 0.0F, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);
            this.linePaint.setShader(this.shader);
            this.sungPaint.setShader(this.shader);
            // Centre-aligned at half the width minus shift, the line's left edge lands at -shift.
            canvas.drawText(text, ((int)this.lineTextWidth >> 1) - shift, baseline, this.linePaint);
            if (progress >= 0.8F)
                canvas.drawText(text, 0, this.wordIndex + wordText.length(), -shift, baseline, this.sungPaint);
            else if (this.wordIndex > 0)
                canvas.drawText(text, 0, this.wordIndex, -shift, baseline, this.sungPaint);
        }
        else
        {
            // The line's left edge is at (drawWidth - lineTextWidth) / 2, and the fill point is
            // measured from there.
            float gradientStart = (int)((this.drawWidth - this.lineTextWidth) / 2.0F + sungWidth + wordWidth * progress - 1.0F);
            float gradientEnd = (int)((this.drawWidth - this.lineTextWidth) / 2.0F + sungWidth + wordWidth * progress);
            this.shader = new LinearGradient(gradientStart, 0.0F, gradientEnd, 0.0F, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);
            this.linePaint.setShader(this.shader);
            this.sungPaint.setShader(this.shader);
            canvas.drawText(text, this.drawWidth >> 1, baseline, this.linePaint);
            if (progress >= 0.8F)
                canvas.drawText(text, 0, this.wordIndex + wordText.length(), (int)(this.drawWidth - this.lineTextWidth) >> 1, baseline, this.sungPaint);
            else if (this.wordIndex > 0)
                canvas.drawText(text, 0, this.wordIndex, (int)(this.drawWidth - this.lineTextWidth) >> 1, baseline, this.sungPaint);
        }
    }

    private void drawOtherLine(LyricLine line, Canvas canvas, float top)
    {
        String text = line.getText();
        if (line.getTextColor() != 0)
        {
            this.otherLinePaint.setColor(line.getTextColor());
            // setColor also replaces the alpha, so half transparency is set again; the colour then
            // stays for later lines with colour 0.
            this.otherLinePaint.setAlpha(127);
        }
        float width = this.otherLinePaint.measureText(text);
        // A line wider than the view is drawn with its left edge at x 0, so only its end is cut
        // off.
        if (width > this.drawWidth)
        {
            canvas.drawText(text, (int)width >> 1, (this.textSize >> 1) + top + this.lineSpacing, this.otherLinePaint);
        }
        else
        {
            canvas.drawText(text, this.drawWidth >> 1, (this.textSize >> 1) + top + this.lineSpacing, this.otherLinePaint);
        }
    }

    public final LyricsScheduler getScheduler()
    {
        return this.scheduler;
    }

    /**
     * Returns null for an empty name, or when opening, decoding or parsing throws, in which case
     * the exception is printed. The reader is closed in finally, and close errors are ignored.
     */
    public static List<LyricLine> parseLyricFile(String filename, boolean defaultPlayMode)
    {
        List<LyricLine> lines;
        lines = null;
        Reader reader;
        if (!StringUtils.isEmpty(filename))
        {
            reader = null;
            try
            {
                reader = new InputStreamReader(LyricInputDecoder.decode(new FileInputStream(filename)));
                lines = (new LyricParser()).parse(reader, defaultPlayMode);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    } catch (IOException ioexception) { }
                }
            }
        }
        return lines;
    }

}
