/*
 * Reads and writes single values in a named SharedPreferences file, obtained through the app
 * context each time.
 */
package com.brinovex.core.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvefen.sdk.config.AppContext;

/**
 * SharedPreferences工具类，name为文件名
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(String name) {
        // Private mode, so only this app can read the file.
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value, String name) {
        // apply writes to memory at once and to disk in the background.
        prefs(name).edit().putString(key, value).apply();
    }

    public static void put(String key, long value, String name) {
        prefs(name).edit().putLong(key, value).apply();
    }

    /**
     * commit为true时同步写入
     */
    public static void put(String key, int value, String name, boolean commit) {
        SharedPreferences.Editor editor = prefs(name).edit().putInt(key, value);
        if (commit) {
            editor.commit();
        } else {
            // Without commit, the write is asynchronous as with the other setters; commit instead
            // blocks until the disk write finishes.
            editor.apply();
        }
    }

    public static String get(String key, String defValue, String name) {
        // The getters must use the same type the key was stored with, since SharedPreferences
        // throws ClassCastException on a type mismatch.
        return prefs(name).getString(key, defValue);
    }

    public static int get(String key, int defValue, String name) {
        return prefs(name).getInt(key, defValue);
    }

    public static long get(String key, long defValue, String name) {
        return prefs(name).getLong(key, defValue);
    }
}
