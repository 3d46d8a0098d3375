/*
 * Runs the smart-config add flow with the password field left empty. A simulated heater waits for
 * HomeNet with an empty password. The test checks the scan button is enabled without a password,
 * then waits for the success toast, the heater's join and its owner in the cloud.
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
/** C2 with an empty password: the scan stays enabled and a device on an open network is added. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceOpenWifiTest extends AddDeviceSteps {

    @Test
    public void emptyPasswordIsSentAsOpenNetwork() throws Exception {
        SimulatedDevice heater = new SimulatedDevice("SN000804", "D0C4000008A4", "ODM-JSOWS0A", "新取暖器804");
        // The heater expects an empty password, so it joins only if the app sends the empty field
        // as is.
        Hosts.provisioning.awaitSetup(heater, HOME_SSID, "");
        AppRunner r = new AppRunner(null);
        r.logIn("13900000804", "secret804");
        openAddScreen(r, "device_heater_early");
        // The add screen opens with no password filled in.
        assertEquals("", r.text("add_device_password"));
        assertTrue(r.view("add_device_scan").isEnabled());
        // Scan is clicked without typing into the password field at all.
        r.click("add_device_scan");

        assertEquals("成功添加1台设备", awaitToast(r, 120_000));
        assertTrue(Hosts.provisioning.joined(heater));
        assertEquals("13900000804", Hosts.cloud.owner(heater.mac));
    }
}
