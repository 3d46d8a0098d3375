package cn.cydano.smarthome.data.model.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 版本响应实体类
 * 用于解析版本更新相关信息
 */
public class VersionResponse {
    /**
     * 版本名称
     */
    @SerializedName("versionName")
    public String versionName;

    /**
     * 版本代码
     */
    @SerializedName("versionCode")
    public int versionCode;

    /**
     * 下载地址
     */
    @SerializedName("url")
    public String url;

    /**
     * MD5校验值
     */
    @SerializedName("md5")
    public String md5;
}
