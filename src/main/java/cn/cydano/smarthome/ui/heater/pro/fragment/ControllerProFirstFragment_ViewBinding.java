/*
 * Connects ControllerProFirstFragment's four button fields to views in a layout and releases them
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

public class ControllerProFirstFragment_ViewBinding implements Unbinder {
    private ControllerProFirstFragment target;

    /**
     * Looks up each id under source and assigns it to the matching field; findRequiredViewAsType
     * throws if a view is missing or of the wrong type, naming the quoted field.
     */
    @UiThread
    public ControllerProFirstFragment_ViewBinding(ControllerProFirstFragment target, View source) {
        this.target = target;

        target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_switch, "field 'mPowerSwitch'", TextView.class);
        target.mComfortable = Utils.findRequiredViewAsType(source, R.id.control_model_comfortable, "field 'mComfortable'", TextView.class);
        target.mSleep = Utils.findRequiredViewAsType(source, R.id.control_model_sleep, "field 'mSleep'", TextView.class);
        target.mEnergyConversation = Utils.findRequiredViewAsType(source, R.id.control_model_energy_conversation, "field 'mEnergyConversation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerProFirstFragment target = this.target;
        // Clearing target first makes a second unbind fail with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the old views.
        target.mPowerSwitch = null;
        target.mComfortable = null;
        target.mSleep = null;
        target.mEnergyConversation = null;
    }
}
