/*
 * Logs in a new account, opens the add-device list from the home toolbar, and walks a table of
 * device-type buttons. For each row it clicks the button, checks which tips screen opened, taps
 * next, and checks the add screen's class and linkType. Each round has to start on the list. So
 * one back press from the add screen must land there, which proves the tips screen closed when the
 * add screen opened.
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

/** Job C1: every button of the device-type list opens its tips screen and goes on to the add screen. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTypesTest extends AddDeviceSteps {

    @Test
    public void c1EachDeviceTypeOpensItsTipsAndThenTheAddScreen() throws Exception {
        AppRunner r = new AppRunner(null);
        r.logIn("13900000801", "secret801");
        r.click("toolbar_right_image_btn");
        assertEquals(AddDeviceListActivity.class, r.current().getClass());
        // Each row holds the button id, the expected tips screen class, and the linkType the add
        // screen must get. Only the earliest heater expects 1; every other row expects 2.
        Object[][] buttons = {
                {"device_airer_early", AddAirerTipsActivity.class, 2},
                {"device_heater_more", AddDeviceTipsMoreActivity.class, 2},
                {"device_heater_5t", AddDeviceTipsMoreActivity.class, 2},
                {"device_heater_3t", AddDeviceTipsActivity.class, 2},
                {"device_heater_pro", AddDeviceTipsProActivity.class, 2},
                {"device_heater_early", AddDeviceTips2017Activity.class, 1}};
        for (Object[] button : buttons) {
            // The button id is the assertion message in every check of the round, so a failure
            // names the row that broke.
            assertEquals(button[0].toString(), button[1], r.click((String) button[0]).getClass());
            Activity add = r.click("add_device_tips_next");
            assertEquals(button[0].toString(), AddDeviceActivity.class, add.getClass());
            // button[2] is an Integer, so linkType is boxed and compared with equals.
            assertEquals(button[0].toString(), button[2], ((AddDeviceActivity) add).linkType);
            assertEquals(AddDeviceListActivity.class, r.back().getClass()); // the tips screen closed on arrival
        }
    }

}
