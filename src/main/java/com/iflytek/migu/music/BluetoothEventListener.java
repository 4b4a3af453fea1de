/*
 * Receives the scan callbacks that the activity registers on bluetoothManager and edits the
 * activity's shared fields directly. The two-argument a records connection-state changes and adds
 * unknown devices. On states 4 and 14 it retries through bluetoothManager.a(device) up to five
 * times, then writes a mapped state onto the entry. The no-argument a asks the activity to refresh
 * its list. The one-argument a adds newly found devices whose name contains one of four words, and
 * marks discovery done.
 */
package com.iflytek.migu.music;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.migu.music.pojo.DeviceEntry;

final class BluetoothEventListener implements com.actions.ibluz.d.d {
	final BluetoothBrowserActivity activity;

	BluetoothEventListener(BluetoothBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(BluetoothDevice device, int connectionState) {
		if (device != null) {
			// Only the first callback after autoConnect is set restarts the timer.
			if (activity.autoConnect) {
				activity.startNanoTime = System.nanoTime();
				activity.autoConnect = false;
			}

			DeviceEntry entry = activity.findEntry(device);
			if (entry == null) {
				entry = new DeviceEntry(device, connectionState, device.getAddress());
				activity.deviceList.add(entry);
			}

			Log.i("BrowserActivity", "onConnectionStateChanged:" + connectionState + "@" + device.getName());
			// State 4 is stored as 3; retries run while retryCount is 0 to 4, five in all, and the
			// sixth report resets it and shows the dialog.
			if (connectionState == 4) {
				connectionState = 3;
				boolean retry = false;
				if (activity.retryCount < 5) {
					Log.i("BrowserActivity", "retry:" + activity.retryCount);
					activity.bluetoothManager.a(device);
					activity.retryCount++;
					retry = true;
				} else {
                    
					activity.retryCount = 0;
				}
				
				if (!retry) {
					Toast.makeText(activity.context, StringRes.connectLostText,
							Toast.LENGTH_SHORT).show();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
					builder.setTitle(StringRes.dialogTitle);
					builder.setMessage(StringRes.dialogMessage);
					builder.setCancelable(false);

					builder.setPositiveButton(StringRes.retryButton,
							new BluetoothSettingsClickListener(activity));
					builder.setNegativeButton(android.R.string.cancel,
							new CancelClickListener(activity));

					// The dialog is kept in progressDialog so dismissDialog can close it later.
					activity.progressDialog=builder.create();
					activity.progressDialog.show();
				}
			} else if (connectionState == 14) {
				// State 14 is stored as 1 and uses the same five-retry budget, but it ends with a
				// toast instead of a dialog.
				connectionState = 1;
				if (activity.retryCount < 5) {
					Log.i("BrowserActivity", "retry:" + activity.retryCount);
					activity.bluetoothManager.a(device);
					activity.retryCount++;
                    
				} else {
					activity.retryCount = 0;
					Toast.makeText(activity.context, StringRes.connectFailedText,
							Toast.LENGTH_SHORT).show();

				}
			}
			// The mapped state is written whether or not a retry was started.
			entry.type = connectionState;
		}

	}

	@Override
	public final void a() {
		activity.refreshDevices();
	}

	@Override
	public final void a(BluetoothDevice device) {
		if (device != null) {
			if (activity.findEntry(device) == null) {
				// Devices without a name are skipped, which also keeps contains from being called
				// on null.
				if (device.getName() != null) {

					String deviceName = device.getName();
					if (deviceName.contains("Mini")
							|| deviceName.contains("Boom Box")
							|| deviceName.contains("MIII")
							|| deviceName.contains("Singer")) {
						activity.deviceList.add(new DeviceEntry(device, 3,
								device.getAddress()));
						activity.deviceAdapter.setDevices(activity.deviceList);
						activity.deviceAdapter.notifyDataSetChanged();
					} 

				}
			}
		}
		// The flag is set on every call, including a null or filtered device.
		activity.discoveryDone = true;
	}
}
