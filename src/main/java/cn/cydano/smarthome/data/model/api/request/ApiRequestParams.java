package cn.cydano.smarthome.data.model.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * API请求参数
 * 包含所有API请求可能需要的参数
 */
public class ApiRequestParams {
    /** 用户ID */
    @SerializedName("id")
    public String id;

    /** 用户令牌 */
    @SerializedName("token")
    public String token;

    /** 手机号 */
    @SerializedName("mobile")
    public String mobile;

    /** 密码 */
    @SerializedName("pwd")
    public String password;

    /** 临时令牌 */
    @SerializedName("tmp_token")
    public String tmpToken;

    /** 房间ID */
    @SerializedName("room_id")
    public String roomId;

    /** 房间名称 */
    @SerializedName("room_name")
    public String roomName;

    /** 设备ID */
    @SerializedName("did")
    public String did;

    /** 设备ID列表 */
    @SerializedName("dids")
    public String dids;

    /** 名称 */
    @SerializedName("name")
    public String name;

    /** 标题 */
    @SerializedName("title")
    public String title;

    /** 备注 */
    @SerializedName("note")
    public String note;

    /** 内容 */
    @SerializedName("content")
    public String content;

    /** 条形码 */
    @SerializedName("barcode")
    public String barcode;

    /** 地址 */
    @SerializedName("address")
    public String address;

    /** 开始时间 */
    @SerializedName("start_time")
    public String startTime;

    /** 价格 */
    @SerializedName("price")
    public String price;

    /** 购买方式 */
    @SerializedName("buy_way")
    public String buyWay;

    /** MAC地址列表 */
    @SerializedName("macs")
    public String macs;
}
