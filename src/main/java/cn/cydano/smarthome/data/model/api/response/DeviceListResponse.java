package cn.cydano.smarthome.data.model.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设备列表响应
 * 从API返回的设备列表数据
 */
public class DeviceListResponse {
    /**
     * 设备列表
     */
    @SerializedName("devices")
    public List<DeviceItem> devices;

    /**
     * 设备项
     */
    public class DeviceItem {
        /**
         * 设备ID
         */
        @SerializedName("did")
        public String deviceId;
    }
}
