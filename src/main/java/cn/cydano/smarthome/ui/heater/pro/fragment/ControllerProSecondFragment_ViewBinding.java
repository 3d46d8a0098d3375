/*
 * Connects ControllerProSecondFragment's four button fields to views in a layout and releases them
 * again.
 */
package cn.cydano.smarthome.ui.heater.pro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class ControllerProSecondFragment_ViewBinding implements Unbinder {
    private ControllerProSecondFragment target;

    /**
     * Looks up each id under source; findRequiredViewAsType throws if a view is missing or of the
     * wrong type, naming the quoted field.
     */
    @UiThread
    public ControllerProSecondFragment_ViewBinding(ControllerProSecondFragment target, View source) {
        this.target = target;

        target.mLightSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_light, "field 'mLightSwitch'", TextView.class);
        target.mScreenLockSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_screen_lock, "field 'mScreenLockSwitch'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.control_model_time, "field 'mTime'", TextView.class);
        target.mAntifreeze = Utils.findRequiredViewAsType(source, R.id.control_model_antifreeze, "field 'mAntifreeze'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerProSecondFragment target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the old views.
        target.mLightSwitch = null;
        target.mScreenLockSwitch = null;
        target.mTime = null;
        target.mAntifreeze = null;
    }
}
