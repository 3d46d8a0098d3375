/*
 * Looks up the activity's six views by resource id in the given source view and assigns them to
 * its fields. Clicks on the shell view go to setShellMode through a debouncing listener. unbind
 * undoes this: it nulls every field and removes the click listener, and it may run only once.
 */
package cn.cydano.smarthome.ui.heater.t3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.Dashboard3TView;

import com.brinovex.core.sdk.uikit.HackyViewPager;

public class DeviceManager3TActivity_ViewBinding implements Unbinder {
  private DeviceManager3TActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity's field is nulled.
   */
  private View shellView;

  @UiThread
  public DeviceManager3TActivity_ViewBinding(final DeviceManager3TActivity target, View source) {
    this.target = target;

    View view;
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.device_manager_dashboard, "field 'mDashboardView'", Dashboard3TView.class);
    target.mControllerPager = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_pager, "field 'mControllerPager'", HackyViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_indicator, "field 'mIndicator'", LinearLayout.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.device_manager_temperature, "field 'mTemperature'", TextView.class);
    // One lookup serves both the mShell field and the setShellMode click, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.device_manager_shell, "field 'mShell' and method 'setShellMode'");
    target.mShell = Utils.castView(view, R.id.device_manager_shell, "field 'mShell'", TextView.class);
    shellView = view;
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
    DeviceManager3TActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDashboardView = null;
    target.mControllerPager = null;
    target.mIndicator = null;
    target.mTemperature = null;
    target.mShell = null;
    target.mPower = null;

    shellView.setOnClickListener(null);
    shellView = null;
  }
}
