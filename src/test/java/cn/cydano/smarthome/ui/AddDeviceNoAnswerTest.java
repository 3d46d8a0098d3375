/*
 * Runs the smart-config add flow with no simulated device waiting, so nothing answers the scan. It
 * also checks that the scan button is disabled while the SSID field is empty. The session must end
 * on the no-device timeout toast, still on the add screen with its loading dialog closed.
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
/** C2 with no device answering: the session times out and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceNoAnswerTest extends AddDeviceSteps {

    @Test
    public void noDeviceAnsweringEndsInTimeout() throws Exception {
        // No awaitSetup call here, so no device joins during the scan.
        AppRunner r = new AppRunner(null);
        r.logIn("13900000805", "secret805");
        openAddScreen(r, "device_heater_early");
        // Clearing the SSID field is enough to disable scan; typing HomeNet back enables it again.
        r.type("add_device_wifi_ssid", "");
        assertTrue(!r.view("add_device_scan").isEnabled()); // no SSID, no scan
        r.type("add_device_wifi_ssid", HOME_SSID);
        r.type("add_device_password", "nobody-home");
        r.click("add_device_scan");

        // Polls up to 120 s of wall-clock time for the timeout toast.
        assertEquals("超时，未扫描到设备", awaitToast(r, 120_000));
        assertEquals(AddDeviceActivity.class, r.current().getClass());
        // The loading dialog opened by the scan has been dismissed after the timeout.
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
