/*
 * Holds a Bluetooth device together with a type and a label, and implements Parcelable.
 * writeToParcel writes only the type.
 */
package com.iflytek.migu.music.pojo;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceEntry implements Parcelable {
    public BluetoothDevice device = null;
    /**
     * 3 is the field's starting value, but the constructor always overwrites it.
     */
    public int type = 3;
    private String label;
    
    public DeviceEntry(BluetoothDevice device, int type, String label) {
    	this.device = device;
    	this.type = type;
    	this.label = label;
    }
    
	/**
	 * @return the device
	 */
	public final BluetoothDevice getDevice() {
		return device;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
