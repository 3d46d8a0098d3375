/*
 * Binds ControllerSecondFragment's light, screen-lock, time and antifreeze TextView fields to the
 * views with those ids in the given root, and nulls them in unbind. An id that is not found, or a
 * view that is not a TextView, makes the lookup throw with the field named in the message.
 */
package cn.cydano.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class ControllerSecondFragment_ViewBinding implements Unbinder {
  private ControllerSecondFragment target;

  @UiThread
  public ControllerSecondFragment_ViewBinding(ControllerSecondFragment target, View source) {
    this.target = target;

    target.mLightSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_light, "field 'mLightSwitch'", TextView.class);
    target.mScreenLockSwitch = Utils.findRequiredViewAsType(source, R.id.control_model_screen_lock, "field 'mScreenLockSwitch'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.control_model_time, "field 'mTime'", TextView.class);
    target.mAntifreeze = Utils.findRequiredViewAsType(source, R.id.control_model_antifreeze, "field 'mAntifreeze'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a repeated unbind throw IllegalStateException.
    ControllerSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLightSwitch = null;
    target.mScreenLockSwitch = null;
    target.mTime = null;
    target.mAntifreeze = null;
  }
}
