/*
 * Drives a basic heater's weekday assignment and preset program editor through the UI, then checks
 * the preset store and the device's 0xEF02 words. In 0xEF02 each preset's 24-hour comfort mask
 * takes two words, low word first, starting at word 2×preset. The weekday bytes start at word 18,
 * low byte first. rowAt and tap force a measure and layout at fixed sizes, so RecyclerView rows
 * and RegionView segments exist before they are clicked.
 */
package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.confirm;
import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.idle;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.local.PresetStore;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.model.PresetProgramEntity;
import cn.cydano.smarthome.widgets.RegionView;

/** Jobs F9 (weekday presets) and F10 (edit a preset program) on a basic heater; both land in 0xEF02. */
@RunWith(RobolectricTestRunner.class)
public class PresetProgramJobTest {

    @Test
    public void weekdayPresetAndPresetProgram() throws Exception {
        System.setProperty("run.wait", "2500");
        String mobile = "13900007010";
        SimulatedDevice heater = device("PP701001", "P07010000001", "ODM-JS0A", "预设取暖器");
        // Four words cover day bytes 0-7; 0xFFFF sets each byte to 0xFF, which the screen reads as
        // no preset.
        for (int w = 18; w < 22; w++) heater.setWord("xEF02", w, 0xFFFF); // no day has a preset
        Hosts.cloud.register(mobile, "pass7010");
        Hosts.cloud.bind(mobile, heater);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass7010");
        rowView(r, "PP701001").performClick();
        r.settle();
        assertEquals(DeviceManagerActivity.class, r.current().getClass());
        r.click("toolbar_right_image_btn");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());

        // F9: saving with no day assigned is refused; Wednesday (day byte 3) gets preset five (4)
        r.click("device_setting_time_set");
        assertEquals(TimeModelSettingActivity.class, r.current().getClass());
        assertEquals("", r.text("time_model_setting_wednesday_content"));
        r.click("toolbar_right_text_btn");
        assertEquals("请至少选择一个对应的预设程序", ShadowToast.getTextOfLatestToast());
        assertEquals(TimeModelSettingActivity.class, r.current().getClass());
        r.click("time_model_setting_wednesday_container");
        r.click("preset_list_five_container");
        assertEquals("预设五", r.text("time_model_setting_wednesday_content"));
        r.click("toolbar_right_text_btn");
        assertEquals(DeviceSettingActivity.class, r.current().getClass());
        // Day byte 3 is the high byte of word 19, and preset five is stored as 4.
        assertEquals(4, heater.words("xEF02")[19] >> 8);
        // Day byte 2, the low byte of the same word, stays 0xFF, so only Wednesday changed.
        assertEquals(0xFF, heater.words("xEF02")[19] & 0xFF);

        // F10: preset five's program, shown from the device's hour mask 0x00FC0480
        r.click("device_setting_time_set");
        r.click("time_model_setting_wednesday_container");
        assertEquals(PresetListActivity.class, r.current().getClass());
        r.view("preset_list_five_container").performLongClick();
        r.settle();
        assertEquals(AddPresetProgramListActivity.class, r.current().getClass());
        RecyclerView list = (RecyclerView) r.view("add_preset_program_list");
        // Mask 0x00FC0480 has bits 7, 10 and 18-23 set; each run of hours with the same setting
        // becomes one row, six in all.
        assertEquals(6, list.getAdapter().getItemCount()); // 0-6 eco, 7, 8-9 eco, 10, 11-17 eco, 18-23
        // an empty program is refused
        while (list.getAdapter().getItemCount() > 0) {
            rowAt(list, 0).performLongClick();
            confirm();
            idle(300);
        }
        r.click("toolbar_right_text_btn");
        assertEquals("请至少新增一个预设程序", ShadowToast.getTextOfLatestToast());
        // comfort from 6 to 8 and at 18, drawn on the RegionView
        r.click("add_preset_program_list_add_new");
        assertEquals(AddPresetProgramAdvanceActivity.class, r.current().getClass());
        RegionView region = (RegionView) r.view("add_preset_program_advance_region_view");
        // Hours 6, 7 and 8 join into one comfort row and hour 18 makes another; the tap at -1
        // saves and returns to the list.
        for (int hour : new int[]{6, 7, 8, 18}) tap(region, hour);
        tap(region, -1);
        r.settle();
        assertEquals(AddPresetProgramListActivity.class, r.current().getClass());
        assertEquals(5, list.getAdapter().getItemCount());
        // Once the program has rows, the add button reads as modify.
        assertEquals("修改预设程序", r.text("add_preset_program_list_add_new"));
        r.click("toolbar_right_text_btn");
        assertEquals(r.current().getString(R.string.tips_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PresetListActivity.class, r.current().getClass());

        List<PresetProgramEntity> stored = PresetStore.getInstance().getPresetPrograms(4);
        assertEquals(5, stored.size());
        assertEquals(6, stored.get(1).start);
        assertEquals(8, stored.get(1).end);
        // Row 1 is the 6-8 comfort block; model 1 marks comfort in the stored entity.
        assertEquals(1, stored.get(1).model);
        assertEquals(18, stored.get(3).start);
        int[] words = heater.words("xEF02");
        // Bits 6, 7 and 8 give 0x40 + 0x80 + 0x100 = 0x01C0 in the low word; bit 18 is 0x40000,
        // which is 0x0004 in the high word.
        assertEquals(0x01C0, words[8]);   // preset five = int 4: bits 6,7,8,18 = 0x000401C0
        assertEquals(0x0004, words[9]);
        // Word 0 is preset one's low word, still 0x0480 from the starting mask.
        assertEquals(0x0480, words[0]);   // other presets kept
        assertEquals(4, words[19] >> 8);  // the weekday bytes kept

        // a deleted region leaves the device too, saved without opening the editor
        r.view("preset_list_five_container").performLongClick();
        r.settle();
        list = (RecyclerView) r.view("add_preset_program_list");
        assertEquals(5, list.getAdapter().getItemCount()); // 0-5 eco, 6-8, 9-17 eco, 18, 19-23 eco
        // Row 3 is the single hour-18 block.
        rowAt(list, 3).performLongClick();
        confirm();
        idle(300);
        r.click("toolbar_right_text_btn");
        assertEquals(PresetListActivity.class, r.current().getClass());
        words = heater.words("xEF02");
        assertEquals(0x01C0, words[8]);   // bits 6,7,8 stay, bit 18 is gone
        assertEquals(0x0000, words[9]);
    }

    /**
     * Without a measure and layout the RecyclerView has bound no holders, and
     * findViewHolderForAdapterPosition would return null here.
     */
    private static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps hour segment {@code hour} of the RegionView, or its centre (save) when hour is -1. */
    @SuppressWarnings("unchecked")
    private static void tap(RegionView view, int hour) throws Exception {
        int size = 800;
        if (view.getWidth() != size) {
            view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, size, size);
        }
        // Drawing makes the view build its hour regions, which the reflection below reads from the
        // private regions list.
        view.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
        int x = 0, y = 0;
        if (hour >= 0) {
            Field field = RegionView.class.getDeclaredField("regions");
            field.setAccessible(true);
            Region segment = ((List<Region>) field.get(view)).get(hour);
            Rect bounds = segment.getBounds();
            // Scans the segment's bounding box column by column for the first pixel inside the
            // region, since the box can include pixels outside it.
            search:
            for (x = bounds.left; x < bounds.right; x++) {
                for (y = bounds.top; y < bounds.bottom; y++) {
                    if (segment.contains(x, y)) break search;
                }
            }
        }
        long now = SystemClock.uptimeMillis();
        // Region coordinates are relative to the view's centre, so each point is shifted by
        // size/2, which is 400; with hour -1 the tap lands on 400,400.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + size / 2, y + size / 2, 0));
        // An up event at the same point 50 ms later completes the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + size / 2, y + size / 2, 0));
    }
}
