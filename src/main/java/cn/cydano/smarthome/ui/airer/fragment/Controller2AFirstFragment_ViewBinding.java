/*
 * Binds the five TextView fields of Controller2AFirstFragment to views in a layout and clears them
 * again on unbind.
 */
package cn.cydano.smarthome.ui.airer.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class Controller2AFirstFragment_ViewBinding implements Unbinder {
    private Controller2AFirstFragment target;

    /**
     * Looks each view up by id under source. findRequiredViewAsType fails with the given field
     * description if a view is missing or is not a TextView.
     */
    @UiThread
    public Controller2AFirstFragment_ViewBinding(Controller2AFirstFragment target, View source) {
        this.target = target;

        target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_switch, "field 'mPowerSwitch'", TextView.class);
        target.mDry = Utils.findRequiredViewAsType(source, R.id.control_model_dry, "field 'mDry'", TextView.class);
        target.mHreat = Utils.findRequiredViewAsType(source, R.id.control_model_hreat, "field 'mHreat'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.control_model_time, "field 'mTime'", TextView.class);
        target.mAntifreeze = Utils.findRequiredViewAsType(source, R.id.control_model_antifreeze, "field 'mAntifreeze'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Controller2AFirstFragment target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPowerSwitch = null;
        target.mDry = null;
        target.mHreat = null;
        target.mTime = null;
        target.mAntifreeze = null;
    }
}
