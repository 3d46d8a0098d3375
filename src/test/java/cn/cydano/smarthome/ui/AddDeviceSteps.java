/*
 * Base class that the add-device tests extend. Before each test it grants location and Wi-Fi
 * permissions, makes the shadow WifiManager report HomeNet as connected, and drops
 * WifiManageUtils' cached manager. After each test it stops any add session, logs out and clears
 * the provisioning host. The helpers walk from home to the add screen and pick rows on the Wi-Fi
 * list. Others call settle in a loop until a new toast, a listed device or another condition shows
 * up, failing after a wall-clock limit.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import cn.cydano.lkcsdk.api.WifiManageUtils;
import cn.cydano.smarthome.data.model.local.DeviceRecord;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.airer.AddAirerTipsActivity;

/** Steps the add-device tests share: the phone on its home Wi-Fi, the way to the add screen, waiting for the app. */
public abstract class AddDeviceSteps {
    static final String HOME_SSID = "HomeNet";

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phoneOnHomeWifi() {
        // A process-wide system property; AccountRulesTest sets its own value for one step and
        // clears it afterwards.
        System.setProperty("run.wait", "2500");
        // Granted on the shadow application before any screen starts, so the app's Wi-Fi reads are
        // not refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE);
        connectTo(app, HOME_SSID);
        forgetWifiManager();
    }

    /** The device SDK lives on across the tests of a JVM: end the add session and the login, as leaving and logging out do. */
    @After
    public void leave() {
        // Ends an add session that may still be running, for example after a test that failed
        // before its timeout.
        DeviceManager.getInstance().stopBind();
        if (DeviceManager.getInstance().isLoggedIn()) DeviceManager.getInstance().logout();
        // Drops the devices set up with awaitSetup so none of them answers the next test's scan.
        Hosts.provisioning.clear();
    }

    /** WifiManageUtils keeps the first Application's WifiManager for the process; each test has a new Application. */
    static void forgetWifiManager() {
        try {
            // Sets the static instance field to null so the WifiManager of an earlier test's
            // Application is dropped; a missing or renamed field fails the test with an
            // AssertionError.
            java.lang.reflect.Field instance = WifiManageUtils.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void connectTo(Application app, String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiManager returns this WifiInfo as the connection info, with the given
        // SSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Home "+" -> device-type list -> the button -> its tips -> the add screen. */
    static void openAddScreen(AppRunner r, String button) throws Exception {
        r.click("toolbar_right_image_btn");
        r.click(button);
        r.click("add_device_tips_next");
        assertEquals(AddDeviceActivity.class, r.current().getClass());
    }

    static String countdownText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no loading dialog", dialog != null && dialog.isShowing());
        // Joins the texts of every visible TextView in the dialog with spaces; the assertion above
        // fails first if no dialog is showing.
        return String.join(" ", texts(dialog.getWindow().getDecorView()));
    }

    /** Lets the app work until a new toast shows; returns its text. */
    static String awaitToast(AppRunner r, long maxMs) throws Exception {
        // The count is taken before waiting, so a toast shown earlier cannot end the wait.
        int before = ShadowToast.shownToastCount();
        await(r, maxMs, () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the app work until the home device list holds a device of that name. */
    static void awaitListed(AppRunner r, String name) throws Exception {
        // Waits up to 30 s; on timeout the message lists the names currently on the home list.
        await(r, 30_000, () -> listedNames(r).contains(name), () -> listedNames(r).toString());
    }

    static List<String> listedNames(AppRunner r) {
        List<String> names = new ArrayList<>();
        RecyclerView list = (RecyclerView) r.view("my_device_recycler_view");
        // Reads the adapter's data, not the child views, so devices scrolled off screen still
        // count.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((DeviceRecord) item).name);
        }
        return names;
    }

    static void await(AppRunner r, long maxMs, Callable<Boolean> done) throws Exception {
        await(r, maxMs, done, () -> "");
    }

    static void await(AppRunner r, long maxMs, Callable<Boolean> done, Callable<String> shown) throws Exception {
        // The limit is checked only between settle calls, so one long settle can run past maxMs.
        long end = System.currentTimeMillis() + maxMs;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + r.current().getClass().getSimpleName() + " " + shown.call()
                        + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            r.settle();
        }
    }

    static List<String> texts(View view) {
        // A hidden view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return Collections.emptyList();
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    static void clickRow(AppRunner r, String ssid) throws Exception {
        RecyclerView list = (RecyclerView) r.view("wifi_list_recycler_view");
        // Measures and lays out the list at 1080 by 1920 px so that rows exist as child views
        // before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's texts are joined with no separator and must start with the SSID plus "/",
            // so "Office5G" matches "Office5G/…" but not "Office5G2/…".
            if (String.join("", texts(row)).startsWith(ssid + "/")) {
                row.performClick();
                r.settle();
                return;
            }
        }
        // On failure, the message shows every text in the list.
        throw new AssertionError("no row " + ssid + " in " + texts(list));
    }

    static ScanResult scanResult(String ssid, String capabilities) {
        // Only SSID and capabilities are set; the tests read no other fields of the scan result.
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        return result;
    }
}
