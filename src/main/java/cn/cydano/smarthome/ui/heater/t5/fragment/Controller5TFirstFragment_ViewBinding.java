/*
 * Connects the four TextView fields of Controller5TFirstFragment to views looked up by id under a
 * given root view, and sets them back to null on unbind. findRequiredViewAsType fails with an
 * exception naming the field if an id is missing or the view is not a TextView.
 */
package cn.cydano.smarthome.ui.heater.t5.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class Controller5TFirstFragment_ViewBinding implements Unbinder {
  private Controller5TFirstFragment target;

  @UiThread
  public Controller5TFirstFragment_ViewBinding(Controller5TFirstFragment target, View source) {
    this.target = target;

    target.mPowerSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_switch, "field 'mPowerSwitch'", TextView.class);
    target.mComfortable = Utils.findRequiredViewAsType(source, R.id.control_model_comfortable, "field 'mComfortable'", TextView.class);
    target.mSleep = Utils.findRequiredViewAsType(source, R.id.control_model_sleep, "field 'mSleep'", TextView.class);
    target.mEnergyConversation = Utils.findRequiredViewAsType(source, R.id.control_model_energy_conversation, "field 'mEnergyConversation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Controller5TFirstFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree; any use after this
    // point sees null.
    target.mPowerSwitch = null;
    target.mComfortable = null;
    target.mSleep = null;
    target.mEnergyConversation = null;
  }
}
