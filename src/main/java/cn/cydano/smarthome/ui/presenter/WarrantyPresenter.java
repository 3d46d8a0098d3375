/*
 * initRepository must run before loadWarranties. The load shows loading, fetches the list for the
 * given id, and sends a successful body's data to showWarranty or an error message to showError.
 * The Disposable captured in onSubscribe lets detachView cancel a request that is still running.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeApi;
import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.ApiResponse;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.ui.view.WarrantyView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.Response;

/**
 * Loads the warranty list for one user id into a WarrantyView.
 */
public class WarrantyPresenter extends BasePresenter<WarrantyView> {
    /**
     * Null until initRepository.
     */
    private SmartHomeApi repository;

    /**
     * The request in flight, disposed when the view detaches.
     */
    private Disposable request;

    public void initRepository() {
        repository = new SmartHomeRepository();
    }

    @Override
    public void detachView() {
        super.detachView();
        // The field is null when no load has started; a second load overwrites it, so only the
        // latest request is disposed.
        if (request != null) request.dispose();
    }

    public void loadWarranties(String mallUserId) {
        getView().showLoading();
        repository.fetchWarranties(mallUserId)
                .subscribe(new Observer<Response<ApiResponse<List<WarrantyResp>>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable subscription) {
                        // Stored before any result arrives, so a detach while the request is
                        // pending can still dispose it.
                        request = subscription;
                    }

                    @Override
                    public void onNext(@NonNull Response<ApiResponse<List<WarrantyResp>>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Network failures show the Throwable's message, while HTTP error statuses
                        // go through handleResponse instead.
                        getView().showError(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResponse(@NonNull Response<ApiResponse<List<WarrantyResp>>> response) {
                        if (response.isSuccessful()) {
                            // A successful response is expected to carry a body, and its data is
                            // passed to the view unchanged.
                            getView().showWarranty(response.body().data);
                        } else {
                            getView().showError(ErrorMessageParser.parseErrorMessage(response.errorBody()));
                        }
                    }
                });
    }
}
