/*
 * Binds Controller3TFirstFragment's four TextView fields to views found in a source view, and
 * clears them again on unbind.
 */
package cn.cydano.smarthome.ui.heater.t3.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class Controller3TFirstFragment_ViewBinding implements Unbinder {
  private Controller3TFirstFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view is not a TextView, so a layout
   * lacking any of these ids fails at bind time.
   */
  @UiThread
  public Controller3TFirstFragment_ViewBinding(Controller3TFirstFragment target, View source) {
    this.target = target;

    target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_switch, "field 'mPowerSwitch'", TextView.class);
    target.mComfortable = Utils.findRequiredViewAsType(source, R.id.control_model_comfortable, "field 'mComfortable'", TextView.class);
    target.mSleep = Utils.findRequiredViewAsType(source, R.id.control_model_sleep, "field 'mSleep'", TextView.class);
    target.mEnergyConversation = Utils.findRequiredViewAsType(source, R.id.control_model_energy_conversation, "field 'mEnergyConversation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is nulled before the fields are cleared, so a second call sees null and throws
    // instead of clearing twice.
    Controller3TFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPowerSwitch = null;
    target.mComfortable = null;
    target.mSleep = null;
    target.mEnergyConversation = null;
  }
}
