package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.AccountSteps.string;
import static cn.cydano.smarthome.ui.AccountSteps.toast;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.StandInServer;

/** A1: the start with saved credentials logs in again; a wrong saved password is reported; none leads to login. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    private final AppRunner first = new AppRunner(null);
    private final AppRunner again = new AppRunner(null);
    private final AppRunner third = new AppRunner(null);

    @Before
    public void freshStart() {
        AccountSteps.loggedOut();
    }

    @After
    public void closeScreens() {
        // Restores the default handler, since the refused-sync test replaces it for that host.
        Hosts.server.add("owsapi.smarthome.example", Hosts.rest);
        third.close();
        again.close();
        first.close();
    }

    @Test
    public void a1StartWithSavedCredentials() throws Exception {
        String mobile = "13800001001";
        Hosts.cloud.register(mobile, "pass1001");
        first.launch();
        assertEquals(LoginActivity.class, first.current().getClass()); // none saved
        AccountSteps.logInHere(first, mobile, "pass1001");
        assertEquals("pass1001", UserSession.getInstance().getUserPassword());

        // The second launch goes straight to Home on the saved credentials.
        assertEquals(HomeActivity.class, again.launch().getClass());

        Hosts.cloud.register(mobile, "changed1"); // the password changed elsewhere: the saved one is wrong
        third.launch();
        assertEquals(string(R.string.error_tip_wrong_password), toast());
        // A wrong saved password leaves the app on the splash screen, not the login screen.
        assertEquals(SplashActivity.class, third.current().getClass());
    }

    @Test
    public void a1RefusedProfileSyncLeadsToLogin() throws Exception {
        first.logIn("13800001002", "pass1002");
        assertEquals(HomeActivity.class, first.current().getClass());
        // Only paths ending in user/sync get a 500 reply; every other call still goes to
        // Hosts.rest.
        Hosts.server.add("owsapi.smarthome.example", (method, path, query, body) -> path.endsWith("user/sync")
                ? StandInServer.Reply.json(500, "{\"message\":\"busy\"}") : Hosts.rest.handle(method, path, query, body));
        assertEquals(LoginActivity.class, again.launch().getClass());
        assertEquals("同步用户信息失败，请重新登陆", toast());
    }
}
