/*
 * Edits a 24-slot daily program for the airer in a RegionView. The slots come from AirerState's
 * program mask, one bit per slot with bit i for slot i, and runs of equal slots become
 * PresetProgramEntity ranges for the view. When the view's save fires, its slot flags are packed
 * back into the same bit layout and written with AirerState.setProgramMask. The command time is then
 * marked and the page closes.
 */
package cn.cydano.smarthome.ui.airer;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.model.PresetProgramEntity;
import cn.cydano.smarthome.ui.airer.state.AirerState;
import cn.cydano.smarthome.widgets.RegionView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/airer/preset_program_advance_2a")
public class PresetProgramAdvance2AActivity extends BaseActivity {

    @BindView(R.id.add_preset_program_advance_region_view)
    RegionView mRegionView;

    /**
     * Holds the ranges shown in the view; it is built in initViews and replaced by the view's
     * entities on save.
     */
    private ArrayList<PresetProgramEntity> presetPrograms = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_preset_program_advance_2a;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_program_model_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_alpha_05_white);
        ImmersionBar.with(this).statusBarColor(R.color.colorAccent).navigationBarColor(R.color.colorAccent).titleBar(getToolbarHelper().getToolbar()).init();

        if (presetPrograms == null) {
            presetPrograms = new ArrayList<>();
        }

        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DeviceManager.getInstance().refreshCurrentDevice();
            int status = AirerState.getProgramMask();

            // Unpack the 24-bit status into one flag per slot
            List<Boolean> bits = new ArrayList<>();
            for (int i = 0; i < 24; i++) {
                // Bit i of status becomes slot i; only the low 24 bits are read, so higher bits
                // are ignored.
                bits.add(i, (status & (0x1 << (i))) > 0);
            }

            // A zero status yields no ranges, so the view receives an empty list.
            if (status != 0 && !bits.isEmpty()) {
                Boolean[] array = bits.toArray(new Boolean[bits.size()]);
                int mLen = array.length;
                int preventModeStartPos = 0;

                // Merge runs of neighbouring slots with the same flag into one program
                for (int i = 0; i < mLen; i++) {
                    // Each range closes where slot i differs from slot i+1, and the last slot
                    // closes the final range. For example, status 0b111 gives slots 0–2 on and
                    // 3–23 off, which becomes ranges {0,2,model 1} and {3,23,model 0}.
                    if (i < mLen - 1) {
                        if (array[i] != array[i + 1]) {
                            PresetProgramEntity program = new PresetProgramEntity();
                            program.start = preventModeStartPos;
                            program.end = i;
                            program.model = array[i] ? 1 : 0;
                            presetPrograms.add(program);
                            preventModeStartPos = i + 1;
                        }
                    } else {
                        PresetProgramEntity program = new PresetProgramEntity();
                        program.start = preventModeStartPos;
                        program.end = i;
                        program.model = array[i] ? 1 : 0;
                        presetPrograms.add(program);
                    }
                }

            }
        }


        mRegionView.applyPresetPrograms(presetPrograms);

        mRegionView.setOnSaveClickListener(new RegionView.OnSaveListener() {
            @Override
            public void onSave(List<PresetProgramEntity> programEntities, List<Boolean> booleanList) {
                presetPrograms.clear();
                presetPrograms.addAll(programEntities);

                Boolean[] array = booleanList.toArray(new Boolean[booleanList.size()]);
                int status = 0;
                // booleanList must hold at least 24 non-null entries, or indexing or unboxing
                // throws; entries past the 24th are ignored. Slot i sets bit i, so slots 0 and 2
                // on give status 5.
                for (int i = 0; i < 24; i++) {
                    int value = array[i] ? (0x01 << i) : 0;
                    status |= value;
                }

                AirerState.setProgramMask(status);
                DeviceManager.getInstance().markCommandTime();
                ToastUtils.show(getString(R.string.tips_save_success));
                finish();
            }
        });
    }
}
