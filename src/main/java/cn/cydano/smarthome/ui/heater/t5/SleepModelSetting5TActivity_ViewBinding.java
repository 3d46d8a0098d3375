/*
 * Binds SleepModelSetting5TActivity's SeekBar, its two TextViews and the clickable time container
 * from the inflated layout, forwarding container clicks to onChangeTime. unbind clears the fields
 * and the listener again and may run only once.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class SleepModelSetting5TActivity_ViewBinding implements Unbinder {
    private SleepModelSetting5TActivity target;

    private View timeContainer;

    @UiThread
    public SleepModelSetting5TActivity_ViewBinding(SleepModelSetting5TActivity target, View source) {
        this.target = target;

        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_temperature_seekbar, "field 'mSeekBar'", SeekBar.class);
        target.mTimeContent = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_time_content, "field 'mTimeContent'", TextView.class);
        target.mSleepTemp = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_temperature, "field 'mSleepTemp'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.sleep_model_setting_time_container, "method 'onChangeTime'");
        timeContainer = view;
        // The listener captures the constructor's target parameter, so removing it in unbind is
        // what releases the activity; debouncing drops a repeat tap that arrives before the first
        // one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeTime(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepModelSetting5TActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSeekBar = null;
        target.mTimeContent = null;
        target.mSleepTemp = null;

        timeContainer.setOnClickListener(null);
        timeContainer = null;
    }
}
