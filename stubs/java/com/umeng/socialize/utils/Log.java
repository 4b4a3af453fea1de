package com.umeng.socialize.utils;

/** Stand-in for the umeng social SDK's log switch. */
public class Log {
    public static boolean LOG = true;
}
