/*
 * Covers adding a device on a network picked from the scanned Wi-Fi list. officeNetworksInRange
 * gives the shadow WifiManager a two-network scan. Sending SCAN_RESULTS_AVAILABLE_ACTION then lets
 * the list screen read that scan. The first test picks Office5G, adds the heater waiting there and
 * checks it on the home list. The second pauses and resumes the list screen so it scans again, and
 * checks each network still shows once.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.airer.AddAirerTipsActivity;

/** Job C3: add a device on a network picked from the scanned Wi-Fi list (AP mode). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFromWifiListTest extends AddDeviceSteps {

    @Test
    public void c3AddDeviceViaTheScannedWifiList() throws Exception {
        officeNetworksInRange();
        SimulatedDevice heater = new SimulatedDevice("SN000803", "D0C3000008A3", "ODM-JSOWS1A", "新取暖器803");
        // The heater waits for Office5G with office-pw, not the phone's HomeNet, so it is added
        // only if the picked network reaches the add screen.
        Hosts.provisioning.awaitSetup(heater, "Office5G", "office-pw");
        AppRunner r = new AppRunner(null);
        r.logIn("13900000803", "secret803");
        openAddScreen(r, "device_heater_3t");
        r.click("add_device_change_wifi");
        assertEquals(WifiListActivity.class, r.current().getClass());
        app.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)); // the system's scan ends
        // Lets the list screen handle the broadcast and fill its rows.
        r.settle();
        // clickRow looks for the row whose text starts with "Office5G/".
        clickRow(r, "Office5G");
        assertEquals(AddDeviceActivity.class, r.current().getClass());
        // The picked network has replaced HomeNet in the SSID field.
        assertEquals("Office5G", r.text("add_device_wifi_ssid"));
        r.type("add_device_password", "office-pw");
        r.click("add_device_scan");

        assertEquals("成功添加1台设备", awaitToast(r, 120_000));
        assertTrue(Hosts.provisioning.joined(heater));
        assertEquals("13900000803", Hosts.cloud.owner(heater.mac));
        // Back from the result screen leads to home, where awaitListed polls the device list.
        r.back();
        awaitListed(r, heater.name);
    }

    @Test
    public void c3WifiListShowsEachNetworkOnceAfterAnotherScan() throws Exception {
        officeNetworksInRange();
        AppRunner r = new AppRunner(null);
        r.logIn("13900000805", "secret805");
        openAddScreen(r, "device_heater_3t");
        r.click("add_device_change_wifi");
        Activity list = r.current();
        app.sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        r.settle();
        // the user leaves the screen and comes back: it scans again, and the host's scan answers
        // with the same networks
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        r.settle();
        // Two rows, Neighbour and Office5G; if the second scan added to the first, the count would
        // be four.
        assertEquals(2, ((RecyclerView) r.view("wifi_list_recycler_view")).getAdapter().getItemCount());
        r.close();
    }

    /** The host's Wi-Fi scans find a neighbour's network and the office's. */
    private void officeNetworksInRange() {
        // Same WifiManager the app gets from this Application, so its scans return this list.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(scanResult("Neighbour", "[WPA2-PSK-CCMP][ESS]"));
        scan.add(scanResult("Office5G", "[WPA2-PSK-CCMP][ESS]"));
        shadowOf(wifi).setScanResults(scan);
    }
}
