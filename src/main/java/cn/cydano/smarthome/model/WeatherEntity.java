package cn.cydano.smarthome.model;

/**
 * description: 天气数据返回组合解析
 */
public class WeatherEntity {

    public String temperature;
    public String weatherDesc;
    public String humidity;
    public String windLevel;

    // 体感温度
    public String feltTemperature;

    @Override
    public String toString() {
        return "WeatherEntity{" +
                "temperature='" + temperature + '\'' +
                ", weatherDesc='" + weatherDesc + '\'' +
                ", humidity='" + humidity + '\'' +
                ", windLevel='" + windLevel + '\'' +
                ", feltTemperature='" + feltTemperature + '\'' +
                '}';
    }
}
