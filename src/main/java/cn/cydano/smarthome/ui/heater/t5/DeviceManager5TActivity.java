/*
 * Runs the device screen for one selected heater: a dashboard dial, two text readouts and a
 * two-page controller pager with dot indicators. initViews selects the device named by deviceIndex,
 * wires the dial listeners, pager and dots, then fills the screen once with refreshDisplay or
 * showNoData. Later, @Subscribe handlers react to ObjectHolder, IntHolder and ControlModel events
 * by writing settings into Heater5TState and redrawing. Each user change pauses DeviceManager
 * refreshing through scheduleFlagReset, and the disposable field tracks that pending resume so a
 * newer change can replace it and onDestroy can cancel it.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.SensorConfig;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.ui.heater.t5.fragment.Controller5TFirstFragment;
import cn.cydano.smarthome.ui.heater.t5.fragment.Controller5TSecondFragment;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;
import cn.cydano.smarthome.ui.presenter.DeviceManager5TPresenter;
import cn.cydano.smarthome.ui.view.BaseView;
import cn.cydano.smarthome.widgets.Dashboard5TView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uikit.HackyViewPager;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/ui/heater/t5/device_manager_5t")
public class DeviceManager5TActivity extends BaseMvpActivity implements BaseView {
    /**
     * Filled from the "deviceIndex" intent extra by the generated injector; it picks the device in
     * initViews and is passed on to the settings route.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;
    @BindView(R.id.device_manager_dashboard)
    Dashboard5TView mDashboardView;
    @BindView(R.id.device_manager_controller_pager)
    HackyViewPager mControllerPager;
    @BindView(R.id.device_manager_controller_indicator)
    LinearLayout mIndicator;
    @BindView(R.id.device_manager_temperature)
    TextView mTemperature;
    @BindView(R.id.device_manager_power)
    TextView mPower;

    /**
     * Filled from the "currentTemperature" intent extra, 0 when absent; nothing in this class
     * updates it, so the temperature readout keeps the launch value.
     */
    @Autowired(name = "currentTemperature")
    int currentTemperature;
    /**
     * Pending timer that ends the refresh pause; null when none is scheduled or after it was
     * cancelled.
     */
    private Disposable disposable = null;

    /**
     * Dial and volume writes still waiting out their one-second delay; cleared on destroy so none
     * runs after the screen is gone.
     */
    private final CompositeDisposable dialDisposables = new CompositeDisposable();
    /**
     * True until the first refreshDisplay finishes, so the dial animates into place once and is
     * set directly afterwards.
     */
    private boolean firstUpdate = true;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager_5t;
    }

    @Override
    protected void initViews() {
        initToolbar();
        getToolbarHelper().show();
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().show();
        getToolbarHelper().setRightImageButton(R.drawable.ic_toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen for the same deviceIndex.
                ARouter.getInstance().build("/ui/heater/t5/device_setting_5t")
                        .withString("deviceIndex", deviceIndex)
                        .navigation();
            }
        });
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .init();
        // Must run before the refresh and status calls below, since those act on whichever device
        // DeviceManager holds as current.
        DeviceManager.getInstance().selectDevice(deviceIndex);
        mDashboardView.setOnTemperatureChangedListener(new Dashboard5TView.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(float temperature) {
                dialDisposables.add(Observable.just(temperature)
                        .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Float>() {
                            @Override
                            public void accept(Float temperature) throws Exception {
                                // Holds off device refreshing so a refresh does not overwrite the
                                // value just chosen before it settles.
                                scheduleFlagReset(6);
                                DeviceManager.getInstance().refreshCurrentDevice();
                                // Only in stored mode 0 is the dial value stored as
                                // the minimum temperature; the byte cast truncates, so 21.7 is
                                // stored as 21.
                                if (Heater5TState.getMode() == 0) {
                                    Heater5TState.setMinTemperature((byte) (temperature * 1.0f));
                                }
                            }
                        }));
            }
        });
        mDashboardView.setOnVolumeChangedListener(new Dashboard5TView.OnVolumeChangedListener() {
            @Override
            public void onVolumeChanged(int volume) {
                dialDisposables.add(Observable.just(volume)
                        .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer level) throws Exception {
                                scheduleFlagReset(6);
                                // Stores the volume argument from the listener, not the delayed
                                // value, cast to a byte.
                                Heater5TState.setVolume((byte) volume);
                            }
                        }));
            }
        });
        // The page count of 2 must match the switch cases and the indicator loop below; any other
        // position would make getItem return null.
        mControllerPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = Controller5TFirstFragment.newInstance();
                        break;
                    case 1:
                        fragment = Controller5TSecondFragment.newInstance();
                        break;
                    default:
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mIndicator.removeAllViews();
        // Builds one dot per page, first one selected, and gives every later dot a left margin so
        // the dots are spaced apart.
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.circle_device_manager_indicator_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_device_manager_indicator_unselected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(5.0F);
            }
            imageView.setLayoutParams(params);
            mIndicator.addView(imageView);
        }
        mControllerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks only the dot whose index equals the selected page; with page 1 selected,
                // dot 0 turns unselected and dot 1 selected.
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

        // Casts the current device to SensorConfig, so a device of another type throws here; with
        // no device, or empty formatted settings, placeholder text is shown instead.
        if (DeviceManager.getInstance().getCurrentDevice() != null && !((SensorConfig) DeviceManager.getInstance().getCurrentDevice()).formatSettings().equals("")) {
            refreshDisplay();
        } else {
            showNoData();
        }
    }

    /**
     * Any non-null ObjectHolder, whatever it carries, triggers a full redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        if (holder != null) {
            refreshDisplay();
        }
    }

    /**
     * Asks DeviceManager to refresh and query status, then redraws both readouts and the dial from
     * Heater5TState values as they stand now.
     */
    private void refreshDisplay() {
        DeviceManager.getInstance().refreshCurrentDevice();
        DeviceManager.getInstance().queryDeviceStatus();
        String temperature = String.valueOf(currentTemperature);
        String power = String.valueOf(Heater5TState.getPower());
        StringBuilder builder = new StringBuilder();
        // With currentTemperature 23 this builds "23℃" plus a newline and the label.
        builder.append(temperature).append("℃").append("\n").append("户外温度");
        String content = builder.toString().trim();
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26.0f));
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0f));
        // The number gets the 26dp span (indices 0 to 2 for "23"); the unit, newline and label get
        // the 14dp span up to the end.
        spannableString.setSpan(span, 0, temperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, temperature.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(spannableString);

        // trim removed nothing, so content.length() equals the builder's length and this empties
        // it for reuse by the power readout.
        builder.delete(0, content.length());
        String content1 = builder.append(power).append("%").append("\n").append("实时功率").toString().trim();
        SpannableString tempSpannable = new SpannableString(content1);
        // The same span objects are applied again here, so both readouts use the same two sizes.
        tempSpannable.setSpan(span, 0, power.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempSpannable.setSpan(span1, power.length(), content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(tempSpannable);

        // Stays 7.0 only when the stored code is outside 0 to 4, in which case the dashboard mode
        // is left as it was.
        float target = 7.0f;
        switch (Heater5TState.getMode()) {
            case 0:
                mDashboardView.setMode(0);
                target = Heater5TState.getMinTemperature();
                break;
            case 1:
                mDashboardView.setMode(1);
                target = Heater5TState.getBoostLevel();
                break;
            case 2:
                mDashboardView.setMode(2);
                // Halves the fan speed, so a speed of 45 puts the target at 22.5.
                target = DeviceManager.getInstance().getFanSpeed() / 2.0f;
                break;
            case 3:
                mDashboardView.setMode(3);
                target = Heater5TState.getBoostLevel();
                break;
            case 4:
                mDashboardView.setMode(4);
                target = Heater5TState.getBoostLevel();
                break;
            default:
                break;
        }

        // The stored current temperature is shown as the dial's current-temperature value.
        float progress = Heater5TState.getCurrentTemperature();
        if (firstUpdate) {
            mDashboardView.animateTo(progress, target);
        } else {
            mDashboardView.setTargetTemperature(target);
            mDashboardView.setCurrentTemperature(progress);
        }
        mDashboardView.setVolumeLevel(Heater5TState.getVolume());
        // While powered on only the off-timer hours are shown, with on hours zeroed; while off,
        // the reverse.
        if (Heater5TState.isPowerOn()) {
            mDashboardView.setOffHours(Heater5TState.getTimeStop());
            mDashboardView.setOnHours(0);
        } else {
            mDashboardView.setOnHours(Heater5TState.getTimeStart());
            mDashboardView.setOffHours(0);
        }
        firstUpdate = false;
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The screen needs no presenter logic, so an empty presenter satisfies the MVP base class.
     */
    public DeviceManager5TPresenter newPresenter() {
        return new DeviceManager5TPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the device selection and unpauses refreshing so other screens do not inherit this
        // screen's state.
        DeviceManager.getInstance().selectDevice(null);
        DeviceManager.getInstance().setRefreshPaused(false);
        // Disposing the pending timer stops its callback from running after the screen is gone.
        cancelFlagReset();
        dialDisposables.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        if (holder != null) {
            // Only value 1 closes the screen; every other value is ignored.
            switch (holder.value) {
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel model) {
        if (model != null) {
            com.orhanobut.logger.Logger.d((Object) ("device manager control mode changed: " + model.mode));
            // Pauses refreshing, as the dial listeners do, before the settings change.
            scheduleFlagReset(6);
            DeviceManager.getInstance().refreshCurrentDevice();
            // Mode pairs set flags: 5 turns power on and 6 off, 7 turns the LED on and 8 off,
            // 9 clears child lock and 10 sets it.
            if (model.mode == 5 || model.mode == 6) {
                Heater5TState.setPowerOn(model.mode == 5);
            } else if (model.mode == 7 || model.mode == 8) {
                Heater5TState.setLedOn(model.mode == 7);
            } else if (model.mode == 9 || model.mode == 10) {
                Heater5TState.setChildLock(model.mode != 9);
            } else if (model.mode == 0) {
                Heater5TState.setMode((byte) 0);
            } else if (model.mode == 1) {
                Heater5TState.setMode((byte) 1);
            } else if (model.mode == 2) {
                Heater5TState.setMode((byte) 4);
            } else if (model.mode == 15) {
                Heater5TState.setMode((byte) 2);
            } else if (model.mode == 4) {
                Heater5TState.setMode((byte) 3);
            }
            refreshDisplay();
        }
    }

    // Pauses device refreshing, and resumes it after the given number of seconds.
    private void scheduleFlagReset(int timeout) {
        // Cancelling first makes each call restart the window: calls at second 0 and second 4 with
        // 6 resume refreshing at second 10, not 6.
        cancelFlagReset();
        DeviceManager.getInstance().setRefreshPaused(true);
        disposable = Observable.timer(timeout, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        DeviceManager.getInstance().setRefreshPaused(false);
                    }
                });
    }

    /**
     * Only a live timer is disposed and nulled; an already disposed one is left in the field and
     * skipped on the next call.
     */
    private void cancelFlagReset() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Uses the same two-size layout as refreshDisplay, but with no unit after either value, and
     * leaves the dial untouched.
     */
    private void showNoData() {
        String temperature = "N/A";
        String power = "N/A";
        StringBuilder builder = new StringBuilder();
        builder.append(temperature).append("\n").append("户外温度");
        String content = builder.toString().trim();
        SpannableString spannableString = new SpannableString(content);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26.0f));
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0f));
        spannableString.setSpan(span, 0, temperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span1, temperature.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(spannableString);

        builder.delete(0, content.length());
        String content1 = builder.append(power).append("\n").append("实时功率").toString().trim();
        SpannableString tempSpannable = new SpannableString(content1);
        tempSpannable.setSpan(span, 0, power.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempSpannable.setSpan(span1, power.length(), content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(tempSpannable);
    }
}
