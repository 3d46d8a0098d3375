/*
 * Drives the 5T settings screen end to end under Robolectric. Each helper changes one setting
 * through a dialog, switch, wheel picker, seek bar or list, then waits until the change shows in
 * the simulated device's 0xEF00 or 0xEF01 words, its name, the cloud stub's bindings, or the
 * latest toast. The helpers share the runner and device, so their order matters. h14 asserts that
 * the heater starts off. Restore-defaults runs after the schedule edit, so it covers the hours
 * just changed. Delete runs last because it unbinds the device and leaves the app on the home
 * screen.
 */
package cn.cydano.smarthome.ui.heater;

import static cn.cydano.smarthome.ui.heater.HeaterScreens.await;
import static cn.cydano.smarthome.ui.heater.HeaterScreens.byteAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.HomeActivity;
import cn.cydano.smarthome.ui.heater.t5.DeviceSetting5TActivity;
import cn.cydano.smarthome.ui.heater.t5.SleepModelSetting5TActivity;
import cn.cydano.smarthome.ui.heater.t5.TimingSetting5TActivity;

/**
 * Jobs H5 (settings entry), H7-H17 on the 5T settings screen, reached from the 5T screen's toolbar;
 * each step reads the simulated device (0xEF00 bytes 0-11, 0xEF01 schedule, name, cloud bindings).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Heater5TSettingsJobsTest {
    private AppRunner r;
    private SimulatedDevice device;

    @Test
    public void settingsH5AndH7ToH17() throws Exception {
        r = new AppRunner(null);
        device = HeaterScreens.logInAndOpen(r, "13900000502", "SN000005");
        // The dashboard toolbar's right button opens the settings screen.
        r.click("toolbar_right_image_btn");
        assertEquals(DeviceSetting5TActivity.class, r.current().getClass());

        h5VolumeFromSettings();
        h7Rename();
        h8Share();
        h10VoicePrompt();
        h11DoorWindow();
        h12Environment();
        h13Screen();
        h14TimedOnOff();
        h16SleepMode();
        h17Schedule();
        h15RestoreDefaults();
        h9Delete();
    }

    private void h5VolumeFromSettings() throws Exception {
        r.click("device_setting_volume_set");
        // Choosing the third volume writes 3 into byte 7, and mute writes 0.
        dialogClick(R.id.volume_set_3_container);
        await(() -> byteAt(device, 7) == 3, 3000);
        assertEquals(3, byteAt(device, 7));
        r.click("device_setting_volume_set");
        dialogClick(R.id.volume_set_mute_container);
        await(() -> byteAt(device, 7) == 0, 3000);
        assertEquals(0, byteAt(device, 7));
    }

    private void h7Rename() throws Exception {
        r.click("device_setting_device_rename");
        // The edit box opens filled with the device's current name.
        assertEquals(device.name, r.text("modify_info_edit"));
        r.type("modify_info_edit", "客厅取暖器");
        r.click("modify_info_confirm");
        assertEquals(DeviceSetting5TActivity.class, r.current().getClass());
        assertEquals("更名成功", ShadowToast.getTextOfLatestToast());
        await(() -> "客厅取暖器".equals(device.name), 3000);
        assertEquals("客厅取暖器", device.name);
    }

    private void h8Share() throws Exception {
        // The target account must exist in the cloud stub for sharing to succeed.
        Hosts.cloud.register("13900000599", "secret123");
        r.click("device_setting_device_share");
        r.type("modify_info_edit", "13900000599");
        r.click("modify_info_confirm");
        // The share result comes back later, so the test waits up to 5 s for its toast.
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Sharing is checked on the cloud side: the device's MAC must now be listed under the
        // second account.
        assertTrue(Hosts.cloud.devicesOf("13900000599").contains(device.mac));
    }

    private void h10VoicePrompt() throws Exception {
        View voice = r.view("device_setting_voice_switch");
        // A touch at the switch's centre toggles bit 0x08 of byte 0, the voice prompt.
        HeaterScreens.tap(voice, voice.getWidth() / 2f, voice.getHeight() / 2f);
        await(() -> (byteAt(device, 0) & 0x08) != 0, 3000);
        assertEquals("voice prompt on", 0x08, byteAt(device, 0) & 0x08);
        HeaterScreens.tap(voice, voice.getWidth() / 2f, voice.getHeight() / 2f);
        await(() -> (byteAt(device, 0) & 0x08) == 0, 3000);
        assertEquals("voice prompt off", 0, byteAt(device, 0) & 0x08);
    }

    private void h11DoorWindow() throws Exception {
        View door = r.view("device_setting_door_switch");
        // Bit 0x10 is door/window detection; it is left on, and restore-defaults later clears it.
        HeaterScreens.tap(door, door.getWidth() / 2f, door.getHeight() / 2f);
        await(() -> (byteAt(device, 0) & 0x10) != 0, 3000);
        assertEquals("door/window detection on", 0x10, byteAt(device, 0) & 0x10);
    }

    private void h12Environment() throws Exception {
        r.click("device_setting_environment_set");
        // The option id's suffix is not the value sent: environment_set_7 writes 7, but
        // environment_set_5 writes 3 into byte 10.
        dialogClick(R.id.environment_set_7);
        await(() -> byteAt(device, 10) == 7, 3000);
        assertEquals(7, byteAt(device, 10));
        r.click("device_setting_environment_set");
        dialogClick(R.id.environment_set_5);
        await(() -> byteAt(device, 10) == 3, 3000);
        assertEquals(3, byteAt(device, 10));
    }

    private void h13Screen() throws Exception {
        r.click("device_setting_screen_set");
        // Screen options write into byte 6.
        dialogClick(R.id.screen_set_2);
        await(() -> byteAt(device, 6) == 2, 3000);
        assertEquals(2, byteAt(device, 6));
        r.click("device_setting_screen_set");
        dialogClick(R.id.screen_set_1);
        await(() -> byteAt(device, 6) == 1, 3000);
        assertEquals(1, byteAt(device, 6));
    }

    private void h14TimedOnOff() throws Exception {
        // While the heater is off, the dialog sets the hours until power-on, which land in byte 8.
        assertFalse(device.isOn());
        r.click("device_setting_time_onoff_set");
        View sheet = HeaterScreens.dialogView(r.current());
        assertEquals("定时开机", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        HeaterScreens.drag((SeekBar) sheet.findViewById(R.id.time_hour_seekbar), 4);
        sheet.findViewById(R.id.btn_confirm).performClick();
        await(() -> byteAt(device, 8) == 4, 3000);
        assertEquals("power on after 4 h", 4, byteAt(device, 8));
        // cancel sends nothing
        r.click("device_setting_time_onoff_set");
        sheet = HeaterScreens.dialogView(r.current());
        // Dragged to 9 and then cancelled, so byte 8 must still read 4.
        HeaterScreens.drag((SeekBar) sheet.findViewById(R.id.time_hour_seekbar), 9);
        sheet.findViewById(R.id.btn_cancel).performClick();
        r.settle();
        assertEquals(4, byteAt(device, 8));
        // switched on at the heater itself: the dialog then sets the hours to power off
        device.setWord("xEF00", 0, device.words("xEF00")[0] | 1);
        // The dialog takes its title from the power state the app holds, so the app gets time to
        // see the change first.
        r.settle();
        r.settle();
        r.click("device_setting_time_onoff_set");
        sheet = HeaterScreens.dialogView(r.current());
        assertEquals("定时关机", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        HeaterScreens.drag((SeekBar) sheet.findViewById(R.id.time_hour_seekbar), 6);
        sheet.findViewById(R.id.btn_confirm).performClick();
        // The off hours go into byte 9, and the earlier on-hours in byte 8 stay untouched.
        await(() -> byteAt(device, 9) == 6, 3000);
        assertEquals("power off after 6 h", 6, byteAt(device, 9));
        assertEquals(4, byteAt(device, 8));
        assertTrue(device.isOn());
    }

    private void h16SleepMode() throws Exception {
        r.click("device_setting_sleep_set");
        assertEquals(SleepModelSetting5TActivity.class, r.current().getClass());
        r.click("sleep_model_setting_time_container");
        View picker = HeaterScreens.dialogView(r.current());
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_start), 23);
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_end), 8);
        picker.findViewById(R.id.time_picker_confirm).performClick();
        r.settle();
        // Progress 14 shows 21.0℃, a 7 °C offset as on the 3T screen; here byte 3 receives 21 as
        // is, not doubled.
        HeaterScreens.drag((SeekBar) r.view("sleep_model_setting_temperature_seekbar"), 14);
        assertEquals("21.0℃", r.text("sleep_model_setting_temperature"));
        r.click("toolbar_right_text_btn");
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        await(() -> byteAt(device, 3) == 21, 3000);
        // Byte 4 holds the start hour and byte 5 the end hour.
        assertEquals(23, byteAt(device, 4));
        assertEquals(8, byteAt(device, 5));
        assertEquals(21, byteAt(device, 3));
        // a time picked, then the picker reopened and dismissed: Save keeps the time the label shows
        r.click("device_setting_sleep_set");
        r.click("sleep_model_setting_time_container");
        picker = HeaterScreens.dialogView(r.current());
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_start), 20);
        HeaterScreens.spin((WheelPicker) picker.findViewById(R.id.time_picker_wheel_hour_end), 6);
        picker.findViewById(R.id.time_picker_confirm).performClick();
        r.settle();
        r.click("sleep_model_setting_time_container");
        // The reopened picker is dismissed after its wheels were changed and confirmed once.
        HeaterScreens.dialogView(r.current()).findViewById(R.id.time_picker_cancel).performClick();
        r.settle();
        String shown = r.text("sleep_model_setting_time_content");
        String format = r.current().getString(R.string.label_format_start_end_time);
        r.click("toolbar_right_text_btn");
        r.settle();
        // Whatever the label ended up showing, the saved hours formatted the same way must match
        // it.
        assertEquals(shown, String.format(format, byteAt(device, 4), byteAt(device, 5)));
    }

    private void h17Schedule() throws Exception {
        r.click("device_setting_time_set");
        assertEquals(TimingSetting5TActivity.class, r.current().getClass());
        RecyclerView hours = (RecyclerView) r.view("timing_setting_temperature_set_list");
        // Only the first two rows are set: progress 13 gives 20 °C for hour 0 and progress 3 gives
        // 10 °C for hour 1, with the same 7 °C offset.
        HeaterScreens.drag((SeekBar) hours.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_sleep_model_setting_temperature_seekbar), 13);
        HeaterScreens.drag((SeekBar) hours.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.item_sleep_model_setting_temperature_seekbar), 3);
        // A snapshot taken before saving, so the loop below can prove that hours 2-23 are
        // unchanged.
        int[] before = schedule();
        r.click("toolbar_right_text_btn");
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        int[] after = schedule();
        assertEquals("hour 0 at 20 °C", 20, after[0]);
        assertEquals("hour 1 at 10 °C", 10, after[1]);
        for (int i = 2; i < 24; i++) assertEquals("hour " + i, before[i], after[i]);
    }

    private void h15RestoreDefaults() throws Exception {
        r.click("device_setting_default_set");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        r.settle();
        assertEquals(r.current().getString(R.string.tips_set_success), ShadowToast.getTextOfLatestToast());
        // 0x0D sets bits 0x01, 0x04 and 0x08 and leaves door/window (0x10) cleared, even though
        // h11 turned it on.
        assertEquals("enabled, LED, voice prompt", 0x0D, byteAt(device, 0));
        assertEquals(0, byteAt(device, 1));
        assertEquals(22, byteAt(device, 2));
        assertEquals(7, byteAt(device, 5));
        // Restore-defaults also sets every one of the 24 schedule hours back to 22 °C.
        for (int value : schedule()) assertEquals(22, value);
    }

    private void h9Delete() throws Exception {
        r.back(); // back to the dashboard, then a fresh settings screen
        r.click("toolbar_right_image_btn");
        r.click("device_setting_delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        r.settle();
        // After deletion the cloud stub has no owner for the device's MAC, and the app is back on
        // the home list.
        assertNull(Hosts.cloud.owner(device.mac));
        assertEquals(HomeActivity.class, r.current().getClass());
    }

    /**
     * Clicks a view inside the bottom dialog currently shown, then lets the app process the click.
     */
    private void dialogClick(int id) throws Exception {
        HeaterScreens.dialogView(r.current()).findViewById(id).performClick();
        r.settle();
    }

    /**
     * Unpacks the 12 words of 0xEF01 into 24 hourly values, low byte first; for example, word 0 =
     * 0x0A14 gives hour 0 = 20 and hour 1 = 10.
     */
    private int[] schedule() {
        int[] words = device.words("xEF01");
        int[] bytes = new int[24];
        for (int i = 0; i < 12; i++) {
            bytes[2 * i] = words[i] & 0xFF;
            bytes[2 * i + 1] = words[i] >> 8 & 0xFF;
        }
        return bytes;
    }
}
