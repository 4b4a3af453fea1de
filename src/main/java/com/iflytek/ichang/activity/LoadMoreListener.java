/*
 * Forwards the list loader's load-more event to FlowerUserActivity.loadPage; a successful answer
 * has already advanced the page counter, so this fetches the next page.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ListLoader;

/** Loads the flower senders' next page. */
class LoadMoreListener implements ListLoader.OnLoadMoreListener {
    private final FlowerUserActivity activity;

    LoadMoreListener(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadPage();
    }
}
