/*
 * Shows a heater's lamp and screen-lock toggles and the antifreeze (3) and timer (4) mode buttons,
 * kept in step through the default EventBus. Clicks post ControlModel commands, which this
 * fragment and the first page both receive. onEvent(ControlModel) then sets the selected flags.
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

public class ControllerProSecondFragment extends BaseFragment {
    @Override
    protected boolean isLazyLoad() {
        return false;
    }
    /**
     * Buttons whose selected flag shows the state; ControllerProSecondFragment_ViewBinding sets
     * them, and they are null before binding and after unbind.
     */
    @BindView(R.id.control_model_light)
    TextView mLightSwitch;
    @BindView(R.id.control_model_screen_lock)
    TextView mScreenLockSwitch;
    @BindView(R.id.control_model_time)
    TextView mTime;
    @BindView(R.id.control_model_antifreeze)
    TextView mAntifreeze;
    public static ControllerProSecondFragment newInstance() {
        return new ControllerProSecondFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives its own posts and the
        // first page's for its whole lifetime.
        EventBus.getDefault().register(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_manager_controller_model_second;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        mLightSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set to the state before the toggle; onEvent then sets the new one: with the lamp
                // off it is set false, 7 is posted, and onEvent selects it.
                mLightSwitch.setSelected(DeviceManager.getInstance().isLightOn());
                // 8 turns the lamp off, 7 turns it on
                EventBus.getDefault().post(new ControlModel(DeviceManager.getInstance().isLightOn()?8:7));
            }
        });
        mScreenLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the screen locked the button is cleared, 9 is posted, and onEvent leaves it
                // cleared.
                mScreenLockSwitch.setSelected(DeviceManager.getInstance().isScreenLocked());
                // 9 releases the screen lock, 10 sets it
                EventBus.getDefault().post(new ControlModel(DeviceManager.getInstance().isScreenLocked()?9:10));
            }
        });
        mAntifreeze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts nothing when mode 3 is already active; the time button below does the same
                // for mode 4.
                if (DeviceManager.getInstance().getMode()!=3){
                    EventBus.getDefault().post(new ControlModel(3));
                }
            }
        });
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DeviceManager.getInstance().getMode()!=4){
                    EventBus.getDefault().post(new ControlModel(4));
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
            Logger.d((Object)("second control mode changed: "+model.mode));
            // Modes 0, 1 and 2 from the first page reach default and clear both mode buttons here,
            // so only one page shows a selected mode.
            switch (model.mode){
                // 5..10 are switch commands, they leave the mode buttons alone
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // 5 and 6 concern the first page's power switch and change nothing here.
                    switch (model.mode){
                        case 7:
                        case 8:
                            mLightSwitch.setSelected(model.mode==7);
                            break;
                        case 9:
                        case 10:
                            mScreenLockSwitch.setSelected(model.mode==10);
                            break;
                    }
                    break;
                case 3:
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(true);
                    break;
                case 4:
                    mTime.setSelected(true);
                    mAntifreeze.setSelected(false);
                    break;
                default:
                    mTime.setSelected(false);
                    mAntifreeze.setSelected(false);
                    break;
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder){
        // Any non-null ObjectHolder triggers a full reread; its contents are unused.
        if (holder!=null){
            refreshSelectedState();
        }
    }
    /**
     * The lamp state comes from isLightOn and the screen lock from isScreenLocked, matching the
     * values the click handlers toggle.
     */
    private void refreshSelectedState() {
        // Refreshed before any getter so mode, lamp and lock values are current; modes other than
        // 3 and 4 clear both mode buttons.
        DeviceManager.getInstance().refreshCurrentDevice();
        switch (DeviceManager.getInstance().getMode()) {
            case 3:
                mTime.setSelected(false);
                mAntifreeze.setSelected(true);
                break;
            case 4:
                mTime.setSelected(true);
                mAntifreeze.setSelected(false);
                break;
            default:
                mTime.setSelected(false);
                mAntifreeze.setSelected(false);
                break;
        }
        mLightSwitch.setSelected(DeviceManager.getInstance().isLightOn());
        mScreenLockSwitch.setSelected(DeviceManager.getInstance().isScreenLocked());
    }
}
