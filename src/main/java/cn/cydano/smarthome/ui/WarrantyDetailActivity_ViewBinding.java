/*
 * Binds WarrantyDetailActivity's five form views by id from the inflated layout and releases them
 * on unbind. Each lookup requires the view to exist in source with the stated type, or
 * construction fails with an error naming the field. Unlike the add screen's binding, no click
 * listeners are installed here.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class WarrantyDetailActivity_ViewBinding implements Unbinder {
    private WarrantyDetailActivity target;

    @UiThread
    public WarrantyDetailActivity_ViewBinding(WarrantyDetailActivity target, View source) {
        this.target = target;

        target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_detail_customer_name_edit, "field 'mNameEdit'", EditText.class);
        target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_detail_customer_mobile_edit, "field 'mMobileEdit'", EditText.class);
        target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_detail_customer_address_edit, "field 'mAddressEdit'", EditText.class);
        target.mModelEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_detail_product_name_edit, "field 'mModelEdit'", EditText.class);
        target.mDateEdit = Utils.findRequiredViewAsType(source, R.id.warranty_card_detail_product_purchase_date_edit, "field 'mDateEdit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WarrantyDetailActivity target = this.target;
        // A second unbind throws. After the first call every bound field on the activity is null,
        // so code that runs later must check for null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNameEdit = null;
        target.mMobileEdit = null;
        target.mAddressEdit = null;
        target.mModelEdit = null;
        target.mDateEdit = null;
    }
}
