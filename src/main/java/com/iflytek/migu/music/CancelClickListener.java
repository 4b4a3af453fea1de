/*
 * Dialog button handler that only stops the activity's scan, whichever button was pressed.
 */
package com.iflytek.migu.music;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final BluetoothBrowserActivity activity;

    CancelClickListener(BluetoothBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BluetoothBrowserActivity.stopScan(activity);
    }
}
