/*
 * Submits a warranty registration form for a WarrantyAddView. addWarranty copies the seven form
 * fields into a DeviceParams and sends it through the repository. A successful HTTP response goes
 * to onWarrantyAdded and an unsuccessful one to showError. initRepository must run first.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.WarrantyAddView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

/** UI presenter. */
public class WarrantyAddPresenter extends BasePresenter<WarrantyAddView> {
    /**
     * Must be initialised by initRepository before addWarranty.
     */
    private SmartHomeApi repository;

    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    public void addWarranty(String barcode, String purchaseTime, String price, String buyWay, String name, String mobile, String address) {
        // Form values go into DeviceParams fields with different names: barcode into about,
        // purchase time into model, price into purpose, buy way into type, name into nickname,
        // mobile into phone and address into region.
        DeviceParams params = new DeviceParams();
        params.about = barcode;
        params.model = purchaseTime;
        params.purpose = price;
        params.type = buyWay;
        params.nickname = name;
        params.phone = mobile;
        params.region = address;

        // No loading is shown before the request, and the subscription is not kept, so detaching
        // the view does not cancel it.
        repository.addWarranty(params)
                .subscribe(new Observer<Response<ApiResponse<Void>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<Void>> response) {
                        handleResponse(response);
                    }

                    // Network errors are swallowed, so on failure the view receives neither
                    // onWarrantyAdded nor an error.
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // A success closes the screen through onWarrantyAdded, and an HTTP error shows
                    // the parsed message.
                    private void handleResponse(@NonNull Response<ApiResponse<Void>> response) {
                        // A 2xx status is enough for success; the ApiResponse body is not
                        // inspected.
                        if (response.isSuccessful()) {
                            getView().onWarrantyAdded();
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
