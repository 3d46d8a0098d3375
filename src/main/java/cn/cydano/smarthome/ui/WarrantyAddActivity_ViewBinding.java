/*
 * Connects WarrantyAddActivity's seven form views and its scan button to the inflated layout, and
 * disconnects them again. The constructor looks up each id inside source, casts it to the field's
 * declared type and assigns it to the activity. It also routes scan button clicks to scanCode.
 * unbind clears every view reference and removes that click listener, after which the activity's
 * view fields are null.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class WarrantyAddActivity_ViewBinding implements Unbinder {
    private WarrantyAddActivity target;

    /**
     * Kept so that unbind can remove the click listener the constructor installs.
     */
    private View scanButton;

    @UiThread
    public WarrantyAddActivity_ViewBinding(final WarrantyAddActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field when the id is absent from
        // source or the view has a different type.
        target.mSNEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_sn_edit, "field 'mSNEdit'", EditText.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_purchase_date_edit, "field 'mDateView'", TextView.class);
        target.mPriceEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_purchase_price_edit, "field 'mPriceEdit'", EditText.class);
        target.mBuyWayEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_purchase_way_edit, "field 'mBuyWayEdit'", EditText.class);
        target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_name_edit, "field 'mNameEdit'", EditText.class);
        target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_mobile_edit, "field 'mMobileEdit'", EditText.class);
        target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_add_address_edit, "field 'mAddressEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.warranty_card_add_scan_button, "method 'scanCode'");
        scanButton = view;
        // The debouncing listener ignores a second tap that arrives before the first click has
        // been handled, so a double tap calls scanCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanCode(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WarrantyAddActivity target = this.target;
        // A second unbind throws. target is cleared right after this check, which is what makes a
        // repeated call fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSNEdit = null;
        target.mDateView = null;
        target.mPriceEdit = null;
        target.mBuyWayEdit = null;
        target.mNameEdit = null;
        target.mMobileEdit = null;
        target.mAddressEdit = null;

        scanButton.setOnClickListener(null);
        scanButton = null;
    }
}
