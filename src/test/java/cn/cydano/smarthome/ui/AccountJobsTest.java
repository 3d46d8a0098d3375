/*
 * Drives the app's screens through AppRunner against simulated REST and cloud hosts to check
 * account flows. The flows are logging in, registering with an SMS code, resetting or changing the
 * password, logging out, setting the nickname and avatar, and showing the user page. Each test
 * starts logged out and closes its screens afterwards. Results are checked three ways: what the
 * screens show or toast, what UserSession and DeviceManager hold, and what the hosts stored.
 */
package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.AccountSteps.glideModel;
import static cn.cydano.smarthome.ui.AccountSteps.logInHere;
import static cn.cydano.smarthome.ui.AccountSteps.openUserInfo;
import static cn.cydano.smarthome.ui.AccountSteps.string;
import static cn.cydano.smarthome.ui.AccountSteps.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.device.DeviceManager;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;

/** Account jobs A2-A9 from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Each test gets a new runner, since JUnit creates a new instance for every test method.
     */
    private final AppRunner r = new AppRunner(null);

    @Before
    public void freshStart() {
        // Clears any session left by an earlier test, so every flow starts logged out.
        AccountSteps.loggedOut();
    }

    @After
    public void closeScreens() {
        // Closes the activities the runner opened, so screens don't carry into the next test.
        r.close();
    }

    @Test
    public void a2LogInOpensHome() throws Exception {
        // The returned activity must be the home screen, and the session, the REST host and the
        // device manager must all know the user.
        Activity home = r.logIn("13800002001", "pass2001");
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("13800002001", UserSession.getInstance().getUserMobile());
        assertEquals(Hosts.rest.user("13800002001") != null, true);
        assertTrue(DeviceManager.getInstance().isLoggedIn());
    }

    @Test
    public void a3RegisterWithSmsCodeThenLogIn() throws Exception {
        String mobile = "13800002002";
        r.launch();
        r.click("login_go_register");
        assertEquals(GetVerifyCodeActivity.class, r.current().getClass());
        r.type("get_verify_code_phone_number", mobile);
        r.click("get_verify_code_refetch");
        // Requesting a code must toast the sent notice and leave a code for this number on the
        // cloud host.
        assertEquals(string(R.string.tips_sms_send), toast());
        String code = Hosts.cloud.lastCode(mobile);
        assertNotNull(code);
        // Types a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        r.type("get_verify_code_number", code.equals("000000") ? "111111" : "000000");
        r.click("get_verify_code_next");
        assertEquals(string(R.string.title_register), r.current().getTitle().toString());
        r.type("confirm_password_new", "newpass1");
        r.type("confirm_password_new_confirm", "newpass1");
        r.click("confirm_password_confirm");
        // With the wrong code the password screen stays, error 20010 is toasted and no account is
        // created.
        assertEquals(ConfirmPasswordActivity.class, r.current().getClass()); // wrong code refused
        assertTrue(toast(), toast().contains("20010"));
        assertEquals(null, Hosts.cloud.account(mobile));

        // Back on the code screen the real code passes, and registering returns to login with the
        // new password stored.
        r.back();
        r.type("get_verify_code_number", code);
        r.click("get_verify_code_next");
        r.type("confirm_password_new", "newpass1");
        r.type("confirm_password_new_confirm", "newpass1");
        r.click("confirm_password_confirm");
        assertEquals(LoginActivity.class, r.current().getClass());
        assertEquals("newpass1", Hosts.cloud.account(mobile).password);
        assertEquals(HomeActivity.class, logInHere(r, mobile, "newpass1").getClass());
    }

    @Test
    public void a4ResetForgottenPasswordThenLogIn() throws Exception {
        String mobile = "13800002003";
        // The account must exist first, so the reset flow has a password to replace.
        Hosts.cloud.register(mobile, "oldpass3");
        r.launch();
        r.click("login_forget_password");
        r.type("get_verify_code_phone_number", mobile);
        r.click("get_verify_code_refetch");
        // The code is taken from what the cloud host recorded for this number.
        r.type("get_verify_code_number", Hosts.cloud.lastCode(mobile));
        r.click("get_verify_code_next");
        assertEquals(string(R.string.title_reset_password), r.current().getTitle().toString());
        r.type("confirm_password_new", "newpass3");
        r.type("confirm_password_new_confirm", "newpass3");
        r.click("confirm_password_confirm");
        assertEquals(LoginActivity.class, r.current().getClass());
        assertEquals(HomeActivity.class, logInHere(r, mobile, "newpass3").getClass());
    }

    @Test
    public void a5ChangePasswordThenLogIn() throws Exception {
        String mobile = "13800002004";
        r.logIn(mobile, "oldpass4");
        openUserInfo(r);
        r.click("user_info_reset_password");
        assertEquals(ConfirmPasswordActivity.class, r.current().getClass());
        // A wrong old password must be refused with error 20007 and leave the stored password
        // unchanged.
        r.type("password_old", "notmine4");
        r.type("confirm_password_new", "newpass4");
        r.type("confirm_password_new_confirm", "newpass4");
        r.click("confirm_password_confirm");
        assertTrue(toast(), toast().contains("20007")); // old password checked
        assertEquals("oldpass4", Hosts.cloud.account(mobile).password);
        // Only the old password is retyped; the new password fields keep what was typed before.
        r.type("password_old", "oldpass4");
        r.click("confirm_password_confirm");
        assertEquals(LoginActivity.class, r.current().getClass());
        assertEquals(HomeActivity.class, logInHere(r, mobile, "newpass4").getClass());
    }

    @Test
    public void a6LogOutBackToLogin() throws Exception {
        r.logIn("13800002005", "pass2005");
        openUserInfo(r);
        r.click("user_info_logout");
        assertEquals(LoginActivity.class, r.current().getClass());
        // Logging out must empty the stored mobile and password and log the device manager out.
        assertEquals("", UserSession.getInstance().getUserMobile());
        assertEquals("", UserSession.getInstance().getUserPassword());
        assertTrue(!DeviceManager.getInstance().isLoggedIn());
    }

    @Test
    public void a7NicknameShownOnUserPageAndDrawer() throws Exception {
        String mobile = "13800002006";
        r.logIn(mobile, "pass2006");
        openUserInfo(r);
        r.click("user_info_user_name_container");
        // The new nickname must then appear on the user page, in the cloud account, on the home
        // user tab and in the drawer header.
        r.type("modify_info_edit", "小明");
        r.click("modify_info_confirm");
        assertEquals(UserInfoActivity.class, r.current().getClass());
        assertEquals("小明", r.text("user_info_name"));
        assertEquals("小明", Hosts.cloud.account(mobile).nickname);
        r.back();
        assertEquals("小明", r.text("user_info_top_user_name"));
        ((DrawerLayout) r.view("home_drawer_layout")).openDrawer(GravityCompat.START, false);
        r.settle();
        assertEquals("小明", r.text("navigation_menu_top_user_name"));
    }

    @Test
    public void a8AvatarStoredByCloudAndLoadedByUserPage() throws Exception {
        String mobile = "13800002007";
        // A small PNG is written to a temp file, and its path is put in the picture.file property.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), png);
        System.setProperty("picture.file", picture.getPath());
        r.logIn(mobile, "pass2007");
        Activity info = openUserInfo(r);
        r.click("user_info_user_avatar_container");
        // Simulates the picker returning RESULT_OK to the user page for a GET_CONTENT request of
        // any image type.
        shadowOf(info).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
                new Intent().putExtras(new Bundle()));
        r.settle();
        String url = Hosts.cloud.account(mobile).avatar;
        // The cloud host must have stored a URL on the local host, and the bytes served there must
        // equal the uploaded PNG.
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            assertArrayEquals(png, bytes.toByteArray());
        }
        // Leaving and reopening the user page makes it load the avatar again; its view must hand
        // Glide the stored URL.
        r.back();
        r.click("user_info_top");
        assertEquals(url, glideModel(r.view("user_info_avatar")));
    }

    @Test
    public void a9UserPageShowsTheUser() throws Exception {
        String mobile = "13800002008";
        r.logIn(mobile, "pass2008");
        r.click("home_tab_user");
        assertEquals(Hosts.cloud.account(mobile).nickname, r.text("user_info_top_user_name"));
        // The shown name must end with the mobile's last four digits, which substring(7) takes
        // from the eleven-digit number.
        assertTrue(r.text("user_info_top_user_name").endsWith(mobile.substring(7)));
        // The count shown is the number of device records followed by a fixed suffix.
        assertEquals(DeviceManager.getInstance().getDeviceRecords().size() + "个设备", r.text("user_info_top_user_device_count"));
        assertEquals(mobile, UserSession.getInstance().getUserMobile());
    }
}
