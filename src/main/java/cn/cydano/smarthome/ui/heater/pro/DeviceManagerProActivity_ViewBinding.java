/*
 * Binds DeviceManagerProActivity's view fields to their layout views and wires the shell text's
 * click to setShellMode; unbind undoes both.
 */
package cn.cydano.smarthome.ui.heater.pro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.DashboardView;

import com.brinovex.core.sdk.uikit.HackyViewPager;

public class DeviceManagerProActivity_ViewBinding implements Unbinder {
  private DeviceManagerProActivity target;

  private View shellView;

  @UiThread
  public DeviceManagerProActivity_ViewBinding(final DeviceManagerProActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field name if the view is missing or of the wrong
    // type.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.device_manager_dashboard, "field 'mDashboardView'", DashboardView.class);
    target.mControllerPager = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_pager, "field 'mControllerPager'", HackyViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_indicator, "field 'mIndicator'", LinearLayout.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.device_manager_temperature, "field 'mTemperature'", TextView.class);
    // The shell view backs both the mShell field and the click handler, so it is also kept in
    // shellView for unbind.
    view = Utils.findRequiredView(source, R.id.device_manager_shell, "field 'mShell' and method 'setShellMode'");
    target.mShell = Utils.castView(view, R.id.device_manager_shell, "field 'mShell'", TextView.class);
    shellView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling setShellMode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setShellMode();
      }
    });
    target.mPower = Utils.findRequiredViewAsType(source, R.id.device_manager_power, "field 'mPower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManagerProActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDashboardView = null;
    target.mControllerPager = null;
    target.mIndicator = null;
    target.mTemperature = null;
    target.mShell = null;
    target.mPower = null;

    // Removes the click listener so the view no longer calls into the activity.
    shellView.setOnClickListener(null);
    shellView = null;
  }
}
