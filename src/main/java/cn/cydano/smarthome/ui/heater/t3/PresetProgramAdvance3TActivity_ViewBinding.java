/*
 * Looks up the region view by id and assigns it to the activity, then clears it on unbind.
 * Unbinding works once; a second call finds target null and throws.
 */
package cn.cydano.smarthome.ui.heater.t3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.RegionView;

public class PresetProgramAdvance3TActivity_ViewBinding implements Unbinder {
    private PresetProgramAdvance3TActivity target;

    @UiThread
    public PresetProgramAdvance3TActivity_ViewBinding(PresetProgramAdvance3TActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing from the layout or the
        // view is not a RegionView.
        target.mRegionView = Utils.findRequiredViewAsType(source, R.id.add_preset_program_advance_region_view, "field 'mRegionView'", RegionView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetProgramAdvance3TActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRegionView = null;
    }
}
