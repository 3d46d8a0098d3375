package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told that a new warranty card has been registered.
 */
public interface WarrantyAddView extends MvpView {
    void onWarrantyAdded();
}
