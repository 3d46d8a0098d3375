/*
 * Logs in, swaps in a SecurityManager that records and blocks System.exit, presses Back on the
 * home screen, then checks the exit status, the Robolectric process kill, the finishing activity
 * and the SDK's logged-out state. The previous manager is put back in finally, so the rest of the
 * JVM is not left with exits blocked.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;

/** A11: Back on the home screen finishes every screen, stops and releases the device SDK and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /**
     * One runner per test instance, shared with closeScreens so its screens are closed even when
     * the test fails.
     */
    private final AppRunner r = new AppRunner(null);

    @Before
    public void freshStart() {
        AccountSteps.loggedOut();
    }

    @After
    public void closeScreens() {
        r.close();
    }

    @Test
    @SuppressWarnings("removal")
    public void a11BackOnHomeExits() throws Exception {
        Activity home = r.logIn("13800011001", "pass1101");
        assertEquals(HomeActivity.class, home.getClass());
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous manager record the status, since it can only
        // capture effectively final locals.
        Integer[] exitStatus = {null};
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps ordinary work, including restoring the old
            // manager below, from being refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here stops the JVM from exiting; the catch below swallows it.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exit) {
            // System.exit reached: the JVM stays up for the test
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), exitStatus[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
        assertFalse(DeviceManager.getInstance().isLoggedIn());
    }
}
