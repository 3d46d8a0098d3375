/*
 * Keeps recently entered SSIDs as a JSON array string in UserSession, oldest first and at most
 * ten. add appends the newest and getLatest returns the last one.
 */
package cn.cydano.smarthome.data.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import cn.cydano.smarthome.data.local.UserSession;

/**
 * description: 最近输入的 Wi-Fi 名称 (SSID) 记录，最多十条
 */
public class SsidHistory {


    /**
     * 向ID集合中添加一条新记录
     *
     * @param ssid
     */
    public static void add(String ssid) {
        JSONArray ssids;
        String ssidJson = UserSession.getInstance().getSsidJson();

        if (!TextUtils.isEmpty(ssidJson)) {
            ssids = JSONArray.parseArray(ssidJson);
        } else {
            ssids = new JSONArray();
        }

        // When ten are stored the oldest is dropped before appending, so [a…j] plus k becomes
        // [b…k]. Duplicates are kept.
        if (ssids.size() >= 10) {
            ssids.remove(0);
        }

        ssids.add(ssid);
        UserSession.getInstance().setSsidJson(ssids.toJSONString());
    }

    /**
     * 获取ID集合中的最后一条记录
     */
    public static String getLatest() {
        JSONArray ssids;
        String ssidJson = UserSession.getInstance().getSsidJson();
        if (!TextUtils.isEmpty(ssidJson)) {
            ssids = JSONArray.parseArray(ssidJson);
        } else {
            ssids = new JSONArray();
        }
        if (!ssids.isEmpty()) {
            return ssids.getString(ssids.size() - 1);
        } else {
            // Returns an empty string when nothing was ever saved.
            return "";
        }
    }
}
