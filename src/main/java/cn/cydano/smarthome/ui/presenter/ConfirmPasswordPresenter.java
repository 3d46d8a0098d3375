/*
 * Sends registration, password-reset and password-change requests through DeviceManager and turns
 * their LkcEvent replies into view calls. Each request method shows loading first, and the reply
 * arrives later on the main thread. There, ids 6, 7 and 5 report success through onPasswordSaved,
 * and ids -7, -8 and -6 show their payload as an error. registerEventBus must come before a
 * request for its reply to be received.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.PasswordView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter. */
public class ConfirmPasswordPresenter extends BasePresenter<PasswordView> {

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
        if (lkcEvent != null && (lkcEvent.id == 6 || lkcEvent.id == -7) || lkcEvent.id == 7 || lkcEvent.id == -8 || lkcEvent.id == 5 || lkcEvent.id == -6) {
            if (lkcEvent.id == 6) {
                getView().onPasswordSaved();
            } else if (lkcEvent.id == -7) {
                // The failure payloads must be Strings for these casts to succeed.
                getView().showError((String) lkcEvent.data);
            } else if (lkcEvent.id == 7) {
                getView().onPasswordSaved();
            } else if (lkcEvent.id == -8) {
                getView().showError((String) lkcEvent.data);
            } else if (lkcEvent.id == 5) {
                getView().onPasswordSaved();
            } else if (lkcEvent.id == -6) {
                getView().showError((String) lkcEvent.data);
            }
        }
    }

    /**
     * ticket and verifyCode are passed on as given; nothing is checked here before the request.
     */
    public void register(String password, String ticket, String verifyCode) {
        getView().showLoading();
        DeviceManager.getInstance().registerMobile(password, ticket, verifyCode);
    }

    public void resetPassword(String password, String ticket, String verifyCode) {
        getView().showLoading();
        DeviceManager.getInstance().resetPassword(password, ticket, verifyCode);
    }

    public void changePassword(String oldPassword, String newPassword) {
        getView().showLoading();
        DeviceManager.getInstance().changePassword(oldPassword, newPassword);
    }
}
