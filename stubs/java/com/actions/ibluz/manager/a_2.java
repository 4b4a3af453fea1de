package com.actions.ibluz.manager;

import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.d.BluzDevice;
import com.actions.ibluz.d.b_2;

/**
 * Stands in for the iBluz speaker SDK's manager: sends command keys over the speaker's data link
 * and hands its answers (key, state) to the listener, on the main thread.
 */
public class a_2 implements ah {
    private final BluzDevice device;

    public a_2(b_2 device, z listener) {
        this.device = (BluzDevice) device;
        // after the constructor, so the caller holds the manager by then
        new Handler(Looper.getMainLooper()).post(listener::a);
    }

    /** The key of a command: its type and code, each 0..255; -1 for any other. */
    public static int a(int type, int key) {
        return (type | key) >>> 8 != 0 ? -1 : type << 8 | key;
    }

    @Override
    public void a(v listener) {
        device.answers = listener;
    }

    @Override
    public void a(int key) {
        device.send(key);
    }

    @Override
    public void a() {
        device.answers = null;
    }
}
