package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.StaticFiles;

/** A10 the update check on the home screen prompts when the served version is newer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @Test
    public void a10NewerVersionIsOffered() throws Exception {
        StaticFiles.versionCode = 2;
        AppRunner r = new AppRunner(null);
        RestSteps.logIn(r, "13900005401");

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("应用更新", Shadows.shadowOf(prompt).getTitle().toString());
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("最新版本：1.2.0\n当前版本：1.0.0\n\n是否立即更新到最新版本？\n"));
        assertEquals("立即更新", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("以后再说", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        r.settle();
        assertFalse(prompt.isShowing());
        assertEquals(HomeActivity.class, r.current().getClass());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
