package com.handmark.pulltorefresh.library;

import android.view.View;

/** Stands in for the pull-to-refresh library's refresh listener (Android-PullToRefresh). */
public interface OnRefreshListener2<V extends View> {
    /** Pulled from the start and released: refresh. */
    void onPullDownToRefresh();

    /** Pulled from the end and released. */
    void onPullUpToRefresh();
}
