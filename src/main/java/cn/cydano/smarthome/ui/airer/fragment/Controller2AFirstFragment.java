/*
 * Shows a power toggle and four mode buttons for the current 2A airer and keeps their highlight in
 * step with AirerState. A click posts a ControlModel on the default EventBus. Because this
 * fragment is registered from onCreate to onDestroy, it receives its own events in
 * onEvent(ControlModel) and updates the highlight. An ObjectHolder event makes refreshUi reread
 * the stored power flag and mode. initData uses the bound views, so it needs them to be set before
 * it runs.
 */
package cn.cydano.smarthome.ui.airer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.ui.airer.state.AirerState;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Controller2AFirstFragment extends BaseFragment {
    @BindView(R.id.control_model_switch)
    TextView mPowerSwitch;
    @BindView(R.id.control_model_dry)
    TextView mDry;
    @BindView(R.id.control_model_hreat)
    TextView mHreat;
    @BindView(R.id.control_model_time)
    TextView mTime;
    @BindView(R.id.control_model_antifreeze)
    TextView mAntifreeze;

    public static Controller2AFirstFragment newInstance() {
        return new Controller2AFirstFragment();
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
        return R.layout.fragment_device_manager_2a_controller_model_first;
    }

    @Override
    protected void initData() {
        // Highlights the switch from the stored power flag, then posts 6 if power is on and 5 if
        // it is off. onEvent then selects the switch only for 5. So with power on, a click first
        // selects the switch and the echoed 6 unselects it.
        mPowerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPowerSwitch.setSelected(AirerState.isPowerOn());
                EventBus.getDefault().post(new ControlModel(AirerState.isPowerOn() ? 6 : 5));
            }
        });

        mDry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts 16 only while power is on and the stored mode is not already 0, the value
                // refreshUi shows as dry. The other three buttons follow the same pattern, each
                // with its own stored mode and event code.
                if (AirerState.isPowerOn() && AirerState.getMode() != 0) {
                    EventBus.getDefault().post(new ControlModel(16));
                }
            }
        });

        mHreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AirerState.isPowerOn() && AirerState.getMode() != 1) {
                    EventBus.getDefault().post(new ControlModel(17));
                }
            }
        });

        mAntifreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Antifreeze checks stored mode 2 but posts code 3, so event codes and stored
                // modes are separate numberings. onEvent maps the codes and refreshUi maps the
                // stored values.
                if (AirerState.isPowerOn() && AirerState.getMode() != 2) {
                    EventBus.getDefault().post(new ControlModel(3));
                }
            }
        });

        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AirerState.isPowerOn() && AirerState.getMode() != 3) {
                    EventBus.getDefault().post(new ControlModel(4));
                }
            }
        });

        // Sets the first highlights from stored state, since no event has arrived yet.
        refreshUi();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, and unregistering in onDestroy stops the bus
        // from delivering to this fragment after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlMode) {
        if (null != controlMode) {
            Logger.d((Object) ("first control mode changed: " + controlMode.mode));
            if (controlMode.mode != 5 && controlMode.mode != 6) {
                // Power is read from AirerState, not from the event, so a mode event that arrives
                // while the stored power flag is off clears every mode button.
                if (AirerState.isPowerOn()) {
                    switch (controlMode.mode) {
                        case 3:
                            mAntifreeze.setSelected(true);
                            mTime.setSelected(false);
                            mDry.setSelected(false);
                            mHreat.setSelected(false);
                            break;
                        case 4:
                            mTime.setSelected(true);
                            mAntifreeze.setSelected(false);
                            mDry.setSelected(false);
                            mHreat.setSelected(false);
                            break;
                        case 16:
                            mDry.setSelected(true);
                            mTime.setSelected(false);
                            mAntifreeze.setSelected(false);
                            mHreat.setSelected(false);
                            break;
                        case 17:
                            mHreat.setSelected(true);
                            mAntifreeze.setSelected(false);
                            mTime.setSelected(false);
                            mDry.setSelected(false);
                            break;
                        default:
                            mDry.setSelected(false);
                            mHreat.setSelected(false);
                            mTime.setSelected(false);
                            mAntifreeze.setSelected(false);
                            break;
                    }
                } else {
                    mDry.setSelected(false);
                    mHreat.setSelected(false);
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(false);
                }
            } else {
                // 5 and 6 are the power switch events
                mPowerSwitch.setSelected(controlMode.mode == 5);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder objectHolder) {
        if (null != objectHolder) {
            refreshUi();
        }
    }

    /**
     * Rebuilds all five highlights from AirerState. With power on, it calls refreshCurrentDevice
     * before reading the mode, then maps stored modes 0 to 3 to dry, hreat, antifreeze and time.
     * Any other value clears all four.
     */
    private void refreshUi() {
        mPowerSwitch.setSelected(AirerState.isPowerOn());
        if (AirerState.isPowerOn()) {
            DeviceManager.getInstance().refreshCurrentDevice();
            switch (AirerState.getMode()) {
                case 0:
                    mDry.setSelected(true);
                    mHreat.setSelected(false);
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(false);
                    break;
                case 1:
                    mDry.setSelected(false);
                    mHreat.setSelected(true);
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(false);
                    break;
                case 2:
                    mDry.setSelected(false);
                    mHreat.setSelected(false);
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(true);
                    break;
                case 3:
                    mDry.setSelected(false);
                    mHreat.setSelected(false);
                    mTime.setSelected(true);
                    mAntifreeze.setSelected(false);
                    break;
                default:
                    mDry.setSelected(false);
                    mHreat.setSelected(false);
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(false);
                    break;
            }
        } else {
            mDry.setSelected(false);
            mHreat.setSelected(false);
            mTime.setSelected(false);
            mAntifreeze.setSelected(false);
        }
    }
}
