/*
 * Shows the first page of a heater control panel: a power switch and three mode buttons, of which
 * at most one is shown selected. Clicks only post a ControlModel code on the shared EventBus. This
 * fragment's own subscriber, and the second page's, then turn each code into selected states on
 * the buttons. Device state is read from the DeviceManager singleton, and any ObjectHolder event
 * re-reads all of it.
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

public class Controller3TFirstFragment extends BaseFragment {

    @BindView(R.id.control_model_switch)
    TextView mPowerSwitch;

    @BindView(R.id.control_model_comfortable)
    TextView mComfortable;

    @BindView(R.id.control_model_sleep)
    TextView mSleep;

    @BindView(R.id.control_model_energy_conversation)
    TextView mEnergyConversation;


    public Controller3TFirstFragment() {
    }

    public static Controller3TFirstFragment newInstance() {
        return new Controller3TFirstFragment();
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

    /**
     * Wires the click handlers, then calls refreshState so the buttons match the device before any
     * event arrives.
     */
    @Override
    protected void initData() {
        mPowerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presets the switch from the power state, then posts 6 when power is on or 5 when
                // off. onEvent clears the switch for 6 and selects it for 5, so with power on it
                // ends up cleared. A MAIN-mode event posted from the main thread is delivered at
                // once, so that overwrite happens before onClick returns.
                mPowerSwitch.setSelected(DeviceManager.getInstance().getPowerState());
                EventBus.getDefault().post(new ControlModel(
                        DeviceManager.getInstance().getPowerState() ? 6 : 5
                ));
            }
        });

        mComfortable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only when the device is not already in mode 0, so tapping the active
                // button sends nothing; code 0 selects this button in onEvent.
                if (DeviceManager.getInstance().getMode() != 0) {
                    EventBus.getDefault().post(new ControlModel(0));
                }
            }
        });

        mEnergyConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard compares against device mode 3, which refreshState shows on this
                // button, while the posted code is 1, which onEvent shows on this button.
                if (DeviceManager.getInstance().getMode() != 3) {
                    EventBus.getDefault().post(new ControlModel(1));
                }
            }
        });

        mSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Device mode 2 and command code 2 both map to the sleep button.
                if (DeviceManager.getInstance().getMode() != 2) {
                    EventBus.getDefault().post(new ControlModel(2));
                }
            }
        });
        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so both subscribers see every ControlModel posted by
        // either page.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Codes 5–10 are grouped so they never touch the mode buttons: only 5 and 6 act, on the power
     * switch, and 7–10 change nothing here. Codes 0, 1 and 2 select one mode button and clear the
     * others. Any other code, such as 4 or 15 from the second page, clears all three, so across
     * both pages only one mode shows selected.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlModel) {
        if (controlModel != null) {
            Logger.d((Object) ("first control mode changed: " + controlModel.mode));
            switch (controlModel.mode) {
                case 5:
                case 6:
                case 9:
                case 10:
                case 7:
                case 8:
                    switch (controlModel.mode) {
                        case 5:
                            mPowerSwitch.setSelected(true);
                            break;
                        case 6:
                            mPowerSwitch.setSelected(false);
                            break;
                    }
                    break;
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
        }
    }

    /**
     * Any non-null ObjectHolder, whatever it holds, triggers a full re-read.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder objectHolder) {
        if (objectHolder != null) {
            refreshState();
        }
    }

    /**
     * Refreshes the current device before reading, then maps device modes, not command codes: 0
     * comfortable, 2 sleep, 3 energy, anything else such as 1 clears all three. The power switch
     * is set last, straight from getPowerState and regardless of mode.
     */
    private void refreshState() {
        DeviceManager.getInstance().refreshCurrentDevice();
        switch (DeviceManager.getInstance().getMode()) {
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
            case 3:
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

        mPowerSwitch.setSelected(DeviceManager.getInstance().getPowerState());
    }
}
