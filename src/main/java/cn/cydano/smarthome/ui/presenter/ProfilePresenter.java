package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.RecordListView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

/** UI presenter. */
public class ProfilePresenter extends BasePresenter<RecordListView> {
    /**
     * Set by initRepository, which must be called before either request.
     */
    private SmartHomeApi repository;

    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    /**
     * No loading is shown; a network error is shown as an error.
     */
    public void loadRooms(String phoneArea) {
        repository.getRoomDevices(phoneArea)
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
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<List<DeviceListResponse>>> response) {
                        // Only the devices of the first entry are shown; any further entries are
                        // ignored.
                        if (response.isSuccessful() && response.body().data != null && !response.body().data.isEmpty()) {
                            getView().showRecords(response.body().data.get(0).devices);
                        } else {
                            // Also reached on a successful but empty response, in which case
                            // errorBody is null and passed to the parser as such.
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }

    /**
     * Room id and phone details go in one request; success only hides the progress indicator.
     */
    public void updateProfile(String roomId, String mobileAreaCode, String phone) {
        DeviceParams request = new DeviceParams();
        request.roomId = roomId;
        request.mobileAreaCode = mobileAreaCode;
        request.phoneNumber = phone;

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
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<Void>> response) {
                        if (response.isSuccessful()) {
                            getView().hideProgress();
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
