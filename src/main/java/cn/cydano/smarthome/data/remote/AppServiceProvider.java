/*
 * Hands out the weather service interface through a lazily created shared instance. It asks
 * RetrofitManager to build WeatherApi against the application server's base address.
 */
package cn.cydano.smarthome.data.remote;

import com.brinovex.core.sdk.network.retrofit.RetrofitManager;

/**
 * 应用服务提供者
 * 提供网络请求的服务实例
 */
public class AppServiceProvider {

    private AppServiceProvider() {

    }

    private static class AppServiceProviderHolder {
        private static AppServiceProvider INSTANCE = new AppServiceProvider();
    }

    public static AppServiceProvider getInstance() {
        return AppServiceProviderHolder.INSTANCE;
    }


    /**
     * 获取天气API实例
     * 
     * @return WeatherApi实例
     */
    public WeatherApi getWeatherApi() {
        // Because the base ends in a slash, Retrofit appends WeatherApi's relative path weather/v2
        // after the api segment.
        return RetrofitManager.getInstance().createService("http://app.smarthome.example/api/",
                WeatherApi.class);
    }
}
