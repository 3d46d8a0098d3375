/*
 * Finds the RegionView in the source layout and assigns it to PresetProgramAdvance2AActivity's
 * mRegionView, failing at bind time if the id is missing or is not a RegionView. unbind nulls the
 * field and throws on a second call.
 */
package cn.cydano.smarthome.ui.airer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.RegionView;

public class PresetProgramAdvance2AActivity_ViewBinding implements Unbinder {
  private PresetProgramAdvance2AActivity target;

  @UiThread
  public PresetProgramAdvance2AActivity_ViewBinding(PresetProgramAdvance2AActivity target,
      View source) {
    this.target = target;

    target.mRegionView = Utils.findRequiredViewAsType(source, R.id.add_preset_program_advance_region_view, "field 'mRegionView'", RegionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetProgramAdvance2AActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegionView = null;
  }
}
