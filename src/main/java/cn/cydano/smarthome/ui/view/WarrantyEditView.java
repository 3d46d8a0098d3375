package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told that the edited warranty card has been saved.
 */
public interface WarrantyEditView extends MvpView {
    void onWarrantySaved();
}
