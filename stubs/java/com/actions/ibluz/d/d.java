package com.actions.ibluz.d;

import android.bluetooth.BluetoothDevice;

/** Stands in for the iBluz speaker SDK's discovery listener. */
public interface d {
    /** A speaker's connection state changed (see BluzDevice). */
    void a(BluetoothDevice device, int state);

    /** Discovery finished. */
    void a();

    /** A device was found. */
    void a(BluetoothDevice device);
}
