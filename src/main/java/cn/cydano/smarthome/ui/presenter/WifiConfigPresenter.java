package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.event.LkcEvent;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.RefreshView;

import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** UI presenter. */
public class WifiConfigPresenter extends BasePresenter<RefreshView> {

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
        // The null check covers only ids 6 and -7; the later ids are read without it, so a null
        // event throws here.
        if (lkcEvent != null && (lkcEvent.id == 6 || lkcEvent.id == -7) || lkcEvent.id == 7 || lkcEvent.id == -8 || lkcEvent.id == 5 || lkcEvent.id == -6) {
            // Ids 6, 7 and 5 all refresh the view, while -7, -8 and -6 each expect a String
            // payload for the error text.
            if (lkcEvent.id == 6) {
                getView().refresh();
            } else if (lkcEvent.id == -7) {
                getView().showError((String) lkcEvent.data);
            } else if (lkcEvent.id == 7) {
                getView().refresh();
            } else if (lkcEvent.id == -8) {
                getView().showError((String) lkcEvent.data);
            } else if (lkcEvent.id == 5) {
                getView().refresh();
            } else if (lkcEvent.id == -6) {
                getView().showError((String) lkcEvent.data);
            }
        }
    }

    /**
     * Each of these three entry points shows loading first; hiding it depends on a later event
     * reaching the view.
     */
    public void startConnect(String ssid, String wifiPassword, String token) {
        getView().showLoading();
        DeviceManager.getInstance().registerMobile(ssid, wifiPassword, token);
    }

    public void sendWifiConfig(String ssid, String stPass, String extra) {
        getView().showLoading();
        DeviceManager.getInstance().resetPassword(ssid, stPass, extra);
    }

    public void sendConfig(String ssid, String token) {
        getView().showLoading();
        DeviceManager.getInstance().changePassword(ssid, token);
    }
}
