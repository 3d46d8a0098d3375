package cn.cydano.smarthome.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * API响应的基础类
 * @param <T> 数据类型
 */
public class ApiResponse<T> {
    @SerializedName("data")
    public T data;
}
