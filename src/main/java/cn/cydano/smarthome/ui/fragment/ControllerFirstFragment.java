/*
 * Shows four buttons, one for power and one for each of the modes 0, 1 and 2, and turns clicks
 * into ControlModel events posted on the default EventBus instead of changing the device directly.
 * The fragment stays registered from onCreate to onDestroy, so it also receives the events it
 * posts itself, and the buttons' selected state is set from those events. refreshState asks the
 * DeviceManager singleton to refresh and then reads its power and mode. It runs once after
 * initData installs the listeners, and again on every non-null ObjectHolder event.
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

public class ControllerFirstFragment extends BaseFragment {
    @BindView(R.id.control_model_switch)
    TextView mPowerSwitch;
    @BindView(R.id.control_model_comfortable)
    TextView mComfortable;
    @BindView(R.id.control_model_sleep)
    TextView mSleep;
    @BindView(R.id.control_model_energy_conversation)
    TextView mEnergyConversation;

    public static ControllerFirstFragment create() {
        return new ControllerFirstFragment();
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
        return R.layout.fragment_device_manager_controller_model_first;
    }

    @Override
    protected void initData() {
        mPowerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button first shows the current power state, then the opposite request is
                // posted: 6 when powered on, 5 when powered off. A click runs on the main thread,
                // so EventBus calls this fragment's MAIN onEvent right away, and that call sets
                // the final selection, selected only for 5.
                mPowerSwitch.setSelected(DeviceManager.getInstance().getPowerState());
                EventBus.getDefault().post(new ControlModel(DeviceManager.getInstance().getPowerState()
                        ? 6 : 5));
            }
        });

        mComfortable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the mode that is already active posts nothing. For example, with
                // getMode() returning 0, tapping comfortable does nothing. The same guard applies
                // to modes 1 and 2 below.
                if (DeviceManager.getInstance().getMode() != 0)
                    EventBus.getDefault().post(new ControlModel(0));
            }
        });

        mEnergyConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceManager.getInstance().getMode() != 1)
                    EventBus.getDefault().post(new ControlModel(1));
            }
        });

        mSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DeviceManager.getInstance().getMode() != 2)
                    EventBus.getDefault().post(new ControlModel(2));
            }
        });

        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration outlives the bound views and covers both the ControlModel and the
        // ObjectHolder subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel model) {
        // Of the toggle codes 5 to 10, this screen acts only on 5 and 6. The codes 7 to 10 fall
        // through the switch and leave every button here unchanged.
        if (model != null) {
            Logger.d((Object) ("first control mode changed: " + model.mode));
            // 5/6: power on/off, 7/8: light on/off, 9/10: screen lock toggles
            if (model.mode == 5
                    || model.mode == 6
                    || model.mode == 9
                    || model.mode == 10
                    || model.mode == 7
                    || model.mode == 8) {
                switch (model.mode) {
                    case 5:
                    case 6:
                        // 5 selects the power button and 6 clears it. This matches the click
                        // handler, which sends 6 from a powered-on state.
                        mPowerSwitch.setSelected(model.mode == 5);
                        break;
                }
            } else {
                // Any other value is treated as a mode. 0, 1 or 2 selects exactly one of the three
                // buttons. Other modes, such as 3 or 4 posted by the second controller screen,
                // clear all three.
                switch (model.mode) {
                    case 0:
                        mComfortable.setSelected(true);
                        mSleep.setSelected(false);
                        mEnergyConversation.setSelected(false);
                        break;
                    case 2:
                        mComfortable.setSelected(false);
                        mSleep.setSelected(true);
                        mEnergyConversation.setSelected(false);
                        break;
                    case 1:
                        mComfortable.setSelected(false);
                        mSleep.setSelected(false);
                        mEnergyConversation.setSelected(true);
                        break;
                    default:
                        mComfortable.setSelected(false);
                        mSleep.setSelected(false);
                        mEnergyConversation.setSelected(false);
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        // The holder's contents are never read; any non-null ObjectHolder just triggers a full
        // re-read from DeviceManager.
        if (holder != null) {
            refreshState();
        }
    }

    private void refreshState() {
        // refreshCurrentDevice runs before any getter, so the reads below see whatever it updates.
        // The mode switch mirrors the one in onEvent, and the power button is selected whenever
        // getPowerState returns true.
        DeviceManager.getInstance().refreshCurrentDevice();
        switch (DeviceManager.getInstance().getMode()) {
            case 0:
                mComfortable.setSelected(true);
                mSleep.setSelected(false);
                mEnergyConversation.setSelected(false);
                break;
            case 1:
                mComfortable.setSelected(false);
                mSleep.setSelected(false);
                mEnergyConversation.setSelected(true);
                break;
            case 2:
                mComfortable.setSelected(false);
                mSleep.setSelected(true);
                mEnergyConversation.setSelected(false);
                break;
            default:
                mComfortable.setSelected(false);
                mSleep.setSelected(false);
                mEnergyConversation.setSelected(false);
                break;
        }
        mPowerSwitch.setSelected(DeviceManager.getInstance().getPowerState());
    }
}
