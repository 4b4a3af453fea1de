/*
 * Animation listener that scrolls the group vertically to each animated value and then resets its
 * scroll when the animation ends.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollAnimListener;

/**
 * 滚动动画过渡的滚动桥
 * 
 */
final class ScrollBridge implements ScrollAnimListener
{
    final TelescopicViewGroup group;

    ScrollBridge(TelescopicViewGroup group)
    {
        this.group = group;
    }

    @Override
    public final void onAnimUpdate(int value)
    {
        // x stays 0, so only the vertical position follows the animation.
        group.scrollTo(0, value);
    }

    @Override
    public final void onAnimEnd()
    {
        group.resetScroll();
    }
}
