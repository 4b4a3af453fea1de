/*
 * Forwards the list loader's page request to FlowerUserActivity.loadPage; because the page counter
 * only advances on a successful answer, this repeats the current page.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ListLoaderBuilder;

/** Loads the flower senders' current page again. */
class FlowerListPageCallback implements ListLoaderBuilder.PageCallback {
    private final FlowerUserActivity activity;

    FlowerListPageCallback(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPage() {
        activity.loadPage();
    }
}
