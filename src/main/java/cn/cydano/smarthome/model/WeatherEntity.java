/*
 * Plain holder for weather values kept as strings: temperature, description, humidity, wind and
 * felt temperature.
 */
package cn.cydano.smarthome.model;

/**
 * description: 天气数据返回组合解析
 */
public class WeatherEntity {

    public String temperature;
    public String description;
    public String humidity;
    public String wind;

    // 体感温度
    public String feltTemperature;

    /**
     * The printed labels weatherDesc and windLevel differ from the field names description and
     * wind.
     */
    @Override
    public String toString() {
        return "WeatherEntity{" +
                "temperature='" + temperature + '\'' +
                ", weatherDesc='" + description + '\'' +
                ", humidity='" + humidity + '\'' +
                ", windLevel='" + wind + '\'' +
                ", feltTemperature='" + feltTemperature + '\'' +
                '}';
    }
}
