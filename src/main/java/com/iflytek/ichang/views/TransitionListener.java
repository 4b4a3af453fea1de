package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollAnimListener;

/**
 * 滚动过渡动画监听器
 * 
 */
final class TransitionListener implements ScrollAnimListener
{
    final TelescopicViewGroup OverScrollView;

    TransitionListener(TelescopicViewGroup overScrollView)
    {
        OverScrollView = overScrollView;
    }

    @Override
    public final void onAnimUpdate(int value)
    {
        // Moves scrollTarget by the animated value instead of scrolling the container itself.
        OverScrollView.offsetTarget(OverScrollView.scrollTarget, value);
    }

    @Override
    public final void onAnimEnd()
    {
        OverScrollView.onScrollFinished();
    }
}
