/*
 * Looks up the five views of the device screen by id and assigns them to the activity fields, then
 * clears those fields again on unbind so the activity no longer holds the views.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.Dashboard5TView;

import com.brinovex.core.sdk.uikit.HackyViewPager;

public class DeviceManager5TActivity_ViewBinding implements Unbinder {
  private DeviceManager5TActivity activity;

  @UiThread
  public DeviceManager5TActivity_ViewBinding(DeviceManager5TActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type, naming the field in its message.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.device_manager_dashboard, "field 'mDashboardView'", Dashboard5TView.class);
    target.mControllerPager = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_pager, "field 'mControllerPager'", HackyViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_indicator, "field 'mIndicator'", LinearLayout.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.device_manager_temperature, "field 'mTemperature'", TextView.class);
    target.mPower = Utils.findRequiredViewAsType(source, R.id.device_manager_power, "field 'mPower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManager5TActivity target = this.activity;
    // A second unbind call fails here, because the first one set activity to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mDashboardView = null;
    target.mControllerPager = null;
    target.mIndicator = null;
    target.mTemperature = null;
    target.mPower = null;
  }
}
