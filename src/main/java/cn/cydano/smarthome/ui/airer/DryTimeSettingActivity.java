/*
 * Lets the user pick a drying time in whole hours on a SeekBar and stores it as AirerState's dry time.
 * The bar's progress is one less than the hours shown, converted by progressToHours and
 * hoursToProgress, and selectedHours holds the current choice. On open the value is read from
 * AirerState when DeviceManager has a current device. The title bar's save button writes it back,
 * marks the command time and closes the page.
 */
package cn.cydano.smarthome.ui.airer;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.ui.airer.state.AirerState;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

@Route(path = "/ui/airer/dry_time_setting")
public class DryTimeSettingActivity extends BaseActivity {
    @Autowired(name = "deviceIndex")
    String deviceIndex;

    @BindView(R.id.dry_time_seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.dry_time_hours)
    TextView mTvHours;

    /**
     * The current choice in hours, narrowed to a byte; it starts at 0 and is replaced by
     * AirerState.getDryTimeHours() when a current device exists.
     */
    byte selectedHours = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dry_time_setting;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_dry_time_setting);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
        // Save refreshes the current device, writes selectedHours as the dry time and marks the
        // command time before finishing.
        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceManager.getInstance().refreshCurrentDevice();
                AirerState.setDryTimeHours(selectedHours);
                DeviceManager.getInstance().markCommandTime();
                ToastUtils.show(getString(R.string.tips_save_success));
                finish();
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; the setProgress call in initViews fires this
                // with fromUser false and leaves selectedHours alone. Progress 2, for example,
                // shows 3小时.
                if (fromUser) {
                    selectedHours = (byte) progressToHours(progress);
                    mTvHours.setText(new StringBuffer().append(selectedHours).append("小时").toString());
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the drag ends, selectedHours is recomputed from the final progress, so save
                // uses the last position even if no further change event arrived; the stored dry time holds
                // the same hours, and only save marks it to be sent.
                DeviceManager.getInstance().refreshCurrentDevice();
                selectedHours = (byte) progressToHours(seekBar.getProgress());
                AirerState.setDryTimeHours(selectedHours);
            }
        });

        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();
        // Without a current device, the default 0 in selectedHours is shown and used to set the
        // bar.
        if (DeviceManager.getInstance().getCurrentDevice() != null) {
            DeviceManager.getInstance().refreshCurrentDevice();
            selectedHours = AirerState.getDryTimeHours();

            showHours(selectedHours);
            mSeekBar.setProgress(hoursToProgress(selectedHours));
        } else {
            showHours(selectedHours);
            mSeekBar.setProgress(hoursToProgress(selectedHours));
        }

    }

    private void showHours(byte hours) {
        mTvHours.setText(new StringBuffer().append(hours).append("小时").toString());
    }

    // The seek bar starts at 0 for one hour
    private float progressToHours(int progress) {
        // Returns a float, so callers cast it to byte; progress 4 gives 5 hours.
        return progress + 1;
    }

    private int hoursToProgress(int hours) {
        // The inverse of progressToHours: 5 hours gives progress 4.
        return hours - 1;
    }
}
