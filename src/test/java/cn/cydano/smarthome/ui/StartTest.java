/*
 * Covers how the app starts. Launching without a saved login ends on the login screen with its
 * fields and buttons. Pressing back during the splash must leave no screen to be opened later. The
 * second test swaps RxJava's computation scheduler for a TestScheduler so the splash delay can be
 * stepped past without waiting.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import cn.cydano.smarthome.host.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToLoginWithoutSavedLogin() throws Exception {
        AppRunner runner = new AppRunner(null);
        runner.launch();
        // With no saved login, the splash ends on LoginActivity.
        assertEquals(LoginActivity.class, runner.current().getClass());
        assertTrue(runner.view("login_phone_number") instanceof EditText);
        assertTrue(runner.view("login_password") instanceof EditText);
        assertTrue(runner.view("login_confirm") instanceof Button);
        // The types of these two are not checked; the test only makes the lookups.
        runner.view("login_forget_password");
        runner.view("login_go_register");
    }

    @Test
    public void backOnSplashOpensNoScreenLater() throws Exception {
        TestScheduler clock = new TestScheduler(); // the splash's delay counts on it
        // Installed before the splash is built, so any computation timer it creates runs on this
        // clock and moves only through advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Back is pressed before any clock time has passed, so the splash delay cannot have
            // finished yet.
            splash.get().onBackPressed(); // within the splash's two seconds
            splash.pause().stop().destroy();
            // Real time and looper work between teardown and the clock jump let any work posted by
            // the destroy run first.
            DeviceJobSupport.idle(500);
            // Three seconds moves past the splash's two-second delay, so a timer left running by
            // leaving would fire now.
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            DeviceJobSupport.idle(1000);
            // Null means no activity start was recorded after the splash was left.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            // Restoring the default in finally keeps later tests on real computation scheduling
            // even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
