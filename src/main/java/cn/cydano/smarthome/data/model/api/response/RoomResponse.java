package cn.cydano.smarthome.data.model.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 房间响应
 * 表示房间信息的响应数据
 */
public class RoomResponse {
    /** 房间ID */
    @SerializedName("id")
    public String roomId;

    /** 房间名称 */
    @SerializedName("name")
    public String roomName;

    /** 是否被选中 */
    public boolean checked;

    /** 设备数量 */
    @SerializedName("cnt")
    public int count;
}
