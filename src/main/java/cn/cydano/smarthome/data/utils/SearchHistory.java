package cn.cydano.smarthome.data.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;

import cn.cydano.smarthome.data.local.UserSession;

/**
 * description: 搜索历史工具类
 */
public class SearchHistory {


    /**
     * 向ID集合中添加一条新记录
     *
     * @param newMsgid
     */
    public static void add(String newMsgid) {
        JSONArray msgIds;
        String ssidJson = UserSession.getInstance().getSsidJson();

        if (!TextUtils.isEmpty(ssidJson)) {
            msgIds = JSONArray.parseArray(ssidJson);
        } else {
            msgIds = new JSONArray();
        }

        if (msgIds.size() >= 10) {
            msgIds.remove(0);
        }

        if (msgIds.isEmpty()) {
            msgIds.add(newMsgid);
        } else {
            msgIds.add(newMsgid);
        }
        UserSession.getInstance().setSsidJson(msgIds.toJSONString());
    }

    /**
     * 获取ID集合中的最后一条记录
     */
    public static String getLatest() {
        JSONArray msgIds;
        String ssidJson = UserSession.getInstance().getSsidJson();
        if (!TextUtils.isEmpty(ssidJson)) {
            msgIds = JSONArray.parseArray(ssidJson);
        } else {
            msgIds = new JSONArray();
        }
        if (!msgIds.isEmpty()) {
            return msgIds.getString(msgIds.size() - 1);
        } else {
            return "";
        }
    }
}
