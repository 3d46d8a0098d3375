/*
 * Connects the four TextView fields of Controller5TSecondFragment to views looked up by id under a
 * given root view, and sets them back to null on unbind. A missing id or a view that is not a
 * TextView makes findRequiredViewAsType throw, with the quoted field name in the message.
 */
package cn.cydano.smarthome.ui.heater.t5.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class Controller5TSecondFragment_ViewBinding implements Unbinder {
  private Controller5TSecondFragment target;

  @UiThread
  public Controller5TSecondFragment_ViewBinding(Controller5TSecondFragment target, View source) {
    this.target = target;

    target.mLedSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_led, "field 'mLedSwitch'", TextView.class);
    target.mScreenLockSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_screen_lock, "field 'mScreenLockSwitch'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.control_model_time, "field 'mTime'", TextView.class);
    target.mAuto = Utils.findRequiredViewAsType(source, R.id.control_model_auto, "field 'mAuto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Controller5TSecondFragment target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so click listeners and event handlers must
    // not touch them.
    target.mLedSwitch = null;
    target.mScreenLockSwitch = null;
    target.mTime = null;
    target.mAuto = null;
  }
}
