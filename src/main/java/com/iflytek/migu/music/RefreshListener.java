/*
 * Handles pull gestures on the device list. Pulling down clears the list and the selection, then
 * restarts discovery; pulling up only ends the refresh indicator.
 */
package com.iflytek.migu.music;

import android.widget.ListView;

/**
 * 设备列表刷新监听器.
 */
final class RefreshListener implements com.handmark.pulltorefresh.library.OnRefreshListener2<ListView> {
	final BluetoothBrowserActivity activity;

	RefreshListener(BluetoothBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPullDownToRefresh() {
		activity.deviceList.clear();
		activity.deviceAdapter.setSelectedPosition(-1);
		activity.selectedIndex = -1;
		// startDiscovery clears discoveryDone and refreshes, re-adding the device it finds through
		// bluetoothManager.
		activity.startDiscovery();
		// The indicator ends at once; found devices arrive later through the scan callback.
		activity.pullListView.onRefreshComplete();
	}

	@Override
	public final void onPullUpToRefresh() {
		activity.pullListView.onRefreshComplete();
	}
}
