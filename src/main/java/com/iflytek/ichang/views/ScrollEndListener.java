/*
 * Animation listener that feeds each value to group.applyScroll. At the end it resets the header
 * only when the group is collapsed, then reports that scrolling finished.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.ScrollAnimListener;

/**
 * 滚动动画结束监听器
 * 
 */
final class ScrollEndListener implements ScrollAnimListener
{
    final TelescopicViewGroup group;

    ScrollEndListener(TelescopicViewGroup group)
    {
        this.group = group;
    }

    @Override
    public final void onAnimUpdate(int value)
    {
        group.applyScroll(value);
    }

    @Override
    public final void onAnimEnd()
    {
        // An expanded group keeps its header state; only the collapsed case is reset.
        if (!group.expanded) group.headerView.resetState();
        group.onScrollFinished();
    }
}
