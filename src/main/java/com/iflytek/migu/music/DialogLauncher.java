package com.iflytek.migu.music;

import android.app.AlertDialog;
import android.content.Context;

import com.iflytek.akg.chang.R;

/** Tells that the speaker refused the connection. */
final class DialogLauncher {
    static void show(Context context) {
        new AlertDialog.Builder(context).setMessage(R.string.bt_refused).setPositiveButton(android.R.string.ok, null).show();
    }
}
