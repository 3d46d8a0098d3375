/*
 * Holds process-wide static state: the Context given to init, kept as its application context
 * unless that is null, and an app id and secret stored exactly as their setters receive them.
 */
package com.talvefen.sdk.config;

import android.content.Context;

public class AppContext {

    private static Context context;
    private static String appId;
    private static String appSecret;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
