package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.field;
import static cn.cydano.smarthome.ui.DeviceJobSupport.hi;
import static cn.cydano.smarthome.ui.DeviceJobSupport.idle;
import static cn.cydano.smarthome.ui.DeviceJobSupport.lo;
import static cn.cydano.smarthome.ui.DeviceJobSupport.press;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.heater.pro.DeviceManagerProActivity;
import cn.cydano.smarthome.widgets.DashboardView;

/** Jobs E1-E7 on the Pro heater ODM-JSOWS0A: w0 flags, w1 mode/comfort, w2 eco, w4 shell mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProHeaterControlJobsTest {

    @Test
    public void proHeaterControls() throws Exception {
        System.setProperty("run.wait", "2500");
        String mobile = "13900006004";
        SimulatedDevice heater = device("DC600401", "D06040000001", "ODM-JSOWS0A", "专业取暖器");
        heater.setWord("xEF00", 4, 2); // shell mode: normal
        heater.setWord("xEF00", 0, 10 << 8); // w0 high byte: the beep volume
        heater.setWord("xEF00", 1, 42 << 8); // w1 high byte: comfort 21 °C, mode comfort
        Hosts.cloud.register(mobile, "pass6004");
        Hosts.cloud.bind(mobile, heater);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6004");
        String outdoor = r.text("my_device_top_temperature").replace("℃", "");
        rowView(r, "DC600401").performClick();
        r.settle();
        assertEquals(DeviceManagerProActivity.class, r.current().getClass());

        // E1: outdoor temperature, shell mode and power % from the device
        assertTrue(r.text("device_manager_temperature").startsWith(outdoor + "℃"));
        assertTrue(r.text("device_manager_shell"), r.text("device_manager_shell").contains("普通模式"));
        assertTrue(r.text("device_manager_power"), r.text("device_manager_power").startsWith("0%"));

        // E2: power (w0 bit 0)
        r.click("control_model_switch");
        assertTrue(heater.isOn());
        r.click("control_model_switch");
        assertFalse(heater.isOn());

        // E3: modes (w1 low byte)
        r.click("control_model_energy_conversation");
        assertEquals(1, lo(heater, 1));
        r.click("control_model_antifreeze");
        assertEquals(3, lo(heater, 1));
        r.click("control_model_sleep");
        assertEquals(2, lo(heater, 1));
        r.click("control_model_time");
        assertEquals(4, lo(heater, 1));

        // E4: eco target (w2 low byte) up, comfort target (w1 high byte) shown and up
        DashboardView dashboard = (DashboardView) r.view("device_manager_dashboard");
        r.click("control_model_energy_conversation");
        assertEquals(44, lo(heater, 2));
        press(dashboard, true);
        r.settle();
        assertEquals(45, lo(heater, 2));
        r.click("control_model_comfortable");
        assertEquals(0, lo(heater, 1));
        idle(7000); // a refresh after the last command
        assertEquals(21f, field(dashboard, "targetTemperature"), 0);
        press(dashboard, true);
        r.settle();
        assertEquals(43, hi(heater, 1));

        // E5: light (w0 bit 2); E6: screen lock (w0 bit 1)
        r.click("control_model_light");
        assertEquals(4, lo(heater, 0) & 4);
        r.click("control_model_light");
        assertEquals(0, lo(heater, 0) & 4);
        r.click("control_model_screen_lock");
        assertEquals(2, lo(heater, 0) & 2);
        r.click("control_model_screen_lock");
        assertEquals(0, lo(heater, 0) & 2);

        // E7: tapping the shell reading cycles normal -> off -> child-safe (w4 low byte)
        r.click("device_manager_shell");
        assertEquals(0, lo(heater, 4));
        assertTrue(r.text("device_manager_shell").contains("关闭"));
        r.click("device_manager_shell");
        assertEquals(1, lo(heater, 4));
        assertTrue(r.text("device_manager_shell").contains("儿童防烫"));

        // leaving right after a dial change: the delayed write is dropped with the screen
        press(dashboard, true);
        r.back();
        assertFalse("refresh not paused after leaving", DeviceManager.getInstance().isRefreshPaused());
    }
}
