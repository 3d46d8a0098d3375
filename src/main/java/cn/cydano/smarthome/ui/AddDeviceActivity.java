/*
 * Collects a Wi-Fi SSID and password and passes them to AddDevicePresenter to add devices. While
 * that runs, a loading dialog counts down 90 seconds. The callbacks showLoading, showError and
 * onDevicesAdded drive this single dialog, and its dismiss listener (set in initViews) stops the
 * countdown; onDestroy also disposes it if it is still live. Two text watchers keep ssid and
 * password in step with the fields and decide whether scanning is enabled. Location permission is
 * requested during setup, and the linkType 1 path re-checks location settings on resume when the
 * connected SSID can't be read.
 */
package cn.cydano.smarthome.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.lkcsdk.api.WifiManageUtils;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.utils.SsidHistory;
import cn.cydano.smarthome.event.DeviceListChanged;
import cn.cydano.smarthome.ui.presenter.AddDevicePresenter;
import cn.cydano.smarthome.ui.view.AddDeviceView;
import cn.cydano.smarthome.util.permission.LocationPermissionRequester;
import cn.cydano.smarthome.util.permission.PermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.brinovex.core.sdk.uiframework.helper.DialogHelper;
import com.brinovex.core.sdk.uikit.XEditText;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Routed at "/ui/device_add". The caller's linkType picks the flow: 1 uses the phone's connected
 * Wi-Fi and the system settings, and any other value picks a network from the in-app Wi-Fi list.
 * Only 2 prefills from SsidHistory and accepts the list's result.
 */
@Route(path = "/ui/device_add")
@RuntimePermissions
public class AddDeviceActivity extends BaseMvpActivity implements AddDeviceView {

    /**
     * Read in initViews, changeWifi, scanBind, onResume and onActivityResult to choose between the
     * flows. It is 0 when the caller sent no extra.
     */
    @Autowired(name = "linkType")
    int linkType;

    @BindView(R.id.add_device_scan)
    Button mScanBtn;
    @BindView(R.id.add_device_change_wifi)
    Button mChangeBtn;
    @BindView(R.id.add_device_wifi_ssid)
    XEditText mSSIDEdt;
    @BindView(R.id.add_device_password)
    XEditText mPasswdEdt;

    /**
     * These are trimmed copies of the two fields' text, written only by the text watchers. They
     * stay null until the first text change, which is why updateScanButton checks for null.
     */
    private String ssid;
    private String password;

    /**
     * One dialog is reused for every loading session. Its dismiss listener resets the message and
     * stops the countdown, so each showLoading starts from the plain loading text.
     */
    private DialogHelper loadingDialog = null;

    /**
     * Starts as Disposables.empty() rather than null. Each showLoading replaces it, and the
     * dismiss listener or onDestroy sets it to null after disposing it; both of those check for
     * null before use.
     */
    private Disposable countdownDisposable = Disposables.empty();

    /**
     * Returns a new AddDevicePresenter through providePresenter. The casts of getPresenter() in
     * initViews and scanBind depend on this concrete type.
     */
    @Override
    public com.brinovex.core.sdk.uiframework.base.mvp.presenter.MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void showError(String msg) {
        // Dismissing also stops the countdown through the listener set in initViews.
        loadingDialog.dismiss();
        // A null or empty message only closes the dialog. The countdown's timeout uses this to end
        // without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    // Counts down 90 seconds on the loading dialog; reaching the end is handled like a failure.
    @Override
    public void showLoading() {
        loadingDialog.showCancelable(getString(R.string.title_tips), getString(R.string.tips_loading), false);
        // interval emits on a background scheduler, so observeOn moves the dialog updates onto the
        // main thread. The first tick comes after one second with num 0, so the dialog shows 90;
        // at num 89 it shows 1.
        countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
                .filter(input -> input <= 90)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(num -> {
                    // At num 90, about 91 seconds after start, the else branch closes the dialog
                    // as a silent failure. The filter drops later ticks, but the interval keeps
                    // running until the dismiss listener disposes it.
                    if (num < 90) {
                        loadingDialog.updateMessage(String.format(getString(R.string.tips_add_device), 90 - num));
                    } else {
                        showError("");
                    }

                });
    }

    public AddDevicePresenter providePresenter() {
        return new AddDevicePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_device_add);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        // The button label matches what changeWifi will do. linkType 1 gets the change-Wi-Fi label
        // for the system settings; every other value gets the select-Wi-Fi label for the in-app
        // list.
        if (linkType == 1) {
            mChangeBtn.setText(getResources().getString(R.string.button_change_wifi));
        } else {
            mChangeBtn.setText(getResources().getString(R.string.button_select_wifi));
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();
        // Must exist before startCountdown, showError or onDevicesAdded can run.
        loadingDialog = new DialogHelper(this);

        loadingDialog.createDialog(getString(R.string.title_tips), getString(R.string.tips_loading))
                .setOnDismissListener(dialog -> {
                    loadingDialog.updateMessage(getString(R.string.tips_loading));
                    if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                        countdownDisposable.dispose();
                        countdownDisposable = null;
                    }
                });

        mSSIDEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText calls from initViews, onResume and onActivityResult land here too,
                // keeping ssid and the scan button in step with the field.
                ssid = s.toString().trim();
                updateScanButton();
            }

        });

        mPasswdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString().trim();
                updateScanButton();
            }
        });

        ((AddDevicePresenter) getPresenter()).registerEventBus();

        // Starts the location permission request through AddDevicePermissions as soon as the
        // views, watchers and dialog are ready.
        requestLocationPermission();

        if (2 == linkType)
            mSSIDEdt.setText(SsidHistory.getLatest());

    }

    /**
     * Only the trimmed SSID matters here; the password may stay empty. For example, an SSID of "
     * " trims to "" and disables the button, while "home" with no password enables it.
     */
    private void updateScanButton() {
        mScanBtn.setEnabled(ssid != null && !StringUtils.isEmpty(ssid));
    }

    /**
     * For linkType 1, opens the system Wi-Fi settings, and if starting that intent throws, the
     * general settings screen. onResume rereads the connected SSID when the user returns. Other
     * linkTypes open the in-app Wi-Fi list, passing the current SSID as oldContent, with request
     * code 1024, which onActivityResult checks for.
     */
    @OnClick(R.id.add_device_change_wifi)
    public void changeWifi(View view) {
        if (linkType == 1) {
            try {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (Exception e) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } else {
            ARouter.getInstance().build("/ui/wifi_list")
                    .withString("oldContent", ssid)
                    .navigation(this, 1024);
        }
    }

    /**
     * Hides the keyboard, then hands the current field values to the presenter. linkType 1 sends
     * only ssid and password, because onResume filled the SSID from the connected network. Other
     * linkTypes also send the phone's connected SSID, which can differ from the SSID typed or
     * picked.
     */
    @OnClick(R.id.add_device_scan)
    public void scanBind(View view) {
        KeyboardUtils.hideSoftInput(this, mPasswdEdt);

        if (linkType == 1) {
            ((AddDevicePresenter) getPresenter()).addDevice(ssid, password);
        } else {
            String connectedSsid = WifiManageUtils.getInstance(this).getConnectedSsid();
            ((AddDevicePresenter) getPresenter()).addDeviceWithKey(ssid, password, connectedSsid);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is used only when it is RESULT_OK, has request code 1024 from changeWifi and
        // carries extras. A canceled pick from the list leaves the SSID unchanged.
        if (RESULT_OK == resultCode && 1024 == requestCode && data != null && data.getExtras() != null) {
            if (2 == linkType) {
                mSSIDEdt.setText(data.getExtras().getString("result"));
            }
        }
    }

    /**
     * Closes the dialog, which also stops the countdown. Then it shows a toast with the number of
     * devices added, posts DeviceListChanged on the default EventBus, records the SSID and
     * finishes the screen.
     */
    @Override
    public void onDevicesAdded(int count) {
        loadingDialog.dismiss();
        ToastUtils.show("成功添加" + count + "台设备");
        EventBus.getDefault().post(new DeviceListChanged());
        // Stored so a later linkType 2 session can prefill it in initViews.
        SsidHistory.add(ssid);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this, mSSIDEdt);
    }

    /**
     * Runs on first show and on every return, including coming back from the settings screens
     * opened by changeWifi. For linkType 1 the field is overwritten with the connected SSID each
     * time, replacing any manual edit. Android reports "<unknown ssid>" when the name can't be
     * read, which triggers the location check first. Each resume also opens a new tips dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String connectedSsid = WifiManageUtils.getInstance(this).getConnectedSsid();
        if (1 == linkType) {
            if (connectedSsid.contains("unknown ssid")) {
                checkLocationPermissions();
            }
            mSSIDEdt.setText(connectedSsid);
        }
        mPasswdEdt.requestFocus();
        new DialogHelper(this).showMessage(getString(R.string.tips_add_device_wifi));
    }

    /**
     * Disposes the countdown if it is still running, for the case where the activity is destroyed
     * while the loading dialog is showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    /**
     * Hands the grant results, together with this activity, to AddDevicePermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddDevicePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both this method and the next carry the same permission set. This one is the method
     * initViews calls, and it delegates to AddDevicePermissions.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void requestLocationPermission() {
        AddDevicePermissions.requestLocationPermissions(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionGranted() {
    }

    /**
     * The only button proceeds with the request. The dialog is cancelable by default, so closing
     * it with back or an outside tap neither proceeds nor cancels the request.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("申请定位权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {
    }

    /**
     * The dialog can't be cancelled. The positive button opens this app's details page in system
     * settings, where location can be granted by hand; the negative button only closes the dialog.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", AddDeviceActivity.this.getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage("需要定位权限，您已经拒绝开启，并勾选了不再提醒")
                .show();
    }


    // Sends the user to the location settings when location is off or its app-op is ignored.
    @TargetApi(23)
    public void checkLocationPermissions() {
        if (!PermissionUtils.isLocationEnabled(this)) {
            LocationPermissionRequester.openLocationSettings(this);
        } else {
            // Checks the fine-location app-op twice, with second arguments 2 and 1. If either
            // check reports MODE_IGNORED, the settings guide is shown; any other mode does
            // nothing.
            int op2Mode = PermissionUtils.checkAppOp(this, 2, AppOpsManager.OPSTR_FINE_LOCATION);
            int op1Mode = PermissionUtils.checkAppOp(this, 1, AppOpsManager.OPSTR_FINE_LOCATION);
            if (AppOpsManager.MODE_IGNORED == op2Mode || AppOpsManager.MODE_IGNORED == op1Mode) {
                LocationPermissionRequester.showSettingsGuide(this);
            }
        }
    }

}
