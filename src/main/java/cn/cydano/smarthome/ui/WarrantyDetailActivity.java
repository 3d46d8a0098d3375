/*
 * Shows an existing warranty from the "oldContent" extra and lets the user edit customer name,
 * mobile, address, model and purchase date. Changes are sent through
 * WarrantyDetailPresenter.updateWarranty. If warranty is still null when initViews runs, the
 * screen closes before any field is touched. Text watchers mirror each view into a cached string,
 * and the prefill at the end of initViews fills those strings through the same watchers. The date
 * is kept as yyyy-MM-dd text and turned back into seconds only on save; a successful save posts
 * WarrantyListChanged and finishes the screen.
 */
package cn.cydano.smarthome.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.model.api.response.WarrantyResp;
import cn.cydano.smarthome.event.WarrantyListChanged;
import cn.cydano.smarthome.ui.presenter.WarrantyDetailPresenter;
import cn.cydano.smarthome.ui.view.WarrantyEditView;
import cn.cydano.smarthome.widgets.DatePickerDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovex.core.sdk.util.DateUtils;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ui/warranty_detail")
public class WarrantyDetailActivity extends BaseMvpActivity implements WarrantyEditView {
    @BindView(R.id.warranty_card_detail_customer_name_edit)
    EditText mNameEdit;
    @BindView(R.id.warranty_card_detail_customer_mobile_edit)
    EditText mMobileEdit;
    @BindView(R.id.warranty_card_detail_customer_address_edit)
    EditText mAddressEdit;
    @BindView(R.id.warranty_card_detail_product_name_edit)
    EditText mModelEdit;
    @BindView(R.id.warranty_card_detail_product_purchase_date_edit)
    TextView mDateEdit;

    /**
     * Filled from the "oldContent" Parcelable extra. Its id and barcode pass unchanged to
     * updateWarranty, and its name, mobile, address, model and purchaseTime seed the form.
     */
    @Autowired(name = "oldContent")
    WarrantyResp warranty;

    private String customerName;
    private String mobile;
    private String address;
    private String model;
    /**
     * Holds the purchase date as yyyy-MM-dd text, unlike the add screen, which keeps seconds. It
     * is converted back to seconds only when saving.
     */
    private String purchaseTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warranty_card_detail;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_warranty_detail);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_warranty_toolbar);
        getToolbarHelper().setRightButton(R.string.button_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On save, purchaseTime is parsed as yyyy-MM-dd and the milliseconds are divided
                // by 1000. Because the text has no time fields, only the day survives the round
                // trip, and any time of day in the loaded value is dropped.
                if (validateInput()) {
                    ((WarrantyDetailPresenter) getPresenter()).updateWarranty(warranty.id, warranty.barcode, String.valueOf(DateUtils.parse(purchaseTime, "yyyy-MM-dd").getTime() / 1000), customerName, mobile, address);
                }
            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.color_warranty_toolbar)
                .navigationBarColor(R.color.color_warranty_toolbar)
                .titleBar(getToolbarHelper().getToolbar()).init();

        // Returning here skips the watchers and the prefill below, both of which read warranty.
        if (warranty == null) {
            finish();
            return;
        }

        // The watchers are attached before the prefill so that each setText below also fills the
        // matching cached field.
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                customerName = editable.toString().trim();
            }
        });

        mMobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mobile = editable.toString().trim();
            }
        });

        mAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                address = editable.toString().trim();
            }
        });

        mModelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                model = editable.toString().trim();
            }
        });

        mDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateConfirmListener(new DatePickerDialog.OnDateConfirmListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Stores the picked date in the same yyyy-MM-dd form as the label, so the
                        // save handler can parse it back.
                        purchaseTime = DateUtils.format(date, "yyyy-MM-dd");
                        mDateEdit.setText(DateUtils.format(date, "yyyy-MM-dd"));
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });

        ((WarrantyDetailPresenter) getPresenter()).initRepository();
        // Without this prefill running through the watchers, an unedited mobile or address would
        // stay null and fail validateInput.
        mNameEdit.setText(warranty.name);
        mMobileEdit.setText(warranty.mobile);
        mAddressEdit.setText(warranty.address);
        mModelEdit.setText(warranty.model);
        // warranty.purchaseTime must be decimal seconds: "86400" becomes 86,400,000 ms before
        // formatting, and text that is not a number throws NumberFormatException. Multiplying the
        // Long by 1000 is done in long arithmetic, so it cannot overflow int.
        purchaseTime = DateUtils.formatMillis(Long.valueOf(warranty.purchaseTime) * 1000, "yyyy-MM-dd");
        mDateEdit.setText(purchaseTime);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public WarrantyDetailPresenter createPresenter() {
        return new WarrantyDetailPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused, using mNameEdit as the anchor
        // view.
        KeyboardUtils.hideSoftInput(this, mNameEdit);
    }

    /**
     * Only mobile and address are required here. Name, model and date are not checked, and only
     * the first failure gets a toast.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show("手机号码不能为空");
            return false;
        } else if (StringUtils.isEmpty(address)) {
            ToastUtils.show("地址不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onWarrantySaved() {
        ToastUtils.show("编辑成功");
        EventBus.getDefault().post(new WarrantyListChanged());
        finish();
    }
}
