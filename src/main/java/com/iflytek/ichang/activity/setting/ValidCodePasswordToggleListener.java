/*
 * Passes each change of the bind-code screen's "show password" box to the screen's
 * setPasswordVisible, with no state of its own.
 */
package com.iflytek.ichang.activity.setting;

import android.widget.CompoundButton;

/** The "show password" box of the bind-code screen. */
class ValidCodePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final BindValidCodeActivity activity;

    ValidCodePasswordToggleListener(BindValidCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A ticked box passes true and an unticked one false.
        activity.setPasswordVisible(isChecked);
    }
}
