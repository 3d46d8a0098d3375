/*
 * Static holder for a product key and an access token; each getter returns null until its setter
 * runs.
 */
package com.talvefen.sdk.config;

public class AuthKeys {

    private static String productKey;
    private static String accessToken;

    public static void setProductKey(String key) {
        productKey = key;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static String getProductKey() {
        return productKey;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
