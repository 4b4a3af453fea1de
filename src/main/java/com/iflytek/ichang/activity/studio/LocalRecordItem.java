/*
 * Binds one Works to a reused list row through the AdapterItem calls: initObj takes the owning
 * activity, inflateUI finds the views and wires both buttons to this item, and refreshItem fills
 * them for each row's data. The row's current Works is kept in a field so that a click acts on
 * whatever item the reused view shows now.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;

/** A row of LocalRecordActivity: name, length, upload state; retry (failed uploads) and delete. */
public class LocalRecordItem implements AdapterItem, View.OnClickListener {
    private LocalRecordActivity activity;
    private TextView name, info;
    private View retry, delete;
    private Works works;

    @Override
    public void initObj(Object... args) {
        // args[0] must be the LocalRecordActivity, passed as the adapter's init arguments.
        activity = (LocalRecordActivity) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.item_local_record;
    }

    @Override
    public void inflateUI(View root) {
        name = root.findViewById(R.id.local_record_name);
        info = root.findViewById(R.id.local_record_info);
        retry = root.findViewById(R.id.local_record_retry);
        delete = root.findViewById(R.id.local_record_delete);
        retry.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int step) {
        works = (Works) data;
        UploadTask task = UploadManager.getInstance().getUploadTask(works.workId);
        // With no upload task the state is empty. Status 2 shows the progress text. Any other
        // status indexes upload_states, so each status needs an entry there.
        String state = task == null ? "" : task.status == 2 ? activity.getString(R.string.upload_progress, task.progress)
                : activity.getResources().getStringArray(R.array.upload_states)[task.status];
        name.setText(works.workName);
        // worksTime is in ms: 125000 gives 125000/60000 = 2 and 125000/1000 % 60 = 5, so "02:05"
        // followed by the state.
        info.setText(String.format("%02d:%02d  %s", works.worksTime / 60000, works.worksTime / 1000 % 60, state));
        retry.setVisibility(task != null && task.status == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any other click comes from delete, the only other view with this listener.
        if (v == retry) {
            UploadManager.getInstance().retryUpload(activity, works.workId);
        } else {
            activity.delete(works);
        }
    }
}
