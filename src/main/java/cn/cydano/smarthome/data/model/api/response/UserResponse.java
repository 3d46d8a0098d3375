package cn.cydano.smarthome.data.model.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 用户响应实体类
 * 用于解析服务器返回的用户信息
 */
public class UserResponse {
    /**
     * 用户ID
     */
    @SerializedName("id")
    public String userId;

    /**
     * 手机号码
     */
    @SerializedName("mobile")
    public String mobile;
}
