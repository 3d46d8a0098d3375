/*
 * Checks that repeated multicast sends whose group join fails do not grow the process's open file
 * descriptors. It calls the private send method by reflection and reads the JVM's Unix descriptor
 * count before and after.
 */
package com.talvefen.sdk.protocol;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UdpBroadcasterTest {

    @After
    public void restore() {
        // Both properties are JVM-wide, so they are reset for later tests: join off and no group
        // address.
        System.setProperty("talvefen.udp.multicast.join", "false");
        System.clearProperty("talvefen.udp.multicast");
    }

    @Test
    public void aResendWhoseJoinFailsLeavesNoSocketOpen() throws Exception {
        // the group join fails (the address is no multicast group), as it does without a network
        System.setProperty("talvefen.udp.multicast.join", "true");
        System.setProperty("talvefen.udp.multicast", "127.0.0.1");
        UdpBroadcaster broadcaster = new UdpBroadcaster(RuntimeEnvironment.getApplication(), "127.0.0.1", "S0000");
        Method resend = UdpBroadcaster.class.getDeclaredMethod("sendMultiBroadcast");
        resend.setAccessible(true);
        // One call before measuring keeps anything opened once and then kept out of the baseline.
        resend.invoke(broadcaster);
        long before = openFiles();

        for (int i = 0; i < 20; i++) {
            resend.invoke(broadcaster);
        }

        // Twenty sends may add at most 4 descriptors, so keeping one per send fails the test.
        assertTrue("open files grew by " + (openFiles() - before), openFiles() - before < 5);
    }

    private static long openFiles() {
        // The cast works only on JVMs whose bean is the Unix one.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }
}
