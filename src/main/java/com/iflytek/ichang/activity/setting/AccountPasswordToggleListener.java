/*
 * Forwards each change of the show-password box to setPasswordVisible on the bind-account screen:
 * true when checked, false when unchecked.
 */
package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

/** The "show password" box of the bind-account screen. */
class AccountPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final BindAccountCheckActivity activity;

    AccountPasswordToggleListener(BindAccountCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setPasswordVisible(isChecked);
    }
}
