/*
 * Shows the light and screen-lock toggles and two mode buttons for modes 3 and 4. Clicks post
 * ControlModel events to the default EventBus, and the buttons' selected state is updated from the
 * events the fragment receives, including its own, since it stays registered from onCreate to
 * onDestroy. refreshState asks DeviceManager to refresh and then reads the mode, isDeviceOn and
 * isDeviceEnabled. It runs after initData installs the listeners and on every non-null
 * ObjectHolder event.
 */
package cn.cydano.smarthome.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.device.DeviceManager;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControllerSecondFragment extends BaseFragment {
    @BindView(R.id.control_model_time)
    TextView mTime;
    @BindView(R.id.control_model_antifreeze)
    TextView mAntifreeze;
    @BindView(R.id.control_model_light)
    TextView mLightSwitch;
    @BindView(R.id.control_model_screen_lock)
    TextView mScreenLockSwitch;

    public static ControllerSecondFragment create() {
        return new ControllerSecondFragment();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manager_controller_model_second;
    }

    @Override
    protected void initData() {
        mLightSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The light button first shows isDeviceOn, then 8 is posted when the device is on
                // and 7 when it is off. The resulting event selects the button only for 7.
                mLightSwitch.setSelected(DeviceManager.getInstance().isDeviceOn());
                EventBus.getDefault().post(new ControlModel(DeviceManager.getInstance().isDeviceOn()
                        ? 8 : 7));
            }
        });

        mScreenLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is first set to isDeviceEnabled. Then 10 is posted when
                // isDeviceEnabled is false and 9 when it is true, and onEvent selects the button
                // for 10 and clears it for 9.
                mScreenLockSwitch.setSelected(DeviceManager.getInstance().isDeviceEnabled());
                EventBus.getDefault().post(new ControlModel(!DeviceManager.getInstance().isDeviceEnabled()
                        ? 10 : 9));
            }
        });

        mAntifreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 3 only when 3 is not already the mode, so getMode() returning 3 makes the
                // click do nothing. The time button below does the same for 4.
                if (DeviceManager.getInstance().getMode() != 3)
                    EventBus.getDefault().post(new ControlModel(3));
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceManager.getInstance().getMode() != 4)
                    EventBus.getDefault().post(new ControlModel(4));
            }
        });

        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel model) {
        if (model != null) {
            Logger.d((Object) ("second control mode changed: " + model.mode));
            // 5/6: power on/off, 7/8: light on/off, 9/10: screen lock toggles
            if (model.mode == 5
                    || model.mode == 6
                    || model.mode == 9
                    || model.mode == 10
                    || model.mode == 7
                    || model.mode == 8) {
                // Within the toggle range this screen acts on 7 to 10. The codes 5 and 6 match no
                // case and leave every button unchanged.
                switch (model.mode) {
                    case 7:
                    case 8:
                        mLightSwitch.setSelected(model.mode == 7);
                        break;
                    case 9:
                    case 10:
                        // Mode 10 (lock) selects the lock button and 9 (unlock) clears it.
                        mScreenLockSwitch.setSelected(model.mode == 10);
                        break;
                }
            } else {
                // Other values are modes: 4 selects time and 3 selects antifreeze. Anything else,
                // including 0 to 2 from the first controller screen, clears both.
                switch (model.mode) {
                    case 4:
                        mTime.setSelected(true);
                        mAntifreeze.setSelected(false);
                        break;
                    case 3:
                        mTime.setSelected(false);
                        mAntifreeze.setSelected(true);
                        break;
                    default:
                        mTime.setSelected(false);
                        mAntifreeze.setSelected(false);
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        // Any non-null ObjectHolder causes a full re-read; its contents are not used.
        if (holder != null) {
            refreshState();
        }
    }

    private void refreshState() {
        // refreshCurrentDevice runs first, so the getters read its result. Mode 4 or 3 selects one
        // button and any other mode clears both. The two toggles copy isDeviceOn and
        // isDeviceEnabled directly.
        DeviceManager.getInstance().refreshCurrentDevice();
        switch (DeviceManager.getInstance().getMode()) {
            case 4:
                mTime.setSelected(true);
                mAntifreeze.setSelected(false);
                break;
            case 3:
                mTime.setSelected(false);
                mAntifreeze.setSelected(true);
                break;
            default:
                mTime.setSelected(false);
                mAntifreeze.setSelected(false);
                break;
        }
        mLightSwitch.setSelected(DeviceManager.getInstance().isDeviceOn());
        mScreenLockSwitch.setSelected(DeviceManager.getInstance().isDeviceEnabled());
    }
}
