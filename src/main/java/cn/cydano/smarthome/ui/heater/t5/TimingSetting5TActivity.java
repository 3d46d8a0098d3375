/*
 * Screen for editing a 24-hour temperature schedule. initData sets up the toolbar and a horizontal
 * list. If a current device exists, it loads 24 schedule bytes from Heater5TState as Reading rows,
 * with level as the hour and value as degrees. Each row's vertical seek bar edits its Reading in
 * place. Save packs the rows back into 24 bytes, writes them to Heater5TState, shows a toast and
 * closes the screen.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.model.Reading;
import cn.cydano.smarthome.ui.heater.t5.state.Heater5TState;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.talvefen.sdk.config.AppContext;

@Route(path = "/ui/heater/t5/timing_setting_5t")
public class TimingSetting5TActivity extends BaseActivity {

	@BindView(R.id.timing_setting_temperature_set_list)
	RecyclerView mRecyclerView;
	@Autowired(name = "deviceIndex")
	String deviceIndex;
	private TemperatureAdapter temperatureAdapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_timing_setting_5t;
	}

	@Override
	protected void initData() {
		initToolbar();
		setTitle(R.string.title_time_model_setting);

		getToolbarHelper().enableBackButton(this);
		getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);
		getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One byte per hour, indexed 0 to 23.
				byte[] configBytes = new byte[24];
				float currentValue;
				for (int i = 0; i <= 23; i++) {
					// hours without an entry fall back to 18 degrees
					currentValue = 18;
					// Linear search for the first row whose level matches hour i; rows keep their
					// hour even if reordered.
					for (int j = 0; j < temperatureAdapter.getItemCount(); j++) {
						if (i == temperatureAdapter.getItem(j).level) {
							currentValue = temperatureAdapter.getItem(j).value;
							break;
						}
					}
					// The float is truncated to a whole degree, so 22.0 becomes 22.
					configBytes[i] = (byte) currentValue;
				}
				Heater5TState.setScheduleBytes(configBytes);

				ToastUtils.show(getString(R.string.tips_save_success));
				finish();
			}
		});

		ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
				.navigationBarColor(R.color.colorPrimary).titleBar(getToolbarHelper().getToolbar()).init();

		temperatureAdapter = new TemperatureAdapter(R.layout.item_sleep_model_setting_temperature);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getContext(), LinearLayoutManager.HORIZONTAL, false));
		mRecyclerView.setAdapter(temperatureAdapter);

		// With no current device the list stays empty, and saving then writes 18 for all 24 hours.
		if (DeviceManager.getInstance().getCurrentDevice() != null) {
			populateItems(Heater5TState.getScheduleBytes());
		}

	}

	private void populateItems(byte[] config) {
		// Clearing first keeps repeated loads at exactly 24 rows.
		temperatureAdapter.getData().clear();
		// config must hold at least 24 bytes or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i <= 23; i++) {
			Reading reading = new Reading();
			reading.value = config[i];
			reading.level = i;
			temperatureAdapter.addData(reading);
		}
		if (temperatureAdapter != null) {
			temperatureAdapter.notifyDataSetChanged();
		}
	}

	private class TemperatureAdapter extends BaseQuickAdapter<Reading, BaseViewHolder> {

		public TemperatureAdapter(@LayoutRes int layoutResId) {
			super(layoutResId);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, Reading reading) {
			bindItem(baseViewHolder, reading);
		}

		protected void bindItem(final BaseViewHolder holder, final Reading reading) {
			holder.setText(R.id.item_sleep_model_setting_temperature_time,
					String.format(TimingSetting5TActivity.this.getString(R.string.label_format_time), reading.level));
			holder.setText(R.id.item_sleep_model_setting_temperature, reading.value + "℃");

			holder.setProgress(R.id.item_sleep_model_setting_temperature_seekbar,
					temperatureToIndex(reading.value));
			VerticalSeekBar seekBar = holder.getView(R.id.item_sleep_model_setting_temperature_seekbar);
			// Progress 0 to 21 covers 7 to 28 degrees through the offset below.
			seekBar.setMax(21);

			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only drags update the Reading, so the setProgress during binding is not
					// written back.
					if (fromUser) {
						reading.value = indexToTemperature(progress);
						// Replacing the item at its current position rebinds the row, so the
						// degree label follows the bar.
						temperatureAdapter.setData(holder.getLayoutPosition(), reading);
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

	// seek bar progress is the temperature shifted down by 7 degrees
	private float indexToTemperature(int seekBarProgress) {
		return seekBarProgress + 7;
	}

	/**
	 * Inverse of indexToTemperature: 18 degrees gives progress 11, and 18.9 truncates to 11 as
	 * well.
	 */
	private int temperatureToIndex(float temperature) {
		return (int) (temperature - 7);
	}

}
