/*
 * Settings screen for one heater, picked by the deviceIndex extra. It mirrors two switch states
 * from Heater5TState and opens option dialogs whose picks go to DeviceSetting5TPresenter
 * setters. It also routes to sub-screens or to the modify_info screen. Results return two ways:
 * onActivityResult hands edited text to the presenter, while EventBus events drive the rest, where
 * an IntHolder of 1 closes the screen and an ObjectHolder re-reads both switches from the store.
 * The shared ignoreCheckChange flag separates user toggles, which are written back to the store,
 * from refreshes done by code.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.event.DeviceListChanged;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;
import cn.cydano.smarthome.ui.heater.t5.widgets.Environment5TSetDialog;
import cn.cydano.smarthome.ui.heater.t5.widgets.Screen5TSetDialog;
import cn.cydano.smarthome.ui.heater.t5.widgets.TimeOnOff5TSetDialog;
import cn.cydano.smarthome.ui.heater.t5.widgets.VolumeSet5TDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Other screens open this activity by building this route path with ARouter and passing a
 * "deviceIndex" string extra.
 */
@Route(path = "/ui/heater/t5/device_setting_5t")
public class DeviceSetting5TActivity extends BaseMvpActivity implements DeviceSetting5TView {

    /**
     * Filled from the launching Intent by the ARouter injector and stays null if the extra was
     * absent; it is passed on to the sub-screens, the presenter save calls and the device-name
     * lookup.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    @BindView(R.id.device_setting_door_switch)
    SwitchButton mDoorSwitch;
    @BindView(R.id.device_setting_voice_switch)
    SwitchButton mVoiceSwitch;

    /**
     * Starts true so the setChecked calls in initViews do not write the store back to itself. Any
     * touch on either switch clears it, and it stays false for both switches until the next
     * ObjectHolder event sets it again.
     */
    private boolean ignoreCheckChange = true;

    /**
     * Created in initViews, and deleteDevice and defaultSet call it, so those handlers depend on
     * initViews having run first.
     */
    private DialogHelper tipsDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_5t;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The casts of getPresenter() throughout this class rely on the presenter being the
     * DeviceSetting5TPresenter built here.
     */
    public DeviceSetting5TPresenter newPresenter() {
        return new DeviceSetting5TPresenter();
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();
        tipsDialog = new DialogHelper(this);
        ((DeviceSetting5TPresenter) getPresenter()).registerEventBus();
        // Requests the device status, but the switches below are filled from what the store holds
        // right now; they are re-read when an ObjectHolder event arrives.
        DeviceManager.getInstance().queryDeviceStatus();
        mVoiceSwitch.setChecked(Heater5TState.isVoicePrompt());
        mVoiceSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceSetting5TActivity.this.ignoreCheckChange = false;
                // Returning false leaves the touch to the switch so it still toggles, and clearing
                // the flag first lets the resulting check change reach the store.
                return false;
            }
        });
        mVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This write is skipped while the flag is true, that is, for the setChecked call
                // above and for refreshes made in onEvent(ObjectHolder).
                if (!ignoreCheckChange) {
                    Heater5TState.setVoicePrompt(isChecked);
                }
            }
        });
        mDoorSwitch.setChecked(Heater5TState.isWindowDetection());
        mDoorSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceSetting5TActivity.this.ignoreCheckChange = false;
                return false;
            }
        });
        mDoorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!DeviceSetting5TActivity.this.ignoreCheckChange) {
                    Heater5TState.setWindowDetection(isChecked);
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDeleteSuccess() {
        // The DeviceListChanged goes out first. The IntHolder(1) then reaches every subscriber, including
        // this activity, whose onEvent(IntHolder) finishes it on the main thread.
        EventBus.getDefault().post(new DeviceListChanged());
        EventBus.getDefault().post(new IntHolder(1));
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onRenameSuccess() {
        ToastUtils.show("更名成功");
        // Only a DeviceListChanged is posted here, so unlike onDeleteSuccess the screen stays open.
        EventBus.getDefault().post(new DeviceListChanged());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so both @Subscribe handlers keep receiving
        // events even while a sub-screen covers this one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the setReportEnabled(true) made in sleepSet and timeSet, and it runs on
        // every destroy even if neither was clicked.
        DeviceManager.getInstance().setReportEnabled(false);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        if (holder == null) {
            return;
        }
        // 1 is the value onDeleteSuccess posts; any other value is ignored.
        if (holder.value == 1) {
            finish();
        }
    }

    @OnClick(R.id.device_setting_delete)
    public void deleteDevice(View view) {
        // showWithButtons takes a title, a message, a flag and then two label/listener pairs. Only
        // the first pair's listener reaches the presenter; the second only dismisses.
        new DialogHelper(this).showWithButtons(getString(R.string.title_tips), getString(R.string.tips_delete_device), true, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((DeviceSetting5TPresenter) getPresenter()).deleteDevice(deviceIndex);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.device_setting_device_share)
    public void shareDevice(View view) {
        // Started for a result with request code 1024, which onActivityResult matches in order to
        // pass the returned text to the presenter's shareDevice.
        ARouter.getInstance()
                .build("/ui/modify_info")
                .withInt("modifyWhat", 8194)
                .navigation(this, 1024);
    }

    @OnClick(R.id.device_setting_device_rename)
    public void renameDevice(View view) {
        // Request code 2048 routes the result to the presenter's renameDevice, and the current
        // name, looked up by deviceIndex, is sent as oldContent.
        ARouter.getInstance()
                .build("/ui/modify_info")
                .withInt("modifyWhat", 8195)
                .withString("oldContent", DeviceManager.getInstance().getDeviceName(deviceIndex))
                .navigation(this, 2048);
    }

    @OnClick(R.id.device_setting_sleep_set)
    public void sleepSet(View view) {
        // Reporting is enabled before navigating and is switched off only in onDestroy, so it
        // stays on after returning from the sleep screen.
        DeviceManager.getInstance().setReportEnabled(true);
        ARouter.getInstance()
                .build("/ui/heater/t5/sleep_model_setting_5t")
                .withString("deviceIndex", deviceIndex)
                .navigation();
    }

    @OnClick(R.id.device_setting_time_set)
    public void timeSet(View view) {
        DeviceManager.getInstance().setReportEnabled(true);
        ARouter.getInstance()
                .build("/ui/heater/t5/timing_setting_5t")
                .withString("deviceIndex", deviceIndex)
                .navigation();
    }

    @OnClick(R.id.device_setting_volume_set)
    public void volumeSet(View view) {
        // The selected value goes straight to the presenter when the listener fires; nothing here
        // stores it or updates the UI.
        VolumeSet5TDialog dialog = new VolumeSet5TDialog();
        dialog.setOnVolumeSetListener(new VolumeSet5TDialog.OnVolumeSetListener() {
            @Override
            public void onOptionSelected(int volume) {
                ((DeviceSetting5TPresenter) getPresenter()).setVolume(volume);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.device_setting_time_onoff_set)
    public void timeOnOffSet(View view) {
        TimeOnOff5TSetDialog dialog = new TimeOnOff5TSetDialog();
        dialog.setOnTimeSetListener(new TimeOnOff5TSetDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int value) {
                // The same picked value becomes a stop time when the store says power is on and a
                // start time otherwise. For example, with power off a pick of 3 goes to
                // setStartTime(3).
                if (Heater5TState.isPowerOn()) {
                    ((DeviceSetting5TPresenter) getPresenter()).setStopTime(value);
                } else {
                    ((DeviceSetting5TPresenter) getPresenter()).setStartTime(value);
                }
                // Posted after whichever setter ran.
                EventBus.getDefault().post(new ControlModel(18));
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.device_setting_default_set)
    public void defaultSet(View view) {
        tipsDialog.showWithButtons(getString(R.string.title_tips), getString(R.string.tips_default_device), true, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((DeviceSetting5TPresenter) getPresenter()).resetDevice();
                // Shown as soon as resetDevice returns; no result from that call is checked
                // here.
                ToastUtils.show(getString(R.string.tips_set_success));
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.device_setting_environment_set)
    public void environmentSet(View view) {
        // Follows the same pattern as volumeSet: the option value goes straight to
        // setEnvironmentLevel.
        Environment5TSetDialog dialog = new Environment5TSetDialog();
        dialog.setOnEnvironmentSetListener(new Environment5TSetDialog.OnEnvironmentSetListener() {
            @Override
            public void onOptionSelected(int value) {
                ((DeviceSetting5TPresenter) getPresenter()).setEnvironmentLevel(value);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.device_setting_screen_set)
    public void screenSet(View view) {
        // Follows the same pattern as volumeSet: the option value goes straight to setScreenLight.
        Screen5TSetDialog dialog = new Screen5TSetDialog();
        dialog.setOnScreenSetListener(new Screen5TSetDialog.OnScreenSetListener() {
            @Override
            public void onOptionSelected(int screenLight) {
                ((DeviceSetting5TPresenter) getPresenter()).setScreenLight(screenLight);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results, a null Intent or an Intent with no extras are ignored silently, and
        // only the two request codes below are handled.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            String result = data.getStringExtra("result");
            if (requestCode == 1024) { // 手机号码
                // The null test runs first, so StringUtils.isEmpty is never relied on for null. An
                // empty result shows the error toast and nothing is saved.
                if (result == null || StringUtils.isEmpty(result)) {
                    ToastUtils.show(getString(R.string.error_mobile_must_not_be_null));
                } else {
                    ((DeviceSetting5TPresenter) getPresenter()).shareDevice(deviceIndex, result);
                }
            } else if (requestCode == 2048) { // 设备名
                if (result == null || StringUtils.isEmpty(result)) {
                    ToastUtils.show(getString(R.string.error_device_name_must_not_be_null));
                } else {
                    ((DeviceSetting5TPresenter) getPresenter()).renameDevice(deviceIndex, result);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        if (holder == null) {
            return;
        }
        // Set before setChecked so these code-driven changes are not written back to the store;
        // the flag stays true until the user touches a switch again.
        ignoreCheckChange = true;
        mVoiceSwitch.setChecked(Heater5TState.isVoicePrompt());
        mDoorSwitch.setChecked(Heater5TState.isWindowDetection());
    }
}
