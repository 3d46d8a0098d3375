/*
 * Connects the sleep-mode activity to its layout by looking up the seek bar and the two text views
 * by id. Clicks on the time container are routed to onChangeTime through a debouncing listener.
 * unbind clears the three views, removes that listener and drops the target. A second unbind finds
 * target null and throws.
 */
package cn.cydano.smarthome.ui.heater.t3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class SleepModelSetting3TActivity_ViewBinding implements Unbinder {
    private SleepModelSetting3TActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View timeContainer;

    @UiThread
    public SleepModelSetting3TActivity_ViewBinding(SleepModelSetting3TActivity target, View source) {
        this.target = target;

        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_temperature_seekbar, "field 'mSeekBar'", SeekBar.class);
        target.mTimeContent = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_time_content, "field 'mTimeContent'", TextView.class);
        target.mSleepTemp = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_temperature, "field 'mSleepTemp'", TextView.class);

        timeContainer = Utils.findRequiredView(source, R.id.sleep_model_setting_time_container, "method 'onChangeTime'");
        // Butter Knife's debouncing listener drops a click that follows another too quickly, so
        // one double tap cannot open two time pickers.
        timeContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onChangeTime(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepModelSetting3TActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSeekBar = null;
        target.mTimeContent = null;
        target.mSleepTemp = null;

        // The listener is detached before the reference is dropped, so the view no longer calls
        // into the activity.
        timeContainer.setOnClickListener(null);
        timeContainer = null;
    }
}
