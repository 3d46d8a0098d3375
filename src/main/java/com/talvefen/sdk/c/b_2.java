package com.talvefen.sdk.c;

public class b_2 {

    private static String productKey;
    private static String accessToken;

    public static void c(String key) {
        productKey = key;
    }

    public static void d(String token) {
        accessToken = token;
    }

    public static String getProductKey() {
        return productKey;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
