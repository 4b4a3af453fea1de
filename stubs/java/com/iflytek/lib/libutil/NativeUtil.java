package com.iflytek.lib.libutil;

/**
 * Stand-in for the vendor's native helper library: the app ships no native libraries, so
 * creating it loads nothing.
 */
public class NativeUtil {
    public NativeUtil() {
    }
}
