/*
 * Loads the devices of one room and saves a room's name and device list through
 * SmartHomeRepository, reporting each outcome to RoomSettingView. initRepository must run first,
 * because both requests dereference the repository field and a null field throws before any
 * request is made. Each request subscribes an Observer whose onNext passes the Retrofit Response
 * to a local handleResponse, which picks the view callback, while transport failures go to
 * onError. onSubscribe ignores its Disposable.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.RoomSettingView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

/** UI presenter. */
public class RoomSettingPresenter extends BasePresenter<RoomSettingView> {
    /**
     * Set by initRepository, which must be called before either request.
     */
    private SmartHomeApi repository;

    /**
     * Builds a fresh repository on each call, so calling again replaces the earlier instance.
     */
    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    /**
     * No loading is shown; a network error is shown as an error.
     */
    public void loadRoomDevices(String roomId) {
        // No subscribeOn or observeOn is added here, so callbacks run on whatever scheduler the
        // repository's observable uses.
        repository.getRoomDevices(roomId)
                .subscribe(new Observer<Response<ApiResponse<List<DeviceListResponse>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable subscription) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<List<DeviceListResponse>>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A transport failure, such as a timeout, shows the throwable's message
                        // once, and nothing is retried.
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<List<DeviceListResponse>>> response) {
                        // Only the devices of the first entry are shown; any further entries are
                        // ignored.
                        if (response.isSuccessful() && response.body().data != null && !response.body().data.isEmpty()) {
                            getView().showRoomDevices(response.body().data.get(0).devices);
                        } else {
                            // Also reached on a successful but empty response, in which case
                            // errorBody is null and passed to the parser as such.
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }

    /**
     * Room id, room name and device ids go in one request; success only hides the progress
     * indicator.
     */
    public void updateRoom(String roomId, String roomName, String deviceIds) {
        // The room name goes in mobileAreaCode and the device ids in phoneNumber, and those are
        // the DeviceParams fields syncRoomDevices receives. deviceIds is passed on as one string,
        // unsplit.
        DeviceParams request = new DeviceParams();
        request.roomId = roomId;
        request.mobileAreaCode = roomName;
        request.phoneNumber = deviceIds;

        repository.syncRoomDevices(request)
                .subscribe(new Observer<Response<ApiResponse<Void>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable subscription) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // As in loadRoomDevices, a transport failure shows only the throwable's
                        // message.
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<Void>> response) {
                        // Only the HTTP status is checked, so any 2xx counts as saved whatever the
                        // ApiResponse body holds.
                        if (response.isSuccessful()) {
                            getView().onRoomSaved();
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
