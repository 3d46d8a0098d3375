/*
 * Device management requests, each sent through BaseAgent with its own api code, path and JSON
 * parameters.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.api.v2.bean.Device;

public class DeviceAgent extends BaseAgent {

    /**
     * These codes are sent as a request header and also passed back to listeners, so they are how
     * a listener tells results apart.
     */
    public static final int API_DEVICE_LIST = 2201;
    public static final int API_DEVICE_ADD = 2202;
    public static final int API_DEVICE_REMOVE = 2204;
    public static final int API_DEVICE_SHARE = 2207;

    public DeviceAgent(Context context) {
        super(context);
    }

    public void getDeviceList() {
        // Sends an empty JSON object as the body.
        call(API_DEVICE_LIST, "/api/v2/device/list", new JSONObject());
    }

    public void addDevice(Device device) {
        JSONObject params = new JSONObject();
        // Dereferences the device, so a null device throws before any request is sent.
        params.put("mac", device.getMac());
        params.put("name", device.getName());
        call(API_DEVICE_ADD, "/api/v2/device/add", params);
    }

    public void removeDevice(String mac) {
        JSONObject params = new JSONObject();
        params.put("mac", mac);
        call(API_DEVICE_REMOVE, "/api/v2/device/remove", params);
    }

    public void shareDevice(String mac, String account, String mobile, String countryCode) {
        JSONObject params = new JSONObject();
        params.put("mac", mac);
        params.put("account", account);
        params.put("mobile", mobile);
        // The parameter key is country_code, not countryCode.
        params.put("country_code", countryCode);
        call(API_DEVICE_SHARE, "/api/v2/device/share", params);
    }
}
