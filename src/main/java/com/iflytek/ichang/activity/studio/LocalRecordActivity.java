/*
 * Lists the works WorksManager holds and keeps the list in step with UploadManager. The screen
 * registers as an upload listener in setupViews and unregisters in onDestroy. Each resume and each
 * upload start, success, error or pause reloads the works. Progress only redraws the rows. A row
 * tap opens publishing for that works with its record mode.
 */
package com.iflytek.ichang.activity.studio;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadListener;
import com.iflytek.ichang.upload.UploadManager;

import java.util.ArrayList;
import java.util.List;

/** My local works with their uploads; a row opens its publishing, a failed upload can be retried. */
public class LocalRecordActivity extends TitleBaseActivity implements UploadListener, AdapterView.OnItemClickListener {
    /**
     * One list is shared with the adapter; refresh clears and refills it in place, so the adapter
     * keeps reading the same instance.
     */
    private final List<Works> works = new ArrayList<Works>();
    private UserListAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocalRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_record;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.local_record_title);
        adapter = new UserListAdapter(this, works);
        adapter.setItemView(LocalRecordItem.class, this);
        ListView list = findView(R.id.local_record_list);
        list.setAdapter(adapter);
        list.setEmptyView(findView(R.id.local_record_empty));
        list.setOnItemClickListener(this);
        // This registration is paired with removeListener in onDestroy, so the manager stops
        // calling this screen once it is destroyed.
        UploadManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void refresh() {
        works.clear();
        works.addAll(WorksManager.getInstance().getWorks());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublishWorksActivity.start(this, works.get(position).recordMode, works.get(position));
    }

    /** Deletes the works with its files, and its upload. */
    void delete(Works w) {
        // The upload is deleted first; only when deleteUpload returns false is the works removed
        // through WorksManager directly.
        if (!UploadManager.getInstance().deleteUpload(w.workId, true)) {
            WorksManager.getInstance().deleteWorkById(w.workId, true);
        }
        refresh();
    }

    @Override
    public void onUploadStart(String uploadId) {
        refresh();
    }

    @Override
    public void onUploadProgress(String uploadId, int percent) {
        // Progress changes only row state, so the rows are redrawn without reloading the works
        // from WorksManager.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadSuccess(UploadTask task) {
        refresh();
    }

    @Override
    public void onUploadError(String uploadId) {
        refresh();
    }

    @Override
    public void onUploadPause(String uploadId) {
        refresh();
    }
}
