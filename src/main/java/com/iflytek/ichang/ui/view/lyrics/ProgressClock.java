/*
 * Hands out a scroll distance in per-call slices spread over a set duration, acting as the view's
 * LyricsTimer. The caller adds distance, sets a duration and calls start. Each getProgress call
 * then returns the share earned since the previous call, at a fixed rate, until the whole total is
 * out.
 */
package com.iflytek.ichang.ui.view.lyrics;

public final class ProgressClock
    implements LyricsTimer
{

    private long duration;
    private float totalProgress;
    private long startTime;
    private float lastReported;
    private float rate;

    public ProgressClock()
    {
        this.duration = 0L;
        this.totalProgress = 0.0F;
        this.startTime = 0L;
        this.lastReported = 0.0F;
        this.rate = 0.0F;
    }

    public final void setDuration(long duration)
    {
        this.duration = duration;
    }

    public final void addProgress(float distance)
    {
        // totalProgress minus lastReported is what has not yet been handed out, so this keeps that
        // and adds the new distance: total 100 with 60 returned, adding 50, gives 90 to deliver
        // after start resets lastReported.
        this.totalProgress += distance - this.lastReported;
    }

    public final void reset()
    {
        this.duration = 0L;
        this.totalProgress = 0.0F;
        this.startTime = 0L;
        this.lastReported = 0.0F;
        this.rate = 0.0F;
    }

    @Override
    public final float getProgress()
    {
        long elapsed = System.currentTimeMillis() - this.startTime;
        float delta;
        // With a duration of 0 this is true on the first call, so everything left comes out at
        // once.
        if (elapsed >= this.duration)
        {
            delta = this.totalProgress - this.lastReported;
            this.lastReported = this.totalProgress;
        } else
        {
            float delivered = elapsed * this.rate;
            if (delivered > this.totalProgress)
                delivered = this.totalProgress;
            delta = delivered - this.lastReported;
            this.lastReported = delivered;
        }
        return delta;
    }

    public final void start()
    {
        if (this.duration != 0L)
        {
            this.rate = this.totalProgress / this.duration;
        }
        this.startTime = System.currentTimeMillis();
        this.lastReported = 0.0F;
    }
}
