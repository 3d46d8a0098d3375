package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.AccountSteps.string;
import static cn.cydano.smarthome.ui.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.StandInServer;

/** The rules the login rests on: empty fields, phone format, wrong password, unknown mobile, expired token. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * r runs most tests; again is a second launch of the app, used only for the restart in the
     * expired-token test.
     */
    private final AppRunner r = new AppRunner(null);
    private final AppRunner again = new AppRunner(null);

    @Before
    public void freshStart() {
        AccountSteps.loggedOut();
    }

    @After
    public void closeScreens() {
        // Hosts.server is static and userSyncFails replaces this host's handler, so without this
        // line a later test would inherit the failing user/sync reply.
        Hosts.server.add("owsapi.smarthome.example", Hosts.rest);
        again.close();
        r.close();
    }

    @Test
    public void loginRefusals() throws Exception {
        // The account's password is right301, so the later try with wrong301 reaches the server
        // and is refused as a wrong password.
        Hosts.cloud.register("13800003001", "right301");
        r.launch();
        assertFalse(r.view("login_confirm").isEnabled()); // fresh screen
        r.type("login_phone_number", "13800003001");
        assertFalse(r.view("login_confirm").isEnabled()); // empty password
        // A password of spaces only still leaves confirm disabled, so blank input counts as empty.
        r.type("login_password", "   ");
        assertFalse(r.view("login_confirm").isEnabled());
        r.type("login_password", "wrong301");
        assertTrue(r.view("login_confirm").isEnabled());
        r.click("login_confirm");
        assertEquals(string(R.string.error_tip_wrong_password), toast()); // 20007
        // Same password but a mobile never registered, which yields the unknown-user toast
        // instead.
        r.type("login_phone_number", "13800003999");
        r.click("login_confirm");
        assertEquals(string(R.string.error_tip_not_exist_user), toast()); // 20014
        // Five digits is not a valid phone number; the app refuses it with its own format toast.
        r.type("login_phone_number", "12345");
        r.click("login_confirm");
        assertEquals(string(R.string.error_tip_invalid_phone_number), toast());
        // After all three refusals the app is still on the login screen.
        assertEquals(LoginActivity.class, r.current().getClass());
    }

    @Test
    public void expiredTokenReportedOnLoginScreen() throws Exception {
        String mobile = "13800003002";
        r.logIn(mobile, "pass3002");
        // the device SDK stays logged in while the saved credentials are incomplete: the next start shows the login screen
        UserSession.getInstance().setUserPassword("");
        // The tokens are expired only after the first login, so the session saved by logIn is the
        // one that goes stale on the next launch.
        Hosts.cloud.expireTokens(mobile);
        again.launch();
        assertEquals(LoginActivity.class, again.current().getClass());
        System.setProperty("run.wait", "70000"); // the SDK refreshes its list 60 poll ticks after a good one
        try {
            again.settle();
        } finally {
            // Cleared in finally, because the property is process-wide and the long wait must not
            // leak into later tests.
            System.clearProperty("run.wait");
        }
        assertEquals(string(R.string.error_tip_token_timeout), toast()); // 10002
    }

    @Test
    public void refusedProfileSyncAfterLoginIsReported() throws Exception {
        // The server answers user/sync with status 500 and a JSON message body.
        userSyncFails((method, path, query, body) -> StandInServer.Reply.json(500, "{\"message\":\"busy\"}"));
        logInWithFailingSync("13800003003", "pass3003");
    }

    @Test
    public void profileSyncNetworkErrorAfterLoginIsReported() throws Exception {
        userSyncFails((method, path, query, body) -> {
            // Throwing from the handler makes user/sync fail at the network level rather than with
            // a status code.
            throw new IOException("no network");
        });
        logInWithFailingSync("13800003004", "pass3004");
    }

    /** The REST back-end answers user/sync with fault, the rest as usual. */
    private static void userSyncFails(StandInServer.Party fault) {
        // Only paths ending in user/sync get the fault, so the login call itself still succeeds
        // through Hosts.rest.
        Hosts.server.add("owsapi.smarthome.example", (method, path, query, body) -> path.endsWith("user/sync")
                ? fault.handle(method, path, query, body) : Hosts.rest.handle(method, path, query, body));
    }

    private void logInWithFailingSync(String mobile, String password) throws Exception {
        Hosts.cloud.register(mobile, password);
        r.launch();
        AccountSteps.logInHere(r, mobile, password);
        // The app's own sync-failure message, shown after a successful login whose profile sync
        // fails.
        assertEquals("同步用户信息失败，请重新登陆", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the login's loading dialog
        assertEquals(LoginActivity.class, r.current().getClass());
    }
}
