/*
 * View contract that receives a list of WarrantyResp entries to display.
 */
package cn.cydano.smarthome.ui.view;

import cn.cydano.smarthome.data.model.api.response.WarrantyResp;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

import java.util.List;

public interface WarrantyView extends MvpView {
    void showWarranty(List<WarrantyResp> warrantyResp);
}
