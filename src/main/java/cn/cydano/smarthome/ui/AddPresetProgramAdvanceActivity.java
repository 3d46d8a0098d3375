/*
 * Lets the user edit the preset regions of one schedule in a RegionView and sends the edit back to
 * the screen that started it. The existing regions come in under the "oldContent" extra and are
 * handed to the view. When the user saves, the listener copies the regions into the same list and
 * returns them under "result", together with a 24-bit hour mask under "result2", with RESULT_OK.
 * The activity then finishes. The list screen starts it with request code 100 and reads both
 * extras back.
 */
package cn.cydano.smarthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.model.PresetProgramEntity;
import cn.cydano.smarthome.widgets.RegionView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ui/add_preset_program_advance")
public class AddPresetProgramAdvanceActivity extends BaseActivity {

    /**
     * Set by the generated view binding before initData runs, so it can be used there.
     */
    @BindView(R.id.add_preset_program_advance_region_view)
    RegionView mRegionView;

    private ArrayList<PresetProgramEntity> presets = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_preset_program_advance;
    }

    @Override
    protected void initData() {
        initToolbar();
        setTitle(R.string.title_add_preset_program);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_alpha_05_white);

        ImmersionBar.with(this)
                .statusBarColor(R.color.colorAccent)
                .navigationBarColor(R.color.colorAccent)
                .titleBar(getToolbarHelper().getToolbar())
                .init();

        // When the extra is absent, this returns null; the empty list that replaces it gives the
        // view and the save listener a list they can fill.
        presets = getIntent().getParcelableArrayListExtra("oldContent");

        if (presets == null) {
            presets = new ArrayList<>();
        }

        mRegionView.applyPresetPrograms(presets);
        mRegionView.setOnSaveClickListener(new RegionView.OnSaveListener() {
            @Override
            public void onSave(List<PresetProgramEntity> result, List<Boolean> choices) {
                // The list is refilled in place rather than replaced, so the same ArrayList object
                // is what goes into the result bundle.
                presets.clear();
                presets.addAll(result);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("result", presets);

                // Pack the 24 hourly flags into a bitmask, bit i = hour i
                int hourMask = 0;
                // The loop reads indexes 0 to 23, so the view must report at least 24 choices, one
                // per hour.
                Boolean[] hourFlags = choices.toArray(new Boolean[choices.size()]);

                // Example: only hours 0 and 2 chosen gives 1 | 4 = 5, binary 101. Any hour past
                // the first 24 is ignored.
                for (int i = 0; i < 24; i++) {
                    hourMask |= hourFlags[i] ? (1 << i) : 0;
                }

                // Sent as a plain int extra, which the list screen reads with getInt("result2").
                intent.putExtra("result2", hourMask);
                intent.putExtras(bundle);
                AddPresetProgramAdvanceActivity.this.setResult(Activity.RESULT_OK, intent);
                AddPresetProgramAdvanceActivity.this.finish();
            }
        });

    }
}
