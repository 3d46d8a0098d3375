/*
 * Smoke-tests routed screens by starting each one as its callers do. Each open() call resolves an
 * ARouter path to its activity class and builds an intent with the postcard's extras. It runs the
 * activity through Robolectric's lifecycle, lets the main looper work for about a second, looks up
 * the given view ids in the window and destroys the activity. Crashes, missing views and RxJava
 * errors that could not be delivered are collected, not thrown, so assertNoFailures at the end of
 * each test reports every broken screen of that test at once. Device screens first need device()
 * to list and select a simulated device.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import cn.cydano.smarthome.data.model.api.response.WarrantyResp;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;
import cn.cydano.smarthome.model.PresetProgramEntity;

/**
 * Opens every routed screen as its callers open it (same route, same extras; device screens after the
 * device is selected, as MyDeviceFragment does) and checks it shows its own layout, fragments included.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> failures = new CopyOnWriteArrayList<>(); // RxJava errors come from any thread

    /** An error RxJava cannot deliver goes to the thread's uncaught handler: on a phone the app dies. */
    @Before
    public void recordUndeliveredErrors() {
        // Recording the error rather than rethrowing lets the remaining screens still be opened;
        // the text marks it as app-fatal in the report.
        RxJavaPlugins.setErrorHandler(error -> failures.add("RxJava error (crashes the app): " + trace(error)));
    }

    @After
    public void resetErrorHandler() {
        // Null restores RxJava's default error handling, so later tests do not write into this
        // instance's list.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void accountScreensOpen() throws Exception {
        // The filled warranty is parcelled into the detail screen's extras, giving that screen
        // values to show.
        WarrantyResp warranty = new WarrantyResp();
        warranty.name = "张三";
        warranty.mobile = "13800000000";
        warranty.barcode = "SN000001";
        warranty.model = "ODM-JS0A";
        warranty.purchaseTime = "1514764800";
        open(route("/ui/login"), "login_phone_number", "login_confirm");
        // The same route is opened once for each goWhere value so that every branch the screen
        // takes on that extra is started.
        open(route("/ui/get_verify_code").withInt("goWhere", 4096), "get_verify_code_phone_number");
        open(route("/ui/get_verify_code").withInt("goWhere", 4097), "get_verify_code_phone_number");
        open(route("/ui/confirm_password").withInt("goWhere", 4098), "confirm_password_new");
        open(route("/ui/confirm_password").withInt("goWhere", 4096).withString("verifyCodeTicket", "ticket")
                .withString("verifyCode", "123456"), "confirm_password_new");
        open(route("/ui/home"), "home_view_pager", "my_device_top_temperature", "user_info_top");
        open(route("/ui/user_info"), "user_info_name");
        open(route("/ui/modify_info").withInt("modifyWhat", 8192).withString("oldContent", "张三"), "modify_info_edit");
        open(route("/ui/modify_info").withInt("modifyWhat", 8196).withString("oldContent", "北京"), "modify_info_edit");
        open(route("/ui/warranty_list"), "warranty_card_list");
        open(route("/ui/warranty_add"), "warranty_card_add_sn_edit");
        open(route("/ui/warranty_detail").withParcelable("oldContent", warranty), "warranty_card_detail_product_name_edit");
        open(route("/ui/scan_code"), "zbarview");
        open(route("/ui/room_manager"), "room_manager_list");
        open(route("/ui/add_room"), "add_room_list");
        open(route("/ui/room_setting").withString("oldContent", "客厅"), "room_setting_room_name_edit");
        // The second room_setting opening adds a roomId, and this time the device list id is
        // checked instead of the name field.
        open(route("/ui/room_setting").withString("roomId", "1").withString("oldContent", "客厅"), "room_setting_list");
        open(route("/ui/help"), "help_web_view");
        open(route("/ui/feed_back"), "feedback_content");
        open(route("/ui/about_us"), "about_us_version");
        open(route("/ui/device_add_list"), "device_heater_5t");
        open(route("/ui/device_add_tips_2017"), "add_device_tips_next");
        open(route("/ui/device_add").withInt("linkType", 1), "add_device_wifi_ssid");
        open(route("/ui/wifi_list").withString("oldContent", "HomeWiFi"), "wifi_list_recycler_view");
        // One assertion after all openings, so a broken screen does not hide failures in the
        // screens after it.
        assertNoFailures();
    }

    @Test
    public void heaterScreensOpen() throws Exception {
        // device() waits until the device library lists the simulated heater and selects it; the
        // returned serial is passed as deviceIndex.
        String js0a = device("SCREEN01", "C0FFEE000001", "ODM-JS0A");
        open(route("/ui/device_manager").withString("deviceIndex", js0a).withInt("currentTemperature", 12),
                "device_manager_dashboard", "control_model_switch", "control_model_light");
        open(route("/ui/device_setting").withString("deviceIndex", js0a), "device_setting_device_rename");
        open(route("/ui/modify_info").withInt("modifyWhat", 8194), "modify_info_edit");
        // The current name is read back from DeviceManager so the rename variant starts from the
        // value the device really has.
        open(route("/ui/modify_info").withInt("modifyWhat", 8195)
                .withString("oldContent", DeviceManager.getInstance().getDeviceName(js0a)), "modify_info_edit");
        open(route("/ui/sleep_model_setting").withString("deviceIndex", js0a), "sleep_model_setting_time_content");
        open(route("/ui/time_model_setting").withString("deviceIndex", js0a), "time_model_setting_monday");
        open(route("/ui/preset_list").withString("deviceIndex", js0a).withInt("oldPresetPosition", 1),
                "preset_list_one_check");
        open(route("/ui/add_preset_program_list").withString("deviceIndex", js0a).withInt("oldPresetPosition", 1),
                "add_preset_program_list");
        // The advance screen receives its presets as a parcelable ArrayList extra; one default
        // entry is passed.
        ArrayList<PresetProgramEntity> presets = new ArrayList<>();
        presets.add(new PresetProgramEntity());
        open(route("/ui/add_preset_program_advance").withParcelableArrayList("oldContent", presets),
                "add_preset_program_advance_region_view");

        // Each model gets its own serial and MAC so the simulated devices stay apart in the device
        // library; the control ids checked differ with each model's layout.
        String pro = device("SCREEN02", "C0FFEE000002", "ODM-JSOWS0A");
        open(route("/ui/heater/pro/device_manager_pro").withString("deviceIndex", pro).withInt("currentTemperature", 12),
                "device_manager_dashboard", "control_model_switch", "control_model_light");
        open(route("/ui/device_setting").withString("deviceIndex", pro), "device_setting_device_rename");
        open(route("/ui/sleep_model_setting").withString("deviceIndex", pro), "sleep_model_setting_time_content");
        open(route("/ui/time_model_setting").withString("deviceIndex", pro), "time_model_setting_monday");

        String t3 = device("SCREEN03", "C0FFEE000003", "ODM-JSOWS1A");
        open(route("/ui/heater/t3/device_manager_3t").withString("deviceIndex", t3).withInt("currentTemperature", 12),
                "device_manager_dashboard", "control_model_switch", "control_model_offtime");
        open(route("/ui/device_setting").withString("deviceIndex", t3), "device_setting_device_rename");
        open(route("/ui/heater/t3/sleep_model_setting_3t").withString("deviceIndex", t3),
                "sleep_model_setting_temperature_seekbar");
        open(route("/ui/heater/t3/preset_program_advance_3t").withString("deviceIndex", t3),
                "add_preset_program_advance_region_view");

        String t5 = device("SCREEN05", "C0FFEE000005", "ODM-JSOWS3T19");
        open(route("/ui/heater/t5/device_manager_5t").withString("deviceIndex", t5).withInt("currentTemperature", 12),
                "device_manager_dashboard", "control_model_switch", "control_model_led");
        open(route("/ui/heater/t5/device_setting_5t").withString("deviceIndex", t5), "device_setting_voice_switch");
        open(route("/ui/heater/t5/sleep_model_setting_5t").withString("deviceIndex", t5),
                "sleep_model_setting_temperature_seekbar");
        open(route("/ui/heater/t5/timing_setting_5t").withString("deviceIndex", t5),
                "timing_setting_temperature_set_list");
        assertNoFailures();
    }

    @Test
    public void airerScreensOpen() throws Exception {
        String a2 = device("SCREEN04", "C0FFEE000004", "ODM-JSOWS2A");
        open(route("/ui/airer/device_setting_2a").withString("deviceIndex", a2), "device_setting_dry_time");
        open(route("/ui/airer/preset_program_advance_2a").withString("deviceIndex", a2),
                "add_preset_program_advance_region_view");
        open(route("/ui/airer/dry_time_setting").withString("deviceIndex", a2), "dry_time_seekbar");
        assertNoFailures();
    }

    private static Postcard route(String path) {
        // build() only creates the postcard; open() completes it to learn the destination class.
        return ARouter.getInstance().build(path);
    }

    /** A simulated device on the LAN, once the device library lists it, selected as MyDeviceFragment selects it. */
    private String device(String serial, String mac, String model) throws InterruptedException {
        // A device is added only once per serial, so a second call with the same serial reuses it.
        if (SimulatedDevices.find(serial) == null) SimulatedDevices.add(new SimulatedDevice(serial, mac, model, model));
        // Polls up to 100 times; each idle() sleeps 100 ms and runs 100 ms of looper time, so the
        // wait is capped at roughly 10 seconds of real time.
        for (int i = 0; i < 100 && DeviceManager.getInstance().getDevice(serial) == null; i++) idle();
        // Fails at once, since no device screen can be checked without its device listed.
        assertTrue(serial + " never listed", DeviceManager.getInstance().getDevice(serial) != null);
        DeviceManager.getInstance().selectDevice(serial);
        return serial;
    }

    /** Starts the postcard's destination with its extras, lets it work a second, checks the ids, then closes it. */
    private void open(Postcard postcard, String... ids) {
        // The path is taken first so a failure can be named even when completion fails and no
        // destination is known.
        String name = postcard.getPath();
        try {
            // Fills in the destination class from ARouter's route table; any exception is caught
            // below and recorded under the path.
            LogisticsCenter.completion(postcard);
            name += " " + postcard.getDestination().getSimpleName();
            // Copying the postcard's extras bundle means the screen reads the same keys it gets
            // through ARouter navigation.
            Intent intent = new Intent(app, postcard.getDestination()).putExtras(postcard.getExtras());
            // setup() runs create, start, postCreate, resume and visible, so views and fragments
            // added in those steps exist before the ids are checked.
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(postcard.getDestination().asSubclass(Activity.class), intent).setup();
            // Ten idle() rounds, about a second of real and looper time, let background loads and
            // fragment work finish before the lookup.
            for (int i = 0; i < 10; i++) idle();
            View root = controller.get().getWindow().getDecorView();
            for (String id : ids) {
                // getIdentifier gives 0 for a name with no id resource, which counts as missing
                // just like a view absent from the window.
                int viewId = app.getResources().getIdentifier(id, "id", app.getPackageName());
                if (viewId == 0 || root.findViewById(viewId) == null) failures.add(name + ": no view '" + id + "'");
            }
            // Each screen is torn down before the next opens, and the idle lets work posted during
            // teardown run while this screen is still named.
            controller.pause().stop().destroy();
            idle();
        } catch (Throwable crash) {
            failures.add(name + " crashed: " + trace(crash));
        }
        // Emptying the shadow application's queue of started intents keeps it from growing over
        // the many screens opened in one test.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the opened one started by itself are not followed
        }
    }

    /**
     * The full stack trace goes into the failure text, so a crash can be located from the test
     * report alone.
     */
    private static String trace(Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        return trace.toString();
    }

    /**
     * Sleeps in real time so background threads can progress, then runs the main-looper tasks due
     * within the next 100 ms of simulated time.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void assertNoFailures() {
        // The message gives the failure count and puts each failure on its own line; it is shown
        // only when the list is not empty.
        assertTrue(failures.size() + " screen(s) failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
