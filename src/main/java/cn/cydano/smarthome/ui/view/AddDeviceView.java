package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told how many devices an add-device run added.
 */
public interface AddDeviceView extends MvpView {
    void onDevicesAdded(int count);
}
