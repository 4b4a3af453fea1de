/*
 * Checks a phone number with the same pattern as StringUtils.isPhoneNumber.
 */
package com.iflytek.ichang.utils;

/** Phone number checks. */
public class PhoneUtils {
    public static boolean isMobileNumber(String s) {
        return StringUtils.isPhoneNumber(s);
    }
}
