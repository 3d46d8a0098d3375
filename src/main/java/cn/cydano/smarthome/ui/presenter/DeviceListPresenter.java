/*
 * Loads the room list for a RoomListView from SmartHomeRepository. initRepository must run before
 * loadDeviceList. loadDeviceList shows loading, fetches rooms, and passes a successful body's data
 * to showRooms or a parsed error body to showError. Results and errors that arrive after the view
 * detached are dropped.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.response.RoomResponse;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.RoomListView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

/** UI presenter. */
public class DeviceListPresenter extends BasePresenter<RoomListView> {
    /**
     * Null until initRepository; loadDeviceList throws a NullPointerException without it.
     */
    private SmartHomeApi repository;

    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    public void loadDeviceList() {
        getView().showLoading();
        // results are dropped once the view is no longer attached
        repository.fetchRooms(null)
                .filter(response -> isViewAttached())
                .subscribe(new Observer<Response<ApiResponse<List<RoomResponse>>>>() {
                    // The subscription is not kept, so detaching does not cancel the request; only
                    // the attached checks stop its results.
                    @Override
                    public void onSubscribe(@NonNull Disposable subscription) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<List<RoomResponse>>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // errors pass the filter above, so one after detach is dropped here
                        if (isViewAttached()) getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<List<RoomResponse>>> response) {
                        if (response.isSuccessful()) {
                            // A successful response is expected to carry a body, and its data goes
                            // to the view as is.
                            getView().showRooms(response.body().data);
                        } else {
                            // For a non-2xx status Retrofit leaves body empty, so the message
                            // comes from errorBody instead.
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
