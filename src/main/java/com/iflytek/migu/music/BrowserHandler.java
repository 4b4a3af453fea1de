/*
 * Turns CommandSender's messages into user feedback. A what of 1 with arg1 3 toasts the connected
 * state. A what of 4 toasts the device name and sends "Unlock" through sendText. A what of 5 shows
 * the "toast" text from the bundle, and other codes are ignored.
 */
package com.iflytek.migu.music;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class BrowserHandler extends Handler {
	final BluetoothBrowserActivity activity;

	BrowserHandler(BluetoothBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // state changed
			Log.i("BrowserActivity", "MESSAGE_STATE_CHANGE: " + msg.arg1);
			switch (msg.arg1) {
			case 3: // connected
				Toast.makeText(activity.context, "STATE_CONNECTED", Toast.LENGTH_SHORT).show();

			}
			break;

		case 4: // connected device name
			String deviceName = msg.getData().getString("device_name");
			Toast.makeText(activity.getAppContext(), "Connected to " + deviceName, Toast.LENGTH_SHORT).show();
			// sendText checks the sender state first, so "Unlock" goes out only if the sender
			// already reports state 3.
			activity.sendText("Unlock");
			break;
		case 5: // toast text

			Toast.makeText(activity.getAppContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
