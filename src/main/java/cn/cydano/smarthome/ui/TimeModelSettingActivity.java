/*
 * Lets the user pick one of nine presets for each weekday and saves the seven choices to the
 * device as bytes. initData fills dayPresets from DeviceManager's data bytes when a device is
 * current, otherwise from PresetStore, and labels each day. Tapping a day records its index and
 * opens the preset list screen for a result. onActivityResult stores the chosen preset for that
 * day and updates its label. Save refuses when every day is -1; otherwise it writes one byte per
 * day and closes.
 */
package cn.cydano.smarthome.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/time_model_setting")
public class TimeModelSettingActivity extends BaseActivity {

    @BindView(R.id.time_model_setting_monday_content)
    TextView mMondayContent;
    @BindView(R.id.time_model_setting_tuesday_content)
    TextView mTuesdayContent;
    @BindView(R.id.time_model_setting_wednesday_content)
    TextView mWednesdayContent;
    @BindView(R.id.time_model_setting_thursday_content)
    TextView mThursdayContent;
    @BindView(R.id.time_model_setting_friday_content)
    TextView mFridayContent;
    @BindView(R.id.time_model_setting_saturday_content)
    TextView mSaturDayContent;
    @BindView(R.id.time_model_setting_sunday_content)
    TextView mSundayContent;

    @Autowired(name = "deviceIndex")
    String deviceIndex;

    /**
     * The day waiting for a preset result, with Sunday as 0 through Saturday as 6. It must survive
     * the trip to the preset list and back.
     */
    private int selectedDayIndex = 0;

    /**
     * One preset per day, indexed like selectedDayIndex. Values 0 to 8 are presets one to nine. -1
     * counts as unset for the save check and, like any value outside 0 to 8, shows an empty label.
     */
    private int[] dayPresets = new int[7];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_model_setting;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_time_model_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        getToolbarHelper().setRightButton(R.string.button_save,v -> {
            // Check whether at least one day has a preset selected.
            boolean needUpdate = false;
            // Stops at the first day that has a preset, so the save is blocked only when all seven
            // days are -1.
            for (int i = 0;i < dayPresets.length;i++){
                if(dayPresets[i] != -1){
                    needUpdate = true;
                    break;
                }
            }
            if(!needUpdate){
                ToastUtils.show("请至少选择一个对应的预设程序");
            }else{
                DeviceManager.getInstance().refreshCurrentDevice();
                DeviceManager.getInstance().queryDeviceStatus();
                // Each day becomes one byte in the same Sunday-first order, so -1 is sent as 0xFF.
                byte[] params = new byte[dayPresets.length];
                for(int i = 0 ; i < dayPresets.length ; i++){
                    params[i] = (byte)dayPresets[i];
                }
                DeviceManager.getInstance().setDataBytes(params);
                DeviceManager.getInstance().refreshDeviceStatus();
                ToastUtils.show(getString(R.string.tips_save_success));
                finish();
            }
        });


        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        if(DeviceManager.getInstance().getCurrentDevice() != null){
            byte[] params = DeviceManager.getInstance().getDataBytes();
            // The loop follows the device array's length, so more than seven bytes throws
            // ArrayIndexOutOfBoundsException. A shorter array leaves the later days at 0, which
            // shows as preset one.
            for(int i = 0 ; i < params.length ; i++){
                // Signed bytes widen to int, so a stored 0xFF comes back as -1.
                dayPresets[i] = params[i];
                refreshDayLabel(i);
            }
        }else{
            for (int i = 0;i < 7;i++){
                // Without a current device, the weekday values come from PresetStore using the
                // same 0-to-6 index.
                dayPresets[i] = cn.cydano.smarthome.data.local.PresetStore.getInstance().getWeekday(i);
                refreshDayLabel(i);
            }
        }
    }


    /**
     * The day buttons map Monday to 1 through Saturday to 6 and Sunday to 0, matching
     * refreshDayLabel.
     */
    @OnClick(R.id.time_model_setting_monday)
    public void monday(View v){
        openPresetPicker(1);
    }

    @OnClick(R.id.time_model_setting_tuesday)
    public void tuesday(View v){
        openPresetPicker(2);
    }

    @OnClick(R.id.time_model_setting_wednesday)
    public void wednesday(View v){
        openPresetPicker(3);
    }

    @OnClick(R.id.time_model_setting_thursday)
    public void thursday(View v){
        openPresetPicker(4);
    }

    @OnClick(R.id.time_model_setting_friday)
    public void friday(View v){
        openPresetPicker(5);
    }

    @OnClick(R.id.time_model_setting_saturday)
    public void saturday(View v){
        openPresetPicker(6);
    }

    @OnClick(R.id.time_model_setting_sunday)
    public void sunday(View v){
        openPresetPicker(0);
    }


    /**
     * The day is saved before routing so the result can be matched to it later. The current preset
     * is sent as oldPresetPosition, and 100 is the request code checked in onActivityResult.
     */
    private void openPresetPicker(int dayIndex){
        selectedDayIndex = dayIndex;
        ARouter.getInstance().build("/ui/preset_list")
                .withString("deviceIndex",deviceIndex)
                .withInt("oldPresetPosition",dayPresets[selectedDayIndex])
                .navigation(this,100);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 that carries extras is applied. If the "result" key is
        // absent, getInt returns 0, which is preset one.
        if(resultCode == RESULT_OK && data !=  null && data.getExtras() != null
                && requestCode == 100){
            dayPresets[selectedDayIndex] = data.getExtras().getInt("result");
            refreshDayLabel(selectedDayIndex);
        }
    }

    /**
     * Writes the formatted name into the text view for that day; an index outside 0 to 6 changes
     * nothing.
     */
    private void refreshDayLabel(int dayIndex){
        String content = formatPresetName(dayIndex);
        switch (dayIndex){
            case 0:
                mSundayContent.setText(content);
                break;
            case 1:
                mMondayContent.setText(content);
                break;
            case 2:
                mTuesdayContent.setText(content);
                break;
            case 3:
                mWednesdayContent.setText(content);
                break;
            case 4:
                mThursdayContent.setText(content);
                break;
            case 5:
                mFridayContent.setText(content);
                break;
            case 6:
                mSaturDayContent.setText(content);
                break;
        }
    }

    /**
     * Maps preset 0 to "预设一" up through 8 to "预设九"; any other value, including -1, gives an empty
     * string.
     */
    private String formatPresetName(int dayIndex){
        StringBuilder builder = new StringBuilder();
        builder.append("预设");
        switch (dayPresets[dayIndex]){
            case 0:
                builder.append("一");
                break;
            case 1:
                builder.append("二");
                break;
            case 2:
                builder.append("三");
                break;
            case 3:
                builder.append("四");
                break;
            case 4:
                builder.append("五");
                break;
            case 5:
                builder.append("六");
                break;
            case 6:
                builder.append("七");
                break;
            case 7:
                builder.append("八");
                break;
            case 8:
                builder.append("九");
                break;
            default:
                return "";
        }
        return builder.toString().trim();
    }
}
