/*
 * Looks up the seek bar and hours label in the source layout and assigns them to
 * DryTimeSettingActivity's fields, throwing if either id is missing or has the wrong view type.
 * unbind nulls those fields and throws if it is called twice.
 */
package cn.cydano.smarthome.ui.airer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class DryTimeSettingActivity_ViewBinding implements Unbinder {
  private DryTimeSettingActivity target;

  @UiThread
  public DryTimeSettingActivity_ViewBinding(DryTimeSettingActivity target, View source) {
    this.target = target;

    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.dry_time_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTvHours = Utils.findRequiredViewAsType(source, R.id.dry_time_hours, "field 'mTvHours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DryTimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mTvHours = null;
  }
}
