/*
 * Handles account actions from the user info screen: opening the password confirmation route,
 * logging out, and changing the nickname or avatar. Both change methods follow one order: tell
 * DeviceManager, update UserSession, post a UserInfoChanged event, then notify the view.
 */
package cn.cydano.smarthome.ui.presenter;

import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.event.UserInfoChanged;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.view.UserInfoView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/** UI presenter. */
public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    /**
     * Opens the confirm screen with goWhere 4098.
     */
    public void openConfirmPassword() {
        ARouter.getInstance().build("/ui/confirm_password").withInt("goWhere", 4098).navigation();
    }

    public void clearSession() {
        // Logout is requested before the view is told, so onLoggedOut runs after the call returns.
        DeviceManager.getInstance().logout();
        getView().onLoggedOut();
    }

    /**
     * Posts UserInfoChanged id 1000 carrying the new name, so other subscribers can update without
     * reloading.
     */
    public void saveNickname(String nickname) {
        DeviceManager.getInstance().updateNickname(nickname);
        UserSession.getInstance().setNickname(nickname);
        UserInfoChanged record = new UserInfoChanged();
        record.id = 1000;
        record.name = nickname;
        EventBus.getDefault().post(record);
        getView().onNameChanged();
    }

    public void onAvatarSelected(String avatarPath) {
        DeviceManager.getInstance().uploadAvatar(avatarPath);
        UserSession.getInstance().setAvatar("file://" + avatarPath);
        UserInfoChanged record = new UserInfoChanged();
        record.id = 1001;
        record.avatarUrl = "file://" + avatarPath;
        EventBus.getDefault().post(record);
        getView().onAvatarChanged();
    }
}
