/*
 * Settings screen for the currently selected device. It hides option rows that do not apply to the
 * device's type. Taps on the other rows become confirmation dialogs, picker dialogs or ARouter
 * calls on route paths, and the chosen values go to a DeviceControlPresenter. The target device is
 * the injected deviceIndex, which every presenter call and route carries. Share and rename results
 * come back through onActivityResult, keyed by request codes 1024 and 2048. The activity registers
 * itself on EventBus in onCreate and unregisters in onDestroy, and it finishes when
 * its onEvent sees an IntHolder whose value is 1.
 */
package cn.cydano.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.DeviceParamsOne;
import cn.cydano.smarthome.device.ModuleConfig;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.DeviceListChanged;
import cn.cydano.smarthome.ui.presenter.DeviceControlPresenter;
import cn.cydano.smarthome.ui.view.ControlPanelView;
import cn.cydano.smarthome.widgets.EnvironmentSetDialog;
import cn.cydano.smarthome.widgets.ShellSetDialog;
import cn.cydano.smarthome.widgets.VolumeSetDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ControlPanelView so the presenter can report delete, share and rename outcomes back
 * here; showMessage and hideLoading do nothing on this screen.
 */
@Route(path = "/ui/device_setting")
public class DeviceSettingActivity extends BaseMvpActivity implements ControlPanelView {
    /**
     * These three rows are kept as fields only so initViews can hide them by device type; the
     * other rows are bound just for their clicks.
     */
    @BindView(R.id.device_setting_volume_set)
    LinearLayout mVolumeLiner;
    @BindView(R.id.device_setting_environment_set)
    LinearLayout mEnvironmentLiner;
    @BindView(R.id.device_setting_shell_set)
    LinearLayout mShellLiner;

    /**
     * Created in initViews and shared by the delete and reset confirmations; it stays null until
     * initViews has run.
     */
    private DialogHelper dialog = null;

    /**
     * Factory behind createPresenter; every (DeviceControlPresenter) getPresenter() cast in this
     * class depends on it returning that type.
     */
    public DeviceControlPresenter newDeviceSettingPresenter() {
        return new DeviceControlPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();
        // Must exist before any click handler runs, because deleteDevice and defaultSet use it
        // without a null check.
        dialog = new DialogHelper(this);
        ((DeviceControlPresenter) getPresenter()).registerEventBus();
        // DeviceParamsOne devices lose the volume row, and ModuleConfig devices lose the
        // environment and shell rows. The two checks are independent, so a device matching neither
        // keeps all rows.
        if(DeviceManager.getInstance().getCurrentDevice() instanceof DeviceParamsOne){
           mVolumeLiner.setVisibility(View.GONE);
        }
        if(DeviceManager.getInstance().getCurrentDevice() instanceof ModuleConfig){
            mEnvironmentLiner.setVisibility(View.GONE);
            mShellLiner.setVisibility(View.GONE);
        }
        // The status query is issued on every initViews, after row visibility has been settled.
        DeviceManager.getInstance().queryDeviceStatus();
    }

    @Override
    public BasePresenter createPresenter() {
        return newDeviceSettingPresenter();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Posts a DeviceListChanged and then an IntHolder(1) on EventBus; an IntHolder with value 1 is
     * exactly what onEvent below finishes on.
     */
    @Override
    public void onDeleteSuccess() {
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
        // Unlike onDeleteSuccess, only a DeviceListChanged is handed on here, so the screen stays open
        // after a rename.
        EventBus.getDefault().post(new DeviceListChanged());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the two calls bracket the activity's
        // life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns reporting back off; sleepSet and timeSet are the only places here that turn it on.
        DeviceManager.getInstance().setReportEnabled(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finish() is called there; a null holder or any value other than
     * 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder) {
        if (intHolder != null && intHolder.value == 1)
            finish();
    }

    /**
     * Set from the intent's "deviceIndex" string extra by
     * DeviceSettingActivity$$ARouter$$Autowired.inject; it is null if the extra is absent, and
     * that null is passed to every route and presenter call.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * Asks for confirmation first: only the confirm button reaches the presenter with deviceIndex,
     * and both buttons dismiss the dialog. The listener's dialog parameter shadows the dialog
     * field.
     */
    @OnClick(R.id.device_setting_delete)
    public void deleteDevice(View view) {
        new DialogHelper(this).showWithButtons(getString(R.string.title_tips), getString(R.string.tips_delete_device), true, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((DeviceControlPresenter) getPresenter()).deleteDevice(deviceIndex);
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
        // Request code 1024 ties the returned result to the first branch of onActivityResult.
        ARouter.getInstance().build("/ui/modify_info")
                .withInt("modifyWhat", 8194)
                .navigation(DeviceSettingActivity.this, 1024);
    }

    @OnClick(R.id.device_setting_device_rename)
    public void renameDevice(View view) {
        // Request code 2048 ties the result to the rename branch; the device's current name goes
        // along as oldContent.
        ARouter.getInstance().build("/ui/modify_info")
                .withInt("modifyWhat", 8195)
                .withString("oldContent", DeviceManager.getInstance().getDeviceName(deviceIndex))
                .navigation(DeviceSettingActivity.this, 2048);

    }

    @OnClick(R.id.device_setting_sleep_set)
    public void sleepSet(View view) {
        // Enabled before the ARouter call and left on until onDestroy.
        DeviceManager.getInstance().setReportEnabled(true);
        // DeviceParamsOne devices get the heater t3 sleep route and all other devices the generic
        // one; deviceIndex is forwarded either way.
        if(DeviceManager.getInstance().getCurrentDevice() instanceof DeviceParamsOne){
            ARouter.getInstance().build("/ui/heater/t3/sleep_model_setting_3t")
                    .withString("deviceIndex", deviceIndex).navigation();
        }else {
            ARouter.getInstance().build("/ui/sleep_model_setting")
                    .withString("deviceIndex", deviceIndex).navigation();
        }
    }

    @OnClick(R.id.device_setting_time_set)
    public void timeSet(View view) {
        DeviceManager.getInstance().setReportEnabled(true);
        // The same device-type split as sleepSet, applied to the time routes.
        if(DeviceManager.getInstance().getCurrentDevice() instanceof DeviceParamsOne){
            ARouter.getInstance().build("/ui/heater/t3/preset_program_advance_3t")
                    .withString("deviceIndex", deviceIndex).navigation();
        }else {
            ARouter.getInstance().build("/ui/time_model_setting")
                    .withString("deviceIndex", deviceIndex).navigation();
        }
    }

    @OnClick(R.id.device_setting_volume_set)
    public void volumeSet(View view) {
        // A new dialog is built on every tap; the volume number the user picks goes straight to
        // the presenter's sendVolume.
        VolumeSetDialog dialog = new VolumeSetDialog();
        dialog.setOnVolumeSelectListener(new VolumeSetDialog.OnVolumeSelectListener() {
            @Override
            public void onVolumeSelected(int newVolumeNo) {
                ((DeviceControlPresenter) getPresenter()).sendVolume(newVolumeNo);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.device_setting_default_set)
    public void defaultSet(View view) {
        // On confirm the success toast appears right after resetDevice is called, without waiting
        // for any result from the device.
        dialog.showWithButtons(getString(R.string.title_tips), getString(R.string.tips_default_device), true, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((DeviceControlPresenter) getPresenter()).resetDevice();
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
        // A new dialog on every tap; the picked level goes to sendLevel.
        EnvironmentSetDialog dialog = new EnvironmentSetDialog();
        dialog.setOnEnvironmentSelectListener(new EnvironmentSetDialog.OnEnvironmentSelectListener() {
            @Override
            public void onEnvironmentSelected(int level) {
                ((DeviceControlPresenter) getPresenter()).sendLevel(level);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @OnClick(R.id.device_setting_shell_set)
    public void shellSet(View view) {
        // A new dialog on every tap; the picked shell value goes to sendShell.
        ShellSetDialog dialog = new ShellSetDialog();
        dialog.setOnShellSelectListener(new ShellSetDialog.OnShellSelectListener() {
            @Override
            public void onShellSelected(int shell) {
                ((DeviceControlPresenter) getPresenter()).sendShell(shell);
            }
        });
        dialog.show(getSupportFragmentManager());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, a null intent and an intent without extras, so backing out of
        // the modify screen changes nothing.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            String result = data.getStringExtra("result");
            if (requestCode == 1024) {
                // The null check runs before StringUtils.isEmpty. With request 1024, an empty
                // result shows the error toast and calls nothing; any other text goes to
                // the presenter's shareDevice with deviceIndex.
                if (result == null || StringUtils.isEmpty(result)) {
                    ToastUtils.show(getString(R.string.error_mobile_must_not_be_null));
                } else {
                    ((DeviceControlPresenter) getPresenter()).shareDevice(deviceIndex, result);
                }
            } else if (requestCode == 2048) {
                // Same check for the rename result: an empty string shows the device-name error,
                // while a name such as "Kitchen" goes to renameDevice with deviceIndex.
                if (result == null || StringUtils.isEmpty(result)) {
                    ToastUtils.show(getString(R.string.error_device_name_must_not_be_null));
                } else {
                    ((DeviceControlPresenter) getPresenter()).renameDevice(deviceIndex, result);
                }
            }
        }

    }
}
