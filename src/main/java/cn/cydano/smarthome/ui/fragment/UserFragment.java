/*
 * A profile page: loadData fills in the nickname, avatar and device count from the UserSession and
 * DeviceManager singletons. Clickable rows open other screens by ARouter path. isLazyLoad returns
 * true and initData is empty, so all of the filling is in loadData. Later nickname and avatar
 * changes arrive as UserInfoChanged events on the main thread and update the same views in place.
 */
package cn.cydano.smarthome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.event.UserInfoChanged;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.device.DeviceManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brinovex.core.sdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseFragment {
    @BindView(R.id.user_info_top_user_name)
    TextView mUserNameTxt;
    @BindView(R.id.user_info_top_avatar)
    ImageView mAvatar;
    @BindView(R.id.user_info_top_user_device_count)
    TextView mDeviceCount;

    public static UserFragment create() {
        return new UserFragment();
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void loadData() {
        mUserNameTxt.setText(UserSession.getInstance().getNickname());
        // The avatar is loaded only for a non-empty URL; otherwise the ImageView keeps the image
        // from its layout. Glide shows the default avatar while loading and again if the load
        // fails.
        if (!StringUtils.isEmpty(UserSession.getInstance().getAvatar())) {
            RequestOptions options = new RequestOptions();
            options.error(R.drawable.ic_user_top_default_avatar);
            options.placeholder(R.drawable.ic_user_top_default_avatar);
            Glide.with(getActivity()).load(UserSession.getInstance().getAvatar())
                    .apply(options)
                    .into(mAvatar);
        }
        // The text is the size of the device record list followed by a fixed suffix, so 3 records
        // give "3个设备".
        mDeviceCount.setText(DeviceManager.getInstance().getDeviceRecords().size() + "个设备");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.user_info_top)
    public void goUserInfo(View view) {
        // Each click handler only builds a route from a path string and navigates to it. The path
        // has to match a destination registered with ARouter.
        ARouter.getInstance().build("/ui/user_info").navigation();
    }

    @OnClick(R.id.user_info_warranty)
    public void warranty(View view) {
        ARouter.getInstance().build("/ui/warranty_list").navigation();
    }

    @OnClick(R.id.user_info_device_share)
    public void shareDevice(View view) {
    }

    @OnClick(R.id.user_info_room_manage)
    public void manageRoom(View view) {
        ARouter.getInstance().build("/ui/room_manager").navigation();
    }

    @OnClick(R.id.user_info_help)
    public void help(View view) {
        ARouter.getInstance().build("/ui/help").navigation();
    }

    @OnClick(R.id.user_info_about_us)
    public void aboutUs(View view) {
        ARouter.getInstance().build("/ui/about_us").navigation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so UserInfoChanged events can arrive while the view
        // is not bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChanged record) {
        if (record != null) {
            // Any id other than 1000 and 1001 is ignored.
            switch (record.id) {
                // nickname changed
                case 1000:
                    // A null or empty name keeps the current nickname on screen.
                    if (record.name != null && !StringUtils.isEmpty(record.name))
                        mUserNameTxt.setText(record.name);
                    break;
                // avatar changed
                case 1001:
                    // The avatar URL is carried in avatarUrl; an empty value leaves the current
                    // avatar.
                    if (record.avatarUrl != null && !StringUtils.isEmpty(record.avatarUrl))
                        Glide.with(getActivity()).load(record.avatarUrl).into(mAvatar);
                    break;
            }
        }
    }
}
