/*
 * Null and empty checks for strings and for any object's text, plus regular-expression checks for
 * phone numbers, emails, passwords, plain ids and names; each pattern check returns false for
 * null.
 */
package com.iflytek.ichang.utils;

import java.util.regex.Pattern;

/** Empty checks over any value's text, and the string checks used by the forms. */
public class StringUtils {
    /**
     * Eleven digits, starting with 1 and then a digit from 3 to 9: 13812345678 matches,
     * 12812345678 does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * The range 0x21 to 0x7e is printable ASCII without the space at 0x20.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]+$");
    private static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]+$");
    private static final Pattern NAME = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String firstNonEmpty(String a, String b) {
        return isEmpty(a) ? b : a;
    }

    /** Printable ASCII without spaces; the length is checked by the callers. */
    public static boolean isValidPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isAlphanumeric(CharSequence s) {
        return s != null && ALPHANUMERIC.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /** Letters, digits and Chinese characters only. */
    public static boolean isValidName(CharSequence s) {
        return s != null && NAME.matcher(s).matches();
    }

    public static boolean isEmpty(Object o) {
        // Text made of a single space is not empty; only null and a zero-length toString count.
        return o == null || isEmpty(o.toString());
    }
}
