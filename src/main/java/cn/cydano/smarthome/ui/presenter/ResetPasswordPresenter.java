package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.ReloadView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/** UI presenter. */
public class ResetPasswordPresenter extends BasePresenter<ReloadView> {
    /**
     * Must be initialised by initRepository before submitPasswordReset.
     */
    private SmartHomeApi repository;

    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    /**
     * Fields are sent unvalidated through updateWarranty.
     */
    public void submitPasswordReset(String phoneModel, String about, String model, String nickname, String phone, String region) {
        DeviceParams params = new DeviceParams();
        params.phoneModel = phoneModel;
        params.about = about;
        params.model = model;
        params.nickname = nickname;
        params.phone = phone;
        params.region = region;

        repository.updateWarranty(params)
                .subscribe(new Observer<Response<ApiResponse<Void>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                        handleResponse(response);
                    }

                    // Transport errors are dropped without notifying the view.
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // A success triggers onReload, and an HTTP error shows the parsed error body.
                    private void handleResponse(@NonNull Response<ApiResponse<Void>> response) {
                        if (response.isSuccessful()) {
                            getView().onReload();
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
