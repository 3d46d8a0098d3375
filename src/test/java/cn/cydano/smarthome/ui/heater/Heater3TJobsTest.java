/*
 * Runs jobs G1 to G9 in one test against a SimulatedDevice, in a fixed order, because each step
 * starts from the state the previous one left; e.g. g4 ends with the setpoint clamped at 14 and g9
 * checks it is still 14. The device's 0xEF00 words are preset before logging in. Each step then
 * clicks a view, or taps a dial point or rect through the HeaterScreens helpers, and polls with
 * await until the word shows the change; field reads the dial's own state back. The run ends by
 * leaving the screen right after a dial change.
 */
package cn.cydano.smarthome.ui.heater;

import static cn.cydano.smarthome.ui.heater.HeaterScreens.await;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.field;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.highByte;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.lowByte;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.tapAt;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.tapRect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.SimulatedDevice;

/**
 * Jobs G1-G9 on the 3T heater screen (ODM-JSOWS1A), opened from the home list; each step reads the
 * simulated device's 0xEF00 words after the change (w0 lo mode, hi comfort×2; w5 hi flags; w9 hi
 * shell mode; w10 hi volume; w11 lo off-timer option).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Heater3TJobsTest {
    /**
     * The runner, the simulated device and the dial view are shared by every step and set in the
     * test method before the first step runs.
     */
    private AppRunner r;
    private SimulatedDevice device;
    private View dial;

    @Test
    public void dashboardAndControlsG1ToG9() throws Exception {
        r = new AppRunner(null);
        device = HeaterScreens.standard("SN000003");
        // status the device holds when opened: child-safe casing, medium volume, 12 h off-timer, one lamp
        device.setWord("xEF00", 9, 1 << 8);
        device.setWord("xEF00", 10, 2 << 8);
        device.setWord("xEF00", 11, 2);
        device.setWord("xEF00", 5, 0x0800);
        // The ambient and room temperatures are both 21 °C.
        device.ambient = 21;
        device.setRoomTemperature(21);
        HeaterScreens.logInAndOpen(r, "13900000301", "SN000003");
        dial = r.view("device_manager_dashboard");

        g1Status();
        g2Power();
        g3Modes();
        g4TargetTemperatureWithinLimits();
        g5VolumeCycle();
        g6LightCycle();
        g7OffTimerCycle();
        g8ScreenLock();
        g9ShellModeCycle();
        leaveRightAfterADialChange();
    }

    private void leaveRightAfterADialChange() throws Exception {
        // A temperature tap followed by a volume tap, then back; leaving must not leave the device
        // manager's refresh paused.
        tapAt(dial, "pointAtAngle", 75);
        tapRect(dial, "volumeButtonRect");
        r.back();
        assertFalse("the dial's delayed write is dropped with the screen", DeviceManager.getInstance().isRefreshPaused());
    }

    private void g1Status() throws Exception {
        // The regex keeps the leading signed integer of the outdoor reading, e.g. "-3.5" gives
        // "-3", which the label must start with.
        String outdoor = HeaterScreens.outdoor.replaceAll("^(-?\\d+).*$", "$1");
        assertTrue(r.text("device_manager_temperature"), r.text("device_manager_temperature").startsWith(outdoor + "℃"));
        assertTrue(r.text("device_manager_shell"), r.text("device_manager_shell").startsWith("(儿童防烫)"));
        // The power label is expected to start with word 9's low byte followed by %.
        assertTrue(r.text("device_manager_power"), r.text("device_manager_power").startsWith(lowByte(device, 9) + "%"));
        assertEquals("中音", field(dial, "volumeLabel"));
        assertEquals("OFF:12h", field(dial, "timerLabel"));
        assertEquals(1, field(dial, "lightState"));
        assertEquals((float) device.roomTemperature(), (float) field(dial, "measuredValue"), 0.01f);
        // The dial starts at a 22.0 °C target while the measured value is the room's 21.
        assertEquals(22.0f, (float) field(dial, "temperature"), 0.01f);
    }

    private void g2Power() throws Exception {
        r.click("control_model_switch");
        // await polls for up to 3000 ms; the assertion after it repeats the condition, so a
        // timeout still fails the test.
        await(() -> device.isOn(), 3000);
        assertTrue(device.isOn());
        // Bit 0x01 of word 5's high byte is the power flag.
        assertEquals(0x01, highByte(device, 5) & 0x01);
        r.click("control_model_switch");
        await(() -> !device.isOn(), 3000);
        assertEquals(0, highByte(device, 5) & 0x01);
        // The third click turns the device back on, so the later steps start with it on.
        r.click("control_model_switch");
        await(() -> device.isOn(), 3000);
    }

    private void g3Modes() throws Exception {
        // Each pair is a button and the mode it must write to word 0's low byte; the last is
        // comfort mode (0), which g4 needs for the dial buttons to work.
        String[][] taps = {{"control_model_energy_conversation", "3"}, {"control_model_sleep", "2"},
                {"control_model_auto", "4"}, {"control_model_time", "1"}, {"control_model_comfortable", "0"}};
        for (String[] tap : taps) {
            r.click(tap[0]);
            int mode = Integer.parseInt(tap[1]);
            await(() -> lowByte(device, 0) == mode, 3000);
            assertEquals(tap[0], mode, lowByte(device, 0));
        }
    }

    private void g4TargetTemperatureWithinLimits() throws Exception {
        // Word 0's high byte holds twice the target, so 23 °C is written as 46.
        tapAt(dial, "pointAtAngle", 75); // up: 22 -> 23 °C, sent doubled
        await(() -> highByte(device, 0) == 46, 4000);
        assertEquals(46, highByte(device, 0));
        // Eight more taps would reach 31 °C, but the value stops at 56, i.e. 28 °C.
        for (int i = 0; i < 8; i++) tapAt(dial, "pointAtAngle", 75);
        await(() -> highByte(device, 0) == 56, 4000);
        assertEquals("clamped at 28 °C", 56, highByte(device, 0));
        // 25 taps down from 28 °C would reach 3 °C, but the value stops at 14, i.e. 7 °C.
        for (int i = 0; i < 25; i++) tapAt(dial, "pointAtAngle", 105);
        await(() -> highByte(device, 0) == 14, 4000);
        assertEquals("clamped at 7 °C", 14, highByte(device, 0));
        // outside comfort mode the buttons are ignored
        r.click("control_model_energy_conversation");
        await(() -> lowByte(device, 0) == 3, 3000);
        tapAt(dial, "pointAtAngle", 75);
        // Nothing should change here, so the test settles and reads instead of awaiting a change.
        r.settle();
        assertEquals(14, highByte(device, 0));
        r.click("control_model_comfortable");
        await(() -> lowByte(device, 0) == 0, 3000);
    }

    private void g5VolumeCycle() throws Exception {
        // Volume starts at 2 from the preset, and each tap moves to the next value: 3, 0, 1, then
        // back to 2, with the label checked after each.
        int[] expected = {3, 0, 1, 2};
        String[] labels = {"高音", "静音", "低音", "中音"};
        for (int i = 0; i < expected.length; i++) {
            tapRect(dial, "volumeButtonRect");
            int volume = expected[i];
            await(() -> highByte(device, 10) == volume, 4000);
            assertEquals(volume, highByte(device, 10));
            assertEquals(labels[i], field(dial, "volumeLabel"));
        }
    }

    private void g6LightCycle() throws Exception {
        // light state 1 (mode flag 0x800) -> 2 (flag 0x1000) -> 3 (both) -> 0 -> 1
        int[] flags = {0x10, 0x18, 0x00, 0x08};
        for (int flag : flags) {
            tapRect(dial, "lightButtonRect");
            await(() -> (highByte(device, 5) & 0x18) == flag, 4000);
            assertEquals(flag, highByte(device, 5) & 0x18);
        }
        assertTrue("power kept", device.isOn());
    }

    private void g7OffTimerCycle() throws Exception {
        // The timer starts at option 2 (12 h); the taps go to 3 (24 h), then 0 with an empty
        // label, then 1 (6 h), and back to 2.
        int[] options = {3, 0, 1, 2};
        String[] labels = {"OFF:24h", "", "OFF:6h", "OFF:12h"};
        for (int i = 0; i < options.length; i++) {
            r.click("control_model_offtime");
            int option = options[i];
            await(() -> lowByte(device, 11) == option, 3000);
            assertEquals(option, lowByte(device, 11));
            assertEquals(labels[i], field(dial, "timerLabel"));
        }
    }

    private void g8ScreenLock() throws Exception {
        r.click("control_model_screen_lock");
        // Bit 0x02 of word 5's high byte is the screen lock; the button must also show as
        // selected.
        await(() -> (highByte(device, 5) & 0x02) != 0, 3000);
        assertEquals(0x02, highByte(device, 5) & 0x02);
        assertTrue(r.view("control_model_screen_lock").isSelected());
        r.click("control_model_screen_lock");
        await(() -> (highByte(device, 5) & 0x02) == 0, 3000);
        assertEquals(0, highByte(device, 5) & 0x02);
    }

    private void g9ShellModeCycle() throws Exception {
        // The shell mode starts at 1 from the preset; the taps go to 2, then 0, and back to 1
        // (child-safe).
        int[] modes = {2, 0, 1};
        String[] labels = {"(普通模式)", "(关闭)", "(儿童防烫)"};
        for (int i = 0; i < modes.length; i++) {
            r.click("device_manager_shell");
            int mode = modes[i];
            await(() -> highByte(device, 9) == mode, 3000);
            assertEquals(mode, highByte(device, 9));
            assertTrue(r.text("device_manager_shell"), r.text("device_manager_shell").startsWith(labels[i]));
        }
        // The shell changes must not touch the comfort setpoint, which g4 left clamped at 14.
        assertEquals("comfort setpoint untouched", 14, highByte(device, 0));
        assertTrue(device.isOn());
    }
}
