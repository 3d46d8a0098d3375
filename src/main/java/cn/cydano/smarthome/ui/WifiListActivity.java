/*
 * Lists nearby Wi-Fi networks found by a scan and returns the one the user taps as the "result"
 * extra with RESULT_OK. The SSID passed in as "oldContent" is injected into selectedSsid, and the
 * matching row is coloured colorPrimary. initViews starts the location permission flow through
 * WifiListPermissions. Each onResume then checks location access, starts a scan
 * with this activity as listener and logs the saved network SSIDs. Results reach onResults and
 * replace the adapter's rows.
 */
package cn.cydano.smarthome.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.cydano.lkcsdk.api.LkcLog;
import cn.cydano.lkcsdk.api.WifiManageUtils;
import cn.cydano.smarthome.R;
import cn.cydano.smarthome.base.BaseActivity;
import cn.cydano.smarthome.data.model.local.UiState;
import cn.cydano.smarthome.util.permission.LocationPermissionRequester;
import cn.cydano.smarthome.util.permission.PermissionUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinovex.core.sdk.util.StringUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.talvefen.sdk.config.AppContext;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/ui/wifi_list")
@RuntimePermissions
public class WifiListActivity extends BaseActivity implements WifiManageUtils.WifiScanListener {
    @BindView(R.id.wifi_list_recycler_view)
    RecyclerView mRecyclerView;
    private WifiListAdapter adapter = null;
    /**
     * Filled by the ARouter Autowired injector from the intent extra "oldContent"; it stays null
     * when the caller sends no such extra.
     */
    @Autowired(name = "oldContent")
    String selectedSsid;
    /**
     * Assigned from WifiManageUtils.getInstance in every onResume, not in initViews.
     */
    private WifiManageUtils wifiManager = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_list;
    }

    @Override
    protected void initViews() {
        /**
         * 初始化Toolbar
         */
        initToolbar();
        setTitle(R.string.title_wifi_list);
        getToolbarHelper().enableBackButton(this);
        getToolbarHelper().getToolbar().setBackgroundResource(R.color.colorPrimary);

        // Requested before the list is built; the answer returns through
        // onRequestPermissionsResult to the dispatcher, which calls one of the annotated methods
        // below.
        requestLocationPermission();
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .navigationBarColor(R.color.colorPrimary)
                .titleBar(getToolbarHelper().getToolbar()).init();

        Logger.d((Object) selectedSsid);
        adapter = new WifiListAdapter(R.layout.item_wifi_list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The returned value is the raw SSID kept in title, without the "/capabilities"
                // hint shown in the row, so the caller gets only the network name.
                UiState item = (UiState) baseQuickAdapter.getItem(i);
                Intent data = new Intent();
                data.putExtra("result", item.title);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(AppContext.getContext())
                .color(getResources().getColor(R.color.color_alpha_15_black))
                .sizeResId(R.dimen.one_px)
                .marginResId(R.dimen.dp_10, R.dimen.dp_10)
                .build());
    }

    @TargetApi(23)
    private void requestLocationPermission() {
        // Goes through the generated dispatcher so its permission checks and prompts run; calling
        // onLocationPermissionGranted directly would skip them.
        WifiListPermissions.requestLocationPermission(this);
    }

    @NeedsPermission({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationPermissionGranted() {
    }

    /**
     * Shown when the dispatcher decides a rationale is due; only a positive button exists, and it
     * calls request.proceed().
     */
    @OnShowRationale({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void showLocationRationale(final permissions.dispatcher.PermissionRequest request) {
        new AlertDialog.Builder(this).setMessage("申请定位权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.proceed();
            }
        }).show();
    }

    @OnPermissionDenied({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationPermissionDenied() {
    }

    @OnNeverAskAgain({"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})
    void onLocationPermissionNeverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher gets the request code and grant results, not the permissions array, and
        // runs before the superclass handler.
        WifiListPermissions.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(23)
    public void checkLocationAccess() {
        // Ask to turn on location if it is off, otherwise check the fine-location app op modes
        if (!PermissionUtils.isLocationEnabled(this)) {
            LocationPermissionRequester.requestLocationService(this);
        } else {
            // The same "android:fine_location" op is checked with 2 and then 1; if either result
            // is MODE_IGNORED, the user is sent to the location permission request.
            int firstMode = PermissionUtils.checkAppOp(this, 2, AppOpsManager.OPSTR_FINE_LOCATION);
            int secondMode = PermissionUtils.checkAppOp(this, 1, AppOpsManager.OPSTR_FINE_LOCATION);
            if (AppOpsManager.MODE_IGNORED == firstMode || AppOpsManager.MODE_IGNORED == secondMode) {
                LocationPermissionRequester.requestLocationPermission(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so location that was switched off in settings is
        // caught again before the new scan starts.
        checkLocationAccess();
        wifiManager = WifiManageUtils.getInstance(this);
        // This activity is passed as the listener, so results come back through onResults and
        // onError.
        wifiManager.startScan(null, this);

        // Only logged; saved networks are never added to the list.
        for (WifiConfiguration conf : wifiManager.getConfiguredNetworks()) {
            LkcLog.logMessage(conf.SSID);
        }

    }

    @Override
    public void onResults(List<ScanResult> scanResults, List<ScanResult> filteredResults) {
        // Only the first list, scanResults, is read. Networks with an empty SSID are skipped. Each
        // scan replaces the rows of the one before, then appends its own with addData.
        adapter.setNewData(null);
        for (ScanResult result : scanResults) {
            if (result.SSID.length() > 0) {
                UiState item = new UiState();
                item.title = result.SSID;
                // The hint is "/" followed by the capabilities string. Example: SSID "Home" with
                // capabilities "[WPA2-PSK-CCMP][ESS]" is shown as "Home/[WPA2-PSK-CCMP][ESS]".
                item.hint = new StringBuffer("/").append(result.capabilities).toString();
                // Marks the preselected network: true only when selectedSsid is non-null,
                // non-empty per StringUtils and equal to this result's SSID.
                item.enabled = selectedSsid != null && !StringUtils.isEmpty(selectedSsid)
                        && StringUtils.isEqual(selectedSsid, result.SSID);
                adapter.addData(item);
            }
        }
    }

    @Override
    public void onError(int error) {
    }

    private class WifiListAdapter extends BaseQuickAdapter {
        public WifiListAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object item) {
            bindWifi(baseViewHolder, (UiState) item);
        }

        /**
         * Shows the title and hint joined together, coloured colorPrimary when enabled and black
         * otherwise.
         */
        protected void bindWifi(BaseViewHolder vh, UiState wifi) {
            vh.setText(R.id.item_wifi_list_ssid, new StringBuffer(wifi.title).append(wifi.hint).toString());
            vh.setTextColor(R.id.item_wifi_list_ssid, wifi.enabled ?
                    getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.black));
        }
    }
}
