/*
 * Keeps the current User in a static cache backed by the preferences file talvefen_sdk_user.
 * getUser loads the cache lazily, saveUser replaces both cache and file, and clearUser, called by
 * AccountPrefs.clearAccount, empties both. All three methods synchronize on the class, so their
 * cache updates never interleave.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvefen.sdk.api.v2.bean.User;

public class UserUtils {

    private static final String PREFS = "talvefen_sdk_user";
    private static User user;

    public static synchronized User getUser(Context context) {
        // Loads only while nothing is cached; with a null context it returns the cache, which may
        // be null.
        if (user == null && context != null) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // A stored user_id marks a saved user; without it the cache stays null and the next
            // call looks again.
            if (sp.contains("user_id")) {
                user = new User();
                user.setUser_id(sp.getString("user_id", null));
                user.setUser_nickname(sp.getString("user_nickname", null));
                user.setAvatar(sp.getString("avatar", null));
            }
        }
        return user;
    }

    public static synchronized void saveUser(Context context, User newUser) {
        user = newUser;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_id", newUser.getUser_id())
                .putString("user_nickname", newUser.getUser_nickname())
                .putString("avatar", newUser.getAvatar())
                .apply();
    }

    public static synchronized void clearUser(Context context) {
        user = null;
        // clear removes every key in this file, not only the three saveUser writes.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
