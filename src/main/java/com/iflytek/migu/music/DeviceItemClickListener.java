/*
 * Records a tapped row as the selection: the adapter highlights it, and selectedIndex stores the
 * position that onClick uses to pick the entry from deviceList.
 */
package com.iflytek.migu.music;

import android.view.View;
import android.widget.AdapterView;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothBrowserActivity activity;

	DeviceItemClickListener(BluetoothBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.deviceAdapter.setSelectedPosition(position);
		activity.deviceAdapter.notifyDataSetChanged();
		activity.selectedIndex = position;
		
	}
}
