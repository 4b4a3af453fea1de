/*
 * Posted task that widens the group's upward scroll limit to the full header content height, read
 * when it runs, if that height exceeds the offset.
 */
package com.iflytek.ichang.views;

/**
 * 滚动到偏移量的Runnable
 * 
 */
final class ScrollOffsetRunnable implements Runnable
{
    final TelescopicViewGroup group;
    final int                 offset;

    ScrollOffsetRunnable(TelescopicViewGroup group, int offsetByPixel)
    {
        this.group = group;
        offset = offsetByPixel;
    }

    @Override
    public final void run()
    {
        int height = group.headerView.getContentHeight();
        // For example, a height of 200 with an offset of -50 sets minScrollY to -200; a height of
        // 40 leaves it unchanged.
        if (height > Math.abs(offset))
        {
            group.minScrollY = -height;
        }
    }
}
