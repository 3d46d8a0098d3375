/*
 * Binds ScanCodeActivity's single scanner view field from the inflated layout and clears it on
 * unbind.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;
import cn.cydano.smarthome.R;

public class ScanCodeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so calling unbind twice throws IllegalStateException.
     */
    private ScanCodeActivity target;

    @UiThread
    public ScanCodeActivity_ViewBinding(ScanCodeActivity target, View root) {
        this.target = target;

        // Throws if the id is absent from the layout or the view there is not a ZBarView.
        target.mZBarView = Utils.findRequiredViewAsType(root, R.id.zbarview, "field 'mZBarView'", ZBarView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ScanCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mZBarView = null;
    }
}
