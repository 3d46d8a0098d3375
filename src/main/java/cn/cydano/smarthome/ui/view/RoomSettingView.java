package cn.cydano.smarthome.ui.view;

import cn.cydano.smarthome.data.model.api.response.DeviceListResponse;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

import java.util.List;

/**
 * View that lists record items and hides its progress indicator.
 */
public interface RecordListView extends MvpView {

    void showRecords(List<DeviceListResponse.DeviceItem> records);

    void hideProgress();
}
