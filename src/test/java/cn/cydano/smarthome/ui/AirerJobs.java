/*
 * Each job seeds words on a simulated 2A airer, binds it to a new account through openAirer, and
 * opens its control screen from the home list. The job then acts through clicks, typed text, taps
 * inside drawn touch regions, or a seek bar, and reads the words back with w. The field r holds
 * the runner from the last openAirer, so logOut can walk back to Home and release the
 * DeviceManager singleton after each test. The job methods carry no @Test; each subclass calls one
 * of them from its own test method.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;
import cn.cydano.smarthome.ui.airer.DeviceManager2AActivity;
import cn.cydano.smarthome.ui.airer.DeviceSetting2AActivity;
import cn.cydano.smarthome.ui.airer.DryTimeSettingActivity;
import cn.cydano.smarthome.ui.airer.PresetProgramAdvance2AActivity;

/** Jobs I1-I4 on the 2A airer, from the device list; each reads the simulated device's 0xEF00 words after the change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the dial and the 24-hour ring find touches in drawn regions
public abstract class AirerJobs {
    // Each job runs in a class of its own (a fresh JVM): the device SDK stays logged in within one.

    @Before
    public void fast() {
        // Set before each test, so the property is in place before openAirer creates the runner.
        System.setProperty("run.wait", "2500");
    }

    /**
     * Assigned only by openAirer and read by logOut. It stays null when a job fails before opening
     * the airer, and logOut then skips the walk back.
     */
    private AppRunner r;

    /** Screens stay open between tests: go back to the home screen (the control screen lets go of the device) and log out. */
    @After
    public void logOut() throws Exception {
        // Stops as soon as Home is current, and gives up after four back presses.
        for (int i = 0; r != null && i < 4 && !(r.current() instanceof HomeActivity); i++) r.back();
        // Clears the selection and unpauses refresh before logging out, and logs out only when
        // logged in, so the singleton carries no state into the next test.
        DeviceManager.getInstance().selectDevice((String) null);
        DeviceManager.getInstance().setRefreshPaused(false);
        if (DeviceManager.getInstance().isLoggedIn()) DeviceManager.getInstance().logout();
    }

    void i1ControlTheAirer() throws Exception {
        SimulatedDevice airer = SimulatedDevices.find("SN000004");
        // Word 0 keeps the mode in its high byte and power in bit 0. So 0x0101 is mode 1 (heat,
        // per the table below) with power on.
        airer.setWord("xEF00", 0, 0x0101); // on, heat
        // 50 << 8 | 3 is 0x3203: high byte 50 half-degrees, low byte fan 3.
        airer.setWord("xEF00", 1, 50 << 8 | 3); // 25 °C, fan 3
        AppRunner r = openAirer("13900000901", airer);
        assertTrue(r.view("control_model_switch").isSelected());
        assertTrue(r.view("control_model_hreat").isSelected());
        assertFalse(r.view("control_model_dry").isSelected());

        // One tap on the up region, in the view's own coordinates (not centred).
        tapRegion(r.view("device_manager_dashboard"), "upRegion", 0, false);
        r.settle();
        // 50 becomes 52, so one up tap adds 2 half-degree units to the high byte.
        assertEquals(52, w(airer, 1) >> 8); // 26 °C, doubled
        assertEquals(3, w(airer, 1) & 0xFF); // the fan speed is kept
        String[][] modes = {{"control_model_dry", "0"}, {"control_model_antifreeze", "2"},
                {"control_model_time", "3"}, {"control_model_hreat", "1"}};
        // Heat comes last so that the loop ends in mode 1. The check after powering off relies on
        // that.
        for (String[] mode : modes) {
            r.click(mode[0]);
            assertEquals(mode[0], Integer.parseInt(mode[1]), w(airer, 0) >> 8);
            assertTrue(mode[0], r.view(mode[0]).isSelected());
        }
        r.click("control_model_switch");
        assertEquals(0, w(airer, 0) & 1);
        // After the loop, the mode byte is 1 (heat). Dry is 0, so reading 1 here shows the click
        // did nothing while powered off.
        r.click("control_model_dry"); // modes act only while powered
        assertEquals(1, w(airer, 0) >> 8);
        r.click("control_model_switch");
        assertEquals(1, w(airer, 0) & 1);
    }

    void i2AirerSettings() throws Exception {
        // A new serial rather than the shared SN000004, because this job renames, resets and
        // deletes the device.
        SimulatedDevice airer = SimulatedDevices.add(new SimulatedDevice("SN000902", "A0B1C2D3E902", "ODM-JSOWS2A", "晾衣机902"));
        // The second account that receives the share.
        Hosts.cloud.register("13900000992", "friend992");
        AppRunner r = openAirer("13900000902", airer);
        assertEquals(DeviceSetting2AActivity.class, r.click("toolbar_right_image_btn").getClass());

        r.click("device_setting_device_rename");
        r.type("modify_info_edit", "阳台晾衣机");
        r.click("modify_info_confirm");
        assertEquals(DeviceSetting2AActivity.class, r.current().getClass());
        assertEquals("阳台晾衣机", airer.name);

        r.click("device_setting_device_share");
        r.type("modify_info_edit", "13900000992");
        r.click("modify_info_confirm");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Hosts.cloud.devicesOf("13900000992").contains(airer.mac));

        // Seeds the low byte of word 4 with 2, so the reset's value of 6 is visible as a change.
        airer.setWord("xEF00", 4, 2);
        r.click("device_setting_default_set");
        confirm(r);
        assertEquals(r.current().getString(R.string.tips_set_success), ShadowToast.getTextOfLatestToast());
        // 44 << 8 | 100 is 0x2C64: high byte 44 half-degrees (22 °C), low byte 100.
        assertEquals(44 << 8 | 100, w(airer, 1));
        assertEquals(6, w(airer, 4) & 0xFF);
        // All 16 bits of word 2 set after the reset.
        assertEquals(0xFFFF, w(airer, 2));

        r.click("device_setting_delete");
        confirm(r);
        // Waits up to 30 s for both screens to close.
        AddDeviceSteps.await(r, 30_000, () -> r.current() instanceof HomeActivity); // settings and control screen close
        assertNull(Hosts.cloud.owner(airer.mac));
    }

    void i3TwentyFourHourProgramSaved() throws Exception {
        SimulatedDevice airer = SimulatedDevices.find("SN000004");
        // Words 2 and 3 are cleared so that only the four tapped slots can be set afterwards.
        airer.setWord("xEF00", 2, 0);
        airer.setWord("xEF00", 3, 0);
        AppRunner r = openAirer("13900000903", airer);
        r.click("toolbar_right_image_btn");
        assertEquals(PresetProgramAdvance2AActivity.class, r.click("device_setting_time_set").getClass());
        View ring = r.view("add_preset_program_advance_region_view");
        // Each slot is an index into the ring's regions list, tapped in centre-relative
        // coordinates.
        for (int slot : new int[]{6, 7, 8, 20}) {
            tapRegion(ring, "regions", slot, true);
        }
        tapRegion(ring, "saveRegion", 0, true);
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        r.settle();
        assertEquals(DeviceSetting2AActivity.class, r.current().getClass());
        // The program is a 24-bit mask: word 2 holds bits 0-15 and the low byte of word 3 holds
        // bits 16-23. Here the expected value is 0x1001C0, so word 2 must be 0x01C0 and word 3's
        // low byte 0x10 (slot 20 is bit 4 there).
        assertEquals(1 << 6 | 1 << 7 | 1 << 8 | 1 << 20, w(airer, 2) | (w(airer, 3) & 0xFF) << 16);
    }

    void i4DryTimeSetAndSaved() throws Exception {
        SimulatedDevice airer = SimulatedDevices.find("SN000004");
        // The low byte of word 4 holds the dry time in hours; 2 makes the screen open on 2小时.
        airer.setWord("xEF00", 4, 2);
        AppRunner r = openAirer("13900000904", airer);
        r.click("toolbar_right_image_btn");
        assertEquals(DryTimeSettingActivity.class, r.click("device_setting_dry_time").getClass());
        assertEquals("2小时", r.text("dry_time_hours"));
        android.widget.SeekBar bar = (android.widget.SeekBar) r.view("dry_time_seekbar");
        // Per the next check, progress 4 shows as 5 hours.
        shadowSeek(bar, 4); // 5 hours
        assertEquals("5小时", r.text("dry_time_hours"));
        r.click("toolbar_right_text_btn");
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(DeviceSetting2AActivity.class, r.current().getClass());
        assertEquals(5, w(airer, 4) & 0xFF);
    }

    /** The airer bound to a new account, logged in, opened from the home list. */
    private AppRunner openAirer(String mobile, SimulatedDevice airer) throws Exception {
        // The password is derived from the mobile, so logIn below can rebuild it.
        Hosts.cloud.register(mobile, "pw" + mobile);
        Hosts.cloud.bind(mobile, airer);
        r = new AppRunner(null);
        r.logIn(mobile, "pw" + mobile);
        RecyclerView list = (RecyclerView) r.view("my_device_recycler_view");
        // Waits up to 60 s for the airer's row to appear. The second lambda gives the serials
        // currently in the list.
        AddDeviceSteps.await(r, 60_000, () -> position(list, airer.serial) >= 0, () -> serials(list));
        // Measures and lays out a tall 1080×8000 list, so the layout manager creates a view for
        // the row and findViewByPosition does not come back empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // The position is looked up again after layout and matched on deviceIndex.
        list.getLayoutManager().findViewByPosition(position(list, airer.serial)).performClick();
        assertEquals(DeviceManager2AActivity.class, r.settle().getClass());
        return r;
    }

    private static int position(RecyclerView list, String serial) {
        // Scans the adapter data and matches the record's deviceIndex against the serial; returns
        // -1 when no record matches.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (serial.equals(((DeviceRecord) data.get(i)).deviceIndex)) return i;
        }
        return -1;
    }

    private static String serials(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (Object record : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) all.append(((DeviceRecord) record).deviceIndex).append(' ');
        return all.toString();
    }

    private static int w(SimulatedDevice device, int index) {
        // Masking to 16 bits makes a word whose low 16 bits are all set read as 65535, which the
        // 0xFFFF check needs.
        return device.words("xEF00")[index] & 0xFFFF;
    }

    private static void confirm(AppRunner r) throws Exception {
        // Takes the most recent alert dialog and requires it to be showing before pressing its
        // positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        r.settle();
    }

    private static void shadowSeek(android.widget.SeekBar bar, int progress) throws Exception {
        // as a drag does: progress changes from the user, then the drag ends
        java.lang.reflect.Method set = android.widget.ProgressBar.class.getDeclaredMethod("setProgressInternal",
                int.class, boolean.class, boolean.class);
        set.setAccessible(true);
        set.invoke(bar, progress, true, false);
        // The listener is read from SeekBar's private field, then told a drag started and stopped.
        // Screens that act only when tracking stops then react.
        Field listener = android.widget.SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        android.widget.SeekBar.OnSeekBarChangeListener l = (android.widget.SeekBar.OnSeekBarChangeListener) listener.get(bar);
        l.onStartTrackingTouch(bar);
        l.onStopTrackingTouch(bar);
    }

    /**
     * Draws the view (it builds its touch regions while drawing), then presses and releases it inside the
     * named Region field (or the index-th Region of a list field). centred: the region is in coordinates
     * around the view's centre.
     */
    private static void tapRegion(View view, String field, int index, boolean centred) throws Exception {
        // The bitmap is sized from getWidth and getHeight, so the view must already be laid out; a
        // zero size makes createBitmap throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        Field f = view.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Object value = f.get(view);
        // For a list field, index picks the region; for a single Region field, index is ignored.
        Region region = (Region) (value instanceof List ? ((List<?>) value).get(index) : value);
        Rect bounds = region.getBounds();
        // Empty bounds mean the draw did not build this region.
        assertFalse(field + " not drawn", bounds.isEmpty());
        // Scans every pixel of the inclusive bounds for the contained point nearest the bounds'
        // centre. This finds a hit even on a ring segment whose centre lies outside it. For bounds
        // (0,0)-(10,10), if (5,5) is outside, the nearest contained pixel wins. If no pixel is
        // contained, the tap stays at (0,0) before centring.
        int px = 0, py = 0;
        long best = Long.MAX_VALUE;
        for (int y = bounds.top; y <= bounds.bottom; y++) {
            for (int x = bounds.left; x <= bounds.right; x++) {
                long d = (long) (x - bounds.centerX()) * (x - bounds.centerX()) + (long) (y - bounds.centerY()) * (y - bounds.centerY());
                if (d < best && region.contains(x, y)) {
                    best = d;
                    px = x;
                    py = y;
                }
            }
        }
        // Centred regions are relative to the view's middle. With a 600×600 view, a region point
        // (-100, 0) becomes (200, 300).
        if (centred) {
            px += view.getMeasuredWidth() / 2;
            py += view.getMeasuredHeight() / 2;
        }
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, which the view sees as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
    }
}
