package cn.cydano.smarthome.data.remote;

import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.model.api.response.TokenResponse;
import cn.cydano.smarthome.data.model.api.response.UserResponse;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * 对外提供服务
 */
public interface SmartHomeApi {
    /**
     * 获取房间列表
     * @param id 用户ID
     * @param token 用户令牌
     * @return 房间列表
     */
    @GET("room/list")
    Observable<retrofit2.Response<ApiResponse<List<RoomResponse>>>> getRoomList(@Query("id") String id,
                                                                            @Query("token") String token);

    /**
     * 获取令牌
     * @param mobile 手机号
     * @param pwd 密码
     * @param tmpToken 临时令牌
     * @return 令牌
     */
    @GET("token/obtain")
    Observable<retrofit2.Response<ApiResponse<TokenResponse>>> obtainToken(@Query("mobile") String mobile,
                                                                       @Query("pwd") String pwd,
                                                                       @Query("tmp_token") String tmpToken);

    /**
     * 删除房间
     * @param body 请求体
     * @return 响应
     */
    @HTTP(method = "DELETE", path = "room/remove", hasBody = true)
    Observable<retrofit2.Response<ApiResponse<Void>>> removeRoom(@Body RequestBody body);

    /**
     * 获取房间设备列表
     * @param roomId 房间ID
     * @param token 用户令牌
     * @return 设备列表
     */
    @GET("roomDevice/list")
    Observable<retrofit2.Response<ApiResponse<List<DeviceListResponse>>>> getRoomDevices(@Query("room_id") String roomId,
                                                                            @Query("token") String token);

    /**
     * 删除设备
     * @param body 请求体
     * @return 响应
     */
    @HTTP(method = "DELETE", path = "device/del", hasBody = true)
    Observable<retrofit2.Response<ApiResponse<Void>>> deleteDevice(@Body RequestBody body);

    /**
     * 获取保修列表
     */
    @GET("warranty/list")
    Observable<retrofit2.Response<ApiResponse<List<WarrantyResp>>>> getWarrantyList(@Query("id") String id,
                                                                                     @Query("token") String token);

    /**
     * 添加反馈
     * @param body 请求体
     * @return 响应
     */
    @POST("feedback/add")
    Observable<retrofit2.Response<ApiResponse<Void>>> addFeedback(@Body RequestBody body);

    /**
     * 添加保修
     * @param body 请求体
     * @return 响应
     */
    @POST("warranty/add")
    Observable<retrofit2.Response<ApiResponse<Void>>> addWarranty(@Body RequestBody body);

    @PUT("warranty/update")
    Observable<retrofit2.Response<ApiResponse<Void>>> updateWarranty(@Body RequestBody body);

    @HTTP(method = "DELETE", path = "warranty/remove", hasBody = true)
    Observable<retrofit2.Response<ApiResponse<Void>>> removeWarranty(@Body RequestBody body);

    /**
     * 同步用户
     */
    @PUT("user/sync")
    Observable<retrofit2.Response<ApiResponse<UserResponse>>> syncUser(@Body RequestBody body);

    /**
     * 同步设备
     * @param body 请求体
     * @return 响应
     */
    @PUT("device/sync")
    Observable<retrofit2.Response<ApiResponse<Void>>> syncDevice(@Body RequestBody body);

    /**
     * 同步房间设备
     * @param body 请求体
     * @return 响应
     */
    @PUT("roomDevice/sync")
    Observable<retrofit2.Response<ApiResponse<Void>>> syncRoomDevice(@Body RequestBody body);
}
