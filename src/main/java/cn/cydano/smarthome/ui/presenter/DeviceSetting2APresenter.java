package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.airer.state.AirerState;
import cn.cydano.smarthome.ui.view.ControlView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter used by the airer settings screen. */
public class DeviceSetting2APresenter extends BasePresenter<ControlView> {

    /**
     * Registration is explicit, and the matching unregister happens in detachView.
     */
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent lkcEvent) {
        // Id 3 reports a delete, id 2 a share and id -2 a failure with the payload appended to the
        // message.
        if (lkcEvent != null && (lkcEvent.id == 3 || lkcEvent.id == 2 || lkcEvent.id == -2)) {
            if (lkcEvent.id == 3) {
                getView().onDeleteSuccess();
            } else if (lkcEvent.id == 2) {
                getView().onShareSuccess();
            } else if (lkcEvent.id == -2) {
                getView().showError("分享失败,错误信息: " + lkcEvent.data);
            }
        }
    }

    /**
     * Reads the device type before deleteDevice, because afterwards the entry may be gone; the
     * repository call shows only a failure of its result.
     */
    public void deleteDevice(String ecuId) {
        DeviceParams params = new DeviceParams();
        params.did = DeviceManager.getInstance().getDeviceType(ecuId);
        DeviceManager.getInstance().deleteDevice(ecuId);
        new SmartHomeRepository().removeDevice(params).subscribe(response -> {
        }, throwable -> {
            // the screen may have closed on the delete event before the request fails
            if (isViewAttached()) getView().showError(throwable.getMessage());
        });
    }

    public void shareDevice(String ecuId, String mobile) {
        DeviceManager.getInstance().shareDevice(ecuId, mobile);
    }

    /**
     * Sets the name locally and then tells the view the rename succeeded.
     */
    public void renameDevice(String ecuId, String name) {
        DeviceManager.getInstance().setDeviceName(ecuId, name);
        getView().onRenameSuccess();
    }

    public void resetDevice() {
        AirerState.resetDefaults();
    }
}
