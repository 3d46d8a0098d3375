/*
 * Shows the settings page for one airer, chosen by the deviceIndex extra, and turns each button
 * into a dialog, a presenter call or an ARouter navigation. Share and rename open the same
 * modify_info page for a result under request codes 1024 and 2048. onActivityResult routes the
 * returned "result" text to the presenter by that code. The activity registers itself on EventBus
 * in onCreate and unregisters in onDestroy, so the IntHolder(1) that onDeleteSuccess posts reaches
 * onEvent and closes the page. Opening the timed-program or dry-time page turns device reporting
 * on, and destroying this page turns it off.
 */
package cn.cydano.smarthome.ui.airer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.DeviceListChanged;
import cn.cydano.smarthome.ui.presenter.DeviceSetting2APresenter;
import cn.cydano.smarthome.ui.view.ControlView;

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

@Route(path = "/ui/airer/device_setting_2a")
public class DeviceSetting2AActivity extends BaseMvpActivity implements ControlView {

    /**
     * Filled from the "deviceIndex" intent extra by
     * DeviceSetting2AActivity$$ARouter$$Autowired.inject. It stays null when the extra is missing,
     * and every navigation and presenter call here passes it on unchecked.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * Created in initViews, so the delete and default buttons must not fire before initViews has
     * run.
     */
    private DialogHelper dialog = null;

    /**
     * Returns the DeviceSetting2APresenter from newPresenter; every (DeviceSetting2APresenter)
     * cast on getPresenter() in this class depends on that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    public DeviceSetting2APresenter newPresenter() {
        return new DeviceSetting2APresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_2a;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();

        dialog = new DialogHelper(this);

        ((DeviceSetting2APresenter) getPresenter()).registerEventBus();
        // Asks DeviceManager to reload the current device once the view is set up; the presenter
        // registers on EventBus just before this.
        DeviceManager.getInstance().refreshCurrentDevice();
    }

    @Override
    public void onDeleteSuccess() {
        // DeviceListChanged is posted first, then IntHolder(1); because this activity is registered,
        // onEvent receives the IntHolder and finishes the page.
        EventBus.getDefault().post(new DeviceListChanged());
        EventBus.getDefault().post(new IntHolder(1));
    }

    @Override
    public void onShareSuccess() {
        ToastUtils.show("分享成功");
    }

    @Override
    public void onRenameSuccess() {
        // Shows the rename toast and posts a DeviceListChanged but no IntHolder, unlike onDeleteSuccess, so
        // the page stays open.
        ToastUtils.show("更名成功");
        EventBus.getDefault().post(new DeviceListChanged());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after super.onCreate; the @Subscribe method onEvent makes this registration
        // valid, and onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the reporting that timeSet and dryTimeSet turn on, so reporting lasts only
        // while this page is alive.
        DeviceManager.getInstance().setReportEnabled(false);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder) {
        // Runs on the main thread; a null holder or any value other than 1 is ignored, and only 1
        // finishes the activity.
        if (intHolder != null) {
            if (intHolder.value == 1) {
                finish();
            }
        }
    }

    @OnClick(R.id.device_setting_delete)
    public void deleteDevice(View view) {
        // Asks for confirmation first. The positive listener dismisses the dialog before calling
        // the presenter with deviceIndex, and the negative one only dismisses it.
        new DialogHelper(this).showWithButtons(getString(R.string.title_tips),
                getString(R.string.tips_delete_device),
                true,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((DeviceSetting2APresenter) getPresenter()).deleteDevice(deviceIndex);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


    }

    @OnClick(R.id.device_setting_device_share)
    public void shareDevice(View view) {
        // Opens modify_info for a result under request code 1024; the text it returns is handled
        // by the 1024 branch of onActivityResult.
        ARouter.getInstance().build("/ui/modify_info")
                .withInt("modifyWhat", 8194)
                .navigation(this, 1024);
    }

    @OnClick(R.id.device_setting_device_rename)
    public void renameDevice(View view) {
        // Passes the device's current name as oldContent and waits under request code 2048, which
        // onActivityResult routes to the presenter's renameDevice.
        ARouter.getInstance().build("/ui/modify_info")
                .withInt("modifyWhat", 8195)
                .withString("oldContent", DeviceManager.getInstance().getDeviceName(deviceIndex))
                .navigation(this, 2048);
    }

    @OnClick(R.id.device_setting_time_set)
    public void timeSet(View v) {
        // Reporting is turned on before leaving for the timed-program page and stays on until
        // onDestroy; that page gets the same deviceIndex.
        DeviceManager.getInstance().setReportEnabled(true);
        ARouter.getInstance().build("/ui/airer/preset_program_advance_2a")
                .withString("deviceIndex", deviceIndex)
                .navigation();
    }

    @OnClick(R.id.device_setting_default_set)
    public void defaultSet(View v) {
        // After confirmation, calls resetDevice and shows the success toast straight after,
        // without waiting for any result from the presenter.
        dialog.showWithButtons(getString(R.string.title_tips),
                getString(R.string.tips_default_device),
                true,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((DeviceSetting2APresenter) getPresenter()).resetDevice();
                        ToastUtils.show(getString(R.string.tips_set_success));
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Takes no View argument, so the view binding calls it with none; like timeSet, it turns
     * reporting on before opening the dry-time page.
     */
    @OnClick(R.id.device_setting_dry_time)
    public void dryTimeSet() {
        DeviceManager.getInstance().setReportEnabled(true);
        ARouter.getInstance().build("/ui/airer/dry_time_setting")
                .withString("deviceIndex", deviceIndex)
                .navigation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies that carry extras are read; a cancelled page or one that returns
        // no data changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String result = data.getStringExtra("result");
            // Request code 1024 comes from shareDevice; a null or empty "result" shows an error
            // toast instead of calling the presenter's shareDevice.
            if (requestCode == 1024) {
                if (result != null && !StringUtils.isEmpty(result)) {

                    ((DeviceSetting2APresenter) getPresenter()).shareDevice(deviceIndex, result);
                } else {
                    ToastUtils.show(getString(R.string.error_mobile_must_not_be_null));
                }
            } else if (requestCode == 2048) {
                // Request code 2048 comes from renameDevice; an empty name shows the empty-name
                // error and the device is not updated.
                if (result != null && !StringUtils.isEmpty(result)) {
                    ((DeviceSetting2APresenter) getPresenter()).renameDevice(deviceIndex, result);
                } else {
                    ToastUtils.show(getString(R.string.error_device_name_must_not_be_null));
                }
            }
        }
    }
}
