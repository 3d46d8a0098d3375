/*
 * Formats and parses dates with a pattern string in the default locale, and builds a new formatter
 * on each call.
 */
package com.brinovex.core.sdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    public static String format(Date date, String pattern) {
        // A fresh SimpleDateFormat per call avoids sharing one across threads, since that class is
        // not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        // Millis are counted from the epoch.
        return format(new Date(millis), pattern);
    }

    /**
     * 按格式解析日期，格式不符时抛出IllegalArgumentException
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            // Turns the checked ParseException into an unchecked one, with the original kept as
            // the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
