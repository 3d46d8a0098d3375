package cn.cydano.smarthome.data.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * 天气响应实体类
 * 用于解析天气API返回的数据
 */
public class WeatherResponse {
    /**
     * 响应代码
     */
    @SerializedName("code")
    public int code;

    /**
     * 风向
     */
    @SerializedName("wind_dir")
    public String windDirection;

    /**
     * 风速
     */
    @SerializedName("wind_spd")
    public String windSpeed;

    /**
     * 体感温度
     */
    @SerializedName("fl")
    public String feelsLike;

    /**
     * 温度
     */
    @SerializedName("tmp")
    public String temperature;

    /**
     * 天气状况描述
     */
    @SerializedName("cond_txt")
    public String condition;

    /**
     * 湿度
     */
    @SerializedName("hum")
    public String humidity;
}
