/*
 * Runs the smart-config add flow on the phone's current Wi-Fi: AddDeviceSteps puts the phone on
 * HomeNet before the test, and a simulated heater waits for HomeNet with wifi-pw1. After login the
 * test opens the add screen, checks the prefilled SSID, starts the scan, then polls until the
 * success toast. It checks the heater joined and is owned by this user, and that it appears on the
 * home list after going back.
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

/** Job C2: add a heater on the phone's current Wi-Fi (smart config). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest extends AddDeviceSteps {

    @Test
    public void c2AddHeaterOnTheCurrentWifi() throws Exception {
        SimulatedDevice heater = new SimulatedDevice("SN000801", "D0C2000008A1", "ODM-JS0A", "新取暖器801");
        Hosts.provisioning.awaitSetup(heater, HOME_SSID, "wifi-pw1");
        AppRunner r = new AppRunner(null);
        r.logIn("13900000802", "secret802");
        openAddScreen(r, "device_heater_early");
        // Prefilled from the connection info that connectTo set on the shadow WifiManager.
        assertEquals(HOME_SSID, r.text("add_device_wifi_ssid"));
        r.type("add_device_password", "wifi-pw1");
        r.click("add_device_scan");
        // While the scan runs, the loading dialog's visible texts must hold at least one digit,
        // the countdown.
        assertTrue(countdownText().matches(".*\\d+.*"));

        assertEquals("成功添加1台设备", awaitToast(r, 120_000));
        assertTrue(Hosts.provisioning.joined(heater));
        assertEquals("13900000802", Hosts.cloud.owner(heater.mac));
        // A successful add leaves the app on the added-devices screen; one back press then returns
        // home.
        assertEquals(AddDeviceListActivity.class, r.current().getClass());
        r.back();
        assertEquals(HomeActivity.class, r.current().getClass());
        awaitListed(r, heater.name);
    }

}
