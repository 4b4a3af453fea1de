/*
 * Handles the tip box's buttons. Every click dismisses the dialog first. Button 1 then opens the
 * url in the browser over the current top activity, or, with no url, the works details for uuid.
 * Any other button only closes the box.
 */
package com.iflytek.ichang.upload;

import android.app.Activity;
import android.app.Dialog;

import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/** The after-upload tip box: its button (1) opens the url, else the works page of uuid. */
class TipBoxClickListener implements OnDialogButtonClickListener {
    private final String url, uuid;

    /**
     * The owner argument is not kept.
     */
    TipBoxClickListener(UploadDataHandler owner, String url, String uuid) {
        this.url = url;
        this.uuid = uuid;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        dialog.dismiss();
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (which == 1 && StringUtils.isNotEmpty(url)) {
            AppUtil.openWebPage(top, url, null);
        } else if (which == 1 && StringUtils.isNotEmpty(uuid)) {
            WorksDetailsActivity.start(top, uuid, -1);
        }
    }
}
