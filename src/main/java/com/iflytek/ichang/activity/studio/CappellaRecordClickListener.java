/*
 * Shows the finish confirmation tagged "finish_tip" only when a recorder exists. With none, the
 * tap is ignored; the answer is handled by that tag.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

/** 保存 asks before finishing the running take ("finish_tip", see CappellaActivity.onButtonClicked). */
class CappellaRecordClickListener implements View.OnClickListener {
    private final CappellaActivity activity;

    CappellaRecordClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recorder != null) {
            activity.showConfirmDialog(null, "确定完成录制？", new String[]{"取消", "确定"}, false, "finish_tip");
        }
    }
}
