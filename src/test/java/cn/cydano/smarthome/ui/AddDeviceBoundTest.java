/*
 * Runs the smart-config add flow with two simulated heaters on the home network, one already bound
 * to the logged-in user and one bound to another account. Both join the Wi-Fi, yet the session
 * ends on the timeout toast that counts one added device, and the cloud's owner of each heater
 * stays as it was.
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
/** C2 with devices already bound: one to this user counts as added, one bound to another user is refused. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceBoundTest extends AddDeviceSteps {

    @Test
    public void alreadyBoundDevices() throws Exception {
        SimulatedDevice mine = new SimulatedDevice("SN000806", "D0C6000008A6", "ODM-JS0A", "我的取暖器806");
        SimulatedDevice theirs = new SimulatedDevice("SN000807", "D0C7000008A7", "ODM-JS0A", "别人的取暖器807");
        // The other account is registered and given its heater before this user logs in, so the
        // refusal comes from an existing binding.
        Hosts.cloud.register("13900000899", "other899");
        Hosts.cloud.bind("13900000899", theirs);
        Hosts.cloud.register("13900000806", "secret806");
        Hosts.cloud.bind("13900000806", mine);
        // Both heaters wait for the same SSID and the password typed below, so one scan reaches
        // both.
        Hosts.provisioning.awaitSetup(mine, HOME_SSID, "wifi-pw6");
        Hosts.provisioning.awaitSetup(theirs, HOME_SSID, "wifi-pw6");
        AppRunner r = new AppRunner(null);
        r.logIn("13900000806", "secret806");
        openAddScreen(r, "device_heater_early");
        r.type("add_device_password", "wifi-pw6");
        r.click("add_device_scan");

        // Up to 120 s of wall-clock time; the toast reports a timeout with a count of one, because
        // the other user's heater is not added.
        assertEquals("添加设备超时,已添加1台", awaitToast(r, 120_000));
        assertTrue(Hosts.provisioning.joined(mine) && Hosts.provisioning.joined(theirs));
        assertEquals("13900000806", Hosts.cloud.owner(mine.mac));
        assertEquals("13900000899", Hosts.cloud.owner(theirs.mac));
    }
}
