package com.iflytek.ichang.views.dialog;

import android.app.Dialog;

/** A dialog button was pressed: which counts from 0; extras is the tag given with the dialog. */
public interface OnDialogButtonClickListener {
    void onButtonClicked(Dialog dialog, int which, Object extras);
}
