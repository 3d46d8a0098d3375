/*
 * Shows the heater's LED switch, screen-lock switch, and timing and auto modes, and sends changes
 * for them the same way as Controller5TFirstFragment. Clicks post ControlModel commands on the
 * default EventBus. This fragment and every other registered subscriber receive them in
 * onEvent(ControlModel), which sets highlights from the command code. An ObjectHolder event
 * re-reads everything from Heater5TState through refreshState. Command codes differ from stored
 * modes: timing is sent as 4 but stored as 3, and auto is sent as 15 but stored as 2.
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

public class Controller5TSecondFragment extends BaseFragment {

    @BindView(R.id.control_model_led)
    TextView mLedSwitch;
    @BindView(R.id.control_model_screen_lock)
    TextView mScreenLockSwitch;
    @BindView(R.id.control_model_time)
    TextView mTime;
    @BindView(R.id.control_model_auto)
    TextView mAuto;

    public static Controller5TSecondFragment newInstance() {
        return new Controller5TSecondFragment();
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
        return R.layout.fragment_device_manager_5t_controller_model_second;
    }

    @Override
    protected void initData() {
        mLedSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The LED switch state and command both come from isLedOn; the view shows the
                // old value until the 7/8 event echoes back.
                mLedSwitch.setSelected(Heater5TState.isLedOn());
                // 7 turns the LED on, 8 turns it off
                EventBus.getDefault().post(new ControlModel(Heater5TState.isLedOn() ? 8 : 7));
            }
        });
        mScreenLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen lock uses isChildLock. Note the reversed pairing: when the lock
                // is enabled, 9 is sent; otherwise 10 is sent.
                mScreenLockSwitch.setSelected(Heater5TState.isChildLock());
                // 10 turns the screen lock on, 9 turns it off
                EventBus.getDefault().post(new ControlModel(Heater5TState.isChildLock() ? 9 : 10));
            }
        });
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard checks the stored timing code 3, while the command posted is 4. If the
                // stored mode is already timing, nothing is posted.
                if (Heater5TState.getMode() != 3) {
                    EventBus.getDefault().post(new ControlModel(4));
                }
            }
        });
        mAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auto is stored as 2 and sent as 15; a tap while already in auto posts nothing.
                if (Heater5TState.getMode() != 2) {
                    EventBus.getDefault().post(new ControlModel(15));
                }
            }
        });

        refreshState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so the fragment also receives commands posted
        // by the first fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel event) {
        if (event != null) {
            Logger.d((Object) ("second control mode changed: " + event.mode));

            // Codes 7 to 10 only change the two switches and leave the mode buttons alone. Power
            // codes 5 and 6 fall through to the else branch and clear both mode buttons.
            if (event.mode == 9
                    || event.mode == 10
                    || event.mode == 7
                    || event.mode == 8) {

                switch (event.mode) {
                    case 7:
                    case 8:
                        mLedSwitch.setSelected(event.mode == 7);
                        break;
                    case 9:
                    case 10:
                        // 9 deselects the lock and 10 selects it, matching the click handler,
                        // which posts 9 while the lock is on.
                        mScreenLockSwitch.setSelected(event.mode != 9);
                        break;
                }
            } else {
                switch (event.mode) {
                    case 4:
                        mTime.setSelected(true);
                        mAuto.setSelected(false);
                        break;
                    case 15:
                        mAuto.setSelected(true);
                        mTime.setSelected(false);
                        break;
                    // Mode commands from the first fragment (0, 1, 2) also end here and clear both
                    // timing and auto.
                    default:
                        mTime.setSelected(false);
                        mAuto.setSelected(false);
                        break;
                }
            }
        }
    }

    /**
     * Any non-null ObjectHolder causes a full refresh; its contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder event) {
        if (event != null) {
            refreshState();
        }
    }

    private void refreshState() {
        DeviceManager.getInstance().refreshCurrentDevice();

        // stored mode: 2 auto, 3 timing
        switch (Heater5TState.getMode()) {
            case 2:
                mAuto.setSelected(true);
                mTime.setSelected(false);
                break;
            case 3:
                mTime.setSelected(true);
                mAuto.setSelected(false);
                break;
            default:
                mTime.setSelected(false);
                mAuto.setSelected(false);
                break;
        }

        // Here the switch states come straight from the stored flags, unlike onEvent, which
        // derives them from the command code.
        mLedSwitch.setSelected(Heater5TState.isLedOn());
        mScreenLockSwitch.setSelected(Heater5TState.isChildLock());
    }

}
