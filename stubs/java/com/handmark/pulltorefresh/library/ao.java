package com.handmark.pulltorefresh.library;

import com.iflytek.akg.chang.R;

/** Stands in for the pull-to-refresh library's styleables (its R.styleable, renamed in the app). */
public final class ao {
    public static final int[] a = R.styleable.PullToRefresh;
}
