/*
 * Connects the RegionView in the advance activity's layout to its mRegionView field, and later
 * releases it. The constructor fails at once if the id is missing or the view is not a RegionView.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.RegionView;

public class AddPresetProgramAdvanceActivity_ViewBinding implements Unbinder {
  private AddPresetProgramAdvanceActivity target;

  @UiThread
  public AddPresetProgramAdvanceActivity_ViewBinding(AddPresetProgramAdvanceActivity target,
      View source) {
    this.target = target;

    target.mRegionView = Utils.findRequiredViewAsType(source, R.id.add_preset_program_advance_region_view, "field 'mRegionView'", RegionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPresetProgramAdvanceActivity target = this.target;
    // Unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegionView = null;
  }
}
