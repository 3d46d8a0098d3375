/*
 * Robolectric tests of the device SDK. They cover parsing device JSON into a DeviceInfo and
 * reporting a failed request to LkcCloudClient listeners. They also check that scan lists given to
 * a listener survive a later scan, and that a device list fetched earlier can still be iterated
 * after a device joins. The device-list test waits for background discovery by polling with short
 * sleeps, up to ten seconds per wait.
 */
package cn.cydano.lkcsdk.api;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LkcSdkTest {

    @Test
    public void defaultValuesArriveBeforeThePgaIds() {
        JSONObject json = new JSONObject();
        json.put("devIndex", "SN1");
        json.put("devDesc", "SN1,D0C300000001,ODM-JSOWS1A");
        json.put("devVers", "H1.0.0,S1.0.0,F1.0.0");
        json.put("devName", "heater");
        json.put("pgaDefaultVal", "1,2,x10");
        json.put("stLink", 1);
        // No connection is needed to parse; updateFromJson must report success as true.
        DeviceInfo info = new DeviceInfo(null);

        assertTrue(info.updateFromJson(json));
        // In pgaDefaultVal an x prefix marks hex: x10 becomes 16, while 1 and 2 stay decimal.
        assertArrayEquals(new short[]{1, 2, 16}, info.getPgaValues());
    }

    @Test
    public void aFailureWithoutAJsonBodyIsStillReported() {
        LkcCloudClient client = LkcCloudClient.getInstance(RuntimeEnvironment.getApplication());
        final List<Integer> events = new ArrayList<>();
        client.addListener(new DataCallback() {
            @Override
            public void onDataReceived(String topic, int code, Object msg) {
                events.add(code);
            }
        });

        // A timed-out request with an empty body must still produce exactly one listener event,
        // with code -6.
        client.OnFetchDataFailed(2104, new SocketTimeoutException("timeout"), "");

        assertEquals(1, events.size());
        assertEquals(-6, (int) events.get(0));
    }

    @Test
    public void listsGivenByAScanStayWholeWhenTheNextScanStarts() {
        Application app = RuntimeEnvironment.getApplication();
        // The wifi helper needs both permissions before it scans; they are granted on the shadow
        // application.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(scanResult("Home"));
        scan.add(scanResult("Office"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        final List<List<ScanResult>> delivered = new ArrayList<>();
        WifiManageUtils.WifiScanListener listener = new WifiManageUtils.WifiScanListener() {
            @Override
            public void onResults(List<ScanResult> scanResults, List<ScanResult> filteredResults) {
                delivered.add(scanResults);
                delivered.add(filteredResults);
            }

            @Override
            public void onError(int error) {
            }
        };
        WifiManageUtils wifi = WifiManageUtils.getInstance(app);
        wifi.startScan(new String[]{"Ho"}, listener);
        // Running the main looper delivers the scan-results broadcast, after which the listener
        // has received the full list and the filtered list.
        shadowOf(app.getMainLooper()).idle(); // the scan's results broadcast arrives
        assertEquals(2, delivered.size());

        // A second scan must not clear or refill lists handed over earlier: the full list still
        // holds two results and the filtered one still starts with Home.
        wifi.startScan(new String[]{"Ho"}, listener);

        assertEquals(2, delivered.get(0).size());
        assertEquals("Home", delivered.get(1).get(0).SSID);
    }

    @Test
    public void aDeviceListBeingReadSurvivesADeviceAppearing() throws Exception {
        LkcDeviceManager manager = LkcDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        List<DeviceInfo> list = manager.getDeviceList();
        // Devices are found in the background, so the list is polled every 100 ms for up to ten
        // seconds.
        for (int i = 0; i < 100 && list.isEmpty(); i++) {
            Thread.sleep(100);
            list = manager.getDeviceList();
        }
        // An iterator taken before the new device appears must run to the end without
        // ConcurrentModificationException once the manager's list has grown.
        Iterator<DeviceInfo> reading = list.iterator();
        reading.next();
        int before = list.size();

        SimulatedDevices.add(new SimulatedDevice("SN000990", "D0C300000990", "ODM-JSOWS1A", "取暖器990"));
        for (int i = 0; i < 100 && manager.getDeviceList().size() == before; i++) {
            Thread.sleep(100);
        }
        while (reading.hasNext()) {
            reading.next();
        }

        assertEquals(before + 1, manager.getDeviceList().size());
        // Removes the simulated device and releases the manager, so later tests start without
        // them.
        SimulatedDevices.remove("SN000990");
        manager.release();
    }

    private static ScanResult scanResult(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }
}
