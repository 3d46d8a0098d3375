/*
 * Wi-Fi scan callback, giving the results split into two ScanResult lists or giving an error code.
 */
package com.talvefen.sdk.listener;

import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiScanListener {

    public void onScanResults(List<ScanResult> scanResults, List<ScanResult> errorScanResults);

    public void onScanFailed(int error);

}
