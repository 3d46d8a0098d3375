package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.StaticFiles;

/** K3 About shows the app's version name; A10 with the served version not newer, no update prompt. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void k3AboutShowsVersionAndNoUpdatePromptForSameVersion() throws Exception {
        StaticFiles.versionCode = 1; // the app's own versionCode
        AppRunner r = new AppRunner(null);
        RestSteps.logIn(r, "13900005303");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog(); // the login progress at most
        assertTrue(dialog == null || !"应用更新".equals(String.valueOf(Shadows.shadowOf(dialog).getTitle())));

        r.click("user_info_about_us");
        assertEquals(AboutUsActivity.class, r.current().getClass());
        assertEquals("版本号：1.0.0", r.text("about_us_version"));
    }
}
