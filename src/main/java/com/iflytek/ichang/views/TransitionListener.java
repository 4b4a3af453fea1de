/*
 * Animation listener that moves the group's scroll target by each animated value and reports that
 * scrolling finished when the animation ends.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollAnimListener;

/**
 * 滚动过渡动画监听器
 * 
 */
final class TransitionListener implements ScrollAnimListener
{
    final TelescopicViewGroup group;

    TransitionListener(TelescopicViewGroup group)
    {
        this.group = group;
    }

    @Override
    public final void onAnimUpdate(int value)
    {
        // scrollTarget is read on every frame, not fixed when the listener is built.
        group.offsetTarget(group.scrollTarget, value);
    }

    @Override
    public final void onAnimEnd()
    {
        group.onScrollFinished();
    }
}
