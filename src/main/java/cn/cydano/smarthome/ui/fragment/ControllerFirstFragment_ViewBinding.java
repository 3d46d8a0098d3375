/*
 * Connects ControllerFirstFragment's four TextView fields to the views with matching ids in the
 * given root, and clears them again in unbind. findRequiredViewAsType throws, naming the field in
 * its message, when an id is not found or the view is not a TextView.
 */
package cn.cydano.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class ControllerFirstFragment_ViewBinding implements Unbinder {
  private ControllerFirstFragment target;

  @UiThread
  public ControllerFirstFragment_ViewBinding(ControllerFirstFragment target, View source) {
    this.target = target;

    target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_switch, "field 'mPowerSwitch'", TextView.class);
    target.mComfortable = Utils.findRequiredViewAsType(source, R.id.control_model_comfortable, "field 'mComfortable'", TextView.class);
    target.mSleep = Utils.findRequiredViewAsType(source, R.id.control_model_sleep, "field 'mSleep'", TextView.class);
    target.mEnergyConversation = Utils.findRequiredViewAsType(source, R.id.control_model_energy_conversation, "field 'mEnergyConversation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target field doubles as the bound flag. Nulling it first makes a second unbind throw
    // IllegalStateException instead of clearing the fields twice.
    ControllerFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPowerSwitch = null;
    target.mComfortable = null;
    target.mSleep = null;
    target.mEnergyConversation = null;
  }
}
