/*
 * Selects the device in DeviceManager while open and clears that on destroy. Every user change, a
 * dashboard drag or a ControlModel event, pauses DeviceManager refresh for six seconds, writes
 * AirerState, marks the command time and redraws from AirerState. Each change restarts the pause
 * timer, and closing the screen cancels it. Any ObjectHolder event also redraws, and an IntHolder
 * of 1 closes the screen.
 */
package cn.cydano.smarthome.ui.airer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.event.ControlModel;
import cn.cydano.smarthome.event.IntHolder;
import cn.cydano.smarthome.event.ObjectHolder;
import cn.cydano.smarthome.ui.airer.fragment.Controller2AFirstFragment;
import cn.cydano.smarthome.ui.airer.state.AirerState;
import cn.cydano.smarthome.ui.presenter.PlaceholderPresenter;
import cn.cydano.smarthome.ui.view.BaseView;
import cn.cydano.smarthome.widgets.Dashboard2AView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Control screen of the airer (ODM-JSOWS2A) that deviceIndex selects: the dashboard shows the set
 * temperature (stored doubled, like the probe temperature beside it) and Controller2AFirstFragment
 * the power and mode buttons, whose ControlModel events are applied here.
 */
@Route(path = "/ui/airer/device_manager_2a")
public class DeviceManager2AActivity extends BaseMvpActivity implements BaseView {

    /**
     * Filled from the intent extra by the ARouter injector; null when absent.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * Shown with a label in mTemperature; 0 when the extra is missing.
     */
    @Autowired(name = "currentTemperature")
    int currentTemperature;

    @BindView(R.id.device_manager_dashboard)
    Dashboard2AView mDashboardView;
    @BindView(R.id.device_manager_temperature)
    TextView mTemperature;

    /**
     * Pending call that ends the refresh pause; null when none is scheduled.
     */
    private Disposable timerDisposable = null;

    public PlaceholderPresenter createPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_manager_2a;
    }

    @Override
    protected void initViews() {
        initToolbar();
        getToolbarHelper().reset();
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().show();
        getToolbarHelper().setRightImageButton(R.drawable.ic_toolbar_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen receives the same deviceIndex.
                ARouter.getInstance().build("/ui/airer/device_setting_2a").withString("deviceIndex", deviceIndex).navigation();
            }
        });
        ImmersionBar.with(this).statusBarColor(R.color.colorAccent).navigationBarColor(R.color.colorAccent).init();

        // Selected before refreshViews at the end of this method reads AirerState.
        DeviceManager.getInstance().selectDevice(deviceIndex);

        mTemperature.setText(currentTemperature + "℃\n户外温度");

        mDashboardView.setOnTemperatureChangedListener(new Dashboard2AView.OnTemperatureChangedListener() {
            @Override
            public void onTemperatureChanged(float value) {
                // Refresh is paused before AirerState is written, in the same order the
                // ControlModel handler uses.
                suppressUpdatesFor(6);
                DeviceManager.getInstance().refreshCurrentDevice();
                // Stored doubled as a byte, so 35.5 becomes 71. The cast keeps values from 0 to
                // 63.5 intact.
                AirerState.setTemperature((byte) (value * 2));
                DeviceManager.getInstance().markCommandTime();
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.device_manager_controller, Controller2AFirstFragment.newInstance())
                .commit();

        refreshViews();
    }

    private void refreshViews() {
        DeviceManager.getInstance().refreshCurrentDevice();
        mDashboardView.setMode(AirerState.getMode());
        // Halved back on display, so a stored 71 shows as 35.5.
        mDashboardView.setCurrentValue(AirerState.getTemperature() / 2f);
        mDashboardView.setTargetValue(AirerState.getProbeTemperature() / 2f);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, keeping EventBus from holding a closed
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The device selection is cleared, refresh resumes at once, and the pending timer is
        // cancelled so it cannot fire after the screen is gone.
        DeviceManager.getInstance().selectDevice(null);
        DeviceManager.getInstance().setRefreshPaused(false);
        cancelTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ObjectHolder holder) {
        // Any non-null ObjectHolder triggers a redraw, whatever it holds.
        if (holder != null) {
            refreshViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder holder) {
        // Values other than 1 are ignored.
        if (holder != null && holder.value == 1) {
            finish();
        }
    }

    /**
     * Applied before the fragment redraws its buttons (it registers later): 5/6 power on/off, and
     * 16, 17, 3, 4 the modes 0 dry, 1 heat, 2 antifreeze, 3 program.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ControlModel controlModel) {
        if (controlModel != null) {
            // An unmatched mode still pauses refresh, marks the command time and redraws, but
            // leaves AirerState unchanged.
            suppressUpdatesFor(6);
            DeviceManager.getInstance().refreshCurrentDevice();
            if (controlModel.mode == 5 || controlModel.mode == 6) {
                AirerState.setPowerOn(controlModel.mode == 5);
            } else if (controlModel.mode == 16) {
                AirerState.setMode((byte) 0);
            } else if (controlModel.mode == 17) {
                AirerState.setMode((byte) 1);
            } else if (controlModel.mode == 3) {
                AirerState.setMode((byte) 2);
            } else if (controlModel.mode == 4) {
                AirerState.setMode((byte) 3);
            }
            DeviceManager.getInstance().markCommandTime();
            refreshViews();
        }
    }

    private void suppressUpdatesFor(int seconds) {
        cancelTimer();
        DeviceManager.getInstance().setRefreshPaused(true);
        // Each call restarts the pause: changes at 0 s and 4 s make refresh resume at 10 s.
        // Observable.timer emits on RxJava's computation scheduler, so the resume runs off the
        // main thread.
        timerDisposable = Observable.timer(seconds, TimeUnit.SECONDS).subscribe(aLong -> DeviceManager.getInstance().setRefreshPaused(false));
    }

    private void cancelTimer() {
        // Disposing stops an older timer from ending a newer pause early.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }
}
