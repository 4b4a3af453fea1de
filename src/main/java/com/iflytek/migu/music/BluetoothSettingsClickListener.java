/*
 * Dialog button handler that stops the activity's scan and then opens the system Bluetooth
 * settings screen.
 */
package com.iflytek.migu.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {
    final BluetoothBrowserActivity activity;

    BluetoothSettingsClickListener(BluetoothBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The scan is stopped before the settings screen is opened, whichever button was pressed.
        BluetoothBrowserActivity.stopScan(activity);

        Intent bluetoothSettingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        bluetoothSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.activity.startActivity(bluetoothSettingsIntent);
    }
}
