/*
 * Checks two dashboard behaviours under Robolectric with native graphics. One test builds the four
 * dashboard views while the JVM default locale is German, animates each to fractional readings,
 * advances the main looper three seconds and reads their private fields by reflection to see the
 * exact values arrive. The other drives the whole app through AppRunner: a simulated heater is
 * bound to a cloud account, the app logs in and opens the heater's row, and a press on the pro
 * dial's + button that slides off before lifting must still raise the target on both the dial and
 * the device. The idle helper advances real time and looper time together, so background work and
 * posted work both progress.
 */
package cn.cydano.smarthome.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;
import cn.cydano.smarthome.ui.heater.pro.DeviceManagerProActivity;

/** The dashboards on a device whose locale writes decimals with a comma; a press that slides off a dial button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetFindsTest {

    @Test
    public void dashboardsAnimateToFractionsUnderACommaLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // Locale.setDefault is JVM-wide; under Germany 22.5 is written "22,5", so any formatting
        // done inside the views uses a decimal comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Dashboard2AView airer = new Dashboard2AView(context);
            Dashboard3TView heater3T = new Dashboard3TView(context);
            Dashboard5TView heater5T = new Dashboard5TView(context);
            DashboardView heaterPro = new DashboardView(context);
            // The methods differ in argument order, as the assertions below show: the airer view
            // takes (target, current), the 5T and pro views take (current, target), and 3T's
            // animateValues takes (measured, temperature).
            airer.animateTo(22.5f, 10.5f);
            heater3T.animateValues(18.5f, 22.5f);
            heater5T.animateTo(18.5f, 22.5f);
            heaterPro.animateTo(18.5f, 22.5f);
            // Three seconds of looper time let every animation run to its end; the assertions use
            // a delta of 0, so each field must hold exactly the requested value and not an
            // interpolated one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(22.5f, field(airer, "targetValue"), 0);
            assertEquals(10.5f, field(airer, "currentValue"), 0);
            assertEquals(18.5f, field(heater3T, "measuredValue"), 0);
            assertEquals(22.5f, field(heater3T, "temperature"), 0);
            assertEquals(18.5f, field(heater5T, "currentTemperature"), 0);
            assertEquals(22.5f, field(heater5T, "targetTemperature"), 0);
            assertEquals(18.5f, field(heaterPro, "currentTemperature"), 0);
            assertEquals(22.5f, field(heaterPro, "targetTemperature"), 0);
        } finally {
            // Restoring the saved default keeps the German locale out of later tests in the same
            // JVM.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void proHeaterTargetRaisedByAPressThatSlidesOffTheButtonIsSent() throws Exception {
        // AppRunner.settle reads run.wait as the stretch of quiet time it waits for (4000 ms by
        // default), so 2500 shortens every settle in this test.
        System.setProperty("run.wait", "2500");
        SimulatedDevice heater = SimulatedDevices.add(new SimulatedDevice("DC602701", "D06027000001", "ODM-JSOWS0A", "专业取暖器"));
        heater.setWord("xEF00", 1, 42 << 8); // comfort mode, comfort target 21 °C
        Hosts.cloud.register("13900002701", "pass2701");
        Hosts.cloud.bind("13900002701", heater);
        // A null PrintStream makes the runner print no screens.
        AppRunner r = new AppRunner(null);
        // logIn registers only when the account is missing, so the account bound above is reused;
        // the call returns once HomeActivity is on top.
        r.logIn("13900002701", "pass2701");
        openRow(r, "DC602701");
        assertEquals(DeviceManagerProActivity.class, r.current().getClass());
        DashboardView dashboard = (DashboardView) r.view("device_manager_dashboard");
        // Polls in 200 ms idles, at most 50 times (about 10 s), until the dial's animation reaches
        // the device's 21 °C, and stops as soon as it matches.
        for (int i = 0; i < 50 && field(dashboard, "targetTemperature") != 21f; i++) idle(200); // the first draw animates
        assertEquals(21f, field(dashboard, "targetTemperature"), 0);

        // the finger goes down on +, slides off the dial button and lifts outside it
        Rect bounds = sizeAndDraw(dashboard);
        // The region is built during a draw, which sizeAndDraw has just done; its bounding box
        // limits the search below.
        Region up = (Region) get(dashboard, "increaseRegion");
        int x = -1, y = -1;
        // Scans column by column inside the bounding box and keeps the first point the region
        // really contains, since a box can hold points outside an irregular region; the x < 0
        // checks end both loops once a point is found.
        for (int i = bounds.left; x < 0 && i < bounds.right; i++) {
            for (int j = bounds.top; x < 0 && j < bounds.bottom; j++) {
                if (up.contains(i, j)) {
                    x = i;
                    y = j;
                }
            }
        }
        assertTrue("no point inside the + button", x >= 0);
        long now = SystemClock.uptimeMillis();
        // All three events share the down time now, with event times 100 ms apart; the move and
        // the up land at (1, 1), near the dial's top-left corner and off the button.
        dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 1, 1, 0));
        dashboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 1, 1, 0));
        // The press still counts although the finger lifted outside the button: the target is 0.5
        // above the 21 seen before.
        assertEquals(21.5f, field(dashboard, "targetTemperature"), 0);
        // settle gives the app time to send the new target to the simulated heater.
        r.settle();
        // Shifting right by 8 and masking with 0xFF reads the high byte of word 1, which holds the
        // target in half degrees: 42 at setup for 21 °C, 43 here for 21.5 °C.
        assertEquals(43, heater.words("xEF00")[1] >> 8 & 0xFF); // the device got the 21.5 °C the dial shows
    }

    /**
     * Looks through the home list's adapter for the record with this serial, retrying every 500 ms
     * up to 30 times (about 15 s) while the list fills, then clicks its row and settles. The list
     * is measured and laid out 1080 by 20000 px so the scrolled-to row has a view holder, as
     * findViewHolderForAdapterPosition returns none for rows not laid out. After 30 misses it
     * fails with an AssertionError.
     */
    private static void openRow(AppRunner r, String serial) throws Exception {
        RecyclerView list = (RecyclerView) r.view("my_device_recycler_view");
        for (int tries = 0; tries < 30; tries++) {
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter =
                    (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (serial.equals(((DeviceRecord) adapter.getItem(i)).serial)) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 20000);
                    list.findViewHolderForAdapterPosition(i).itemView.performClick();
                    r.settle();
                    return;
                }
            }
            idle(500);
        }
        throw new AssertionError(serial + " not in the list");
    }

    /** Lays the dial out if the screen has not and draws it (it builds its button regions while drawing). */
    private static Rect sizeAndDraw(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 600, 600);
        }
        // The bitmap matches the view's size; the returned bounds are those of the + region this
        // draw has just built.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return ((Region) get(view, "increaseRegion")).getBounds();
    }

    /**
     * Reads a field declared on the object's own class, bypassing access checks; getDeclaredField
     * does not search superclasses, so an inherited field fails. Any reflective failure becomes an
     * AssertionError, so callers need no checked exception.
     */
    private static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Going through Number lets int, long and float fields all compare as float.
     */
    private static float field(Object target, String name) {
        return ((Number) get(target, name)).floatValue();
    }

    /**
     * Advances real time and main-looper time together in 100 ms steps; ms rounds up to whole
     * steps, so idle(250) takes 300 ms.
     */
    private static void idle(int ms) throws InterruptedException {
        for (int spent = 0; spent < ms; spent += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
