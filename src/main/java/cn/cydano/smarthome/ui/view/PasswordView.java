package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told that a new password has been saved.
 */
public interface PasswordView extends MvpView {
    void onPasswordSaved();
}
