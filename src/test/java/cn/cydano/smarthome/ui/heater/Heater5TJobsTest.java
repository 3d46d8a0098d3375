/*
 * Exercises the 5T heater dashboard under Robolectric. The simulated device is first given a known
 * status; then the test checks what the screen shows and how power, mode, setpoint, volume, LED
 * and screen-lock touches change the device's 0xEF00 bytes. The dial's state is read from its
 * private fields by reflection. The steps run in order, and each one relies on the state the
 * previous one left: h2 leaves the heater on, h4 returns it to comfort mode.
 */
package cn.cydano.smarthome.ui.heater;

import static cn.cydano.smarthome.ui.heater.HeaterScreens.await;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.byteAt;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.field;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.tapAt;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.tapRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.SimulatedDevice;

/**
 * Jobs H1-H6 on the 5T heater screen (ODM-JSOWS3T19), opened from the home list; each step reads the
 * simulated device's 0xEF00 bytes after the change (b0 flags, b1 mode, b2 comfort setpoint, b7 volume,
 * b8/b9 on/off hours, b12 power %, b14 room temperature).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Heater5TJobsTest {
    private AppRunner r;
    private SimulatedDevice device;
    /**
     * The dashboard dial, whose private fields (tip text, temperatures, on/off texts, volume
     * rectangle) the steps read.
     */
    private View dial;

    @Test
    public void dashboardAndControlsH1ToH6() throws Exception {
        r = new AppRunner(null);
        // The device is fetched, or recreated, before the app opens it, so the status set below is
        // what the app reads first.
        device = HeaterScreens.standard("SN000005");
        // status the device holds when opened: volume 2, on after 3 h, off after 5 h, room at 20 °C
        device.setWord("xEF00", 3, 2 << 8);
        // Word 4 holds byte 8 = 3 (hours to power on) and byte 9 = 5 (hours to power off).
        device.setWord("xEF00", 4, 3 | 5 << 8);
        device.ambient = 20;
        device.setRoomTemperature(20);
        HeaterScreens.logInAndOpen(r, "13900000501", "SN000005");
        dial = r.view("device_manager_dashboard");

        h1Status();
        h2Power();
        h3Modes();
        h4TargetTemperatureWithinLimits();
        h5VolumeOnDashboard();
        h6LedAndScreenLock();
    }

    private void h1Status() throws Exception {
        // Keeps only the leading, optionally negative, integer of the home screen's outdoor text;
        // for example "-3.5℃" gives "-3".
        String outdoor = HeaterScreens.outdoor.replaceAll("^(-?\\d+).*$", "$1");
        assertTrue(r.text("device_manager_temperature"), r.text("device_manager_temperature").startsWith(outdoor + "℃"));
        assertTrue(r.text("device_manager_power"), r.text("device_manager_power").startsWith(byteAt(device, 12) + "%"));
        // The tip text for the seeded volume 2.
        assertEquals("中音", field(dial, "tipText"));
        assertEquals((float) device.roomTemperature(), (float) field(dial, "currentTemperature"), 0.01f);
        assertEquals(22f, (float) field(dial, "targetTemperature"), 0.01f);
        assertEquals("powered off: hours to power on", "ON:3h", field(dial, "onText"));
        // While the heater is off only the on-hours text is filled; h2 checks that the off text
        // appears after power-on.
        assertEquals("", field(dial, "offText"));
    }

    private void h2Power() throws Exception {
        r.click("control_model_switch");
        // Bit 0 of byte 0 is power.
        await(() -> device.isOn(), 3000);
        assertEquals(1, byteAt(device, 0) & 1);
        // fieldOrNull is used here because a BooleanSupplier cannot throw the checked exception
        // that field declares.
        await(() -> "OFF:5h".equals(fieldOrNull("offText")), 3000);
        assertEquals("OFF:5h", field(dial, "offText"));
        r.click("control_model_switch");
        await(() -> !device.isOn(), 3000);
        assertEquals(0, byteAt(device, 0) & 1);
        // Switched on a third time and left on, because h3 and h6 assert that the heater is on.
        r.click("control_model_switch");
        await(() -> device.isOn(), 3000);
    }

    private Object fieldOrNull(String name) {
        try {
            return field(dial, name);
        } catch (Exception e) {
            return null;
        }
    }

    private void h3Modes() throws Exception {
        // Each pair gives a button id and the mode value expected in byte 1 after tapping it.
        String[][] taps = {{"control_model_energy_conversation", "1"}, {"control_model_sleep", "4"},
                {"control_model_auto", "2"}, {"control_model_time", "3"}, {"control_model_comfortable", "0"}};
        for (String[] tap : taps) {
            r.click(tap[0]);
            // Copied into a local so the lambda can capture it.
            int mode = Integer.parseInt(tap[1]);
            await(() -> byteAt(device, 1) == mode, 3000);
            assertEquals(tap[0], mode, byteAt(device, 1));
        }
        assertTrue(device.isOn());
    }

    private void h4TargetTemperatureWithinLimits() throws Exception {
        // A tap at 75° on the arc raises the setpoint by one degree, from 22 to 23.
        tapAt(dial, "getArcPoint", 75);
        await(() -> byteAt(device, 2) == 23, 4000);
        assertEquals(23, byteAt(device, 2));
        // Eight more raises would reach 31, so the wait for 28 checks the upper clamp.
        for (int i = 0; i < 8; i++) tapAt(dial, "getArcPoint", 75);
        await(() -> byteAt(device, 2) == 28, 4000);
        assertEquals("clamped at 28 °C", 28, byteAt(device, 2));
        // Twenty-five lowering taps at 105° would go from 28 down to 3, so the value stops at the
        // lower clamp of 7.
        for (int i = 0; i < 25; i++) tapAt(dial, "getArcPoint", 105);
        await(() -> byteAt(device, 2) == 7, 4000);
        assertEquals("clamped at 7 °C", 7, byteAt(device, 2));
        // In energy-saving mode (1) an arc tap must leave the setpoint alone; comfort mode (0) is
        // restored for the later steps.
        r.click("control_model_energy_conversation");
        await(() -> byteAt(device, 1) == 1, 3000);
        tapAt(dial, "getArcPoint", 75);
        r.settle();
        assertEquals("ignored outside comfort", 7, byteAt(device, 2));
        r.click("control_model_comfortable");
        await(() -> byteAt(device, 1) == 0, 3000);
    }

    private void h5VolumeOnDashboard() throws Exception {
        // Each tap on the volume rectangle moves the volume one step, cycling from the seeded 2 to
        // 3, 0 and then 1; the labels are the tip texts for those volumes.
        int[] expected = {3, 0, 1};
        String[] labels = {"高音", "静音", "低音"};
        for (int i = 0; i < expected.length; i++) {
            tapRect(dial, "volumeRect");
            int volume = expected[i];
            await(() -> byteAt(device, 7) == volume, 4000);
            assertEquals(volume, byteAt(device, 7));
            assertEquals(labels[i], field(dial, "tipText"));
        }
    }

    private void h6LedAndScreenLock() throws Exception {
        r.click("control_model_led");
        // Bit 0x04 of byte 0 is the LED and 0x02 is the screen lock; locking must not turn the LED
        // back on.
        await(() -> (byteAt(device, 0) & 0x04) != 0, 3000);
        assertEquals("LED on", 0x04, byteAt(device, 0) & 0x04);
        r.click("control_model_led");
        await(() -> (byteAt(device, 0) & 0x04) == 0, 3000);
        assertEquals("LED off", 0, byteAt(device, 0) & 0x04);
        r.click("control_model_screen_lock");
        await(() -> (byteAt(device, 0) & 0x02) != 0, 3000);
        assertEquals("screen locked", 0x02, byteAt(device, 0) & 0x02);
        assertEquals("LED stays off", 0, byteAt(device, 0) & 0x04);
        r.click("control_model_screen_lock");
        await(() -> (byteAt(device, 0) & 0x02) == 0, 3000);
        assertEquals("screen unlocked", 0, byteAt(device, 0) & 0x02);
        assertTrue(device.isOn());
    }
}
