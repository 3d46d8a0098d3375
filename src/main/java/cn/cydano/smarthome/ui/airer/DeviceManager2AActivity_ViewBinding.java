/*
 * Finds the dashboard and temperature views in the given root and stores them in the activity's
 * fields; unbind sets both back to null.
 */
package cn.cydano.smarthome.ui.airer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.Dashboard2AView;

public class DeviceManager2AActivity_ViewBinding implements Unbinder {
  private DeviceManager2AActivity target;

  @UiThread
  public DeviceManager2AActivity_ViewBinding(DeviceManager2AActivity target, View source) {
    this.target = target;

    // Throws if a view id is missing or has another type, naming the field in the message.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.device_manager_dashboard, "field 'mDashboardView'", Dashboard2AView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.device_manager_temperature, "field 'mTemperature'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceManager2AActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDashboardView = null;
    target.mTemperature = null;
  }
}
