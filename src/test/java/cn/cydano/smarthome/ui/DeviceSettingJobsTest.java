/*
 * Walks one Pro heater through its settings screen with a logged-in runner, changing each setting
 * through the UI and then reading the simulated device's registers or the simulated cloud to see
 * it arrive. The steps share one device, one account and one navigation stack, so their order
 * matters. F1 leaves the name that later steps keep, and F7 resets what F4 and F8 wrote. F3 comes
 * last because deleting unbinds the device and returns to the home screen.
 */
package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.confirm;
import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.dialogView;
import static cn.cydano.smarthome.ui.DeviceJobSupport.hi;
import static cn.cydano.smarthome.ui.DeviceJobSupport.lo;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.aigestudio.wheelpicker.WheelPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.heater.HeaterScreens;
import cn.cydano.smarthome.ui.heater.pro.DeviceManagerProActivity;

/** Jobs F1-F9 and F3 on the settings screen of a Pro heater; each setting is read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingJobsTest {

    @Test
    public void proHeaterSettings() throws Exception {
        System.setProperty("run.wait", "2500");
        String mobile = "13900006006";
        String friend = "13900006099";
        SimulatedDevice heater = device("DS600601", "D06060000001", "ODM-JSOWS0A", "设置取暖器");
        // The friend is registered but never bound, so the F2 share has a valid target;
        // 13900006098 is never registered, which is what makes the second share fail.
        Hosts.cloud.register(friend, "friend99");
        Hosts.cloud.register(mobile, "pass6006");
        Hosts.cloud.bind(mobile, heater);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6006");
        rowView(r, "DS600601").performClick();
        r.settle();
        assertEquals(DeviceManagerProActivity.class, r.current().getClass());
        r.click("toolbar_right_image_btn");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());

        // F1: rename; an empty name is refused
        r.click("device_setting_device_rename");
        // The rename field opens filled with the device's current name.
        assertEquals("设置取暖器", r.text("modify_info_edit"));
        r.type("modify_info_edit", "主卧取暖器");
        r.click("modify_info_confirm");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());
        assertEquals("更名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("主卧取暖器", heater.name);
        r.click("device_setting_device_rename");
        r.type("modify_info_edit", "");
        // With an empty name the confirm button is disabled, yet the click still shows the
        // must-not-be-null toast, and the device keeps the name from the first rename.
        assertFalse(r.view("modify_info_confirm").isEnabled());
        r.click("modify_info_confirm");
        assertEquals(r.current().getString(R.string.error_device_name_must_not_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals("主卧取暖器", heater.name);

        // F2: share to a registered mobile; an unregistered one is refused
        r.click("device_setting_device_share");
        r.type("modify_info_edit", friend);
        r.click("modify_info_confirm");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Hosts.cloud.devicesOf(friend).contains(heater.mac));
        r.click("device_setting_device_share");
        r.type("modify_info_edit", "13900006098");
        r.click("modify_info_confirm");
        // Passing the toast text as the message puts the actual text in the failure report when it
        // does not start with 分享失败.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        assertFalse(Hosts.cloud.devicesOf("13900006098").contains(heater.mac));

        // F4 volume (w0 high byte), F5 environment (w4 high byte: gear code), F6 shell mode (w4 low byte)
        r.click("device_setting_volume_set");
        dialogView("volume_set_2_container").performClick();
        r.settle();
        assertEquals(2, hi(heater, 0));
        r.click("device_setting_environment_set");
        dialogView("environment_set_7").performClick();
        r.settle();
        // Option 7 is stored as the gear code 0x7D, not as the plain number 7.
        assertEquals(0x7D, hi(heater, 4));
        r.click("device_setting_shell_set");
        dialogView("shell_set_child").performClick();
        r.settle();
        assertEquals(1, lo(heater, 4));

        // F8: sleep mode program saved to 0xEF01 (24 hourly targets ×2; 18 °C outside the window)
        r.click("device_setting_sleep_set");
        assertEquals(SleepModelSettingActivity.class, r.current().getClass());
        // The old text is kept so the check below proves the picker changed it, not just that it
        // happens to read 21:00 - 02:00.
        String shown = r.text("sleep_model_setting_time_content");
        r.click("sleep_model_setting_time_container");
        // Start hour 21 and end hour 2 give a window that runs past midnight.
        HeaterScreens.spin((WheelPicker) dialogView("time_picker_wheel_hour_start"), 21);
        HeaterScreens.spin((WheelPicker) dialogView("time_picker_wheel_hour_end"), 2);
        dialogView("time_picker_confirm").performClick();
        r.settle();
        assertNotEquals(shown, r.text("sleep_model_setting_time_content"));
        assertEquals("21:00 - 02:00", r.text("sleep_model_setting_time_content"));
        r.click("toolbar_right_text_btn");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        // Targets are stored doubled, one per byte and two per word, so 36 in both bytes means 18
        // °C in each of the two hours that word covers.
        assertEquals(36 << 8 | 36, heater.words("xEF01")[1]);  // was 38,36
        assertEquals(36 << 8 | 36, heater.words("xEF01")[11]); // was 44,44

        // F9: weekday presets: Monday gets preset three, saved in 0xEF02 (byte 1 of the day bytes)
        r.click("device_setting_time_set");
        assertEquals(TimeModelSettingActivity.class, r.current().getClass());
        r.click("time_model_setting_monday_container");
        assertEquals(PresetListActivity.class, r.current().getClass());
        r.click("preset_list_three_container");
        assertEquals(TimeModelSettingActivity.class, r.current().getClass());
        r.click("toolbar_right_text_btn");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());
        // Day bytes run low byte first from word 18, so day byte 1 is the high byte of word 18;
        // preset three is stored as 2 because presets count from zero, as preset five is stored as
        // 4 in the preset program test.
        assertEquals(2, heater.words("xEF02")[18] >> 8);

        // F7: factory defaults rewrite 0xEF00 and 0xEF01
        heater.setWord("xEF01", 0, 0);
        r.click("device_setting_default_set");
        confirm();
        r.settle();
        assertEquals(r.current().getString(R.string.tips_set_success), ShadowToast.getTextOfLatestToast());
        // 40 and 42 are doubled targets, 20 °C and 21 °C; the volume goes back to 3 from the 2 set
        // in F4.
        assertEquals(40 << 8 | 42, heater.words("xEF01")[0]);
        assertEquals(3, hi(heater, 0));
        assertEquals(44, hi(heater, 1));

        // F3: delete closes the settings and control screens and unbinds the device (on a fresh
        // settings screen: its DialogHelper keeps the first confirmation it built, here the reset's)
        r.back();
        r.click("toolbar_right_image_btn");
        r.click("device_setting_delete");
        confirm();
        r.settle();
        assertEquals(HomeActivity.class, r.current().getClass());
        // A null owner means the cloud no longer has the device bound to any account.
        assertNull(Hosts.cloud.owner(heater.mac));
    }
}
