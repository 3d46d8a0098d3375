package com.talvefen.sdk.protocol;

/**
 * LAN addresses used by discovery and provisioning, read from Java system properties; the
 * defaults are the SDK's own values.
 */
public class UdpSettings {

    public static String broadcastAddress() {
        return System.getProperty("talvefen.udp.broadcast", "255.255.255.255");
    }

    public static String multicastAddress() {
        return System.getProperty("talvefen.udp.multicast", "224.5.0.7");
    }

    public static boolean joinMulticast() {
        return Boolean.parseBoolean(System.getProperty("talvefen.udp.multicast.join", "true"));
    }

    public static int devicePort() {
        return Integer.getInteger("talvefen.udp.port", 4000);
    }
}
