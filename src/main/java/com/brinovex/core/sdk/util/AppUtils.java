/*
 * Reads the app's version name from the package manager.
 */
package com.brinovex.core.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用工具类
 */
public class AppUtils {

    /**
     * 获取版本名称，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up the calling app's own package with no extra flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is turned into the empty string; other exceptions propagate.
            return "";
        }
    }
}
