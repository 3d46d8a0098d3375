/*
 * Binds Controller3TSecondFragment's four TextView fields to views found in a source view, and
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

public class Controller3TSecondFragment_ViewBinding implements Unbinder {
  private Controller3TSecondFragment target;

  /**
   * Each lookup throws if its id is missing from source or the view is not a TextView, so a broken
   * layout fails here at bind time.
   */
  @UiThread
  public Controller3TSecondFragment_ViewBinding(Controller3TSecondFragment target, View source) {
    this.target = target;

    target.mOffTimeSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_offtime, "field 'mOffTimeSwitch'", TextView.class);
    target.mScreenLockSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_screen_lock, "field 'mScreenLockSwitch'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.control_model_time, "field 'mTime'", TextView.class);
    target.mAuto = Utils.findRequiredViewAsType(source, R.id.control_model_auto, "field 'mAuto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is nulled before the fields, so a repeated call sees null and throws rather than
    // clearing fields twice.
    Controller3TSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOffTimeSwitch = null;
    target.mScreenLockSwitch = null;
    target.mTime = null;
    target.mAuto = null;
  }
}
