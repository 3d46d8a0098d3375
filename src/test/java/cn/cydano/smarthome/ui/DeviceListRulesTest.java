/*
 * Drives the home device list through a logged-in runner and checks that three bound devices each
 * refuse to open, each showing its own toast while the home screen stays in place. The simulated
 * cloud is the shared state: the account must be registered and the devices bound before logIn, so
 * the rows exist when the list first loads.
 */
package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowText;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;

/** B5's refusals: an offline, a tilted and an unknown device do not open, each with the code's message. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRulesTest {

    @Test
    public void offlineTiltedAndUnknownDevicesAreRefused() throws Exception {
        String mobile = "13900006002";
        SimulatedDevice offline = device("DR600201", "D06020000001", "ODM-JS0A", "车库取暖器");
        // Clearing both links is what makes the row report offline; the tilted device below keeps
        // both links up.
        offline.lan = false;
        offline.cloud = false;
        SimulatedDevice tilted = device("DR600202", "D06020000002", "ODM-JS0A", "倒下取暖器");
        tilted.setTilted(true);
        SimulatedDevice unknown = device("DR600203", "D06020000003", "ODM-XY9Z", "新型号");
        Hosts.cloud.register(mobile, "pass6002");
        for (SimulatedDevice each : new SimulatedDevice[]{offline, tilted, unknown}) Hosts.cloud.bind(mobile, each);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6002");

        assertEquals("设备状态:离线", rowText(r, "DR600201", "item_my_device_recycler_device_status"));
        assertEquals("序列号:DR600201", rowText(r, "DR600201", "item_my_device_recycler_device_serial"));
        // settle lets the click's queued work run before the toast is read, and the HomeActivity
        // check proves no control screen was started.
        rowView(r, "DR600201").performClick();
        r.settle();
        assertEquals("设备离线，请确认设备入网后重试!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, r.current().getClass());

        assertEquals("设备状态:本地云端同时在线,设备倾斜", rowText(r, "DR600202", "item_my_device_recycler_device_status"));
        assertEquals("序列号:DR600202", rowText(r, "DR600202", "item_my_device_recycler_device_serial"));
        rowView(r, "DR600202").performClick();
        r.settle();
        assertEquals("设备倾斜，请将设备放正后重试!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, r.current().getClass());

        // Only the model code sets this device apart; its row text is not checked, just the
        // refusal.
        rowView(r, "DR600203").performClick();
        r.settle();
        assertEquals("无法识别该机器型号，请下载最新版APP再重新尝试!", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class, r.current().getClass());
    }
}
