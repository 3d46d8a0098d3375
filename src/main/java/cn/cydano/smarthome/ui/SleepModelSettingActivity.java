/*
 * Shows and edits a per-hour temperature schedule for a sleep period. The schedule appears as a
 * horizontal list with one vertical seek bar per hour. initData sets up the toolbar, the save
 * button and the list, then fills the list for the current hour range. Picking a new range in
 * TimePickerDialog rebuilds the list at 18 degrees. Save turns the list into 24 comma-separated
 * values, each twice the temperature, and closes the screen.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.model.Reading;
import cn.cydano.smarthome.widgets.TimePickerDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.talvefen.sdk.config.AppContext;

@Route(path = "/ui/sleep_model_setting")
public class SleepModelSettingActivity extends BaseActivity {

    @BindView(R.id.sleep_model_setting_temperature_set_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.sleep_model_setting_time_content)
    TextView mTimeContent;


    @Autowired(name = "deviceIndex")
    String deviceIndex;


    /**
     * Holds one Reading per hour of the current range, in display order. It is created in initData
     * and must exist before loadSchedule, fillDefaultSchedule or the save button touches it.
     */
    private TemperatureAdapter temperatureAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_model_setting;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_sleep_model_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        // Save builds one value for every hour from 0 to 23, so the device gets 24 entries
        // whatever range is shown.
        getToolbarHelper().setRightButton(R.string.button_save,v -> {
            StringBuilder builder = new StringBuilder();
            for(int i = 0 ; i <= 23 ; i++){

                // Hours not in the list keep 18 degrees, the same default that fillDefaultSchedule
                // uses.
                float temperatureValue = 18;

                // Linear search for the row whose level is this hour; if an hour appears twice,
                // the first match wins.
                for(int j = 0 ; j < temperatureAdapter.getItemCount() ; j++){
                    if(i == temperatureAdapter.getItem(j).level){
                        temperatureValue = temperatureAdapter.getItem(j).value;
                        break;
                    }
                }
                // Values are sent as doubled integers so half degrees survive: 21.5 becomes 43 and
                // 18 becomes 36. The cast truncates any fraction below a half step.
                builder.append((int) (temperatureValue * 2));
                if(i < 23){
                    builder.append(",");
                }
            }
            String aux1Param = builder.toString().trim();
            Logger.d("aux1Param: " + aux1Param);
            DeviceManager.getInstance().refreshCurrentDevice();
            DeviceManager.getInstance().queryDeviceStatus();
            // The schedule string is handed to DeviceManager.setSleepSchedule; the start and end hours are
            // written separately when a time range is picked.
            DeviceManager.getInstance().setSleepSchedule(aux1Param);
            ToastUtils.show(getString(R.string.tips_save_success));
            finish();

        });

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        // The adapter must exist before the branch below, since loadSchedule and
        // fillDefaultSchedule both clear and refill its data.
        temperatureAdapter = new TemperatureAdapter(R.layout.item_sleep_model_setting_temperature);
        // The horizontal layout puts hours left to right in list order, so a range over midnight
        // reads 22, 23, 0, 1 and so on.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext(),LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(temperatureAdapter);


        // With a device, the start hour comes from getSleepStartHour, the end hour from getSleepEndHour and the
        // per-hour values from getSleepSchedule; without one, 22 to 7 is shown with 18 degrees each
        // hour.
        if(DeviceManager.getInstance().getCurrentDevice() != null){
            int startHour = DeviceManager.getInstance().getSleepStartHour();
            int endHour = DeviceManager.getInstance().getSleepEndHour();
            byte[] params = DeviceManager.getInstance().getSleepSchedule();
            loadSchedule(startHour,endHour,params);
        }else{
            fillDefaultSchedule(22,7);
        }

    }


    /**
     * Opens the range picker. Any per-hour values edited so far are discarded, because the list is
     * rebuilt at 18 degrees for the chosen hours.
     */
    @OnClick(R.id.sleep_model_setting_time_container)
    public void onChangeTime(View v){
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(int startHour, int endHour) {
                fillDefaultSchedule(startHour,endHour);
                DeviceManager.getInstance().refreshCurrentDevice();
                DeviceManager.getInstance().setSleepStartHour((byte) startHour);
                DeviceManager.getInstance().setSleepEndHour((byte) endHour);
                DeviceManager.getInstance().markCommandTime();
            }
        });
        dialog.show(this.getSupportFragmentManager());

    }

    /**
     * Rebuilds the list from device schedule bytes indexed by hour, where each byte is twice the
     * temperature, so 43 shows as 21.5. params must hold an entry for every hour in the range, or
     * indexing throws ArrayIndexOutOfBoundsException.
     */
    private void loadSchedule(int startHour , int endHour , byte[] params){
        temperatureAdapter.getData().clear();
        // Equal start and end hours give a single row for that hour rather than a full day.
        if(startHour == endHour){
            Reading reading = new Reading();
            reading.value = params[startHour]/(float)2;
            reading.level = startHour;
            temperatureAdapter.addData(reading);
        }else if(startHour > endHour){
            // range wraps around midnight: [startHour,23] then [0,endHour]
            for(int i = startHour ; i <= 23 ; i++){
                Reading reading = new Reading();
                reading.value = params[i]/(float)2;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }
            // For start 22 and end 7, the first loop gives rows 22 and 23, then this loop adds 0
            // through 7, ten rows in all.
            for(int i = 0 ; i <= endHour ; i++){
                Reading reading = new Reading();
                reading.value = params[i]/(float)2;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }
        }else{
            for(int i = startHour ; i <= endHour ; i++){
                Reading reading = new Reading();
                reading.value = params[i]/(float)2;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }

        }
        if(temperatureAdapter != null){
            temperatureAdapter.notifyDataSetChanged();
        }
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time),startHour,endHour));
    }

    /**
     * Lays out rows by the same range rules as loadSchedule, but sets every row to 18 degrees and
     * reads no device data. It therefore works without a current device.
     */
    private void fillDefaultSchedule(int startHour,int endHour){
        temperatureAdapter.getData().clear();
        if(startHour == endHour){
            Reading reading = new Reading();
            reading.value = 18;
            reading.level = startHour;
            temperatureAdapter.addData(reading);
        }else if(startHour > endHour){
            // range wraps around midnight: [startHour,23] then [0,endHour]
            for(int i = startHour ; i <= 23 ; i++){
                Reading reading = new Reading();
                reading.value = 18;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }
            for(int i = 0 ; i <= endHour ; i++){
                Reading reading = new Reading();
                reading.value = 18;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }
        }else{
            for(int i = startHour ; i <= endHour ; i++){
                Reading reading = new Reading();
                reading.value = 18;
                reading.level = i;
                temperatureAdapter.addData(reading);
            }

        }
        mTimeContent.setText(String.format(getString(R.string.label_format_start_end_time),startHour,endHour));
    }

    /**
     * Binds each Reading to a row showing the hour, the temperature text and a vertical seek bar
     * whose moves write straight back into that Reading.
     */
    private class TemperatureAdapter extends BaseQuickAdapter<Reading,BaseViewHolder>{

        public TemperatureAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, Reading item) {
            bindItem(helper,item);
        }

        /**
         * Rows are recycled, so the seek bar listener is replaced on every bind to point at the
         * current Reading. The setProgress call here reaches the old listener with fromUser false,
         * which that listener ignores.
         */
        protected void bindItem(final BaseViewHolder holder, final Reading reading){
            holder.setText(R.id.item_sleep_model_setting_temperature_time, String.format(getString(R.string.label_format_time),reading.level));
            holder.setText(R.id.item_sleep_model_setting_temperature, reading.value + "℃");
            holder.setProgress(R.id.item_sleep_model_setting_temperature_seekbar, temperatureToProgress(reading.value));
            VerticalSeekBar seekBar = holder.getView(R.id.item_sleep_model_setting_temperature_seekbar);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the Reading; programmatic progress changes during
                    // binding are skipped.
                    if(fromUser){
                        reading.value = progressToTemperature(progress);
                        // setData stores the Reading at the row's current position and redraws
                        // that row, which refreshes its temperature text.
                        temperatureAdapter.setData(holder.getLayoutPosition(),reading);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * Each progress step is half a degree, starting from 7: progress 0 gives 7.0, 22 gives 18.0
     * and 29 gives 21.5.
     */
    private float progressToTemperature(int progress){
        return (float)progress/2 + 7;
    }

    /**
     * Inverse of progressToTemperature: 18 gives 22 and 21.5 gives 29. The cast truncates values
     * that fall between half steps.
     */
    private int temperatureToProgress(float temperature){
        return (int)((temperature - 7) * 2);
    }

}
