/*
 * Butter Knife binding for TimingSetting5TActivity. The constructor finds the schedule
 * RecyclerView by id under the source view and stores it in the activity's field. unbind clears
 * that field and the binding's own reference.
 */
package cn.cydano.smarthome.ui.heater.t5;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class TimingSetting5TActivity_ViewBinding implements Unbinder {
  private TimingSetting5TActivity target;

  @UiThread
  public TimingSetting5TActivity_ViewBinding(TimingSetting5TActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView, and names the field in the
    // message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.timing_setting_temperature_set_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimingSetting5TActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing fields makes a second unbind hit the exception above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
