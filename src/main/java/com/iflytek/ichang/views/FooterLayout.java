/*
 * A LinearLayout that inflates the pull footer layout into itself and reports its height minus a
 * bottom shadow strip.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.iflytek.akg.chang.R;

/**
 * 底部布局
 *
 */
public final class FooterLayout extends LinearLayout
{

    /**
     * 底部距离，单位px
     */
    private int bottomPadding;

    public FooterLayout(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_pull_footer, this);
        // The shadow height dimension in pixels, truncated to an int, is kept so it can be taken
        // off the measured height.
        bottomPadding = (int) context.getResources().getDimension(R.dimen.shadow_height);
    }

    /**
     * 获取可见高度
     * @return 可见的高度，不包括底部的距离
     */
    public final int getVisibleHeight()
    {
        // For example, a height of 120 px with an 8 px shadow gives a visible height of 112.
        return getHeight() - bottomPadding;
    }
}
