/*
 * Builds the SDK's server endpoints from Java system properties, with defaults chosen by the
 * static testEnv and secure flags. Each getter reads the properties and flags afresh, so a change
 * applies on the next call.
 */
package com.talvefen.sdk.config;

public class AppSettings {

    public static boolean testEnv = false;
    public static boolean secure = true;
    public static boolean debug = false;

    public static String getCloudBaseUrl() {
        String scheme = System.getProperty("talvefen.cloud.scheme", secure ? "https" : "http");
        String host = System.getProperty("talvefen.cloud.host",
                testEnv ? "test.cloud.talvefen.example" : "cloud.talvefen.example");
        return scheme + "://" + host;
    }

    public static String getPushHost() {
        return System.getProperty("talvefen.push.host",
                testEnv ? "test.push.talvefen.example" : "push.talvefen.example");
    }

    public static int getPushPort() {
        return Integer.getInteger("talvefen.push.port", 9001);
    }
}
