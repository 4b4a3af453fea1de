/*
 * Runs once the device manager reports its service as ready. It registers an ActionResultListener
 * tied to requestId and, when the two stored icon ids are set, passes both to the device manager.
 */
package com.iflytek.migu.music;

import com.actions.ibluz.manager.a_2;
import com.actions.ibluz.manager.z;

final class ServiceReadyListener implements z {
    final ConnectionListener connectionListener;

    ServiceReadyListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * 服务连接时回调.
     */
    @Override
    public final void a() {
        int requestId =
                a_2.a(5, 0x80);
        int requestId2 =
                a_2.a(4,
                        0x80);

        // 结果回调注册
        connectionListener.activity.deviceManager.a(new ActionResultListener(this, requestId));

        int iconId = connectionListener.activity.deviceStateIconId;
        int iconId2 = connectionListener.activity.deviceStateIconId2;

        // -1 marks an unset value, so the icons are sent only when neither icon id nor requestId2
        // is -1, with iconId2 sent before iconId.
        if (iconId != -1 && requestId2 != -1
                && iconId2 != -1) {
            connectionListener.activity.deviceManager.a(iconId2);
            connectionListener.activity.deviceManager.a(iconId);
        }
    }
}
