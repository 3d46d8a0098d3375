/*
 * Shows and controls one smart-home device. The route's deviceIndex selects it in DeviceManager,
 * three two-size text readings and a DashboardView show its state, and a two-page controller pager
 * sits beside them. Commands come from the dashboard's temperature listener and from ControlModel
 * events. Each command first calls suppressUpdatesFor(6) to pause DeviceManager refresh, then
 * writes the new setting and marks the command time; ControlModel commands also redraw through
 * updateReadings. ObjectHolder events redraw too, an IntHolder value of 1 closes the screen, and
 * onDestroy drops pending dashboard commands, deselects the device, clears the refresh pause and
 * cancels the pending timer.
 */
package cn.cydano.smarthome.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.ModuleConfig;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.ui.fragment.ControllerFirstFragment;
import cn.cydano.smarthome.ui.fragment.ControllerSecondFragment;
import cn.cydano.smarthome.ui.presenter.DeviceManagerPresenter;
import cn.cydano.smarthome.ui.view.BaseView;
import cn.cydano.smarthome.widgets.DashboardView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uikit.HackyViewPager;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备控制器
 */
@Route(path = "/ui/device_manager")
public class DeviceManagerActivity extends BaseMvpActivity implements BaseView {

    @BindView(R.id.device_manager_dashboard) DashboardView mDashboardView;
    @BindView(R.id.device_manager_controller_pager) HackyViewPager mControllerPager;
    @BindView(R.id.device_manager_controller_indicator) LinearLayout mIndicator;
    @BindView(R.id.device_manager_temperature) TextView mTemperature;
    @BindView(R.id.device_manager_humidity) TextView mHumidity;
    @BindView(R.id.device_manager_power) TextView mPower;

    /**
     * Filled from the intent by the generated Autowired injector. initViews passes it to
     * selectDevice, and the settings button forwards it.
     */
    @Autowired(name = "deviceIndex") String deviceIndex;
    /**
     * Used only as the outdoor reading in updateReadings and never refreshed from the device, so
     * it keeps the value passed in, or 0 when the extra is absent.
     */
    @Autowired(name = "currentTemperature") int currentTemperature;

    /**
     * Holds the pending resume from suppressUpdatesFor so a later command or onDestroy can cancel
     * it; null when nothing is pending.
     */
    private io.reactivex.disposables.Disposable timerDisposable = null;
    /** Dashboard commands still waiting out their delay; onDestroy disposes them. */
    private final io.reactivex.disposables.CompositeDisposable dashboardCommands = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True until updateReadings first runs, so the dashboard animates once and is set directly
     * after that.
     */
    private boolean firstUpdate = true;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected void initViews() {
        this.initToolbar();
        this.getToolbarHelper().reset();
        this.getToolbarHelper().enableBackButton(this);
        this.getToolbarHelper().show();
        // setting btn
        this.getToolbarHelper().setRightImageButton(R.drawable.ic_toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the settings route with the same deviceIndex, so that screen targets the
                // device selected here.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/ui/device_setting").withString("deviceIndex", deviceIndex).navigation();
            }
        });
        // status bar
        ImmersionBar.with(this).statusBarColor(R.color.colorAccent).navigationBarColor(R.color.colorAccent).init();
        // init device manager
        DeviceManager.getInstance().selectDevice(deviceIndex);

        // Each dashboard change becomes a command for the current mode, a second later on the main
        // thread. The callback receives the value as an Object and casts it back to Float.
        mDashboardView.setOnTemperatureChangedListener(new DashboardView.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(float temp) {
                dashboardCommands.add(Observable.just(Float.valueOf(temp)).delay(1L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Float temperature = (Float) o;
                        // Sets the refresh pause before refreshing and writing, the same order
                        // onEvent(ControlModel) uses.
                        suppressUpdatesFor(6);
                        DeviceManager.getInstance().refreshCurrentDevice();
                        // the device takes values in half steps
                        if (DeviceManager.getInstance().getMode() == 0) {
                            // Doubling stores half steps as whole bytes: 22.5 becomes 45, and
                            // updateReadings halves it back to 22.5. Doubled values above 127 wrap
                            // in the byte cast. Only modes 0, 1 and 3 send a value; in other modes
                            // only the refresh and markCommandTime run.
                            DeviceManager.getInstance().setComfortTemp((byte) (temperature * 2));
                        } else if (DeviceManager.getInstance().getMode() == 1) {
                            DeviceManager.getInstance().setEcoTemp((byte) (temperature * 2));
                        } else if (DeviceManager.getInstance().getMode() == 3) {
                            DeviceManager.getInstance().setAntifreezeTemp((byte) (temperature * 2));
                        }
                        DeviceManager.getInstance().markCommandTime();
                    }
                }));
            }
        });

        // controller
        mControllerPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = ControllerFirstFragment.create();
                        break;
                    case 1:
                        fragment = ControllerSecondFragment.create();
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the indicator loop below, which builds exactly two dots.
                return 2;
            }
        });

        // Clearing first leaves only the dots built here, so child index i lines up with page i in
        // onPageSelected.
        mIndicator.removeAllViews();
        for (int i = 0; i < 2; i++) {
            ImageView point = new ImageView(this);
            if (i == 0) {
                point.setBackgroundResource(R.drawable.circle_device_manager_indicator_selected);
            } else {
                point.setBackgroundResource(R.drawable.circle_device_manager_indicator_unselected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Every dot after the first gets a left margin; the first starts flush.
                params.leftMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(5.0F);
            }
            point.setLayoutParams(params);
            mIndicator.addView(point);
        }

        mControllerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mIndicator.getChildCount(); i++) {
                    if (position == i) {
                        mIndicator.getChildAt(i).setBackgroundResource(R.drawable.circle_device_manager_indicator_selected);
                    } else {
                        mIndicator.getChildAt(i).setBackgroundResource(R.drawable.circle_device_manager_indicator_unselected);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Readings are drawn only when a device is selected and its formatted config bytes string
        // is non-empty; otherwise all three fields show N/A.
        if (DeviceManager.getInstance().getCurrentDevice() != null && !((ModuleConfig) DeviceManager.getInstance().getCurrentDevice()).formatConfigBytes().equals("")) {
            updateReadings();
        } else {
            showNotAvailable();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder state) {
        if (state != null) {
            updateReadings();
        }
    }

    /**
     * Refreshes and queries the current device, writes the three readings, then sets the dashboard
     * mode and values. It runs from initViews, ObjectHolder events and ControlModel events.
     */
    private void updateReadings() {
        DeviceManager.getInstance().refreshCurrentDevice();
        DeviceManager.getInstance().queryDeviceStatus();
        String temp = String.valueOf(currentTemperature);
        String humi = String.valueOf(DeviceManager.getInstance().getRoomHumidity());
        String perc = String.valueOf(DeviceManager.getInstance().getPowerPercent());

        // Each reading is built as number, unit, newline and label. For temp "25" the text is
        // "25℃\n户外温度" (8 chars): chars 0–2 get the 26 size and 2–8 the 14 size, so only the number
        // is large.
        StringBuilder tempBuilder = new StringBuilder();
        tempBuilder.append(temp).append("℃").append("\n").append("户外温度");
        String tempStr = tempBuilder.toString().trim();
        SpannableString spannableTemp = new SpannableString(tempStr);
        AbsoluteSizeSpan tempAbs = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26F));
        AbsoluteSizeSpan unitAbs = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14F));

        spannableTemp.setSpan(tempAbs, 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTemp.setSpan(unitAbs, temp.length(), tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(spannableTemp);

        // trim removes nothing here because the text neither starts nor ends with whitespace.
        // Deleting tempStr.length() characters therefore empties the builder for reuse.
        tempBuilder.delete(0, tempStr.length());
        tempBuilder.append(humi).append("%").append("\n").append("房间湿度");
        String humiStr = tempBuilder.toString().trim();
        SpannableString spannableHumi = new SpannableString(humiStr);
        // The same two span objects are attached to each reading, and the large span covers only
        // the number.
        spannableHumi.setSpan(tempAbs, 0, humi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHumi.setSpan(unitAbs, humi.length(), humiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHumidity.setText(spannableHumi);

        tempBuilder.delete(0, humiStr.length());
        tempBuilder.append(perc).append("%").append("\n").append("实时功率");
        String percStr = tempBuilder.toString().trim();
        SpannableString spannablePerc = new SpannableString(percStr);
        spannablePerc.setSpan(tempAbs, 0, perc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePerc.setSpan(unitAbs, perc.length(), percStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(spannablePerc);

        // 7 remains only when the mode is outside 0 to 4; in that case the dashboard mode is also
        // left unchanged.
        float temperature = 7;
        // Device mode and dashboard mode use different numbers: device 0 shows dashboard 1, 1
        // shows 0, 2 shows 2, 3 shows 4 and 4 shows 3. Each stored value is halved, so a level of
        // 45 shows as 22.5.
        switch (DeviceManager.getInstance().getMode()) {
            case 0:
                mDashboardView.setMode(1);
                temperature = DeviceManager.getInstance().getComfortTemp() / 2F;
                break;
            case 1:
                mDashboardView.setMode(0);
                temperature = DeviceManager.getInstance().getEcoTemp() / 2F;
                break;
            case 2:
                mDashboardView.setMode(2);
                temperature = DeviceManager.getInstance().getFanSpeed() / 2F;
                break;
            case 3:
                mDashboardView.setMode(4);
                temperature = DeviceManager.getInstance().getAntifreezeTemp() / 2F;
                break;
            case 4:
                mDashboardView.setMode(3);
                temperature = DeviceManager.getInstance().getFanSpeed() / 2F;
                break;
            default:
                break;

        }
        // Only the first call animates to both values; later calls set them directly.
        if (firstUpdate) {
            mDashboardView.animateTo(DeviceManager.getInstance().getRoomTemp() / 2F, temperature);
        } else {
            mDashboardView.setTargetTemperature(temperature);
            mDashboardView.setCurrentTemperature(DeviceManager.getInstance().getRoomTemp() / 2F);
        }
        firstUpdate = false;
    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void hideLoading() {

    }

    public DeviceManagerPresenter newPresenter() {
        return new DeviceManagerPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the call in onDestroy. The @Subscribe onEvent methods below are delivered on
        // the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // The pause is cleared here directly because cancelTimer drops the callback that would
        // otherwise clear it, which would leave DeviceManager paused after the screen closes.
        dashboardCommands.dispose();
        DeviceManager.getInstance().selectDevice(null);
        DeviceManager.getInstance().setRefreshPaused(false);
        cancelTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        // Only the value 1 closes the screen; other values are ignored.
        if (holder != null && holder.value == 1) {
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlModel) {
        if (controlModel != null) {
            com.orhanobut.logger.Logger.d((Object) ("device manager control mode changed: " + controlModel.mode));
            suppressUpdatesFor(6);
            DeviceManager.getInstance().refreshCurrentDevice();
            if (controlModel.mode == 5 || controlModel.mode == 6) {
                DeviceManager.getInstance().setPowerState(controlModel.mode == 5);
            } else if (controlModel.mode == 7 || controlModel.mode == 8) {
                DeviceManager.getInstance().setLightOn(controlModel.mode == 7);
            } else if (controlModel.mode == 9 || controlModel.mode == 10) {
                DeviceManager.getInstance().setScreenLocked(controlModel.mode == 10);
            } else if (controlModel.mode == 0) {
                DeviceManager.getInstance().setMode((byte) 0);

            } else if (controlModel.mode == 1) {
                DeviceManager.getInstance().setMode((byte) 1);

            } else if (controlModel.mode == 2) {
                DeviceManager.getInstance().setMode((byte) 2);

            } else if (controlModel.mode == 3) {
                DeviceManager.getInstance().setMode((byte) 3);

            } else if (controlModel.mode == 4) {
                DeviceManager.getInstance().setMode((byte) 4);
            }
            DeviceManager.getInstance().markCommandTime();
            // Redrawing right away puts the new mode on the dashboard without waiting for an
            // ObjectHolder event.
            updateReadings();
        }
    }

    /**
     * Cancels any earlier pending resume first. Repeated commands therefore restart the window,
     * and only the latest callback clears the pause.
     */
    private void suppressUpdatesFor(int seconds) {
        cancelTimer();
        DeviceManager.getInstance().setRefreshPaused(true);
        timerDisposable = Observable.timer(seconds, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                DeviceManager.getInstance().setRefreshPaused(false);
            }
        });
    }

    private void cancelTimer() {
        // Disposes only a still-active timer; a null field means nothing is pending.
        if (timerDisposable != null) {
            if (!timerDisposable.isDisposed()) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
        }
    }

    /**
     * Uses the same layout as updateReadings with "N/A" as the large part. "N/A\n户外温度" is 8 chars:
     * chars 0–3 get the 26 size and 3–8 the 14 size.
     */
    private void showNotAvailable() {
        StringBuilder tempBuilder = new StringBuilder();

        tempBuilder.append("N/A").append("\n").append("户外温度");
        String tempStr = tempBuilder.toString().trim();
        SpannableString spannableTemp = new SpannableString(tempStr);
        AbsoluteSizeSpan tempAbs = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26F));
        AbsoluteSizeSpan unitAbs = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14F));

        spannableTemp.setSpan(tempAbs, 0, "N/A".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTemp.setSpan(unitAbs, "N/A".length(), tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(spannableTemp);

        tempBuilder.delete(0, tempStr.length());
        tempBuilder.append("N/A").append("\n").append("房间湿度");
        String humiStr = tempBuilder.toString().trim();
        SpannableString spannableHumi = new SpannableString(humiStr);
        spannableHumi.setSpan(tempAbs, 0, "N/A".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHumi.setSpan(unitAbs, "N/A".length(), humiStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHumidity.setText(spannableHumi);

        tempBuilder.delete(0, humiStr.length());
        tempBuilder.append("N/A").append("\n").append("实时功率");
        String percStr = tempBuilder.toString().trim();
        SpannableString spannablePerc = new SpannableString(percStr);
        spannablePerc.setSpan(tempAbs, 0, "N/A".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePerc.setSpan(unitAbs, "N/A".length(), percStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(spannablePerc);
    }
}
