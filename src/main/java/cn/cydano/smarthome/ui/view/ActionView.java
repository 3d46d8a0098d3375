package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View that handles logout, save and confirm actions.
 */
public interface ActionView extends MvpView {
    void onLogout();

    void onSave();

    void onConfirm();
}
