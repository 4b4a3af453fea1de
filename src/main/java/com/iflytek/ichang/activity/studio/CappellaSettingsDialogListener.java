/*
 * Button index 1 opens this app's page in system settings through
 * ACTION_APPLICATION_DETAILS_SETTINGS, with a "package:" uri built from the app's own package
 * name. Any other index does nothing here.
 */
package com.iflytek.ichang.activity.studio;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/** 设置 opens the app's system settings, where the microphone can be allowed. */
class CappellaSettingsDialogListener implements OnDialogButtonClickListener {
    private final CappellaActivity activity;

    CappellaSettingsDialogListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(Dialog dialog, int which, Object extras) {
        if (which == 1) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
