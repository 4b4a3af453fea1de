/*
 * Handles one page of flower senders for FlowerUserActivity. On success it parses the "list" body
 * value, appends the rows, refreshes the adapter and advances the page counter. On failure it
 * marks the loader as errored and shows the server's message. Answers that arrive after the screen
 * has started finishing are ignored.
 */
package com.iflytek.ichang.activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/** A page of flower senders: rows added, the page advanced; fewer than 20 rows end the list. */
class FlowerByUserResponseListener implements CrashUploadCallback {
    private final FlowerUserActivity activity;

    FlowerByUserResponseListener(FlowerUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, HttpResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        // The page counter is not advanced on failure, so a retry asks for the same page again.
        if (!response.result.isSuccess()) {
            activity.listLoader.setState(LoadState.error);
            ToastUtils.show(response.result.msg);
            return;
        }
        List<FlowerUserList> list = new Gson().fromJson(response.result.getBodyValue("list"),
                new TypeToken<List<FlowerUserList>>() {
                }.getType());
        activity.flowerUsers.addAll(list);
        activity.adapter.notifyDataSetChanged();
        activity.page++;
        // A full page of 20 rows leaves the loader idle for another page; 19 or fewer, e.g. 7,
        // marks the end of the list.
        activity.listLoader.setState(list.size() < 20 ? LoadState.noMore : LoadState.idle);
    }
}
