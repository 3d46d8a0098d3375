/*
 * Sends an edited warranty card to the server through SmartHomeRepository.updateWarranty and tells
 * WarrantyEditView whether it was saved or why it failed. initRepository must be called first to
 * set the repository field. The six arguments are mapped into DeviceParams fields. The Observer
 * then passes each Response to handleResponse, which checks only the HTTP status.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.WarrantyEditView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/** UI presenter. */
public class WarrantyDetailPresenter extends BasePresenter<WarrantyEditView> {
    /**
     * Must be initialised by initRepository before updateWarranty.
     */
    private SmartHomeApi repository;

    /**
     * Creates a new repository each time, replacing any earlier one.
     */
    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    /**
     * Fields are sent unvalidated through updateWarranty.
     */
    public void updateWarranty(String id, String barcode, String purchaseTime, String name, String mobile, String address) {
        DeviceParams params = new DeviceParams();
        // The card id travels in phoneModel. Barcode, purchase time, name, mobile and address go
        // in about, model, nickname, phone and region, the same fields WarrantyAddPresenter fills
        // for those values. No price or purchase-channel field is set here.
        params.phoneModel = id;
        params.about = barcode;
        params.model = purchaseTime;
        params.nickname = name;
        params.phone = mobile;
        params.region = address;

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

                    // A success triggers onWarrantySaved, and an HTTP error shows the parsed error
                    // body.
                    private void handleResponse(@NonNull Response<ApiResponse<Void>> response) {
                        // Any 2xx counts as saved, and the ApiResponse body is not inspected.
                        if (response.isSuccessful()) {
                            getView().onWarrantySaved();
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
