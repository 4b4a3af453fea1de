package com.iflytek.ichang.utils;

/** Empty checks over any value's text. */
public class StringUtils {
    public static boolean isEmpty(Object o) {
        return o == null || StringUtils2.isEmpty(o.toString());
    }

    public static boolean isNotEmpty(String s) {
        return StringUtils2.isNotEmpty(s);
    }
}
