/*
 * Sets the heater's mode targets at their limits before the app logs in, opens its control screen
 * and presses the dashboard's up and down buttons, reading the register bytes back after each
 * step. The registers are written first so the app reads these values when it loads the device.
 */
package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.hi;
import static cn.cydano.smarthome.ui.DeviceJobSupport.lo;
import static cn.cydano.smarthome.ui.DeviceJobSupport.press;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.widgets.DashboardView;

/** E4's limits: the target stays within 7-30 °C, and +/- do nothing in sleep mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeaterTargetLimitsTest {

    @Test
    public void targetTemperatureStaysWithinLimits() throws Exception {
        System.setProperty("run.wait", "2500");
        String mobile = "13900006005";
        SimulatedDevice heater = device("DC600501", "D06050000001", "ODM-JS0A", "边界取暖器");
        // Targets are stored doubled: 60 in the high byte of word 3 is 30 °C, the upper limit.
        heater.setWord("xEF00", 3, 60 << 8);      // comfort mode at 30 °C
        // High byte 14 is 7 °C, the lower limit, for antifreeze; low byte 44 is 22 °C for eco.
        heater.setWord("xEF00", 4, 14 << 8 | 44); // eco 22 °C, antifreeze 7 °C
        Hosts.cloud.register(mobile, "pass6005");
        Hosts.cloud.bind(mobile, heater);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6005");
        rowView(r, "DC600501").performClick();
        r.settle();
        DashboardView dashboard = (DashboardView) r.view("device_manager_dashboard");

        // true raises the target; at 30 °C the byte stays at 60.
        press(dashboard, true);
        r.settle();
        assertEquals(60, hi(heater, 3));

        r.click("control_model_antifreeze");
        press(dashboard, false);
        r.settle();
        assertEquals(14, hi(heater, 4));

        r.click("control_model_sleep");
        press(dashboard, true);
        press(dashboard, false);
        r.settle();
        // Choosing sleep writes 2 into the low byte of word 3, and none of the three target bytes
        // moves after both presses.
        assertEquals(2, lo(heater, 3));
        assertEquals(60, hi(heater, 3));
        assertEquals(44, lo(heater, 4));
        assertEquals(14, hi(heater, 4));
    }
}
