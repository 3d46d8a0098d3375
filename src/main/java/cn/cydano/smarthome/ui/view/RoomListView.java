package cn.cydano.smarthome.ui.view;

import cn.cydano.smarthome.data.model.api.response.RoomResponse;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

import java.util.List;

/**
 * View that lists devices, given as room responses.
 */
public interface DeviceListView extends MvpView {
    void showDevices(List<RoomResponse> devices);
}
