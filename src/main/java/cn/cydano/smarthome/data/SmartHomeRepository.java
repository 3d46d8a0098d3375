/*
 * Implements the backend contract by delegating each call to the shared OWS smart-home service,
 * and fetches weather through the app service, reading tokens, city and cache from UserSession.
 * Every network call subscribes on the IO scheduler and delivers on the Android main thread, so
 * subscribers can touch views directly. All write calls except syncUser first stamp the session
 * token onto the passed params, serialise them with Gson and send them as a JSON body; read calls
 * pass the token as a separate argument. Weather is cached in the session as JSON plus a
 * timestamp.
 */
package cn.cydano.smarthome.data;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.WeatherResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.model.api.response.TokenResponse;
import cn.cydano.smarthome.data.model.api.response.UserResponse;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.remote.AppServiceProvider;
import cn.cydano.smarthome.data.remote.OwsApiProvider;
import cn.cydano.smarthome.model.WeatherEntity;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class SmartHomeRepository implements SmartHomeApi {
    /**
     * A single Gson instance serialises every request body; it is created in the constructor, so
     * it is set whenever a method runs.
     */
    private Gson gson = null;

    public SmartHomeRepository() {
        gson = new Gson();
    }


    /**
     * Every JSON body passes through here with the application/json media type, and the content is
     * sent exactly as given.
     */
    protected RequestBody buildRequestBody(String content) {
        return RequestBody.create(MediaType.parse("application/json"), content);
    }

    public Observable<WeatherEntity> getWeather(final String requestCity) {
        Observable<WeatherEntity> observable;
        // requestCity must be non-null because equals is called on it; a null cached city just
        // counts as a changed city.
        String cacheCity = UserSession.getInstance().getCity();
        // Used only as a log tag in the cache branch.
        String weatherString = "cache_weather";
        // Reload when the city changed or the cached weather is at least an hour old
        if (!requestCity.equals(cacheCity) || System.currentTimeMillis() - UserSession.getInstance().getWeatherTime() >= 1000 * 60 * 60) {
            // Example: with the same city and weather saved 3,600,000 ms ago, the age equals
            // 1000*60*60, so >= triggers a fetch; at 3,599,999 ms the cached copy is used instead.
            observable = Observable.just(requestCity).flatMap((new Function<String, ObservableSource<WeatherResponse>>() {
                @Override
                public ObservableSource<WeatherResponse> apply(@NonNull String payload) throws Exception {
                    LkcLog.logMessage("refresh_weather_1");
                    return AppServiceProvider.getInstance().getWeatherApi().getWeather(payload);
                }
            })).filter((new Predicate<WeatherResponse>() {
                @Override
                public boolean test(@NonNull WeatherResponse cInfoResponse) throws Exception {
                    LkcLog.logMessage("refresh_weather_2");
                    // A response whose code is not 1 is dropped, so the stream completes without
                    // emitting and the city, weather and timestamp in the session stay as they
                    // were.
                    return 1 == cInfoResponse.code;
                }
            })).flatMap((new Function<WeatherResponse, ObservableSource<WeatherResponse>>() {
                @Override
                public ObservableSource<WeatherResponse> apply(@NonNull WeatherResponse response) throws Exception {
                    LkcLog.logMessage("refresh_weather_3");
                    // Passes the response on unchanged; this step only adds a log line.
                    return Observable.just(response);
                }
            })).filter((new Predicate<WeatherResponse>() {
                @Override
                public boolean test(@NonNull WeatherResponse weatherResponse) throws Exception {
                    LkcLog.logMessage("refresh_weather_4");
                    return weatherResponse != null;
                }
            })).map((new Function<WeatherResponse, WeatherEntity>() {
                @Override
                public WeatherEntity apply(@NonNull WeatherResponse weatherResponse) throws Exception {
                    LkcLog.logMessage("refresh_weather_5");
                    // The city is saved only after a successful response, so after a failed fetch
                    // the city still differs and the next call fetches again.
                    UserSession.getInstance().setCity(requestCity);
                    LkcLog.logMessage("refresh_weather_6");
                    WeatherEntity weatherData = new WeatherEntity();
                    weatherData.feltTemperature = weatherResponse.feelsLike;
                    weatherData.humidity = weatherResponse.humidity;
                    weatherData.temperature = weatherResponse.temperature;
                    weatherData.description = weatherResponse.condition;
                    // Wind text is the direction, then the speed, then the 级 suffix; direction "N"
                    // and speed 3 give "N3级".
                    weatherData.wind = new StringBuffer().append(weatherResponse.windDirection).append(weatherResponse.windSpeed).append("级").toString();
                    // These JSON keys must match the ones read back in the cache branch;
                    // weatherDesc and windLevel differ from the entity's field names.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("feltTemperature", weatherData.feltTemperature);
                    jsonObject.put("humidity", weatherData.humidity);
                    jsonObject.put("temperature", weatherData.temperature);
                    jsonObject.put("weatherDesc", weatherData.description);
                    jsonObject.put("windLevel", weatherData.wind);
                    LkcLog.logMessage("weather_str____" + jsonObject.toString());
                    UserSession.getInstance().setWeather(jsonObject.toString());
                    // The timestamp is written after the weather JSON, so the hour of cache age
                    // counts from when this data was stored.
                    UserSession.getInstance().setWeatherTime(System.currentTimeMillis());
                    return weatherData;
                }
            })).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            LkcLog.logMessage(weatherString);
            // This branch makes no network call and builds its item at once on the calling thread,
            // with no scheduler switch.
            String weatherStr = UserSession.getInstance().getWeather();
            LkcLog.logMessage(weatherString + "_str__" + weatherStr);
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(weatherStr);
            WeatherEntity weatherData = new WeatherEntity();
            weatherData.feltTemperature = jsonObject.getString("feltTemperature");
            weatherData.humidity = jsonObject.getString("humidity");
            weatherData.temperature = jsonObject.getString("temperature");
            weatherData.description = jsonObject.getString("weatherDesc");
            weatherData.wind = jsonObject.getString("windLevel");
            // fromArray with one element emits this entity and completes, the same one-item shape
            // as a successful network fetch.
            observable = Observable.fromArray(weatherData);
        }
        return observable;
    }

    @Override
    public Observable<Response<ApiResponse<TokenResponse>>> login(String id, String unitSn) {
        // Nothing here stores the returned token, while the other calls in this class read their
        // token from UserSession.
        return OwsApiProvider.getInstance().getSmartHomeApi().obtainToken(id, unitSn, UserSession.getInstance().getOwsPassword())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<List<RoomResponse>>>> fetchRooms(String requestId) {
        // Read calls send the session token as its own argument rather than inside a body.
        return OwsApiProvider.getInstance().getSmartHomeApi().getRoomList(requestId, UserSession.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ApiResponse<Void>>> removeRoom(ApiRequestParams requestParams) {
        // Mutates the caller's params: any token already set is overwritten with the session token
        // before the object is serialised.
        requestParams.token = UserSession.getInstance().getToken();
        return OwsApiProvider.getInstance().getSmartHomeApi().removeRoom(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ApiResponse<Void>>> removeDevice(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        // Sends the same request as deleteDevice below.
        return OwsApiProvider.getInstance().getSmartHomeApi().deleteDevice(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<List<DeviceListResponse>>>> getRoomDevices(String requestId) {
        return OwsApiProvider.getInstance().getSmartHomeApi().getRoomDevices(requestId, UserSession.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ApiResponse<Void>>> addFeedback(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        // Like the other write calls, the token is stamped onto the params before Gson turns them
        // into the JSON body.
        return OwsApiProvider.getInstance().getSmartHomeApi().addFeedback(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<Void>>> addWarranty(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        return OwsApiProvider.getInstance().getSmartHomeApi().addWarranty(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<Void>>> updateWarranty(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        return OwsApiProvider.getInstance().getSmartHomeApi().updateWarranty(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<List<WarrantyResp>>>> fetchWarranties(String requestId) {
        return OwsApiProvider.getInstance().getSmartHomeApi().getWarrantyList(requestId, UserSession.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Response<ApiResponse<Void>>> removeWarranty(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        // The params are serialised after the token is set, so the session token always reaches
        // the body.
        return OwsApiProvider.getInstance().getSmartHomeApi().removeWarranty(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Unlike the other requests, no token is attached here
    public Observable<Response<ApiResponse<UserResponse>>> syncUser(ApiRequestParams requestParams) {
        // The params go out exactly as the caller filled them, including any token they already
        // carry.
        return OwsApiProvider.getInstance().getSmartHomeApi().syncUser(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<Void>>> deleteDevice(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        return OwsApiProvider.getInstance().getSmartHomeApi().deleteDevice(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<Void>>> syncRoomDevices(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        // Goes to the service's syncRoomDevice call with the token-stamped params as the JSON
        // body.
        return OwsApiProvider.getInstance().getSmartHomeApi().syncRoomDevice(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<ApiResponse<Void>>> syncDevices(ApiRequestParams requestParams) {
        requestParams.token = UserSession.getInstance().getToken();
        // Goes to the service's syncDevice call, built the same way as the other write calls.
        return OwsApiProvider.getInstance().getSmartHomeApi().syncDevice(buildRequestBody(gson.toJson(requestParams)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
