package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollAnimListener;

/**
 * 滚动动画结束监听器
 * 
 */
final class ScrollEndListener implements ScrollAnimListener
{
    final TelescopicViewGroup OverScrollView;

    ScrollEndListener(TelescopicViewGroup overScrollView)
    {
        OverScrollView = overScrollView;
    }

    @Override
    public final void onAnimUpdate(int value)
    {
        OverScrollView.applyScroll(value);
    }

    @Override
    public final void onAnimEnd()
    {
        // The header is reset only when the group ended collapsed, and always before
        // onScrollFinished.
        if (!OverScrollView.expanded) OverScrollView.headerView.resetState();
        OverScrollView.onScrollFinished();
    }
}
