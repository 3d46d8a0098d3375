/*
 * Sends one sensor control request through BaseAgent.
 */
package com.talvefen.sdk.api.v2.agent;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class SensorAgent extends BaseAgent {

    public static final int API_SENSOR_CONTROL = 10000;

    public SensorAgent(Context context) {
        super(context);
    }

    /**
     * All four arguments are sent under the same keys; type goes as a JSON number.
     */
    public void controlSensor(String target, int type, String version, String content) {
        JSONObject params = new JSONObject();
        params.put("target", target);
        params.put("type", type);
        params.put("version", version);
        params.put("content", content);
        call(API_SENSOR_CONTROL, "/api/v2/sensor/control", params);
    }
}
