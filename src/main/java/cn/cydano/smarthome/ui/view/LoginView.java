package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told that a login has succeeded.
 */
public interface LoginView extends MvpView {
    void onLoginSuccess();
}
