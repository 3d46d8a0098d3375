/*
 * Shows short toasts using the context from AppContext.
 */
package com.brinovex.core.sdk.util;

import android.content.Context;
import android.widget.Toast;

import com.talvefen.sdk.config.AppContext;

/**
 * Toast工具类
 */
public class ToastUtils {
    /** 应用上下文，由Application设置 */
    public static Context context;
    /** 应用上下文，由Application设置 */
    public static Context appContext;

    public static void show(String message) {
        // Uses AppContext rather than the static fields above; as with any Toast, it must run on a
        // thread with a Looper.
        Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Exception e) {
        // Shows only the exception's message, which may be null.
        show(e.getMessage());
    }
}
