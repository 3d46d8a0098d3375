package cn.cydano.smarthome.data.model.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * 令牌响应实体类
 * 用于解析服务器返回的令牌信息
 */
public class TokenResponse {
    /**
     * 令牌
     */
    @SerializedName("token")
    public String token;
}
