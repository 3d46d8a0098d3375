package cn.cydano.smarthome.ui.view;

import com.brinovex.core.sdk.uiframework.base.mvp.view.MvpView;

/**
 * View told that the user has logged out or changed the name or the avatar.
 */
public interface UserInfoView extends MvpView {
    void onLoggedOut();

    void onAvatarChanged();

    void onNameChanged();
}
