/*
 * Declares one Retrofit GET that sends a city name as a query parameter and emits the parsed
 * weather as an RxJava Observable.
 */
package cn.cydano.smarthome.data.remote;

import cn.cydano.smarthome.data.model.api.WeatherResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 天气接口
 */
public interface WeatherApi {
    @GET("weather/v2")
    Observable<WeatherResponse> getWeather(@Query("city") String cityName);
}
