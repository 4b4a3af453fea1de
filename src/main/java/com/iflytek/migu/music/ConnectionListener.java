/*
 * Handles connect and disconnect callbacks for the activity's Bluetooth link. On connect it builds
 * a device manager from the activity's bluetooth manager and hands it a ServiceReadyListener,
 * which carries the setup on. On disconnect it resets the activity, turns auto-connect back on and
 * releases the device manager.
 */
package com.iflytek.migu.music;

import android.util.Log;

import com.actions.ibluz.d.c;
import com.actions.ibluz.manager.a_2;

final class ConnectionListener implements c {
    final BluetoothBrowserActivity activity;

    ConnectionListener(BluetoothBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * 建立连接时回调 执行初始化工作.
     */
    @Override
    public final void a() {
        Log.v("BrowserActivity", "onConnected!!!!!!!!!!!!");
        // Without a bluetooth manager no device manager can be built, so any earlier one is
        // dropped.
        if (null == activity.bluetoothManager) {
            activity.deviceManager = null;
        } else {
            // 初始化相关连接服务
            // The device manager reports service readiness through this listener.
            ServiceReadyListener listener = new ServiceReadyListener(this);
            activity.deviceManager = new a_2(activity.bluetoothManager, listener);
        }
    }

    /**
     * 断开连接时执行.
     */
    @Override
    public final void b() {
        Log.v("BrowserActivity", "onDisconnected!!!!!!!!!!!!");
        BluetoothBrowserActivity.resetState(activity);
        activity.autoConnect = true;
        // The null check covers a disconnect that comes with no device manager set, and clearing
        // the field after release stops it from being used again.
        if (activity.deviceManager != null) {
            activity.deviceManager.a();
            activity.deviceManager = null;
        }
    }
}
