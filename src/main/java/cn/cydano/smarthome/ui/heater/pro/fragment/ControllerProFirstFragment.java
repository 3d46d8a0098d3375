/*
 * Shows a heater's power toggle and three mode buttons (modes 0, 1 and 2), kept in step through
 * the default EventBus. Clicks post ControlModel commands rather than setting the final look. The
 * fragment receives its own commands in onEvent(ControlModel), which sets the selected flags.
 * refreshSelectedState rereads DeviceManager when initData builds the page and on every
 * ObjectHolder event.
 */
package cn.cydano.smarthome.ui.heater.pro.fragment;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControllerProFirstFragment extends BaseFragment {

    @Override
    protected boolean isLazyLoad() {
        return false;
    }
    /**
     * These TextViews act as buttons whose selected flag shows the state;
     * ControllerProFirstFragment_ViewBinding sets them, and they are null before binding and after
     * unbind.
     */
    @BindView(R.id.control_model_switch)
    TextView mPowerSwitch;
    @BindView(R.id.control_model_comfortable)
    TextView mComfortable;
    @BindView(R.id.control_model_sleep)
    TextView mSleep;
    @BindView(R.id.control_model_energy_conversation)
    TextView mEnergyConversation;
    public static ControllerProFirstFragment newInstance() {
        return new ControllerProFirstFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment hears ControlModel and
        // ObjectHolder events for its whole lifetime, including the ones it posts itself.
        EventBus.getDefault().register(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manager_controller_model_first;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        mPowerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch first shows the state before the toggle, then onEvent sets the new
                // one: with power off it is set false here, 5 is posted, and onEvent selects it.
                mPowerSwitch.setSelected(DeviceManager.getInstance().getPowerState());
                // 6 turns the heater off, 5 turns it on
                EventBus.getDefault().post(new ControlModel(DeviceManager.getInstance().getPowerState()?6:5));
            }
        });
        mComfortable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the mode DeviceManager already reports posts nothing.
                if (DeviceManager.getInstance().getMode()!=0){
                    EventBus.getDefault().post(new ControlModel(0));
                }
            }
        });
        mEnergyConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceManager.getInstance().getMode()!=1){
                    EventBus.getDefault().post(new ControlModel(1));
                }
            }
        });
        mSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceManager.getInstance().getMode()!=2){
                    EventBus.getDefault().post(new ControlModel(2));
                }
            }
        });

        // Runs last so the buttons match the device as soon as the page is built.
        refreshSelectedState();
    }

    @Override
    protected void initViews() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel model){
        if (model!=null){
            Logger.d((Object)("first control mode changed: "+model.mode));
            // Modes 0, 1 and 2 select exactly one mode button; the second page's modes 3 and 4
            // fall to default and clear all three, so the two pages show one mode between them.
            switch (model.mode){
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
                // 5..10 are switch commands, they leave the mode buttons alone
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Only 5 and 6 touch this page; 7 to 10 are left to the second page.
                    switch (model.mode){
                        case 5:
                        case 6:
                            mPowerSwitch.setSelected(model.mode==5);
                            break;
                    }
                    break;
                default:
                    mComfortable.setSelected(false);
                    mSleep.setSelected(false);
                    mEnergyConversation.setSelected(false);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder){
        // The holder's contents are ignored; any non-null ObjectHolder triggers a full reread.
        if (holder!=null){
            refreshSelectedState();
        }
    }

    private void refreshSelectedState() {
        // Refreshed before any getter so the mode and power read below are current; unknown modes
        // clear every mode button.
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
