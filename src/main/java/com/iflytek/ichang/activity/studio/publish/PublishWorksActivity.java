/*
 * Shows a local work passed in as JSON and publishes it on click. The Sina checkbox starts from
 * snsSettings, and the click stores the choice in the local record. It then registers an upload
 * task keyed by workId, the same id LocalRecordItem looks up to show upload state.
 */
package com.iflytek.ichang.activity.studio.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;
import com.iflytek.ichang.utils.ToastUtils;

/** Publishes a local works: stores the Sina choice (snsSettings 1) and queues its upload. */
public class PublishWorksActivity extends TitleBaseActivity implements View.OnClickListener {
    private Works works;
    private CompoundButton sina;

    public static void start(Context context, int recordMode, Works works) {
        context.startActivity(new Intent(context, PublishWorksActivity.class).putExtra("recordMode", recordMode)
                .putExtra("works", new Gson().toJson(works)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_works;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.publish_title);
        works = new Gson().fromJson(getIntent().getStringExtra("works"), Works.class);
        // A missing recordMode extra keeps the value parsed from the JSON.
        works.recordMode = getIntent().getIntExtra("recordMode", works.recordMode);
        ((TextView) findView(R.id.publish_name)).setText(works.workName);
        sina = findView(R.id.publish_sina);
        sina.setChecked(works.snsSettings == 1);
        findView(R.id.publish_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in is sent to log in and must click again; nothing is saved
        // before that.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        works.snsSettings = sina.isChecked() ? 1 : 0;
        // The record is stored before the upload is queued, so it already carries the Sina choice.
        WorksManager.getInstance().addLocalRecord(works, true);
        UploadTask task = new UploadTask();
        task.uploadId = works.workId;
        task.coverType = works.coverType;
        // When addUpload returns false the screen stays open and no upload is started.
        if (!UploadManager.getInstance().addUpload(this, task)) {
            ToastUtils.show(R.string.publish_pending);
            return;
        }
        UploadManager.getInstance().startUpload(this, task.uploadId);
        ToastUtils.show(R.string.publish_started);
        finish();
    }
}
