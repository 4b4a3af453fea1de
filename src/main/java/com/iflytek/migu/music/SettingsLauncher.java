package com.iflytek.migu.music;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system Bluetooth settings, where a new speaker is paired. */
final class SettingsLauncher {
    static void start(Context context) {
        context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
