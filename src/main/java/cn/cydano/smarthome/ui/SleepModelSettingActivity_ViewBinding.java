/*
 * Connects SleepModelSettingActivity to its layout. The constructor finds the list and the time
 * text by id and assigns them to the activity's fields. It also sets a debounced click listener on
 * the time container that calls onChangeTime, and findRequiredView throws when an id is missing.
 * unbind clears those fields and the listener; calling it a second time throws
 * IllegalStateException.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class SleepModelSettingActivity_ViewBinding implements Unbinder {
  private SleepModelSettingActivity target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View timeContainer;

  @UiThread
  public SleepModelSettingActivity_ViewBinding(final SleepModelSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_temperature_set_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTimeContent = Utils.findRequiredViewAsType(source, R.id.sleep_model_setting_time_content, "field 'mTimeContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sleep_model_setting_time_container, "method 'onChangeTime'");
    timeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepModelSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTimeContent = null;

    timeContainer.setOnClickListener(null);
    timeContainer = null;
  }
}
