/*
 * Runs a Wi-Fi scan on request and reports the results to a listener, optionally narrowed by SSID
 * prefix. A single shared instance holds the application context, the WifiManager, and the filters
 * and listener of the latest startScan call. startScan makes sure Wi-Fi is on, registers a
 * receiver for the scan-results broadcast and asks the system to scan. The receiver unregisters
 * itself on the first broadcast, then reads the results and passes them through the filter to the
 * listener. Because that state is shared, a second startScan before results arrive replaces the
 * first call's filters and listener.
 */
package com.talvefen.sdk.connect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talvefen.sdk.config.AppContext;
import com.talvefen.sdk.listener.WifiScanListener;
import com.talvefen.sdk.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiScanner {
    private static WifiScanner instance;

    private Context appContext;
    private WifiManager wifiManager;
    private String[] ssidFilters;

    private WifiScanListener listener;

    private WifiScanner(Context context) {
        // The application context is kept so the long-lived instance does not hold on to the
        // caller's context.
        appContext = context.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first means each registration yields at most one callback; later
            // broadcasts are ignored until startScan registers again.
            unregisterScanReceiver();

            if (!hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                // Code 101 is also what handleScanResults reports when the result list is null.
                listener.onScanFailed(101);
            } else {
                List<ScanResult> results = wifiManager.getScanResults();
                handleScanResults(results);
            }
        }
    };

    /**
     * 获取WifiScanner实例
     *
     * @param context
     *            应用上下文
     */
    public static WifiScanner getInstance(Context context) {
        // Only the context from the first call is used; contexts passed later are ignored.
        if (instance == null) {
            synchronized (WifiScanner.class) {
                if (instance == null) {
                    instance = new WifiScanner(context);
                }
            }
        }
        return instance;
    }

    public void startScan(WifiScanListener listener) {
        startScan(null, listener);
    }

    public void startScan(String[] ssidFilters, WifiScanListener listener) {
        this.ssidFilters = ssidFilters;
        this.listener = listener;

        // Code 200 means the change-state permission is held but enabling Wi-Fi failed; 100 means
        // that permission is missing.
        if (!ensureWifiEnabled()) {
            if (hasPermission(Manifest.permission.CHANGE_WIFI_STATE)) {
                this.listener.onScanFailed(200);
            } else {
                this.listener.onScanFailed(100);
            }
        } else {
            registerScanReceiver();
            wifiManager.startScan();
        }
    }

    /**
     * 处理Wifi扫描结果
     *
     * @param allResults
     *            所有扫描结果
     */
    private void handleScanResults(List<ScanResult> allResults) {
        if (allResults == null) {
            listener.onScanFailed(101);
        } else {
            // The listener always gets the full list first. Without filters, both arguments are
            // the same list.
            if (ssidFilters != null) {
                List<ScanResult> scanResults = new ArrayList<ScanResult>();
                for (ScanResult scanResult : allResults) {
                    if (matchesFilter(scanResult.SSID)) {
                        scanResults.add(scanResult);
                    }
                }
                listener.onScanResults(allResults, scanResults);
            } else {
                listener.onScanResults(allResults, allResults);
            }
        }
    }

    /**
     * 判断传入的SSID是否满足过滤器要求
     *
     * @param ssid
     *            SSID
     * @return boolean
     */
    private boolean matchesFilter(String ssid) {
        // The match is a case-insensitive prefix check: filter "ab" matches SSID "ABC-1", since
        // both become "AB" and "ABC-1". An empty or null SSID never matches.
        if (!TextUtils.isEmpty(ssid)) {
            for (String ssidFilter : ssidFilters) {
                if (ssid.toUpperCase().startsWith(ssidFilter.toUpperCase())) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * 确保WIFI打开，未打开则尝试打开
     *
     * @return boolean
     */
    private boolean ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            // The outcome of the enable request is returned directly, and it decides whether a
            // scan is started at all.
            return wifiManager.setWifiEnabled(true);
        }

        return true;
    }

    /**
     * 注册广播接收器以接收扫描结果
     */
    private void registerScanReceiver() {
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        appContext.registerReceiver(scanReceiver, scanFilter);
    }

    /**
     * 注销广播接收器
     */
    private void unregisterScanReceiver() {
        appContext.unregisterReceiver(scanReceiver);
    }

    /**
     * 是否有给定的权限
     *
     * @param permission
     *            权限
     * @return boolean
     */
    private boolean hasPermission(String permission) {
        return AppUtils.checkPermission(AppContext.getContext(), permission);
    }
}
