/*
 * Drives the 3T heater's sleep-mode and 24-hour program screens by touch under Robolectric, then
 * checks the words the simulated device holds in its 0xEF00 block. The single test logs in, opens
 * SN000003, goes to the settings screen, and runs g10 and then g11. Both helpers share the runner
 * and device fields. Each save must bring the app back to the settings screen, because the next
 * step clicks a settings row there.
 */
package cn.cydano.smarthome.ui.heater;

import static cn.cydano.smarthome.ui.heater.HeaterScreens.await;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.highByte;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.lowByte;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.heater.t3.PresetProgramAdvance3TActivity;
import cn.cydano.smarthome.ui.heater.t3.SleepModelSetting3TActivity;
import cn.cydano.smarthome.widgets.RegionView;

/**
 * Jobs G10 (3T sleep mode: w4 lo start hour, w4 hi end hour, w1 lo temperature×2) and G11 (3T 24-hour
 * program: w2 + w3 lo bitmask), reached from the 3T screen's settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Heater3TSettingsJobsTest {
    private AppRunner r;
    private SimulatedDevice device;

    @Test
    public void sleepModeAndProgramG10G11() throws Exception {
        r = new AppRunner(null);
        // logInAndOpen binds SN000003 to the account, opens it from the home list, and returns the
        // simulated device whose words the asserts read.
        device = HeaterScreens.logInAndOpen(r, "13900000302", "SN000003");
        r.click("toolbar_right_image_btn");
        g10SleepMode();
        g11Program();
    }

    private void g10SleepMode() throws Exception {
        r.click("device_setting_sleep_set");
        assertEquals(SleepModelSetting3TActivity.class, r.current().getClass());
        r.click("sleep_model_setting_time_container");
        View picker = HeaterScreens.dialogView(r.current());
        // The label check below shows that wheel positions 21 and 6 stand for the hours 21:00 and
        // 06:00.
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_start), 21);
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_end), 6);
        picker.findViewById(R.id.time_picker_confirm).performClick();
        r.settle();
        assertEquals("21:00 - 06:00", r.text("sleep_model_setting_time_content"));
        // Progress 12 shows 19.0℃, so the slider starts at 7 °C (7 + 12 = 19), and the device gets
        // twice that: 38.
        HeaterScreens.drag((SeekBar) r.view("sleep_model_setting_temperature_seekbar"), 12);
        assertEquals("19.0℃", r.text("sleep_model_setting_temperature"));
        r.click("toolbar_right_text_btn");
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        // Polls for up to 3 s, because the write reaches the device after the save; the asserts
        // after it report a value that never arrived.
        await(() -> lowByte(device, 1) == 38, 3000);
        // Word 4 packs the start hour in its low byte and the end hour in its high byte.
        assertEquals(21, lowByte(device, 4));
        assertEquals(6, highByte(device, 4));
        assertEquals("19 °C sent doubled", 38, lowByte(device, 1));

        // the slider's top (progress 21) is 28 °C, the cap of 56
        r.click("device_setting_sleep_set");
        HeaterScreens.drag((SeekBar) r.view("sleep_model_setting_temperature_seekbar"), 21);
        r.click("toolbar_right_text_btn");
        await(() -> lowByte(device, 1) == 56, 3000);
        assertEquals(56, lowByte(device, 1));
        // The time is not picked again on this visit, yet the start hour stays 21, so the screen
        // reopens with the saved hours.
        assertEquals(21, lowByte(device, 4));
    }

    private void g11Program() throws Exception {
        r.click("device_setting_time_set");
        assertEquals(PresetProgramAdvance3TActivity.class, r.current().getClass());
        RegionView region = (RegionView) r.view("add_preset_program_advance_region_view");
        int[] hours = {0, 1, 2, 8, 23};
        // The exact-mask check below needs the program to start with no hours set, so that each
        // tap turns one hour on.
        for (int hour : hours) tapHour(region, hour);
        // Drawn again so the region has fresh touch areas before the centre tap that saves.
        HeaterScreens.draw(region);
        HeaterScreens.tap(region, region.getMeasuredWidth() / 2f, region.getMeasuredHeight() / 2f); // 立即保存
        r.settle();
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        // Bits 0, 1, 2, 8 and 23 give 0x800107 (8388871).
        int expected = 1 | 1 << 1 | 1 << 2 | 1 << 8 | 1 << 23;
        await(() -> program() == expected, 3000);
        // Compared as binary strings, so a failure shows which hour bits differ.
        assertEquals(Integer.toBinaryString(expected), Integer.toBinaryString(program()));

        // opened again, the program shows the saved hours; one more hour off and saved
        r.click("device_setting_time_set");
        region = (RegionView) r.view("add_preset_program_advance_region_view");
        tapHour(region, 8);
        HeaterScreens.tap(region, region.getMeasuredWidth() / 2f, region.getMeasuredHeight() / 2f);
        r.settle();
        // Clearing bit 8 leaves 0x800007, which is hours 0, 1, 2 and 23.
        await(() -> program() == (expected & ~(1 << 8)), 3000);
        assertEquals(expected & ~(1 << 8), program());
    }

    /**
     * Hours 0-15 come from word 2 and hours 16-23 from the low byte of word 3, shifted up by 16.
     */
    private int program() {
        int[] words = device.words("xEF00");
        return words[2] | (words[3] & 0xFF) << 16;
    }

    private static void tapHour(RegionView region, int hour) throws Exception {
        // The region builds its touch areas while drawing, so it is drawn before the point is
        // computed.
        HeaterScreens.draw(region);
        java.lang.reflect.Method point = RegionView.class.getDeclaredMethod("pointOnRadius", float.class);
        point.setAccessible(true);
        // Each hour takes a 15° slot of the circle (360 / 24), and the angle lands inside hour's
        // slot; for example hour 8 gives -89 + 105 + 6.5 = 22.5°.
        android.graphics.Point p = (android.graphics.Point) point.invoke(region, -89 + 15f * (hour - 1) + 6.5f);
        // The returned point is relative to the centre, so half the view's size is added to get
        // view coordinates.
        HeaterScreens.tap(region, p.x + region.getMeasuredWidth() / 2f, p.y + region.getMeasuredHeight() / 2f);
    }
}
