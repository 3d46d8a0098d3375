/*
 * Shows the second page of the heater control panel: off-timer and screen-lock switches plus timed
 * and auto mode buttons. As on the first page, clicks post ControlModel codes on the shared
 * EventBus, and onEvent turns codes back into selected states. An ObjectHolder event re-reads
 * everything from DeviceManager. The pages share the mode selection: codes 0–2 from the first page
 * clear this page's mode buttons, and codes 4 and 15 from here clear the first page's.
 */
package cn.cydano.smarthome.ui.heater.t3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.device.DeviceManager;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class Controller3TSecondFragment extends BaseFragment {

    @BindView(R.id.control_model_offtime)
    TextView mOffTimeSwitch;

    @BindView(R.id.control_model_screen_lock)
    TextView mScreenLockSwitch;

    @BindView(R.id.control_model_time)
    TextView mTime;

    @BindView(R.id.control_model_auto)
    TextView mAuto;


    public Controller3TSecondFragment() {
    }

    public static Controller3TSecondFragment newInstance() {
        return new Controller3TSecondFragment();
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
        return R.layout.fragment_device_manager_3t_controller_model_second;
    }

    @Override
    protected void initData() {
        mOffTimeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presets the switch from the current option: selected for any nonzero value.
                mOffTimeSwitch.setSelected(DeviceManager.getInstance().getOffTimerOption() != 0);
                // Each option posts one code: 0→12, 1→13, 2→14, 3→11. onEvent selects the switch
                // for 12–14 and clears it for 11, so option 0 ends selected and option 3 ends
                // cleared. Any other option posts nothing and the preset stays.
                switch (DeviceManager.getInstance().getOffTimerOption()) {
                    case 0:
                        EventBus.getDefault().post(new ControlModel(12));
                        break;
                    case 1:
                        EventBus.getDefault().post(new ControlModel(13));
                        break;
                    case 2:
                        EventBus.getDefault().post(new ControlModel(14));
                        break;
                    case 3:
                        EventBus.getDefault().post(new ControlModel(11));
                        break;
                }
            }
        });

        mScreenLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts 9 when locked or 10 when unlocked. onEvent clears the switch for 9 and
                // selects it for 10, so a locked screen leaves it cleared after the tap.
                mScreenLockSwitch.setSelected(DeviceManager.getInstance().isScreenLocked());
                EventBus.getDefault().post(new ControlModel(
                        DeviceManager.getInstance().isScreenLocked() ? 9 : 10
                ));
            }
        });

        mAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 15 only when the device is not already in mode 4, the mode
                // refreshState shows on this button; onEvent selects auto for 15.
                if (DeviceManager.getInstance().getMode() != 4) {
                    EventBus.getDefault().post(new ControlModel(15));
                }
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device mode 1 is what refreshState shows as timed, while the posted command code
                // is 4, which onEvent maps to this button.
                if (DeviceManager.getInstance().getMode() != 1) {
                    EventBus.getDefault().post(new ControlModel(4));
                }
            }
        });
        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's lifetime, so both subscribers see ControlModel posts from
        // either page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Codes 5–14 touch only the two switches: 9 and 10 set the lock switch (selected unless 9),
     * 11–14 set the off-timer switch (selected unless 11), and 5–8 change nothing here. Code 4
     * selects timed and 15 selects auto. Any other code, such as 0–2 from the first page, clears
     * both mode buttons.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlModel) {
        if (controlModel != null) {
            Logger.d((Object) ("second control mode changed: " + controlModel.mode));
            switch (controlModel.mode) {
                case 5:
                case 6:
                case 9:
                case 10:
                case 7:
                case 8:
                case 11:
                case 12:
                case 13:
                case 14:
                    switch (controlModel.mode) {
                        case 9:
                        case 10:
                            mScreenLockSwitch.setSelected(controlModel.mode != 9);
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            mOffTimeSwitch.setSelected(controlModel.mode != 11);
                            break;
                    }
                    break;
                case 4:
                    mTime.setSelected(true);
                    mAuto.setSelected(false);
                    break;
                case 15:
                    mAuto.setSelected(true);
                    mTime.setSelected(false);
                    break;
                default:
                    mTime.setSelected(false);
                    mAuto.setSelected(false);
                    break;
            }
        }
    }

    /**
     * Any non-null ObjectHolder refreshes the whole page from the device.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder objectHolder) {
        if (objectHolder != null) {
            refreshState();
        }
    }

    /**
     * Refreshes the current device first, then maps device mode 1 to timed and 4 to auto, clearing
     * both for any other mode. The switches are set afterwards from device state rather than mode.
     */
    private void refreshState() {
        DeviceManager.getInstance().refreshCurrentDevice();
        switch (DeviceManager.getInstance().getMode()) {
            case 1://定时控制
                mTime.setSelected(true);
                mAuto.setSelected(false);
                break;
            case 4://自动
                mAuto.setSelected(true);
                mTime.setSelected(false);
                break;
            default:
                mTime.setSelected(false);
                mAuto.setSelected(false);
                break;
        }

        mOffTimeSwitch.setSelected(DeviceManager.getInstance().getOffTimerOption() != 0);//定时关机开关
        mScreenLockSwitch.setSelected(DeviceManager.getInstance().isScreenLocked());//屏锁开关
    }
}
