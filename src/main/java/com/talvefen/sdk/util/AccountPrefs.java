/*
 * Stores the account fields as strings in the private preferences file talvefen_sdk and rebuilds
 * an Account from them. getAccount treats a missing or empty access token as no account, which is
 * what AccountManager.isLoggedIn checks. clearAccount removes the same six keys saveAccount writes
 * and also clears UserUtils' user data.
 */
package com.talvefen.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talvefen.sdk.bean.Account;

public class AccountPrefs {

    private static final String PREFS = "talvefen_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * getAccount right after sees the new values.
     */
    public static void saveAccount(Context context, Account account) {
        prefs(context).edit()
                .putString("account", account.getAccount())
                .putString("password", account.getPassword())
                .putString("access_token", account.getAccessToken())
                .putString("user_id", account.getUserId())
                .putString("nickname", account.getNickname())
                .putString("auto_login", account.getAutoLogin())
                .apply();
    }

    public static Account getAccount(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString("access_token", null);
        // The token alone decides: the other fields may still be stored while this returns null.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return new Account(sp.getString("account", null), sp.getString("password", null), token,
                sp.getString("user_id", null), sp.getString("nickname", null), sp.getString("auto_login", null));
    }

    public static void clearAccount(Context context) {
        prefs(context).edit()
                .remove("account")
                .remove("password")
                .remove("access_token")
                .remove("user_id")
                .remove("nickname")
                .remove("auto_login")
                .apply();
        // The user data lives in its own preferences file and static cache, so it is cleared
        // separately.
        UserUtils.clearUser(context);
    }
}
