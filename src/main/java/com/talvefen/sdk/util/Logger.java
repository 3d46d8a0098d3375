/*
 * Writes log lines under the single tag TalvefenSDK at four levels; error(Throwable) logs the full
 * stack trace text built by getErrorMessage.
 */
package com.talvefen.sdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    private static final String TAG = "TalvefenSDK";

    public static void info(String msg) {
        // String.valueOf turns a null message into the text null, so Log is never handed null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, getErrorMessage(e));
    }

    public static String getErrorMessage(Throwable e) {
        // A null throwable gives an empty message instead of a stack trace.
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
