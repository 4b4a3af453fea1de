/*
 * Receives the result of a device action and reacts only when it belongs to the request id this
 * listener was built with. State 0 tells the activity Bluetooth is ready and then starts scanning,
 * while state 1 shows a dialog.
 */
package com.iflytek.migu.music;

import com.actions.ibluz.manager.v;

final class ActionResultListener implements v {
    final ServiceReadyListener serviceListener;
    final int requestId;

    ActionResultListener(ServiceReadyListener serviceListener, int requestId) {
        this.serviceListener = serviceListener;
        this.requestId = requestId;
    }

    /**
     * 动作执行结果回调.
     * 
     * @param reqId 动作的id
     * @param state 动作的结果
     */
    @Override
    public final void a(int reqId, int state) {
        // Results for any other request id are ignored, and states other than 0 and 1 do nothing.
        if (reqId == requestId) {
            switch (state) {
                case 0:
                    serviceListener.connectionListener.activity.onBluetoothReady();
                    ScanLauncher.launch(serviceListener.connectionListener.activity.context);
                    break;

                case 1:
                    DialogLauncher.show(serviceListener.connectionListener.activity.context);
                    break;
            }
        }
    }
}
