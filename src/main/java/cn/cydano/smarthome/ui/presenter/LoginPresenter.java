/*
 * Logs a user in through DeviceManager, turns the asynchronous reply into a view call, and opens
 * the verify-code screen for registration or password recovery. login checks the phone-number
 * format locally before any request. The reply comes back as an LkcEvent on the main thread and is
 * received only after registerEventBus, with id 1 for success and id -1 for failure.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.LoginView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter used by login interactions. */
public class LoginPresenter extends BasePresenter<LoginView> {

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
        // Logged for every event on the bus, including those this presenter ignores.
        LkcLog.logMessage("login callback");
        if (lkcEvent != null && (lkcEvent.id == 1 || lkcEvent.id == -1)) {
            if (lkcEvent.id == 1) {
                getView().onLoginSuccess();
            } else if (lkcEvent.id == -1) {
                // The failure payload is an Integer code. Codes -4, -2, -3 and -1 each pick a
                // specific string resource, and any other code keeps the generic one, so -5 shows
                // error_tip_unknow.
                String errorMsg = ToastUtils.appContext.getResources().getString(R.string.error_tip_unknow);
                if (((Integer) lkcEvent.data).intValue() == -4) {
                    errorMsg = ToastUtils.appContext.getResources().getString(R.string.error_tip_token_timeout);
                } else if (((Integer) lkcEvent.data).intValue() == -2) {
                    errorMsg = ToastUtils.appContext.getResources().getString(R.string.error_tip_invalid_user);
                } else if (((Integer) lkcEvent.data).intValue() == -3) {
                    errorMsg = ToastUtils.appContext.getResources().getString(R.string.error_tip_not_exist_user);
                } else if (((Integer) lkcEvent.data).intValue() == -1) {
                    errorMsg = ToastUtils.appContext.getResources().getString(R.string.error_tip_wrong_password);
                }
                getView().showError(errorMsg);
            }
        }
    }

    public void login(String mobile, String pass) {
        if (!StringUtils.isPhoneNumber(mobile)) {
            // An invalid number only shows a toast; no loading is shown and no request is sent.
            ToastUtils.show(getView().getContext().getString(R.string.error_tip_invalid_phone_number));
        } else {
            getView().showLoading();
            DeviceManager.getInstance().login(mobile, pass);
        }
    }

    public void openForgotPassword() {
        // goWhere 4097 is not 4096, so VerifyCodePresenter passes true to sendVerifyCode for this
        // path.
        ARouter.getInstance().build("/ui/get_verify_code").withInt("goWhere", 4097).navigation();
    }

    public void openRegister() {
        // 4096 is the one value for which VerifyCodePresenter passes false to sendVerifyCode.
        ARouter.getInstance().build("/ui/get_verify_code").withInt("goWhere", 4096).navigation();
    }
}
