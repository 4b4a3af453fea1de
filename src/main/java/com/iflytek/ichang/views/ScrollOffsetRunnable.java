package com.iflytek.ichang.views;

/**
 * 滚动到偏移量的Runnable
 * 
 */
final class ScrollOffsetRunnable implements Runnable
{
    final TelescopicViewGroup OverScrollView;
    final int                 offset;

    ScrollOffsetRunnable(TelescopicViewGroup overScrollView, int offsetByPixel)
    {
        OverScrollView = overScrollView;
        offset = offsetByPixel;
    }

    @Override
    public final void run()
    {
        int height = OverScrollView.headerView.getContentHeight();
        // The sign of offset is ignored. minScrollY changes only when the header content is taller
        // than the offset's magnitude; otherwise it keeps its old value.
        if (height > Math.abs(offset))
        {
            OverScrollView.minScrollY = -height;
        }
    }
}
