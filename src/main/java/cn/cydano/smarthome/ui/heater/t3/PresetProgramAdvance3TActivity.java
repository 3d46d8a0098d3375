/*
 * Reads the current device's program-hours mask, where bit i marks hour i as on, and splits the 24
 * hours into runs of equal state that the region view shows for editing. On save, the view's
 * segments replace the kept list, and its per-hour flags are packed back into a mask that goes to
 * DeviceManager before the screen closes. Without a current device, or with a zero mask, the view
 * receives an empty list.
 */
package cn.cydano.smarthome.ui.heater.t3;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.model.PresetProgramEntity;
import cn.cydano.smarthome.widgets.RegionView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/heater/t3/preset_program_advance_3t")
public class PresetProgramAdvance3TActivity extends BaseActivity {

    /**
     * Segments shown by the region view; filled in initData and replaced in place by the save
     * callback.
     */
    private ArrayList<PresetProgramEntity> presetPrograms = null;

    @BindView(R.id.add_preset_program_advance_region_view)
    RegionView mRegionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_preset_program_advance;
    }

    @Override
    protected void initData() {

        initToolbar();

        setTitle(R.string.title_time_model_setting);

        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_alpha_05_white);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        if (presetPrograms == null) {
            presetPrograms = new ArrayList<>();
        }
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DeviceManager.getInstance().refreshCurrentDevice();
            int counter = DeviceManager.getInstance().getProgramHours();
            // 每一位对应一个小时
            List<Boolean> hourList = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                // Bit i of the mask is hour i; for example, mask 6 (binary 110) turns on hours 1
                // and 2. Bits above 23 are ignored, and since 1 << i stays positive up to 23, the
                // > 0 test is sound.
                int setting = counter & (1 << i);
                hourList.add(i, setting > 0);
            }
            // A zero mask means every hour is off; it yields no segments rather than one all-off
            // segment.
            if (counter != 0 && !hourList.isEmpty()) {
                Boolean[] hourOn = hourList.toArray(new Boolean[hourList.size()]);

                int segmentStart = 0; //起始序号
                int hour = 0;
                int len = hourOn.length;
                // A segment closes at each hour whose state differs from the next, and the last
                // hour always closes the final one. For example, hours 6 to 8 on and the rest off
                // give (0,5,off), (6,8,on), (9,23,off).
                for (; hour < len; hour++) {
                    if (hour < len - 1) { //不是最后一条
                        // The != compares Boolean references, which works because autoboxing
                        // through Boolean.valueOf yields only the two shared TRUE and FALSE
                        // instances.
                        if (hourOn[hour] != hourOn[hour + 1]) {
                            PresetProgramEntity entity = new PresetProgramEntity();
                            entity.start = segmentStart;
                            entity.end = hour;
                            // A model of 1 marks an on segment and 0 an off segment.
                            entity.model = hourOn[hour] ? 1 : 0;
                            presetPrograms.add(entity);
                            segmentStart = hour + 1;
                        }
                    } else {
                        //最后一条
                        PresetProgramEntity entity = new PresetProgramEntity();
                        entity.start = segmentStart;
                        entity.end = hour;
                        entity.model = hourOn[hour] ? 1 : 0;
                        presetPrograms.add(entity);
                    }

                }
            }
        }
        // Called even when the list is empty, so the view always gets a list.
        mRegionView.applyPresetPrograms(presetPrograms);

        // The save callback replaces the kept segments and rebuilds the counter from the per-hour
        // flags; hourList must hold at least 24 entries or the loop throws.
        mRegionView.setOnSaveClickListener((programs, hourList) -> {

            // Clearing and refilling keeps the same list instance that was handed to the region
            // view.
            presetPrograms.clear();
            presetPrograms.addAll(programs);

            Boolean[] hourOn = hourList.toArray(new Boolean[hourList.size()]);
            int counter = 0;
            for (int i = 0; i < 24; i++) {
                // Sets bit i for each true flag and leaves the mask unchanged otherwise; flags
                // true at hours 0 and 3 give 1 + 8 = 9.
                counter = hourOn[i] ? (counter | (1 << i)) : counter | 0;
            }

            // The mask is written first, then markCommandTime is called, the same order the sleep
            // screen uses.
            DeviceManager.getInstance().setProgramHours(counter);
            DeviceManager.getInstance().markCommandTime();

            ToastUtils.show(getString(R.string.tips_save_success));
            finish();
        });

    }


}
