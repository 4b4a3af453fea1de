package com.iflytek.ichang.activity.setting;

import android.view.View;

import com.iflytek.akg.chang.ApiPaths;

/** Debug long-click on the feedback item: clears the caches, staying in the current environment. */
class CappellaActivityHandler implements View.OnLongClickListener {
    private final AboutUsActivity activity;

    CappellaActivityHandler(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.clearCache(ApiPaths.currentEnvironment - 1);
        return true;
    }
}
