package cn.cydano.smarthome.ui.heater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.aigestudio.wheelpicker.WheelPicker;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;

/** What the heater job tests do as a person would: log in with a bound heater, open it from the home list, touch, drag. */
public final class HeaterScreens {
    /** The outdoor temperature the home screen showed when the device was opened. */
    static String outdoor;

    private HeaterScreens() {
    }

    /** Binds the device to a new account, logs in and taps the device's row on the home list. */
    static SimulatedDevice logInAndOpen(AppRunner r, String mobile, String serial) throws Exception {
        System.setProperty("run.wait", "2500");
        SimulatedDevice device = standard(serial);
        if (Hosts.cloud.account(mobile) == null) Hosts.cloud.register(mobile, "secret123");
        Hosts.cloud.bind(mobile, device);
        r.logIn(mobile, "secret123");
        Activity home = r.current();
        outdoor = ((TextView) home.findViewById(R.id.my_device_top_temperature)).getText().toString();
        View row = null;
        for (int tries = 0; row == null && tries < 10; tries++) {
            RecyclerView list = home.findViewById(R.id.my_device_recycler_view);
            List<?> records = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < records.size(); i++) {
                if (serial.equals(((DeviceRecord) records.get(i)).serial)) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder != null) row = holder.itemView;
                }
            }
            if (row == null) r.settle();
        }
        if (row == null) throw new AssertionError("no row for " + serial + " on the home list");
        row.performClick();
        r.settle();
        return device;
    }

    /** One of the standard devices SN000001..SN000005, put back on the LAN if an earlier test in this JVM deleted it. */
    static SimulatedDevice standard(String serial) {
        SimulatedDevice device = SimulatedDevices.find(serial);
        if (device != null) return device;
        String[][] models = {{"ODM-JS0A", "智能取暖器"}, {"ODM-JSOWS0A", "取暖器Pro"}, {"ODM-JSOWS1A", "取暖器3T"},
                {"ODM-JSOWS2A", "晾衣机2A"}, {"ODM-JSOWS3T19", "取暖器5T"}};
        int i = serial.charAt(serial.length() - 1) - '1';
        return SimulatedDevices.add(new SimulatedDevice(serial, "A0B1C2D3E40" + (i + 1), models[i][0], models[i][1]));
    }

    /** Lets the app work until the condition holds (at most ms), as settle does. */
    static void await(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long spent = 0; spent < ms && !condition.getAsBoolean(); spent += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static int lowByte(SimulatedDevice device, int word) {
        return device.words("xEF00")[word] & 0xFF;
    }

    static int highByte(SimulatedDevice device, int word) {
        return device.words("xEF00")[word] >> 8 & 0xFF;
    }

    /** Byte i of block 0xEF00 (byte 2i is the low byte of word i). */
    static int byteAt(SimulatedDevice device, int index) {
        return index % 2 == 0 ? lowByte(device, index / 2) : highByte(device, index / 2);
    }

    /** A finger down and up at (x, y) of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A finger spins the wheel until it shows the item at position. */
    public static void spin(WheelPicker wheel, int position) {
        long now = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 5000 && wheel.getCurrentItemPosition() != position; i++) {
            y += wheel.getCurrentItemPosition() < position ? -2 : 2;
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A user drag of the seek bar to progress. */
    static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    /** The view of the bottom dialog shown last by the activity. */
    static View dialogView(Activity activity) {
        View found = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                DialogFragment dialog = (DialogFragment) fragment;
                found = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
            }
        }
        if (found == null) throw new AssertionError("no dialog shown on " + activity.getClass().getName());
        return found;
    }

    /** Lets the screen draw itself (the dials build their touch areas while drawing). */
    static void draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    /** A tap at a point the dial computes with its private method (e.g. pointAtAngle(75)). */
    static void tapAt(View view, String method, float angle) throws Exception {
        draw(view);
        Method point = view.getClass().getDeclaredMethod(method, float.class);
        point.setAccessible(true);
        Point p = (Point) point.invoke(view, angle);
        tap(view, p.x, p.y);
    }

    /** A tap in the middle of a rectangle the dial keeps in a private field. */
    static void tapRect(View view, String field) throws Exception {
        draw(view);
        RectF rect = (RectF) field(view, field);
        tap(view, rect.centerX(), rect.centerY());
    }

    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static View find(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        return view;
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
