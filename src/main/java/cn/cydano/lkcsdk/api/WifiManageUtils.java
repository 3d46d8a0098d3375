package cn.cydano.lkcsdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talvefen.sdk.config.AppContext;
import com.talvefen.sdk.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiManageUtils {
    private static volatile WifiManageUtils instance;
    private Context appContext;

    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private String[] ssidFilters = null;
    private WifiScanListener listener;

    private List<WifiConfiguration> configuredNetworks;
    private List<ScanResult> scanResults;
    private List<ScanResult> filteredResults;

    private WifiManageUtils(Context context) {
        // Only the application context is kept, so the singleton does not hold a reference to an
        // Activity.
        appContext = context.getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public interface WifiScanListener {
        void onResults(List<ScanResult> scanResults, List<ScanResult> filteredResults);

        void onError(int error);
    }

    public enum WifiCipherType {
        CIPHER_WEP, CIPHER_WPA, CIPHER_NOPASS, CIPHER_INVALID
    }

    /**
     * The first caller's context wins; later calls ignore their argument and return the same
     * instance.
     */
    public static WifiManageUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiManageUtils.class) {
                if (instance == null) {
                    instance = new WifiManageUtils(context);
                }
            }
        }
        return instance;
    }

    private boolean hasPermission(String permission) {
        return AppUtils.checkPermission(AppContext.getContext(), permission);
    }

    /**
     * Returns false only for a null list, which the receiver reports as error 101. With no filters
     * the filtered list is the same object as the full list.
     */
    private boolean updateScanResults(List<ScanResult> results) {
        boolean resultsUpdated = false;
        if (results != null) {
            scanResults = results;
            if (ssidFilters != null) {
                if (filteredResults != null)
                    filteredResults.clear();
                else
                    filteredResults = new ArrayList<>();
                // The filtered list is the one startScan made for this scan, filled in place.
                for (ScanResult res : results) {
                    if (matchesSsidFilter(res.SSID)) {
                        filteredResults.add(res);
                    }
                }
            } else {
                filteredResults = results;
            }
            resultsUpdated = true;
        }
        return resultsUpdated;
    }

    /**
     * The match is a case-insensitive prefix test; for example, a filter "ab" matches SSID
     * "ABC_1". Empty SSIDs and null filter entries never match.
     */
    private boolean matchesSsidFilter(String ssid) {
        boolean isMatched = false;
        if (!TextUtils.isEmpty(ssid)) {
            for (int i = 0; i < ssidFilters.length; i++) {
                if (ssidFilters[i] != null && ssid.toUpperCase().startsWith(ssidFilters[i].toUpperCase())) {
                    // one of the prefix is matched
                    isMatched = true;
                    break;
                }
            }
        }
        return isMatched;
    }

    private boolean enableWifi() {
        boolean wifiEnabled = true;
        if (!wifiManager.isWifiEnabled()) {
            wifiEnabled = wifiManager.setWifiEnabled(true);
        }
        return wifiEnabled;
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is unregistered on the first broadcast, so each startScan() delivers at
            // most one result or error.
            unregisterScanReceiver();
            if (hasPermission(android.Manifest.permission.ACCESS_WIFI_STATE) && updateScanResults(wifiManager.getScanResults())) {
                listener.onResults(scanResults, filteredResults);
            } else {
                // no ACCESS_WIFI_STATE permission or no scan results
                listener.onError(101);
            }
        }
    };

    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        appContext.registerReceiver(scanReceiver, intentFilter);
    }

    private void unregisterScanReceiver() {
        appContext.unregisterReceiver(scanReceiver);
    }

    /**
     * Get the list of configured networks
     *
     * @return The list of configured networks, may be null
     */
    public List<WifiConfiguration> getConfiguredNetworks() {
        return configuredNetworks;
    }

    /**
     * asynchronously, callback to listener.onResults() when scan results are available
     *
     * @param ssidFilters ssid name filters, only return the scan results that ssid's prefix matches one of the filters if provided
     * @param listener    listener to receive the scan results
     */
    public void startScan(String[] ssidFilters, WifiScanListener listener) {
        this.ssidFilters = ssidFilters;
        this.listener = listener;
        // New lists are made, so nothing from a previous scan reaches the new listener and the
        // lists handed to an earlier listener stay as they were.
        scanResults = new ArrayList<>();
        filteredResults = new ArrayList<>();
        // Error 200 means WiFi could not be turned on despite permission; error 100 means the
        // CHANGE_WIFI_STATE permission is missing.
        if (!enableWifi()) {
            if (hasPermission(android.Manifest.permission.CHANGE_WIFI_STATE)) {
                // wifi could not be enabled
                this.listener.onError(200);
            } else {
                // no CHANGE_WIFI_STATE permission
                this.listener.onError(100);
            }
        } else {
            // The receiver must be registered before startScan() so the results broadcast is not
            // missed.
            registerScanReceiver();
            wifiManager.startScan();
            configuredNetworks = wifiManager.getConfiguredNetworks();
        }
    }

    public String getConnectedSsid() {
        wifiInfo = wifiManager.getConnectionInfo();
        // The quotes around the SSID are stripped, so "home" is returned as home.
        return wifiInfo.getSSID().replace("\"", "");
    }
}
