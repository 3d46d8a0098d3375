/*
 * Contract for smart-home backend calls, implemented by the repository. Every call yields an
 * RxJava Observable of a Retrofit Response wrapping an ApiResponse envelope, so callers can check
 * both the HTTP status and the server's own result. Reads take an id string, while writes take an
 * ApiRequestParams object and return ApiResponse<Void>.
 */
package cn.cydano.smarthome.data;

import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.model.api.response.TokenResponse;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

public interface SmartHomeApi {

    /**
     * The implementation adds the stored password from the session itself, so callers pass only
     * these two values.
     */
    Observable<Response<ApiResponse<TokenResponse>>> login(String cid, String token);

    Observable<Response<ApiResponse<List<RoomResponse>>>> fetchRooms(String mallUserId);

    Observable<Response<ApiResponse<Void>>> addWarranty(ApiRequestParams requestParams);

    Observable<Response<ApiResponse<Void>>> updateWarranty(ApiRequestParams requestParams);

    /**
     * Returns the device list of the given room.
     */
    Observable<Response<ApiResponse<List<DeviceListResponse>>>> getRoomDevices(String roomId);

    /**
     * The repository also has removeDevice, which sends the same request as this method but is not
     * part of this contract.
     */
    Observable<Response<ApiResponse<Void>>> deleteDevice(ApiRequestParams requestParams);

    Observable<Response<ApiResponse<List<WarrantyResp>>>> fetchWarranties(String mallUserId);

    Observable<Response<ApiResponse<Void>>> syncRoomDevices(ApiRequestParams requestParams);

    Observable<Response<ApiResponse<Void>>> syncDevices(ApiRequestParams requestParams);

}
