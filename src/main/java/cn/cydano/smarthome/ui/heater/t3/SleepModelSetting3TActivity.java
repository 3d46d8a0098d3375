/*
 * Lets the user set the sleep window's start and end hour and the sleep temperature. Values come
 * from DeviceManager when a current device exists, otherwise from the defaults 22, 7 and 18
 * degrees. They are shown in two text views and a seek bar, and are written to DeviceManager when
 * the time dialog returns or the bar is released. The save button writes all three again from the
 * fields and closes the screen. Temperature is held as twice the shown degrees, and a seek bar
 * position is the shown degrees minus 7.
 */
package cn.cydano.smarthome.ui.heater.t3;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.widgets.TimePickerDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/heater/t3/sleep_model_setting_3t")
public class SleepModelSetting3TActivity extends BaseActivity {
    /**
     * Defaults used until a device or the time dialog sets them.
     */
    private int startHour = 22;
    private int endHour = 7;
    /**
     * Held as the doubled device value, so the default 36 is the 18 degrees shown when there is no
     * current device.
     */
    private float sleepTemperature = 36; //睡眠温度
    /**
     * Filled from the intent extra by ARouter injection.
     */
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    @BindView(R.id.sleep_model_setting_temperature_seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.sleep_model_setting_time_content)
    TextView mTimeContent;
    @BindView(R.id.sleep_model_setting_temperature)
    TextView mSleepTemp;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_model_setting_3t;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_sleep_model_setting);

        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        // Save writes the fields, which hold the latest dialog and seek bar choices, as bytes.
        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceManager.getInstance().refreshCurrentDevice();
                DeviceManager.getInstance().setSleepStartHour((byte) startHour);
                DeviceManager.getInstance().setSleepEndHour((byte) endHour);
                // The float is truncated by the byte cast; the default 36 is sent as 36.
                DeviceManager.getInstance().setSleepTemp((byte) sleepTemperature);

                DeviceManager.getInstance().markCommandTime();

                ToastUtils.show(getString(R.string.tips_save_success));
                finish();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; the setProgress calls in initData rely on
                // showTimeAndTemperature for the text instead.
                if (fromUser) {
                    // Progress 11 shows 18.0℃.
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

                // 设备以两倍值保存温度，上限为 56
                float temperature = progressToDoubleTemperature(seekBar.getProgress());
                // Progress 21 gives exactly 56; any higher progress, such as 25 (which gives 64),
                // is held at 56.
                temperature = temperature > 56.0F ? 56.0F : temperature;
                // Kept so the save button sends the same value.
                sleepTemperature = temperature;
                DeviceManager.getInstance().setSleepTemp((byte) temperature);
            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DeviceManager.getInstance().refreshCurrentDevice();
            byte start = DeviceManager.getInstance().getSleepStartHour();
            byte end = DeviceManager.getInstance().getSleepEndHour();
            byte temperature = DeviceManager.getInstance().getSleepTemp();
            // sleepTemperature keeps the doubled device value, not the shown degrees.
            startHour = start;
            endHour = end;
            sleepTemperature = temperature;

            // Halving restores degrees: a stored 37 shows 18.5℃ and sets progress (int)(18.5 - 7)
            // = 11.
            showTimeAndTemperature(start, end, temperature / 2.0F);
            mSeekBar.setProgress(temperatureToProgress(temperature / 2.0F));
        } else {
            // Same defaults as the fields, so saving without a device sends 22, 7 and 36.
            showTimeAndTemperature(22, 7, 18);
            mSeekBar.setProgress(temperatureToProgress(18));
        }


    }

    @OnClick(R.id.sleep_model_setting_time_container)
    public void onChangeTime(View view) {
        TimePickerDialog dialog = new TimePickerDialog();

        // The chosen hours update the label, the fields and the device right away, before save is
        // pressed.
        dialog.setOnTimeSetListener((start, end) -> {
            showTime(start, end);
            this.startHour = start;
            this.endHour = end;

            DeviceManager.getInstance().refreshCurrentDevice();
            DeviceManager.getInstance().setSleepStartHour((byte) start);
            DeviceManager.getInstance().setSleepEndHour((byte) end);
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The start and end hours fill the label format string in that order.
     */
    private void showTimeAndTemperature(int start, int end, float temperature) {
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time), start, end));
        mSleepTemp.setText(new StringBuffer().append(temperature).append("℃").toString());
    }

    private void showTime(int start, int end) {
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time), start, end));
    }

    /**
     * 通过进度算出温度
     */
    private float progressToTemperature(int progress) {
        // Inverse of temperatureToProgress for whole degrees; progress 0 is 7 degrees.
        return progress + 7;
    }

    /**
     * 通过进度算出温度的两倍值
     */
    private float progressToDoubleTemperature(int progress) {
        // The doubled form that the device stores; progress 11 gives 36.
        return (progress + 7) * 2;
    }

    /**
     * 通过温度算进度
     */
    private int temperatureToProgress(float temperature) {
        // The cast drops any fraction, so 18.5 and 18 both map to 11.
        return (int) (temperature - 7.0F);
    }

}
