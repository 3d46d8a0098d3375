/*
 * Shows and controls the selected heater. It selects the device by the injected index, fills a
 * dashboard and three status texts from DeviceManager, and sends writes from the dial, from
 * ControlModel events and from taps on the shell text. Each write goes through DeviceManager's
 * current device and is followed by markCommandTime, and usually by a redraw through
 * refreshDisplay. Dial and control writes start a six-second timer that pauses DeviceManager's
 * refresh; the timer is kept in timerDisposable and is cancelled on destroy. EventBus delivers
 * ObjectHolder (redraw), IntHolder (close) and ControlModel (command) on the main thread between
 * onCreate and onDestroy.
 */
package cn.cydano.smarthome.ui.heater.pro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.DeviceParamsZero;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.ui.presenter.DeviceManagerProPresenter;
import cn.cydano.smarthome.ui.view.BaseView;
import cn.cydano.smarthome.ui.heater.pro.fragment.ControllerProFirstFragment;
import cn.cydano.smarthome.ui.heater.pro.fragment.ControllerProSecondFragment;
import cn.cydano.smarthome.widgets.DashboardView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.brinovex.core.sdk.uikit.HackyViewPager;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.talvefen.sdk.config.AppContext;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through ARouter at this path; the caller passes deviceIndex and may pass
 * currentTemperature as extras.
 */
@Route(path = "/ui/heater/pro/device_manager_pro")
public class DeviceManagerProActivity extends BaseMvpActivity implements BaseView {

    @BindView(R.id.device_manager_dashboard)
    DashboardView mDashboardView;

    @BindView(R.id.device_manager_controller_pager)
    HackyViewPager mControllerPager;

    @BindView(R.id.device_manager_controller_indicator)
    LinearLayout mIndicator;

    //温度
    @BindView(R.id.device_manager_temperature)
    TextView mTemperature;

    //机壳
    @BindView(R.id.device_manager_shell)
    TextView mShell;

    //功率
    @BindView(R.id.device_manager_power)
    TextView mPower;

    @Override
    public BasePresenter createPresenter() {
        // Delegates to newPresenter, so the presenter type is chosen in one place.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager_pro;
    }

    /**
     * Filled from the intent by the generated Autowired injector; it is passed to selectDevice and
     * to the settings screen.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * Outdoor temperature for the first status text. It is read only from the intent (0 when
     * absent) and is never updated from the device here.
     */
    @Autowired(name = "currentTemperature")
    int currentTemperature;

    /**
     * The toolbar is initialised, attached and shown before the settings button is added to it.
     */
    @Override
    protected void initViews() {
        initToolbar();
        getToolbarHelper().show();
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().show();
        getToolbarHelper().setRightButton(R.drawable.ic_toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device settings screen for the same deviceIndex.
                ARouter.getInstance()
                  .build("/ui/device_setting")
                  .withString("deviceIndex", deviceIndex)
                  .navigation();
            }
        });
        ImmersionBar.with(this).statusBarColor(R.color.colorAccent)
          .navigationBarColor(R.color.colorAccent)
          .init();
        // Must run before any DeviceManager read or write below, because they all act on the
        // selected current device.
        DeviceManager.getInstance().selectDevice(deviceIndex);
        mDashboardView.setOnTemperatureChangedListener(new DashboardView.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(float temperature) {

                dialDisposables.add(Observable.just(temperature)
                  .delay(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                  .subscribe(new Consumer<Float>() {
                      @Override
                      public void accept(Float temperature) throws Exception {
                          // Pauses DeviceManager refresh for six seconds so that refresh results
                          // do not overwrite the value just sent.
                          startSuppressTimer(6);
                          // Refreshes the current device before the setter, as every write path
                          // here does.
                          DeviceManager.getInstance().refreshCurrentDevice();
                          // Dial values are in half steps: the value is doubled and cast to byte,
                          // so 22.5 becomes 45, and refreshDisplay divides by 2 to get 22.5 back.
                          // Modes 2 and 4 send no value but still pause refresh and mark the
                          // command time.
                          if (DeviceManager.getInstance().getMode() == 0) {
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
        // Two fixed pages. getCount returns 2, so getItem is only asked for positions 0 and 1.
        mControllerPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = ControllerProFirstFragment.newInstance();
                        break;
                    case 1:
                        fragment = ControllerProSecondFragment.newInstance();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Clears old dots so there is exactly one dot per page. The first dot is marked selected
        // to match the pager's start page.
        mIndicator.removeAllViews();
        for (int i = 0; i < 2; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.circle_device_manager_indicator_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_device_manager_indicator_unselected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Each dot after the first gets a left margin computed from 5.0F.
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
                // Marks only the dot whose index equals the new page, which relies on dot order
                // matching page order.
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
        // The current device must exist and have non-empty paramsText to be drawn; otherwise all
        // three texts show N/A.
        if (DeviceManager.getInstance().getCurrentDevice() != null && !((DeviceParamsZero) DeviceManager.getInstance().getCurrentDevice()).paramsText().equals("")) {
            refreshDisplay();
        } else {
            //数据为空
            showEmptyData();
        }
    }

    @Override
    public void showMessage(String message) {

    }

    public void onDataLoaded() {

    }

    /**
     * Any ObjectHolder posted on the bus triggers a full redraw; its payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder objectHolder) {
        if (objectHolder != null) {
            refreshDisplay();
        }
    }

    /**
     * True until the first refreshDisplay finishes. It makes the first draw use animateTo and
     * later draws use the separate setters.
     */
    private boolean firstUpdate = true;

    public DeviceManagerProPresenter newPresenter() {
        return new DeviceManagerProPresenter();
    }

    /**
     * Refreshes and queries the device, then rebuilds the three texts and the dashboard from
     * DeviceManager getters. It also syncs shellMode from the device's extra value, so the next
     * shell tap cycles on from the device's state.
     */
    private void refreshDisplay() {
        DeviceManager.getInstance().refreshCurrentDevice();
        DeviceManager.getInstance().queryDeviceStatus();
        String strTemperature = String.valueOf(currentTemperature);
        String strDelay = String.valueOf(DeviceManager.getInstance().getShellTemp() / 2f);
        String strBrightness = String.valueOf(DeviceManager.getInstance().getPowerPercent());
        shellMode = DeviceManager.getInstance().getShellMode();
        //温度
        StringBuilder builder = new StringBuilder();
        // With currentTemperature 25 this builds "25℃", a newline and the label. The first 2
        // characters get 26dp, and the unit and label get 14dp.
        String temperatureText = builder.append(strTemperature)
          .append("℃").append("\n").append("户外温度").toString().trim();
        SpannableString temperatureSpan = new SpannableString(temperatureText);
        AbsoluteSizeSpan temperatureSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26.0F));
        AbsoluteSizeSpan descSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0F));
        AbsoluteSizeSpan unitSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 12.0F));
        temperatureSpan.setSpan(temperatureSpanM, 0, strTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temperatureSpan.setSpan(descSpanM, strTemperature.length(), temperatureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(temperatureSpan);
        // One builder is reused for all three texts, so it is emptied after each one.
        builder.delete(0, temperatureText.length());
        //机壳
        String description = "";
        // Values outside 0 to 2 leave description empty, and its spans then cover zero characters.
        switch (shellMode) {
            case 0:
                description = "(关闭)";
                break;
            case 1:
                description = "(儿童防烫)";
                break;
            case 2:
                description = "(普通模式)";
                break;
        }
        String shellText = builder.append(description).append("\n").append("机壳模式").toString().trim();
        SpannableString shellSpan = new SpannableString(shellText);
        shellSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0F)), 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shellSpan.setSpan(descSpanM, description.length(), shellText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
        // Only the mode part is grey; the label keeps the view's own color.
        shellSpan.setSpan(colorSpan, 0, description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShell.setText(shellSpan);
        builder.delete(0, builder.length());
        //功率
        String powerText = builder.append(strBrightness).append("%").append("\n").append("实时功率").toString().trim();
        SpannableString powerSpan = new SpannableString(powerText);
        powerSpan.setSpan(temperatureSpanM, 0, strBrightness.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        powerSpan.setSpan(descSpanM, strBrightness.length(), powerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(powerSpan);

        // device mode -> dashboard mode and the value it shows
        float level = 7.0F;
        // Device 0 shows dashboard 1 with level, 1 shows 0 with speed, 2 shows 2 with fan speed, 3
        // shows 4 with temp and 4 shows 3 with fan speed. Raw values are halved, so 45 reads 22.5.
        // Any other mode keeps 7.0 and leaves the dashboard mode unchanged.
        switch (DeviceManager.getInstance().getMode()) {
            case 0:
                mDashboardView.setMode(1);
                level = DeviceManager.getInstance().getComfortTemp() / 2f;
                break;
            case 1:
                mDashboardView.setMode(0);
                level = DeviceManager.getInstance().getEcoTemp() / 2f;
                break;
            case 2:
                mDashboardView.setMode(2);
                level = DeviceManager.getInstance().getFanSpeed() / 2f;
                break;
            case 3:
                mDashboardView.setMode(4);
                level = DeviceManager.getInstance().getAntifreezeTemp() / 2f;
                break;
            case 4:
                mDashboardView.setMode(3);
                level = DeviceManager.getInstance().getFanSpeed() / 2f;
                break;
        }
        // The first draw sets humidity and level together through animateTo; later draws set them
        // one at a time.
        if (firstUpdate) {
            mDashboardView.animateTo(DeviceManager.getInstance().getRoomTemp() / 2f, level);
        } else {
            mDashboardView.setTargetTemperature(level);
            mDashboardView.setCurrentTemperature(DeviceManager.getInstance().getRoomTemp() / 2f);
        }
        firstUpdate = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEvent handlers run only while
        // the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the device selection, lifts any refresh pause and cancels the timer, so leaving
        // during a pause does not leave DeviceManager paused.
        DeviceManager.getInstance().selectDevice(null);
        DeviceManager.getInstance().setRefreshPaused(false);
        cancelTimer();
        dialDisposables.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder intHolder) {
        if (intHolder != null) {
            // Only value 1 closes the screen; other values are ignored.
            if (intHolder.value == 1) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel model) {
        if (model != null) {
            Logger.d((Object) ("device manager control mode changed: " + model.mode));
            // Uses the same pause and device refresh before writing as the dial path.
            startSuppressTimer(6);
            DeviceManager.getInstance().refreshCurrentDevice();
            // 5/6, 7/8 and 9/10 switch a device flag, 0-4 select the operating mode
            if (model.mode == 5 || model.mode == 6) {
                DeviceManager.getInstance().setPowerState(model.mode == 5);
            } else if (model.mode == 7 || model.mode == 8) {
                DeviceManager.getInstance().setLightOn(model.mode == 7);
            } else if (model.mode == 9 || model.mode == 10) {
                // The sense is reversed compared with 5/6 and 7/8: 10 sets the flag true and 9
                // sets it false.
                DeviceManager.getInstance().setScreenLocked(model.mode != 9);
            } else if (model.mode == 0) {
                DeviceManager.getInstance().setMode((byte) 0);
            } else if (model.mode == 1) {
                DeviceManager.getInstance().setMode((byte) 1);
            } else if (model.mode == 2) {
                DeviceManager.getInstance().setMode((byte) 2);
            } else if (model.mode == 3) {
                DeviceManager.getInstance().setMode((byte) 3);
            } else if (model.mode == 4) {
                DeviceManager.getInstance().setMode((byte) 4);
            }
            DeviceManager.getInstance().markCommandTime();
            // Redraws right after the write, so the dashboard follows the new mode.
            refreshDisplay();
        }
    }

    /**
     * Holds the running pause timer; it is null when none has started or after cancelTimer
     * disposes it.
     */
    private Disposable timerDisposable = null;

    /**
     * Dial writes still waiting out their one-second delay; cleared on destroy so none runs after
     * the screen is gone.
     */
    private final CompositeDisposable dialDisposables = new CompositeDisposable();

    /**
     * Cancels any earlier timer first, so only the newest call decides when the pause ends. For
     * example, a second call 4 s into a 6 s pause keeps refresh paused until 10 s after the first
     * call.
     */
    private void startSuppressTimer(int suppressTime) {
        cancelTimer();
        DeviceManager.getInstance().setRefreshPaused(true);
        timerDisposable = Observable.timer(suppressTime, TimeUnit.SECONDS)
          .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long second) throws Exception {
                  // Lifts the pause when the timer fires. If the timer is cancelled, the next
                  // start or onDestroy decides the pause instead.
                  DeviceManager.getInstance().setRefreshPaused(false);
              }
          });
    }

    private void cancelTimer() {
        // Does nothing when no timer is set or it is already disposed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Uses the same layout and sizes as refreshDisplay, with "N/A" in place of every value and no
     * unit; the dashboard is left as it is.
     */
    private void showEmptyData() {
        String strTemperature = "N/A";
        //温度
        StringBuilder builder = new StringBuilder();
        String temperatureText = builder.append(strTemperature)
          .append("\n").append("户外温度").toString().trim();
        SpannableString temperatureSpan = new SpannableString(temperatureText);
        AbsoluteSizeSpan temperatureSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26.0F));
        AbsoluteSizeSpan descSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0F));
        AbsoluteSizeSpan unitSpanM = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 12.0F));
        temperatureSpan.setSpan(temperatureSpanM, 0, strTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        temperatureSpan.setSpan(descSpanM, strTemperature.length(), temperatureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemperature.setText(temperatureSpan);
        builder.delete(0, temperatureText.length());
        //机壳
        String shellText = builder.append(strTemperature).append("\n").append("机壳模式").toString().trim();
        SpannableString shellSpan = new SpannableString(shellText);
        shellSpan.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14.0F)), 0, strTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shellSpan.setSpan(descSpanM, strTemperature.length(), shellText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GRAY);
        shellSpan.setSpan(colorSpan, 0, strTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShell.setText(shellSpan);
        builder.delete(0, shellText.length());
        //功率
        String powerText = builder.append(strTemperature).append("\n").append("实时功率").toString().trim();
        SpannableString powerSpan = new SpannableString(powerText);
        powerSpan.setSpan(temperatureSpanM, 0, strTemperature.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        powerSpan.setSpan(descSpanM, strTemperature.length(), powerText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPower.setText(powerSpan);
    }

    /**
     * Last shell mode read from the device in refreshDisplay or set by a tap; taps cycle it
     * through 0, 1, 2.
     */
    private byte shellMode = 0;

    @OnClick(R.id.device_manager_shell)
    public void setShellMode() {
        // From 2 the increment gives 3, which resets to 0, so the cycle runs 0 → 1 → 2 → 0.
        shellMode++;
        if (shellMode > 2) {
            shellMode = 0;
        }
        LkcLog.logDebug("shellTempPRO_Mode###"+shellMode);
        DeviceManager.getInstance().setShellMode(shellMode);//设置机壳
        DeviceManager.getInstance().markCommandTime();
        // refreshDisplay reloads shellMode from getShellMode, so the text shows what the device
        // reports after the write.
        refreshDisplay();
    }
}
