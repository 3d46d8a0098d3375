/*
 * Requests a verification code for a phone number through DeviceManager and shows the reply posted
 * as an LkcEvent on the main thread. start registers on the bus and must run before a request, and
 * detachView unregisters.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.MessageView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter used by verify-code interactions. */
public class VerifyCodePresenter extends BasePresenter<MessageView> {

    public void start() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LkcEvent lkcEvent) {
        if (lkcEvent != null && (lkcEvent.id == 8 || lkcEvent.id == -9)) {
            if (lkcEvent.id == 8) {
                getView().hideLoading();
                // For id 8 loading is hidden and the String payload is shown as a message.
                getView().showMessage((String) lkcEvent.data);
            } else if (lkcEvent.id == -9) {
                getView().showError("发送验证码失败: " + lkcEvent.data);
            }
        }
    }

    public void requestVerifyCode(int goWhere, String mobile) {
        if (!StringUtils.isPhoneNumber(mobile)) {
            // An invalid number only shows a toast, and nothing is sent.
            ToastUtils.show(getView().getContext().getString(R.string.error_tip_invalid_phone_number));
        } else {
            // The flag is false only for goWhere 4096, as sent by LoginPresenter.openRegister;
            // 4097 and every other value give true.
            DeviceManager.getInstance().sendVerifyCode(mobile, goWhere != 4096);
        }
    }
}
