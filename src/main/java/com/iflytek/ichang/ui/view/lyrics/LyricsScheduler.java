/*
 * Runs drawing on a background thread: start launches a FrameLoop that calls the callback's
 * drawFrame about every 20 ms while running is set. requestFrame sets a flag that blocks the loop
 * on this object's monitor before its next frame. start and stop both clear that flag and wake the
 * loop, and stop also ends it.
 */
package com.iflytek.ichang.ui.view.lyrics;

public final class LyricsScheduler
{
    LyricsFrameCallback frameCallback;
    volatile boolean running;
    volatile boolean frameRequested;
    /** The newest loop; a loop that a later start replaced exits. */
    volatile FrameLoop loop;
    private final int interval;

    public LyricsScheduler()
    {
        this.running = false;
        this.frameRequested = false;
        this.interval = 20;
    }

    public final void start()
    {
        // While running, start only resumes a loop held by requestFrame and never launches a
        // second thread.
        if (this.running)
        {
            if (!this.frameRequested)
                return;
            signalFrame();
        } else
        {
            this.frameRequested = false;
            this.running = true;
            this.loop = new FrameLoop(this);
            (new Thread(this.loop)).start();
        }
    }

    public final void setCallback(LyricsFrameCallback callback)
    {
        this.frameCallback = callback;
    }

    public final void stop()
    {
        this.running = false;
        signalFrame();
    }

    public final void requestFrame()
    {
        this.frameRequested = true;
    }

    final synchronized void awaitFrameRequest()
    {
        while (this.frameRequested)
        {
            try {
                wait();
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void signalFrame()
    {
        this.frameRequested = false;
        notify();
    }

}
