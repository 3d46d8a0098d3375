/*
 * Presenter for the heater's settings screen. It listens for LkcEvent on the main thread and turns
 * ids 3, 2 and -2 into the view's delete-success, share-success and share-failure callbacks.
 * Delete, share and rename go to DeviceManager. Volume, environment level, screen light, start and
 * stop hour and reset are written through the static Heater5TState setters. The view must call
 * registerEventBus before any event can reach onEvent, and detachView unregisters again.
 */
package cn.cydano.smarthome.ui.heater.t5;

import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.request.ApiRequestParams;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Routes device events to the view and writes settings through Heater5TState.
 */
public class DeviceSetting5TPresenter extends BasePresenter<DeviceSetting5TView> {

    /**
     * Without this call onEvent is never invoked, so the delete and share results never reach the
     * view.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering after super.detachView means that events posted from here on are no longer
        // delivered to a presenter without a view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent result) {
        if (result == null) {
            return;
        }
        // Every other event id is ignored, so this presenter only reacts to the outcome of delete
        // and share.
        if (result.id == 3
                || result.id == 2
                || result.id == -2) {
            if (result.id == 3) {
                getView().onDeleteSuccess();
            } else if (result.id == 2) {
                getView().onShareSuccess();
            } else if (result.id == -2) {
                // The event's data is appended as the error text after a fixed share-failed
                // prefix.
                getView().showError("分享失败,错误信息: " + result.data);
            }
        }
    }

    public void deleteDevice(String deviceId) {
        ApiRequestParams params = new ApiRequestParams();
        params.did = DeviceManager.getInstance().getDeviceType(deviceId);
        // The device is removed locally before the server request is sent, so a failed request
        // still leaves it gone from DeviceManager.
        DeviceManager.getInstance().deleteDevice(deviceId);
        new SmartHomeRepository()
                .removeDevice(params)
                .subscribe(response -> {
                }, throwable -> {
                    // the screen may have closed on the delete event before the request fails
                    if (isViewAttached()) getView().showError(throwable.getMessage());
                });
    }

    public void shareDevice(String deviceId, String mobile) {
        DeviceManager.getInstance().shareDevice(deviceId, mobile);
    }


    public void renameDevice(String deviceId, String deviceName) {
        DeviceManager.getInstance().setDeviceName(deviceId, deviceName);
        // Success is reported straight after the local name change, with no result awaited.
        getView().onRenameSuccess();
    }
    public void setVolume(int volume) {
        // The cast keeps only the low 8 bits, so 300 arrives as 44 and 200 as -56; the same holds
        // for level and screen light below.
        Heater5TState.setVolume((byte)volume);
    }

    public void setEnvironmentLevel(int level) {
        Heater5TState.setEnvironmentLevel((byte)level);
    }

    public void setScreenLight(int screenLight) {
        Heater5TState.setScreenLight((byte)screenLight);
    }

    public void setStartTime(int hour) {
        // Unlike the byte settings above, the hour is passed on as an int without narrowing.
        Heater5TState.setTimeStart(hour);
    }

    public void setStopTime(int hour) {
        Heater5TState.setTimeStop(hour);
    }
    public void resetDevice() {
        Heater5TState.resetDefaults();
    }
}
