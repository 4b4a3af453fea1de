/*
 * Shows one published works and reports its counts back to the caller. start puts the uuid in the
 * intent, and setupViews sends it as a WORKS_INFO request. On success, the "dynamic" body value is
 * parsed with Gson into a PublicDynamicInfo, whose info data is cast to WorksInfo. A relative
 * works url gets the dynamic's domain put in front before the header shows it. The flower and
 * comment counts are set as the activity result.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.views.WorksDetailHeader;

/** A published works, loaded from the backend; the result carries its flowers and comments. */
public class WorksDetailsActivity extends TitleBaseActivity {
    /** requestCode -1: no result wanted. */
    public static void start(Activity activity, String uuid, int requestCode) {
        // A negative requestCode, such as -1, makes startActivityForResult act like startActivity,
        // so the caller gets no onActivityResult.
        activity.startActivityForResult(new Intent(activity, WorksDetailsActivity.class).putExtra("uuid", uuid), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_works_detail;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.works_title);
        HttpRequest request = new HttpRequest(ApiPaths.WORKS_INFO);
        request.put("uuid", getIntent().getStringExtra("uuid"));
        HttpClient.send(this, request, new ScreenCallback<WorksDetailsActivity>(this) {
            @Override
            protected void onSuccess(String tag, HttpResult result) {
                PublicDynamicInfo dynamic = new Gson().fromJson(result.getBodyValue("dynamic"), PublicDynamicInfo.class);
                WorksInfo info = (WorksInfo) dynamic.getInfoData();
                if (!URLUtil.isNetworkUrl(info.url)) {
                    info.url = dynamic.domain + info.url;
                }
                setTitle(info.name);
                // The result is set only after a successful load, so leaving before that returns
                // the default RESULT_CANCELED with no counts.
                setResult(RESULT_OK, new Intent().putExtra("flowers", dynamic.flowers).putExtra("comments", dynamic.comments));
                ((WorksDetailHeader) findView(R.id.works_header)).show(activity, info, dynamic.flowers);
            }
        });
    }
}
