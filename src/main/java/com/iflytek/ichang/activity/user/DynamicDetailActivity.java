package com.iflytek.ichang.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.controller.DynamicController;

/** One dynamic with the feed's buttons; what changes here goes back to the opener as the result. */
public class DynamicDetailActivity extends TitleBaseActivity {
    private DynamicController controller;

    /** source is the opening activity, which gets the result under requestCode. */
    public static void start(Object source, PublicDynamicInfo dynamicInfo, int from, int requestCode) {
        Activity activity = (Activity) source;
        activity.startActivityForResult(new Intent(activity, DynamicDetailActivity.class)
                .putExtra("dynamic", new Gson().toJson(dynamicInfo)), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_feed;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.dynamic_detail_title);
        String json = "[" + getIntent().getStringExtra("dynamic") + "]";
        controller = new DynamicController(this, PublicDynamicInfo.parseList(json));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }
}
