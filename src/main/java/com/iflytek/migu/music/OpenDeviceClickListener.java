/*
 * Opens the settings screen through SettingsLauncher with the activity's context when the view it
 * is attached to is tapped.
 */
package com.iflytek.migu.music;

import android.view.View;

final class OpenDeviceClickListener implements android.view.View.OnClickListener {
	final BluetoothBrowserActivity activity;

	OpenDeviceClickListener(BluetoothBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SettingsLauncher.start(activity.context);
	}
}
