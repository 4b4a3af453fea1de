package com.iflytek.ichang.ui.view.lyrics;

import android.os.SystemClock;

/**
 * Body of the scheduler's thread; the callback is invoked on this thread.
 */
final class FrameLoop implements Runnable
{

    final LyricsScheduler scheduler;

    FrameLoop(LyricsScheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    @Override
    public final void run()
    {
        while (scheduler.running && scheduler.loop == this)
        {
            if (scheduler.frameRequested)
            {
                scheduler.awaitFrameRequest();
                // After a wake by stop, or by a start that replaced this loop, the thread exits
                // without drawing another frame.
                if (!scheduler.running || scheduler.loop != this)
                    return;
            }
            long startTime = System.currentTimeMillis();
            if (scheduler.frameCallback != null)
                scheduler.frameCallback.drawFrame();
            // keep roughly 20 ms per frame
            long remaining = 20L - (System.currentTimeMillis() - startTime);
            if (remaining > 0L)
                SystemClock.sleep(remaining);
        }
    }
}
