/*
 * Shows and edits the state of the device that the launch extra deviceIndex selects in the
 * DeviceManager singleton. It fills three labeled readouts and the Dashboard3TView from that
 * manager, and hosts two controller fragments in a paged view with a dot indicator. Edits come
 * from the dashboard, from the shell readout and from ControlModel events, and each is written
 * back through a DeviceManager setter followed by markCommandTime. Dashboard and event commands
 * first call lockControl, which pauses the manager's refresh until a consumer clears the pause.
 * refreshViews reruns on ObjectHolder events and after local commands, and onDestroy deselects the
 * device and lifts the pause.
 */
package cn.cydano.smarthome.ui.heater.t3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.device.DeviceParamsOne;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.base.BaseFragment;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.ui.presenter.PlaceholderPresenter;
import cn.cydano.smarthome.ui.view.BaseView;
import cn.cydano.smarthome.ui.heater.t3.fragment.Controller3TFirstFragment;
import cn.cydano.smarthome.ui.heater.t3.fragment.Controller3TSecondFragment;
import cn.cydano.smarthome.widgets.Dashboard3TView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.util.DisplayUtils;
import com.brinovex.core.sdk.uikit.HackyViewPager;
import com.brinovex.core.sdk.uiframework.base.mvp.presenter.BasePresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.talvefen.sdk.config.AppContext;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.math.BigInteger;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Other screens open this activity by this path and pass deviceIndex and currentTemperature as
 * intent extras, which are read into the two fields below.
 */
@Route(path = "/ui/heater/t3/device_manager_3t")
public class DeviceManager3TActivity extends BaseMvpActivity implements BaseView{

    /**
     * Key of the device selected in DeviceManager in initViews and cleared in onDestroy; null when
     * the launch intent carries no such extra.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * Shown as-is in the temperature readout. It is read from the intent once and never updated
     * from the device, and it is 0 when the extra is absent.
     */
    @Autowired(name = "currentTemperature")
    int currentTemperature;

    @BindView(R.id.device_manager_dashboard)
    Dashboard3TView mDashboardView;
    @BindView(R.id.device_manager_controller_pager)
    HackyViewPager mControllerPager;
    @BindView(R.id.device_manager_controller_indicator)
    LinearLayout mIndicator;

    @BindView(R.id.device_manager_temperature)
    TextView mTemperature;
    @BindView(R.id.device_manager_shell)
    TextView mShell;
    @BindView(R.id.device_manager_power)
    TextView mPower;

    /**
     * Holds the chain built in lockControl so that a new lock or onDestroy can dispose it before
     * its consumer clears the refresh pause.
     */
    private Disposable timerDisposable = null;

    /**
     * Dashboard writes still waiting out their one-second delay; cleared on destroy so none runs
     * after the screen is gone.
     */
    private final CompositeDisposable dialDisposables = new CompositeDisposable();

    /**
     * Last shell mode read from or sent to the manager; setShellMode cycles it and refreshViews
     * reloads it from getShellMode.
     */
    private byte shellMode = 0x00;

    /**
     * Returns a new PlaceholderPresenter on each call, through createPresenter.
     */
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * This screen does not show messages or loading state, so both callbacks are left empty.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager_3t;
    }

    /**
     * Runs after the layout is bound: it sets up the toolbar with a settings icon and the three
     * dashboard listeners, then the two-page controller pager and its dots, then the first fill of
     * the readouts.
     */
    @Override
    protected void initViews() {

        initToolbar();
        getToolbarHelper().showBackButton();
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().show();
        getToolbarHelper().setRightImageButton(R.drawable.ic_toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the device setting route and passes this screen's deviceIndex under the
                // same key.
                ARouter.getInstance()
                    .build("/ui/device_setting")
                    .withString("deviceIndex", deviceIndex)
                    .navigation();
            }
        });

        //状态栏背景色
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .init();

        // Must run before the current-device check below and before any refreshViews, because both
        // read the selected device.
        DeviceManager.getInstance().selectDevice(deviceIndex);

        // Dashboard values are in half steps: the listener receives a float, and the manager
        // stores it doubled as a byte.
        mDashboardView.setOnTemperatureChangedListener(new Dashboard3TView.TemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(final float newTemp) {

                // Each change builds its own chain with a 1 second argument; the consumer sends
                // the value captured in newTemp, not the emitted aFloat.
                dialDisposables.add(Observable.just(newTemp)
                        .delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Float>() {
                            @Override
                            public void accept(Float aFloat) throws Exception {
                                // Restarts the refresh pause with 6 seconds, cancelling any pause
                                // window already running.
                                lockControl(6);

                                DeviceManager.getInstance().refreshCurrentDevice();

                                // The value goes to a different field depending on device mode:
                                // mode 0 calls setComfortTemp and mode 3 calls setEcoTemp. For example,
                                // 22.5 becomes byte 45, which refreshViews divides back to 22.5.
                                // Modes 1, 2 and 4 send nothing, but the pause and the command
                                // time still apply.
                                if(DeviceManager.getInstance().getMode() == 0) {
                                    DeviceManager.getInstance().setComfortTemp((byte) (newTemp * 2));
                                } else if(DeviceManager.getInstance().getMode() == 3){
                                    DeviceManager.getInstance().setEcoTemp((byte) (newTemp * 2));
                                } else if(DeviceManager.getInstance().getMode() == 4){
                                }

                                DeviceManager.getInstance().markCommandTime();

                            }
                        }));
            }
        });

        // The volume level is passed unchanged as the buzzer volume byte; refreshViews feeds
        // getBuzzerVolume back into setVolume.
        mDashboardView.setOnVolumeChangedListener(new Dashboard3TView.VolumeChangedListener() {
            @Override
            public void onVolumeChanged(final int level) {

                dialDisposables.add(Observable.just(level)
                        .delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer aInteger) throws Exception {
                                lockControl(6);

                                DeviceManager.getInstance().refreshCurrentDevice();

                                DeviceManager.getInstance().setBuzzerVolume((byte) level);

                                DeviceManager.getInstance().markCommandTime();
                                
                            }
                        }));
            }
        });
        
        // The light value packs two flags: bit 1 is the enabled flag and bit 0 is the mode flag.
        // refreshViews reassembles the same pair for setLightState.
        mDashboardView.setOnLightChangedListener(new Dashboard3TView.LightChangedListener() {
            @Override
            public void onLightChanged(final int light) {

                dialDisposables.add(Observable.just(light)
                        .delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                lockControl(6);

                                DeviceManager.getInstance().refreshCurrentDevice();

                                // two bits: high bit and low bit of the light state
                                String lightString = Integer.toBinaryString(light);
                                // Pads 0 and 1 to two digits so startsWith reads the high bit. For
                                // example, 1 gives "01", which sets the first light and clears the
                                // second light; 2 gives "10", which does the reverse.
                                if(lightString.length() == 1){
                                    lightString = new StringBuffer("0").append(lightString).toString();
                                }
                                
                                DeviceManager.getInstance().setLightOn(lightString.endsWith("1"));
                                DeviceManager.getInstance().setSecondLightOn(lightString.startsWith("1"));
                                DeviceManager.getInstance().markCommandTime();

                            }
                        }));
                
            }
        });


        // Fixed two-page adapter. getItem returns null for any other position, and the count of 2
        // keeps such a position from being requested.
        mControllerPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = Controller3TFirstFragment.newInstance();
                        break;
                    case 1:
                        fragment = Controller3TSecondFragment.newInstance();
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Adds one dot per page, so the loop bound must match getCount. The first dot starts
        // selected to match the pager's first page, and later dots get a 5dp left margin.
        mIndicator.removeAllViews();
        for(int i = 0; i < 2; i++) {
            ImageView indicator = new ImageView(this);
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.circle_device_manager_indicator_selected);
            } else {
                indicator.setBackgroundResource(R.drawable.circle_device_manager_indicator_unselected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                params.leftMargin = SmartUtil.dp2px(5);
            }
            indicator.setLayoutParams(params);
            mIndicator.addView(indicator);
        }

        mControllerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repaints every dot so that only the dot at the selected position shows the
                // selected drawable.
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

        // With no selected device, or with an empty status text, the readouts show N/A and the
        // dashboard is left untouched. Otherwise the first refreshViews runs while firstLoad is
        // still true.
        if(DeviceManager.getInstance().getCurrentDevice() == null || ((DeviceParamsOne)DeviceManager.getInstance().getCurrentDevice()).statusText().equals("")) {
            showUnavailable();
        } else {
            refreshViews();
        }

    }

    /**
     * Any non-null ObjectHolder triggers a full redraw from the manager; the holder's contents are
     * not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        if(holder != null){
            refreshViews();
        }
    }

    /**
     * Stays true until the first refreshViews finishes, so only that call animates the dashboard.
     */
    private boolean firstLoad = true;

    /**
     * Refreshes the current device and queries its status, then reads every displayed value from
     * the manager to rebuild the three readouts and the dashboard.
     */
    private void refreshViews(){
        DeviceManager.getInstance().refreshCurrentDevice();
        DeviceManager.getInstance().queryDeviceStatus();

        // The large number comes from the launch extra, not from the manager.
        CharSequence temperature = String.valueOf(currentTemperature);
        CharSequence outTemperature = String.valueOf(DeviceManager.getInstance().getShellTemp() / 2f);
        // Brightness is shown as the percentage in the power readout.
        CharSequence power = String.valueOf(DeviceManager.getInstance().getPowerPercent());

        shellMode = DeviceManager.getInstance().getShellMode();

        StringBuilder builder = new StringBuilder();
        builder.append(temperature).append("℃").append("\n").append("户外温度");

        String text = builder.toString().trim();

        SpannableString string = new SpannableString(text);
        //这里可以通过AbsoluteSizeSpan(px,dip)指定字号
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26));//设置绝对字号的大小
        //新建一个AbsoluteSizeSpan用来设置另一段字号大小
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14));
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 12));


        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string.setSpan(absoluteSizeSpan, 0, temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With currentTemperature 23, the text is 23℃, a newline and the label. Chars 0 to 2 get
        // 26dp, and the rest, including ℃, gets 14dp.
        string.setSpan(absoluteSizeSpan2, temperature.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTemperature.setText(string);

        // Removes text.length() chars from the front, which empties the builder when trim removed
        // nothing, so the next readout starts fresh.
        builder.delete(0, text.length());


        String mode = "";
        // Shell modes 0 to 2 map to their labels; any other value leaves mode empty, so the grey
        // span then covers no characters.
        switch (shellMode){
            case 0:
                mode = "(关闭)";
                break;
            case 1:
                mode = "(儿童防烫)";
                break;
            case 2:
                mode = "(普通模式)";
                break;
        }
        builder.append(mode).append("\n").append("机壳模式");

        text = builder.toString().trim();

        SpannableString string2 = new SpannableString(text);

        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string2.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14)), 0, mode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string2.setSpan(absoluteSizeSpan2, mode.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The mode part, from 0 to mode.length(), is drawn grey.
        string2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, mode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色

        mShell.setText(string2);

        builder.delete(0, builder.length());


        builder.append(power).append("%").append("\n").append("实时功率");

        text = builder.toString().trim();

        SpannableString string3 = new SpannableString(text);

        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string3.setSpan(absoluteSizeSpan, 0, power.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // As in the temperature readout, the number gets 26dp, and the % sign and the label get
        // 14dp.
        string3.setSpan(absoluteSizeSpan2, power.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPower.setText(string3);

        // dashboard edit mode and shown value follow the device mode
        float newTemp = 7.0f;
        // Device mode picks the dashboard edit mode: 0 gives 1, 1 gives 3, 2 gives 2, 3 gives 0
        // and 4 gives 4. It also picks the half-step source: level in mode 0, speed in mode 3 and
        // fan speed otherwise. Any other mode keeps 7.0 and the previous edit mode.
        switch (DeviceManager.getInstance().getMode()){
            case 0:
                mDashboardView.setEditMode(1);
                newTemp = DeviceManager.getInstance().getComfortTemp() / 2f;

                break;
            case 1:
                mDashboardView.setEditMode(3);
                newTemp = DeviceManager.getInstance().getFanSpeed() / 2f;

                break;
            case 2:
                mDashboardView.setEditMode(2);
                newTemp = DeviceManager.getInstance().getFanSpeed() / 2f;

                break;
            case 3:
                mDashboardView.setEditMode(0);
                newTemp = DeviceManager.getInstance().getEcoTemp() / 2f;

                break;
            case 4:
                mDashboardView.setEditMode(4);
                newTemp = DeviceManager.getInstance().getFanSpeed() / 2f;

                break;
        }

        // Humidity, also stored doubled, becomes the measured value. The first load animates both
        // values, and later loads set them directly.
        if(firstLoad) {
            mDashboardView.animateValues(DeviceManager.getInstance().getRoomTemp() / 2f, newTemp);
        } else {
            mDashboardView.setTemperature(newTemp);
            mDashboardView.setMeasuredValue(DeviceManager.getInstance().getRoomTemp() / 2f);
        }

        mDashboardView.setVolume(DeviceManager.getInstance().getBuzzerVolume());
        // getOffTimerOption holds the 0 to 3 option that ControlModel codes 11 to 14 set.
        mDashboardView.setTimerOption(DeviceManager.getInstance().getOffTimerOption());

        boolean modeFlag = DeviceManager.getInstance().isLightOn();
        String lightBits = DeviceManager.getInstance().isSecondLightOn() ? "1" : "0";


        if(modeFlag){
            lightBits = new StringBuffer(lightBits).append("1").toString();
        } else {
            lightBits = new StringBuffer(lightBits).append("0").toString();
        }

        // The enabled flag is the high digit and the mode flag the low one. For example, enabled
        // true with mode flag false gives "10", which parses in base 2 to 2, the same value the
        // light listener splits back.
        BigInteger lightValue = new BigInteger(lightBits, 2);
        int lightState = Integer.parseInt(lightValue.toString());
        
        mDashboardView.setLightState(lightState);

        firstLoad = false;

    }

    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the call in onDestroy that passes this activity again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the selection made in initViews and lifts any pause still held. It then disposes
        // the pending unpause chain so its consumer cannot run after destruction.
        DeviceManager.getInstance().selectDevice(null);
        DeviceManager.getInstance().setRefreshPaused(false);

        cancelTimer();
        dialDisposables.clear();
    }

    /**
     * Value 1 closes the screen; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        if(holder != null){
            if(holder.value == 1){
                finish();
            }
        }
    }

    /**
     * Translates one control code into one manager setter, stamps the command time and redraws,
     * all while refresh is paused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlModel) {
        if(controlModel != null){
            Logger.d("device manager control mode changed: " + controlModel.mode);
            // pause refreshing while the command is applied
            lockControl(6);

            DeviceManager.getInstance().refreshCurrentDevice();

            // Paired codes pick a flag and its value: 5 turns power on and 6 turns it off, 7 sets
            // the mode flag and 8 clears it, 9 clears the auto flag and 10 sets it.
            if(controlModel.mode == 5 || controlModel.mode  == 6) {
                DeviceManager.getInstance().setPowerState(controlModel.mode  == 5);
            } else if(controlModel.mode  == 7 || controlModel.mode  == 8) {
                DeviceManager.getInstance().setLightOn(controlModel.mode  == 7);
            } else if(controlModel.mode  == 9 || controlModel.mode  == 10) {
                DeviceManager.getInstance().setScreenLocked(controlModel.mode  != 9);
            } else if(controlModel.mode  == 0) {
                // Control codes are not device modes: 0 stays 0, 1 becomes 3, 2 stays 2, 15
                // becomes 4 and 4 becomes 1. Code 3 and codes above 15 change nothing but still
                // lock and redraw.
                DeviceManager.getInstance().setMode((byte) 0);
            } else if(controlModel.mode  == 1) {
                DeviceManager.getInstance().setMode((byte) 3);
            } else if(controlModel.mode  == 2) {
                DeviceManager.getInstance().setMode((byte) 2);
            }  else if(controlModel.mode  == 15) {
                DeviceManager.getInstance().setMode((byte) 4);
            } else if(controlModel.mode  == 4) {
                DeviceManager.getInstance().setMode((byte) 1);
            } else if(controlModel.mode  == 11 || controlModel.mode  == 12 || controlModel.mode  == 13 || controlModel.mode  == 14) {
                // Codes 11 to 14 select extra values 0 to 3 in order.
                switch (controlModel.mode){
                    case 11:
                        DeviceManager.getInstance().setOffTimerOption((byte)0);
                        break;
                    case 12:
                        DeviceManager.getInstance().setOffTimerOption((byte)1);
                        break;
                    case 13:
                        DeviceManager.getInstance().setOffTimerOption((byte)2);
                        break;
                    case 14:
                        DeviceManager.getInstance().setOffTimerOption((byte)3);
                        break;
                }
            }

            DeviceManager.getInstance().markCommandTime();

            // Redraws at once from the manager instead of waiting for an ObjectHolder event.
            refreshViews();
            
        }
    }

    /**
     * Restarts the pause window. Any earlier chain is disposed first so its consumer cannot end
     * the new pause early. Refresh is then paused, and a chain built with lockTime and
     * TimeUnit.SECONDS is kept; its consumer lifts the pause.
     */
    private void lockControl(int lockTime){
        cancelTimer();

        DeviceManager.getInstance().setRefreshPaused(true);
        timerDisposable = Observable.timer(lockTime, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        DeviceManager.getInstance().setRefreshPaused(false);
                    }
                });
    }

    /**
     * Does nothing when no chain is held or the chain is already disposed; otherwise it disposes
     * the chain and drops the reference.
     */
    private void cancelTimer() {
        if(timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }


    /**
     * Uses the same three-readout layout as refreshViews with N/A in place of each value; the
     * dashboard, the pager and shellMode are left as they are.
     */
    private void showUnavailable(){
        StringBuilder builder = new StringBuilder();
        builder.append("N/A").append("\n").append("户外温度");

        String text = builder.toString().trim();

        SpannableString string = new SpannableString(text);
        //这里可以通过AbsoluteSizeSpan(px,dip)指定字号
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 26));//设置绝对字号的大小
        //新建一个AbsoluteSizeSpan用来设置另一段字号大小
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14));
        AbsoluteSizeSpan absoluteSizeSpan3 = new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 12));


        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string.setSpan(absoluteSizeSpan, 0, "N/A".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(absoluteSizeSpan2, "N/A".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTemperature.setText(string);

        builder.delete(0, text.length());


        String mode = "N/A";
        builder.append(mode).append("\n").append("机壳模式");

        text = builder.toString().trim();

        SpannableString string2 = new SpannableString(text);

        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string2.setSpan(new AbsoluteSizeSpan(DisplayUtils.dp2px(AppContext.getContext(), 14)), 0, mode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string2.setSpan(absoluteSizeSpan2, mode.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string2.setSpan(new ForegroundColorSpan(Color.GRAY), 0, mode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色

        mShell.setText(string2);

        builder.delete(0, text.length());


        builder.append("N/A").append("\n").append("实时功率");

        text = builder.toString().trim();

        SpannableString string3 = new SpannableString(text);

        //Spannable中各位置字符串序号是从0到len-1，包括空格都是需要计算的因此，这里要给spannableString对象设置不同字体大小时，
        //如里数字和汉字大小不一样，在切割字符时候，让起始的sum值不要加上setSpan里面的间隙长度
        string3.setSpan(absoluteSizeSpan, 0, "N/A".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string3.setSpan(absoluteSizeSpan2, "N/A".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPower.setText(string3);

    }

    /**
     * Bound to clicks on the shell readout. It sends the next shell mode without calling
     * lockControl, so refresh is not paused.
     */
    @OnClick(R.id.device_manager_shell)
    public void setShellMode(){
        // cycle the shell mode through 0..2
        shellMode++;
        // A stored value above 2 read back from getShellMode, such as 4, also wraps to 0 here.
        if(shellMode > 2)
            shellMode = 0;

        DeviceManager.getInstance().setShellMode(shellMode);

        DeviceManager.getInstance().markCommandTime();

        // Reloads shellMode from getShellMode, so the label follows what the manager reports
        // rather than this counter.
        refreshViews();
    }
}
