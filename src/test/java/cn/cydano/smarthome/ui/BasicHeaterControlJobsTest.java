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

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.widgets.DashboardView;

/** Jobs E1-E6 on the basic heater ODM-JS0A: each control reaches the device's 0xEF00 words (w2 flags, w3 mode/comfort). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicHeaterControlJobsTest {

    @Test
    public void basicHeaterControls() throws Exception {
        System.setProperty("run.wait", "2500");
        String mobile = "13900006003";
        SimulatedDevice heater = device("DC600301", "D06030000001", "ODM-JS0A", "基础取暖器");
        heater.setWord("xEF00", 1, 45 << 8); // status byte the screen shows as room humidity
        Hosts.cloud.register(mobile, "pass6003");
        Hosts.cloud.bind(mobile, heater);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6003");
        String outdoor = r.text("my_device_top_temperature").replace("℃", "");
        rowView(r, "DC600301").performClick();
        r.settle();
        assertEquals(DeviceManagerActivity.class, r.current().getClass());

        // E1: readings from the weather and the device
        assertEquals(outdoor + "℃\n户外温度", r.text("device_manager_temperature"));
        assertEquals("45%\n房间湿度", r.text("device_manager_humidity"));
        assertEquals("0%\n实时功率", r.text("device_manager_power"));
        assertTrue(r.view("control_model_comfortable").isSelected());
        DashboardView dashboard = (DashboardView) r.view("device_manager_dashboard");
        for (int i = 0; i < 50 && field(dashboard, "currentTemperature") != heater.roomTemperature(); i++) idle(200); // the first draw animates
        assertEquals(heater.roomTemperature(), field(dashboard, "currentTemperature"), 0); // unheated: steady at 18 °C

        // E2: power on, then off (w2 bit 0)
        r.click("control_model_switch");
        assertTrue(heater.isOn());
        r.click("control_model_switch");
        assertFalse(heater.isOn());

        // E3: each mode (w3 low byte)
        r.click("control_model_energy_conversation");
        assertEquals(1, lo(heater, 3));
        r.click("control_model_sleep");
        assertEquals(2, lo(heater, 3));
        r.click("control_model_antifreeze");
        assertEquals(3, lo(heater, 3));
        r.click("control_model_time");
        assertEquals(4, lo(heater, 3));
        r.click("control_model_comfortable");
        assertEquals(0, lo(heater, 3));

        // E4: comfort target 22 °C up and down by 0.5 (w3 high byte, half degrees)
        assertEquals(44, hi(heater, 3));
        press(dashboard, true);
        r.settle();
        assertEquals(45, hi(heater, 3));
        press(dashboard, false);
        press(dashboard, false);
        r.settle();
        assertEquals(43, hi(heater, 3));

        // E5: light on, then off (w2 bit 2)
        r.click("control_model_light");
        assertEquals(4, lo(heater, 2) & 4);
        r.click("control_model_light");
        assertEquals(0, lo(heater, 2) & 4);

        // E6: screen lock on, then off (w2 bit 1); right after each tap and after a refresh the button is
        // highlighted while locked
        r.click("control_model_screen_lock");
        assertEquals(2, lo(heater, 2) & 2);
        assertTrue(r.view("control_model_screen_lock").isSelected());
        idle(10000);
        assertTrue(r.view("control_model_screen_lock").isSelected());
        r.click("control_model_screen_lock");
        assertEquals(0, lo(heater, 2) & 2);
        assertFalse(r.view("control_model_screen_lock").isSelected());
        idle(10000);
        assertFalse(r.view("control_model_screen_lock").isSelected());
    }
}
