/*
 * Builds screens directly with Robolectric instead of going through login. The tips screens are
 * checked for the intent their Next button starts. The airer control screen is checked for its
 * fragment, dashboard, power switch and settings button. That test needs the simulated device to
 * reach DeviceManager before the activity is built, hence the polling wait.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;
import cn.cydano.smarthome.ui.airer.AddAirerTipsActivity;
import cn.cydano.smarthome.ui.airer.DeviceManager2AActivity;
import cn.cydano.smarthome.ui.airer.DeviceSetting2AActivity;
import cn.cydano.smarthome.ui.airer.fragment.Controller2AFirstFragment;
import cn.cydano.smarthome.ui.airer.state.AirerState;
import cn.cydano.smarthome.widgets.Dashboard2AView;

@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Test
    public void eachTipsScreenLeadsToDeviceAddInWifiListMode() {
        Application app = RuntimeEnvironment.getApplication();
        // The raw Class array lets four unrelated activity classes share one loop variable.
        for (Class<? extends Activity> tips : new Class[]{AddDeviceTipsActivity.class, AddDeviceTipsProActivity.class,
                AddDeviceTipsMoreActivity.class, AddAirerTipsActivity.class}) {
            Activity activity = Robolectric.buildActivity(tips, new Intent(app, tips)).setup().get();
            activity.findViewById(R.id.add_device_tips_next).performClick();
            // getNextStartedActivity takes the intent the click started; a null result means the
            // button started nothing, and the class name in the message says which tips screen
            // failed.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(tips.getSimpleName(), started);
            assertEquals(AddDeviceActivity.class.getName(), started.getComponent().getClassName());
            // The default of 0 makes a missing linkType fail instead of pass.
            assertEquals(2, started.getIntExtra("linkType", 0));
        }
    }

    @Test
    public void airerScreenShowsControlsAndOpensItsSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimulatedDevices.add(new SimulatedDevice("2A0001", "AA:BB:CC:00:00:2A", "ODM-JSOWS2A", "晾衣架"));
        // Polls up to 50 times at 100 ms, about five seconds, for DeviceManager to pick up the new
        // device.
        for (int i = 0; i < 50 && DeviceManager.getInstance().getDevice("2A0001") == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(DeviceManager.getInstance().getDevice("2A0001"));

        Intent intent = new Intent(app, DeviceManager2AActivity.class)
                .putExtra("deviceIndex", "2A0001").putExtra("currentTemperature", 12);
        // setup runs the activity through create, start and resume, so its fragment and views
        // exist for the checks.
        DeviceManager2AActivity activity = Robolectric.buildActivity(DeviceManager2AActivity.class, intent).setup().get();
        Fragment controller = activity.getSupportFragmentManager().findFragmentById(R.id.device_manager_controller);
        assertTrue(controller instanceof Controller2AFirstFragment);
        assertTrue(activity.findViewById(R.id.device_manager_dashboard) instanceof Dashboard2AView);

        activity.findViewById(R.id.control_model_switch).performClick();
        assertTrue(AirerState.isPowerOn());
        assertTrue(activity.findViewById(R.id.control_model_switch).isSelected());
        DeviceManager.getInstance().lastCommandTime = 0;

        activity.findViewById(R.id.toolbar_right_image_btn).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceSetting2AActivity.class.getName(), started.getComponent().getClassName());
        // The settings intent carries the same deviceIndex the control screen was opened with.
        assertEquals("2A0001", started.getStringExtra("deviceIndex"));
    }
}
