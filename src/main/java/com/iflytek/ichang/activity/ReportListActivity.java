/*
 * Report screen. start() passes the target's uuid and the ReportType name as extras, setupViews
 * lists the reason strings from resources, and a tap sends the report request with the chosen
 * reason. The reporter's uid is added only when a user is logged in, so reports also go out
 * without one. On success a toast confirms and the screen closes; on failure the server's message
 * is shown and the screen stays open for another pick.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.utils.ToastUtils;

/** The reasons to report a dynamic or works; picking one sends the report and closes the screen. */
public class ReportListActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {
    private String[] reasons;

    public static void start(Activity activity, String uuid, ReportType type) {
        // The enum is sent by its name, so renaming a ReportType constant changes the value the
        // backend receives.
        activity.startActivity(new Intent(activity, ReportListActivity.class).putExtra("uuid", uuid)
                .putExtra("type", type.name()));
    }

    /** The flower senders' layout is a plain list. */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_flower_user;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.report_title);
        reasons = getResources().getStringArray(R.array.report_reasons);
        ListView list = findView(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reasons));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HttpRequest request = new HttpRequest(ApiPaths.REPORT);
        request.put("uuid", getIntent().getStringExtra("uuid"));
        request.put("type", getIntent().getStringExtra("type"));
        // The reason text itself is sent rather than its index, so the array's wording is what the
        // backend sees.
        request.put("reason", reasons[position]);
        if (UserManager.getInstance().isLogin()) {
            request.put("uid", UserManager.getMyUserInfo().getId());
        }
        // Cancelable; ScreenCallback dismisses it when the answer arrives.
        showLoading(true);
        HttpClient.send(this, request, new ScreenCallback<ReportListActivity>(this) {
            @Override
            protected void onSuccess(String tag, HttpResult result) {
                ToastUtils.show("举报成功");
                finish();
            }
        });
    }
}
