/*
 * Static helpers for the device job tests. They find a device's row in the home list by serial
 * (polling first, then forcing a layout), read text inside that row, and reach views and buttons
 * of the latest dialog. They also tap the dashboard's + or - region after drawing it, read a
 * private numeric field by reflection, and split 0xEF00 words into bytes. idle advances time with
 * real sleeps plus main-looper idling, so background work and scheduled UI work both get to run.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;
import cn.cydano.smarthome.widgets.DashboardView;

/** Shared steps of the device job tests: rows of the device list, dialogs, the dashboard buttons, register reads. */
final class DeviceJobSupport {
    private DeviceJobSupport() {
    }

    static SimulatedDevice device(String serial, String mac, String model, String name) {
        SimulatedDevice device = SimulatedDevices.find(serial);
        // Reuses a device already registered under that serial, so tests that share a serial don't
        // add a second one.
        return device != null ? device : SimulatedDevices.add(new SimulatedDevice(serial, mac, model, name));
    }

    static RecyclerView list(AppRunner r) {
        return (RecyclerView) r.view("my_device_recycler_view");
    }

    /** Adapter position of the device's row, or -1. */
    static int row(AppRunner r, String serial) {
        // Matches on the record's serial field and returns the first matching adapter position.
        RecyclerView list = list(r);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
                (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (serial.equals(((DeviceRecord) adapter.getItem(i)).serial)) return i;
        }
        return -1;
    }

    static View rowView(AppRunner r, String serial) throws Exception {
        int position = -1;
        // Polls up to 30 times at 500 ms each, so about 15 s, before the assert fails.
        for (int i = 0; i < 30 && (position = row(r, serial)) < 0; i++) idle(500);
        assertTrue(serial + " not in the list", position >= 0);
        RecyclerView list = list(r);
        // Scrolls to the row, then measures and lays out a 1080×20000 list. A view holder then
        // exists for the position; findViewHolderForAdapterPosition returns null for rows that are
        // not laid out.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no view for row " + position, holder != null);
        return holder.itemView;
    }

    static String rowText(AppRunner r, String serial, String id) throws Exception {
        View row = rowView(r, serial);
        // The id is looked up by name in the app's package at run time; an unknown name gives 0.
        int viewId = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        return ((android.widget.TextView) row.findViewById(viewId)).getText().toString();
    }

    static View dialogView(String id) {
        // Takes the latest dialog of any kind, not only alert dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        int viewId = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName());
        return dialog.findViewById(viewId);
    }

    /**
     * Casts the latest dialog to AlertDialog and presses its positive button; it does not settle
     * afterwards.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Presses and releases the dashboard's + (up) or - button. */
    static void press(DashboardView dashboard, boolean up) throws Exception {
        // An unlaid-out dashboard gets 600×600 and is laid out at that size, so drawing builds
        // regions that match the bitmap.
        int w = dashboard.getWidth() > 0 ? dashboard.getWidth() : 600;
        int h = dashboard.getHeight() > 0 ? dashboard.getHeight() : 600;
        if (dashboard.getWidth() == 0) {
            dashboard.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            dashboard.layout(0, 0, w, h);
        }
        // Drawing is what fills increaseRegion and decreaseRegion.
        dashboard.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        Field field = DashboardView.class.getDeclaredField(up ? "increaseRegion" : "decreaseRegion");
        field.setAccessible(true);
        Region region = (Region) field.get(dashboard);
        Rect bounds = region.getBounds();
        // Scans the half-open bounds column by column and taps the first contained point, not the
        // centre. It throws if no point lies inside.
        for (int x = bounds.left; x < bounds.right; x++) {
            for (int y = bounds.top; y < bounds.bottom; y++) {
                if (region.contains(x, y)) {
                    long now = SystemClock.uptimeMillis();
                    dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        throw new AssertionError("no point inside the dashboard button");
    }

    static float field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Any Number field is returned as float, so int and float fields both work.
        return ((Number) field.get(target)).floatValue();
    }

    static int lo(SimulatedDevice device, int word) {
        return device.words("xEF00")[word] & 0xFF;
    }

    /**
     * Shifts before masking, so a sign-extended word still gives its high byte. For example, 44 <<
     * 8 gives 44.
     */
    static int hi(SimulatedDevice device, int word) {
        return device.words("xEF00")[word] >> 8 & 0xFF;
    }

    static void idle(int ms) throws InterruptedException {
        // Runs in 100 ms steps: the real sleep lets background threads run, and idleFor advances
        // the looper clock. The time is rounded up to a whole step, so idle(250) spends 300 ms,
        // and idle(0) does nothing.
        for (int spent = 0; spent < ms; spent += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
