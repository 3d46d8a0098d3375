/*
 * Keeps one process-wide observable view of the stored account, and every read goes back to
 * AccountPrefs. Callers save through AccountPrefs and then call notifyAccountChanged to push the
 * current account to observers. clearAccount wipes the account and user data, drops the AuthKeys
 * token and notifies observers with null.
 */
package com.talvefen.sdk.util;

import android.content.Context;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AuthKeys;

import java.util.Observable;

public class AccountManager extends Observable {

    private static AccountManager instance;
    private final Context context;

    private AccountManager(Context context) {
        // The application context is kept so the static instance holds no Activity; contexts
        // passed on later calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public Account getAccount() {
        return AccountPrefs.getAccount(context);
    }

    public boolean isLoggedIn() {
        return AccountPrefs.getAccount(context) != null;
    }

    public void notifyAccountChanged() {
        setChanged();
        notifyObservers(AccountPrefs.getAccount(context));
    }

    public void clearAccount() {
        AccountPrefs.clearAccount(context);
        AuthKeys.setAccessToken(null);
        setChanged();
        notifyObservers(null);
    }
}
