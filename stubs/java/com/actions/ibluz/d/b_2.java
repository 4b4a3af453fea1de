package com.actions.ibluz.d;

import android.bluetooth.BluetoothDevice;

/** Stands in for the iBluz speaker SDK's device: discovery, connection and the connected speaker. */
public interface b_2 {
    /** Sets the discovery listener. */
    void a(d listener);

    /** Sets the connection listener. */
    void a(c listener);

    /** Is Bluetooth on? */
    boolean d();

    /** Starts discovery. */
    void e();

    /** The speaker whose data link is up, or null. */
    BluetoothDevice g();

    /** The speaker whose audio link is up, or null. */
    BluetoothDevice a();

    /** Connects the speaker. */
    void b(BluetoothDevice device);

    /** Connects again after a failure. */
    void a(BluetoothDevice device);
}
