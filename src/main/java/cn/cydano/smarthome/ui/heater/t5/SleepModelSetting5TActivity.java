/*
 * Lets the user pick a time and a temperature, and on Save writes them as bytes into
 * Heater5TState: the start hour through setSleepStartHour, the end hour through
 * setSleepEndHour and the temperature through setSleepTemperature. Starting values come from
 * the store when DeviceManager has a current device, and otherwise from the defaults 22, 7 and
 * 18. The SeekBar maps progress to degrees as progress + 7, and its final position is clamped to
 * 28 when tracking stops.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;
import cn.cydano.smarthome.widgets.TimePickerDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/heater/t5/sleep_model_setting_5t")
public class SleepModelSetting5TActivity extends BaseActivity {

    @Autowired(name = "deviceIndex")
    String deviceIndex;

    @BindView(R.id.sleep_model_setting_temperature_seekbar)
    SeekBar mSeekBar;
    @BindView(R.id.sleep_model_setting_time_content)
    TextView mTimeContent;
    @BindView(R.id.sleep_model_setting_temperature)
    TextView mSleepTemp;

    /**
     * Used as-is only when there is no current device; otherwise initViews, and later onChangeTime,
     * overwrite them from the store.
     */
    private int startHour = 22;
    private int endHour = 7;

    /**
     * Holds whole degrees in practice, because it is set either from a byte or from 7 + progress,
     * and it is cast to byte on save.
     */
    private float sleepTemperature = 18;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_model_setting_5t;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_sleep_model_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManager.getInstance().refreshCurrentDevice();
                // The start and end hours are cast to byte, so they must fit in -128..127; for
                // example, 22 and 7 pass through unchanged.
                Heater5TState.setSleepStartHour((byte) startHour);
                Heater5TState.setSleepEndHour((byte) endHour);
                Heater5TState.setSleepTemperature((byte) sleepTemperature);
                ToastUtils.show(getString(R.string.tips_save_success));
                finish();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; the setProgress calls in initViews keep the
                // text set by showTimeAndTemperature.
                if (fromUser) {
                    float temperature = progressToTemperature(progress);
                    mSleepTemp.setText(new StringBuffer().append(temperature).append("℃").toString());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DeviceManager.getInstance().refreshCurrentDevice();
                float temperature = trackingProgressToTemperature(seekBar.getProgress());
                // For example, progress 25 gives 32, which is stored as 28.
                temperature = temperature > 28 ? 28 : temperature;
                sleepTemperature = temperature;
            }
        });
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();
        if (DeviceManager.getInstance()
                .getCurrentDevice() != null) {
            byte storedStartHour = Heater5TState.getSleepStartHour();
            byte storedEndHour = Heater5TState.getSleepEndHour();
            byte storedTemperature = Heater5TState.getSleepTemperature();
            // Saving without changes must keep the values read from the device
            startHour = storedStartHour;
            endHour = storedEndHour;
            sleepTemperature = storedTemperature;
            showTimeAndTemperature(storedStartHour, storedEndHour, storedTemperature);
            // For example, a stored temperature of 18 gives progress 11.
            mSeekBar.setProgress(temperatureToProgress(storedTemperature));
        } else {
            showTimeAndTemperature(22, 7, 18.0f);
            mSeekBar.setProgress(temperatureToProgress(18.0f));
        }
    }

    @OnClick(R.id.sleep_model_setting_time_container)
    public void onChangeTime(View view) {
        // The picker opens at the stored start and end hours, so a time picked earlier but not yet
        // saved is replaced when the picker is reopened, and the label shows it again.
        startHour = Heater5TState.getSleepStartHour();
        endHour = Heater5TState.getSleepEndHour();
        showTime(startHour, endHour);
        TimePickerDialog dialog = TimePickerDialog.newInstance(startHour, endHour);
        dialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int start, int end) {
                // The new time is only shown and held in the fields; the store is written only on
                // Save.
                showTime(start, end);
                SleepModelSetting5TActivity.this.startHour = start;
                SleepModelSetting5TActivity.this.endHour = end;
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void showTimeAndTemperature(int startHour, int endHour, float temperature) {
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time), startHour, endHour));
        mSleepTemp.setText(new StringBuffer().append(temperature).append("℃").toString());
    }

    private void showTime(int startHour, int endHour) {
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time), startHour, endHour));
    }

    /**
     * This is the inverse of temperatureToProgress: progress 0 is 7 degrees and progress 11 is 18.
     */
    private float progressToTemperature(int progress) {
        return 7 + progress;
    }

    private float trackingProgressToTemperature(int progress) {
        return 7 + progress;
    }

    /**
     * The cast truncates fractions, so for example 18.9 gives 11.
     */
    private int temperatureToProgress(float temperature) {
        return (int) (temperature - 7);
    }
}
