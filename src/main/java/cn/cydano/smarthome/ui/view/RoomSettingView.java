package cn.cydano.smarthome.ui.view;

import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

import java.util.List;

/**
 * View that ticks the devices of one room and is told when the room has been saved.
 */
public interface RoomSettingView extends MvpView {

    void showRoomDevices(List<DeviceListResponse.DeviceItem> records);

    void onRoomSaved();
}
