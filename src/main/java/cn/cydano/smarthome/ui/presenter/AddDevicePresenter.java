/*
 * Drives device binding for an AddDeviceView. addDevice or addDeviceWithKey starts binding through
 * DeviceManager, and the outcome arrives later as LkcEvent posts delivered on the main thread.
 * registerEventBus must be called before those results can arrive, and detachView unregisters and
 * stops binding, so leaving the screen ends a bind in progress.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.AddDeviceView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter used by add-device interactions. */
public class AddDevicePresenter extends BasePresenter<AddDeviceView> {

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        stopScan();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent lkcEvent) {
    
        if(lkcEvent == null) {
           return;
        }

        // Only ids 17, 16, 4, -4, -3 and -5 are considered; every other event on the shared bus is
        // ignored here.
        if (lkcEvent.id != 17 && lkcEvent.id != 16 && lkcEvent.id != 4 && lkcEvent.id != -4 && lkcEvent.id != -3 && lkcEvent.id != -5) {
            return;
        }
        // Guards the view calls below against an event that arrives while no view is attached.
        if (getView() == null) {
            return;
        }
        if (lkcEvent.id != 17 && lkcEvent.id != 16) {
            if (lkcEvent.id == 4) {
                // For id 4 the payload must be an Integer count for this cast to succeed.
                getView().onDevicesAdded(((Integer) lkcEvent.data).intValue());
            } else {
                if (lkcEvent.id == -3) {
                    getView().showError("超时，未扫描到设备");
                    return;
                }
                if (lkcEvent.id == -4) {
                    // For -4 and -5 the payload is appended as text to a fixed message, so a
                    // payload of 2 appears as the digit 2 in the shown error.
                    getView().showError("添加设备异常,错误码: " + lkcEvent.data);
                    return;
                }
                if (lkcEvent.id == -5) {
                    getView().showError("添加设备超时,已添加" + lkcEvent.data + "台");
                }
            }
        }
    }

    /**
     * Shows loading before the call; a synchronous exception is shown as an error, which also
     * hides the loading.
     */
    public void addDevice(String ssid, String password) {
        getView().showLoading();
        try {
            DeviceManager.getInstance().startBind(ssid, password);
        } catch (Exception e) {
            e.printStackTrace();
            getView().showError(e.getMessage());
        }
    }

    /**
     * Same loading-then-error handling as addDevice, but binding goes through startApBind with the
     * extra apSsid.
     */
    public void addDeviceWithKey(String ssid, String password, String apSsid) {
        getView().showLoading();
        try {
            DeviceManager.getInstance().startApBind(ssid, password, apSsid);
        } catch (Exception e) {
            e.printStackTrace();
            getView().showError(e.getMessage());
        }
    }

    /**
     * Reached from detachView after the bus is unregistered.
     */
    private void stopScan() {
        DeviceManager.getInstance().stopBind();
    }
}
