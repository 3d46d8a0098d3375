/*
 * Shows the heater's power and its comfortable, energy-saving and sleep modes as selectable text
 * buttons, and sends changes for them. Each click posts a ControlModel command on the default
 * EventBus. Because this fragment is itself registered, it gets those commands back in
 * onEvent(ControlModel) and highlights buttons from the command code. Any ObjectHolder event runs
 * refreshState instead, which re-reads Heater5TState after asking DeviceManager to refresh the
 * current device. Command codes and stored mode codes differ: sleep is sent as 2 but stored as 4.
 * For that reason onEvent and refreshState use separate tables.
 */
package cn.cydano.smarthome.ui.heater.t5.fragment;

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
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Controller5TFirstFragment extends BaseFragment {

    @BindView(R.id.control_model_comfortable)
    TextView mComfortable;
    @BindView(R.id.control_model_sleep)
    TextView mSleep;
    @BindView(R.id.control_model_energy_conversation)
    TextView mEnergyConversation;
    @BindView(R.id.control_model_switch)
    TextView mPowerSwitch;

    public static Controller5TFirstFragment newInstance() {
        return new Controller5TFirstFragment();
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
        // Each tap first shows the stored power state, then posts the opposite command. For
        // example, with power on the switch is selected and 6 is posted; this fragment's own
        // onEvent then receives 6 and deselects it.
        mPowerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPowerSwitch.setSelected(Heater5TState.isPowerOn());
                // 5 switches the heater on, 6 switches it off
                EventBus.getDefault().post(new ControlModel(Heater5TState.isPowerOn() ? 6 : 5));
            }
        });
        mComfortable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts only when the stored mode is not already comfortable (0), so taps on an
                // active mode send nothing.
                if (Heater5TState.getMode() != 0) {
                    EventBus.getDefault().post(new ControlModel(0));
                }
            }
        });
        mEnergyConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same guard for energy saving, where the stored code and the command code are
                // both 1.
                if (Heater5TState.getMode() != 1) {
                    EventBus.getDefault().post(new ControlModel(1));
                }
            }
        });
        mSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the stored sleep mode is 4, while the sleep command is 2
                if (Heater5TState.getMode() != 4) {
                    EventBus.getDefault().post(new ControlModel(2));
                }
            }
        });

        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, and EventBus holds a reference to this fragment
        // until it is unregistered. Registering the same instance twice throws an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread because it changes views. Codes 5 to 10 are switch commands; 7 to 10
     * belong to the LED and screen lock and are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel event) {
        if (event != null) {
            Logger.d((Object) ("first control mode changed: " + event.mode));

            // switch events (5 to 10) are not mode changes; only the power switch (5/6) is shown here
            if (event.mode == 6
                    || event.mode == 5
                    || event.mode == 9
                    || event.mode == 10
                    || event.mode == 7
                    || event.mode == 8) {

                switch (event.mode) {
                    case 5:
                    case 6:
                        // Only 5 (on) selects the switch; 6 deselects it.
                        mPowerSwitch.setSelected(event.mode == 5);
                        break;
                }
            } else {

                switch (event.mode) {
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
                    // Any other code lands here and clears all three mode buttons. This includes 4
                    // (timing) and 15 (auto), which the second fragment posts.
                    default:
                        mComfortable.setSelected(false);
                        mSleep.setSelected(false);
                        mEnergyConversation.setSelected(false);
                        break;
                }
            }
        }
    }

    /**
     * The holder's contents are not read; any non-null ObjectHolder causes a full refresh from
     * stored state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder event) {
        if (event != null) {
            refreshState();
        }
    }

    private void refreshState() {
        // The device refresh is requested first; Heater5TState is then read for both the mode
        // buttons and the power switch.
        DeviceManager.getInstance().refreshCurrentDevice();

        // stored mode: 0 comfortable, 1 energy saving, 4 sleep
        switch (Heater5TState.getMode()) {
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
            case 4:
                mComfortable.setSelected(false);
                mSleep.setSelected(true);
                mEnergyConversation.setSelected(false);
                break;
            // Stored modes 2 (auto) and 3 (timing) belong to the second fragment and leave all
            // three buttons here unselected.
            default:
                mComfortable.setSelected(false);
                mSleep.setSelected(false);
                mEnergyConversation.setSelected(false);
                break;
        }

        mPowerSwitch.setSelected(Heater5TState.isPowerOn());
    }
}
