package com.talvefen.sdk.b.a.a;

import android.content.Context;

import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.c.b_2;
import com.talvefen.sdk.util.l;

import java.util.Observable;

public class a extends Observable {

    private static a instance;
    private final Context context;

    private a(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    public Account getAccount() {
        return l.b(context);
    }

    public boolean f() {
        return l.b(context) != null;
    }

    public void b() {
        setChanged();
        notifyObservers(l.b(context));
    }

    public void e() {
        l.c(context);
        b_2.d(null);
        setChanged();
        notifyObservers(null);
    }
}
