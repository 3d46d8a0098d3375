/*
 * Device value holding a MAC address and a name, both fixed at construction.
 */
package com.talvefen.sdk.api.v2.bean;

/**
 * No setters, so both fields are set once.
 */
public class Device {

    private String mac;
    private String name;

    public Device(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }
}
