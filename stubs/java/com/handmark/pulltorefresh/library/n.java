package com.handmark.pulltorefresh.library;

import android.view.View;

/** Stands in for the pull-to-refresh library's refresh listener (Android-PullToRefresh, renamed in the app). */
public interface n<V extends View> {
    /** Pulled from the start and released: refresh. */
    void a();

    /** Pulled from the end and released. */
    void b();
}
