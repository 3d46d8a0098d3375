package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cydano.smarthome.host.AppRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToLoginWithoutSavedLogin() throws Exception {
        AppRunner runner = new AppRunner(null);
        runner.launch();
        assertEquals(LoginActivity.class, runner.current().getClass());
        assertTrue(runner.view("login_phone_number") instanceof EditText);
        assertTrue(runner.view("login_password") instanceof EditText);
        assertTrue(runner.view("login_confirm") instanceof Button);
        runner.view("login_forget_password");
        runner.view("login_go_register");
    }
}
