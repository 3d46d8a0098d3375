/*
 * Converts dp to whole pixels using the screen density.
 */
package com.brinovex.core.sdk.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // The added 0.5 makes the truncating cast round to nearest: with dp 3 and density 1.5, 4.5
        // + 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
