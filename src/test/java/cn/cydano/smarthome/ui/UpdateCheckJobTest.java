/*
 * Drives the update prompt end to end. With the served version code set to 2, logging in lands on
 * the home screen, and its update check is expected to raise an alert dialog whose title, message
 * and both button labels are read here. Pressing the positive button must close the prompt, show a
 * ProgressDialog, keep HomeActivity in front and start an ACTION_VIEW intent for an APK content
 * URI. The bytes read back through that URI must equal StaticFiles.apk(), so the installer is
 * handed exactly the served file.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.StaticFiles;

/** A10 the update check on the home screen prompts when the served version is newer; 立即更新 downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    @Test
    public void a10NewerVersionIsOffered() throws Exception {
        // StaticFiles.versionCode is a static shared across the test run, so it is set before the
        // AppRunner starts and the home screen's check already sees a newer version.
        StaticFiles.versionCode = 2;
        AppRunner r = new AppRunner(null);
        RestSteps.logIn(r, "13900005401");

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("应用更新", Shadows.shadowOf(prompt).getTitle().toString());
        // texts gathers the text of every TextView in the dialog window, so the message must equal
        // one of them exactly, trailing newline included.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("最新版本：1.2.0\n当前版本：1.0.0\n\n是否立即更新到最新版本？\n"));
        assertEquals("立即更新", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("以后再说", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // 立即更新: the download shows its progress, then the installer is opened on the downloaded file
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the download and its callbacks run before the dialog state and the started
        // intents are checked.
        r.settle();
        assertFalse(prompt.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(HomeActivity.class, r.current().getClass());
        Intent install = null;
        // r.outside holds intents sent out of the app; the last ACTION_VIEW one wins, and if none
        // is found install stays null and getType throws instead of failing an assertion.
        for (Intent started : r.outside) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) install = started; // not the permission requests
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        try (InputStream in = r.current().getContentResolver().openInputStream(install.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies byte by byte until read returns -1.
            for (int b; (b = in.read()) >= 0; ) bytes.write(b);
            assertArrayEquals(StaticFiles.apk(), bytes.toByteArray());
        }
    }

    /**
     * Depth-first walk that lists a TextView's text before any children's, children in index
     * order; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
