/*
 * Null-tolerant list comparison.
 */
package com.brinovex.core.sdk.util;

import java.util.List;

/**
 * 列表工具类
 */
public class ListUtils {

    /**
     * 两个列表元素逐个相等（equals）时为true
     */
    public static boolean isEqual(List<?> a, List<?> b) {
        // Two nulls count as equal; if only one side is null, the result is false; otherwise
        // List.equals compares size and elements in order.
        return a == null ? b == null : a.equals(b);
    }
}
