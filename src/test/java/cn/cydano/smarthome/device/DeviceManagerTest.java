/*
 * Tests ModuleConfig packing parsed values into one PGA write, and SensorConfig resetting and
 * writing without a connection. It also tests DeviceManager polling: refreshes must continue after
 * the selected device disappears and end after stop. An EventBus subscriber counts the ItemList
 * refreshes. The default uncaught exception handler collects crashes on background threads.
 */
package cn.cydano.smarthome.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cn.cydano.lkcsdk.api.DeviceInfo;
import cn.cydano.smarthome.event.ItemList;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.host.SimulatedDevices;

/** The device facade's timers and the device state objects' writes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    /** Counts the device-list refreshes the manager publishes. */
    public static class Refreshes {
        final AtomicInteger count = new AtomicInteger();

        @Subscribe
        public void onEvent(ItemList list) {
            count.incrementAndGet();
        }
    }

    /** A device that records what is written to it. */
    static class RecordingDevice extends DeviceInfo {
        int pgaId;
        short[] written;

        RecordingDevice() {
            super(null);
        }

        /**
         * Captures the PGA id and values instead of sending them to a device.
         */
        @Override
        public void setPgaValue(int i, short[] values) {
            pgaId = i;
            written = values;
        }
    }

    @Test
    public void parsedConfigIsReportedAsWritten() {
        RecordingDevice device = new RecordingDevice();
        ModuleConfig config = new ModuleConfig(device);
        // Twenty-four values, the last given in hex as x18, fill twelve shorts two at a time with
        // the later value in the high byte. The last pair is 23 = 0x17 and 0x18, so written[11] is
        // 0x1817, and the block goes to PGA id 0xef01.
        assertTrue(config.parseConfig("1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,x18"));
        assertEquals(0xef01, device.pgaId);
        assertEquals(0x1817, device.written[11]);
    }

    @Test
    public void sensorWithoutConnectionResetsWithoutThrowing() {
        SensorConfig sensor = new SensorConfig(null);
        sensor.resetDefaults();
        sensor.writeSettings();
        // After reset the defaults are in place, so the first config byte must be 22.
        assertEquals(22, sensor.configBytes[0]);
    }

    @Test
    public void pollingGoesOnWhenTheSelectedDeviceLeaves() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on the manager's own threads would otherwise go unseen by the test; the
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        DeviceManager manager = DeviceManager.getInstance();
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            manager.init();
            SimulatedDevices.add(new SimulatedDevice("DM700101", "D07010000001", "ODM-JS0A", "书房取暖器"));
            // Waits up to ten seconds for the manager to discover the simulated device before
            // selecting it.
            for (int i = 0; i < 100 && manager.getDevice("DM700101") == null; i++) Thread.sleep(100);
            manager.selectDevice("DM700101");
            manager.setReportEnabled(true);
            manager.startPolling();
            // Gives polling two seconds to run against the selected device.
            Thread.sleep(2000);
            SimulatedDevices.remove("DM700101"); // the heater is unplugged while its screen is open
            for (int i = 0; i < 100 && manager.getDevice("DM700101") != null; i++) Thread.sleep(100);
            // Counts only refreshes published after the device has gone; seven seconds must
            // contain at least one.
            refreshes.count.set(0);
            Thread.sleep(7000);
            assertEquals("[]", crashes.toString());
            assertTrue("no list refresh after the device left", refreshes.count.get() > 0);
        } finally {
            // Resets the singleton and the global handlers whatever the outcome, since
            // DeviceManager and EventBus are shared with other tests.
            manager.stop();
            manager.setReportEnabled(false);
            manager.selectDevice((String) null);
            EventBus.getDefault().unregister(refreshes);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void stopEndsPolling() throws Exception {
        DeviceManager manager = DeviceManager.getInstance();
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        try {
            manager.init();
            manager.start();
            for (int i = 0; i < 100 && refreshes.count.get() == 0; i++) Thread.sleep(100);
            assertTrue("polling did not start", refreshes.count.get() > 0);
            manager.stop();
            // Half a second lets a refresh already under way finish before counting starts.
            Thread.sleep(500);
            refreshes.count.set(0);
            Thread.sleep(7000);
            assertEquals(0, refreshes.count.get());
        } finally {
            manager.stop();
            EventBus.getDefault().unregister(refreshes);
        }
    }
}
