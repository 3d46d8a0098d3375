/*
 * Sends control commands for one device through DeviceManager and reports results to a
 * ControlPanelView. Volume, level and shell each send a single byte setting and then record the
 * command time. Rename reports success at once. Delete and share complete later through LkcEvent
 * posts, received on the main thread after registerEventBus, and detachView unregisters from the
 * bus.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.SmartHomeRepository;
import cn.cydano.smarthome.data.model.api.request.DeviceParams;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.ControlPanelView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter used by device-control interactions. */
public class DeviceControlPresenter extends BasePresenter<ControlPanelView> {

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the same ids 3, 2 and -2 as DeviceSetting2APresenter and produces the same view
     * calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent lkcEvent) {
        if (lkcEvent != null && (lkcEvent.id == 3 || lkcEvent.id == 2 || lkcEvent.id == -2)) {
            if (lkcEvent.id == 3) {
                getView().onDeleteSuccess();
            } else if (lkcEvent.id == 2) {
                getView().onShareSuccess();
            } else if (lkcEvent.id == -2) {
                // The -2 payload is appended as text to a fixed message.
                getView().showError("分享失败,错误信息: " + lkcEvent.data);
            }
        }
    }

    /**
     * The type is read before deletion; of the request's result only a failure is shown.
     */
    public void deleteDevice(String ecuId) {
        DeviceParams params = new DeviceParams();
        // The type read from DeviceManager becomes the did of the server-side removal request.
        params.did = DeviceManager.getInstance().getDeviceType(ecuId);
        DeviceManager.getInstance().deleteDevice(ecuId);
        // The local delete is issued first and the server request second, independently, so a
        // failed request does not undo the local delete.
        new SmartHomeRepository().removeDevice(params).subscribe(response -> {
        }, throwable -> {
            // the screen may have closed on the delete event before the request fails
            if (isViewAttached()) getView().showError(throwable.getMessage());
        });
    }

    public void shareDevice(String ecuId, String mobile) {
        DeviceManager.getInstance().shareDevice(ecuId, mobile);
    }

    public void sendVolume(int volume) {
        // The int is narrowed to a byte, so only its low 8 bits are sent; for example 300 becomes
        // 44.
        DeviceManager.getInstance().setBuzzerVolume((byte) volume);
        DeviceManager.getInstance().markCommandTime();
    }

    public void renameDevice(String ecuId, String name) {
        DeviceManager.getInstance().setDeviceName(ecuId, name);
        // Success is reported right after the call returns, without waiting for any event.
        getView().onRenameSuccess();
    }

    public void sendLevel(int level) {
        DeviceManager.getInstance().setEnvironmentSetting((byte) level);
        DeviceManager.getInstance().markCommandTime();
    }

    public void resetDevice() {
        // Unlike the three send methods, no command time is marked here.
        DeviceManager.getInstance().applyDeviceSettings();
    }

    public void sendShell(int shell) {
        DeviceManager.getInstance().setShellMode((byte) shell);
        DeviceManager.getInstance().markCommandTime();
    }
}
