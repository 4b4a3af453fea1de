package com.cmcc.b;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Stand-in for the set-top-box info SDK: the box's MAC, IP, serial number, user agent and id, read
 * from Android's network interfaces, build info and settings. Each may be null.
 */
public class a_2 {
    /** MAC address of the first interface that has one. */
    public static String a() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    /** First IPv4 address that is not the loopback. */
    public static String b() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    /** Serial number; null when the device has none or the app may not read it. */
    public static String c() {
        try {
            String serial = Build.getSerial();
            return Build.UNKNOWN.equals(serial) ? null : serial;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** User agent made from the build info. */
    public static String d() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID;
    }

    /** The box's id: the device's ANDROID_ID. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
