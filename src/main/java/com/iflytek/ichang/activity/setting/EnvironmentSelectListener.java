package com.iflytek.ichang.activity.setting;

import android.content.DialogInterface;

import com.iflytek.akg.chang.ApiPaths;

/** A pick in the environment dialog; picking the current environment changes nothing. */
class EnvironmentSelectListener implements DialogInterface.OnClickListener {
    private final AboutUsActivity activity;

    EnvironmentSelectListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which + 1 != ApiPaths.currentEnvironment) {
            activity.clearCache(which);
        }
    }
}
