/*
 * Density conversion in both float and rounded-int forms, plus a check that an active network is
 * connected.
 */
package com.brinovex.core.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 显示工具类
 */
public class DisplayUtils {

    public static float dp2pxFloat(Context context, float dp) {
        // Unrounded: dp 3 at density 1.5 gives 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds the float result to nearest, so 4.5 becomes 5.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reports false when there is no active network at all, since getActiveNetworkInfo then
        // returns null.
        return info != null && info.isConnected();
    }
}
