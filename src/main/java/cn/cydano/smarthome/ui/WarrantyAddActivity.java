/*
 * Builds a form for registering a new warranty card and sends it to
 * WarrantyAddPresenter.addWarranty when the toolbar button is pressed and validateInput passes.
 * Each input view has a text watcher that copies its trimmed text into a cached string field, and
 * the submit path reads only those cached fields. The date picker, the scan result from
 * onActivityResult, the location updates and the prefilled name and mobile all write into views,
 * so they reach the cached fields only through those watchers. Camera and storage permissions go
 * through PermissionsDispatcher when the screen is built. A successful add posts
 * WarrantyListChanged on the default EventBus and closes the screen.
 */
package cn.cydano.smarthome.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseMvpActivity;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.event.WarrantyListChanged;
import cn.cydano.smarthome.ui.presenter.WarrantyAddPresenter;
import cn.cydano.smarthome.ui.view.WarrantyAddView;
import cn.cydano.smarthome.widgets.DatePickerDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovex.core.sdk.util.DateUtils;
import com.brinovex.core.sdk.util.KeyboardUtils;
import com.brinovex.core.sdk.util.StringUtils;
import com.brinovex.core.sdk.util.ToastUtils;
import com.brinovex.tripartite.sdk.map.MapLocation;
import com.brinovex.tripartite.sdk.map.MapLocationManager;
import com.brinovex.tripartite.sdk.map.MapLocationRequest;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.functions.Consumer;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions marks the class for PermissionsDispatcher, which pairs it with the
 * NeedsPermission, OnShowRationale, OnPermissionDenied and OnNeverAskAgain methods below.
 */
@RuntimePermissions
@Route(path = "/ui/warranty_add")
public class WarrantyAddActivity extends BaseMvpActivity implements WarrantyAddView {
    @BindView(R.id.warranty_card_add_sn_edit)
    EditText mSNEdit;
    @BindView(R.id.warranty_card_add_purchase_date_edit)
    TextView mDateView;
    @BindView(R.id.warranty_card_add_purchase_price_edit)
    EditText mPriceEdit;
    @BindView(R.id.warranty_card_add_purchase_way_edit)
    EditText mBuyWayEdit;
    @BindView(R.id.warranty_card_add_name_edit)
    EditText mNameEdit;
    @BindView(R.id.warranty_card_add_mobile_edit)
    EditText mMobileEdit;
    @BindView(R.id.warranty_card_add_address_edit)
    EditText mAddressEdit;

    /**
     * Only the text watchers in initViews write these fields. Each one stays null until its view
     * first changes, so a price or purchase way that was never typed reaches addWarranty as null.
     */
    private String serialNumber;
    /**
     * Holds the purchase time as whole seconds since the epoch, in decimal text. For example, a
     * Date of 90,061,500 ms gives "90061". initViews sets it, so it is not null when the form is
     * submitted.
     */
    private String purchaseTime;
    private String price;
    private String purchaseWay;
    private String customerName;
    private String mobile;
    private String address;

    private AlertDialog rationaleDialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warranty_card_add;
    }

    @Override
    protected void initViews() {
        initToolbar();
        setTitle(R.string.title_warranty_add);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.color_warranty_toolbar);
        // The add button submits only when validateInput passes, and it sends the cached strings
        // rather than reading the views again.
        getToolbarHelper().setRightButton(R.string.button_add_room, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    ((WarrantyAddPresenter) getPresenter()).addWarranty(serialNumber, purchaseTime, price, purchaseWay, customerName, mobile, address);
                }
            }
        });

        ImmersionBar.with(this)
                .statusBarColor(R.color.color_warranty_toolbar)
                .navigationBarColor(R.color.color_warranty_toolbar)
                .titleBar(getToolbarHelper().getToolbar()).init();

        // Defaults the purchase date to now, so a user who never opens the picker still submits a
        // time. Integer division by 1000 drops the milliseconds.
        Date date = new Date();
        purchaseTime = String.valueOf(date.getTime() / 1000);
        mDateView.setText(DateUtils.format(date, "yyyy-MM-dd"));

        // These watchers are attached before any setText call in this method, so the prefilled
        // values, the scan result and the location text all reach the cached fields.
        mSNEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                serialNumber = editable.toString().trim();
            }
        });

        // The confirm callback updates both the seconds value that goes to the presenter and the
        // yyyy-MM-dd label, keeping the two in step.
        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog();
                dialog.setOnDateConfirmListener(new DatePickerDialog.OnDateConfirmListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        purchaseTime = String.valueOf(date.getTime() / 1000);
                        mDateView.setText(DateUtils.format(date, "yyyy-MM-dd"));
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
        });

        mPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                price = editable.toString().trim();
            }
        });

        mBuyWayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                purchaseWay = editable.toString().trim();
            }
        });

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

        // This must stay after the watchers are attached: the address from requestLocation and the
        // name and mobile set just below reach the cached fields only through those watchers.
        requestLocation();

        mNameEdit.setText(UserSession.getInstance().getNickname());
        mMobileEdit.setText(UserSession.getInstance().getUserMobile());

        ((WarrantyAddPresenter) getPresenter()).initRepository();
        // Starts the camera and storage permission flow as soon as the form is built, before the
        // scan button is used.
        requestPermissionsIfNeeded();
    }

    @TargetApi(23)
    private void requestPermissionsIfNeeded() {
        //通过生成的分发类申请相机和存储权限
        WarrantyAddPermissions.requestCameraPermissions(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void showCamera() {
    }

    @OnShowRationale({Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("申请相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .show();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission
            .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraDenied() {
        Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE})
    void onCameraNeverAskAgain() {
        Toast.makeText(this, "不再询问", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults
                );
        //传递给生成的方法
        WarrantyAddPermissions.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public WarrantyAddPresenter createPresenter() {
        return new WarrantyAddPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused, using mSNEdit as the anchor view.
        KeyboardUtils.hideSoftInput(this, mSNEdit);
    }

    @OnClick(R.id.warranty_card_add_scan_button)
    public void scanCode(View view) {
        // Opens the scanner route for a result with request code 1024, which is the value
        // onActivityResult checks for.
        ARouter.getInstance().build("/ui/scan_code").navigation(this, 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires RESULT_OK, non-null data and a non-null extras bundle. The scanned "result"
        // text goes into mSNEdit, and its watcher then refreshes serialNumber.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            switch (requestCode) {
                case 1024:
                    mSNEdit.setText(data.getStringExtra("result"));
            }
        }
    }

    /**
     * Asks for high-accuracy positioning with address lookup, repeating every 60000 ms, which is
     * one minute.
     */
    private void requestLocation() {
        MapLocationRequest request = new MapLocationRequest();
        request.locationMode = MapLocationRequest.MapLocationMode.Hight_Accuracy;
        request.needAddress = true;
        request.interval = 60000;

        // Each emitted location replaces the address text, and through its watcher the address
        // field, with province, city and district joined with no separator, so parts "A", "B" and
        // "C" give "ABC". The null check covers updates that arrive after unbind has cleared
        // mAddressEdit.
        MapLocationManager.getInstance().requestLocation(request).doOnNext(new Consumer<MapLocation>() {
            @Override
            public void accept(MapLocation location) throws Exception {
                if (mAddressEdit != null) {
                    mAddressEdit.setText(location.province + location.city + location.district);
                }
            }
        }).subscribe();
    }

    /**
     * Checks the serial number, then the mobile, then the address, and shows a toast only for the
     * first one that is empty. Name, price, purchase way and date are not checked.
     */
    private boolean validateInput() {
        if (StringUtils.isEmpty(serialNumber)) {
            ToastUtils.show("产品编号不能为空");
            return false;
        } else if (StringUtils.isEmpty(mobile)) {
            ToastUtils.show("手机号码不能为空");
            return false;
        } else if (StringUtils.isEmpty(address)) {
            ToastUtils.show("地址不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onWarrantyAdded() {
        ToastUtils.show("新建成功");
        EventBus.getDefault().post(new WarrantyListChanged());
        finish();
    }
}
