/*
 * Null-safe string checks and a mobile-number pattern match.
 */
package com.brinovex.core.sdk.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    /**
     * Anchored pattern: a 1, then a digit from 3 to 9, then nine more digits, for 11 digits in
     * all; 13800000000 matches, 12000000000 does not.
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a single null never is.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 是否为手机号码（11位，1开头）
     */
    public static boolean isPhoneNumber(String str) {
        return str != null && PHONE_NUMBER.matcher(str).matches();
    }
}
