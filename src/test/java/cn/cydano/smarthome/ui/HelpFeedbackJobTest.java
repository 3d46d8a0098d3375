/*
 * Logs in through the REST backend helper and opens help, checking both the URL the WebView was
 * given and that the page at that URL answers. It then sends feedback from the help toolbar and
 * reads it back from the backend's record for the user.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** K1 the help page loads its URL; K2 send feedback from the help screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackJobTest {

    @Test
    public void k1HelpPageLoadsAndK2FeedbackIsSent() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005301");
        r.click("user_info_help");
        assertEquals(HelpActivity.class, r.current().getClass());
        // Robolectric's WebView does not render, so the shadow's last loaded URL shows what was
        // requested.
        String url = shadowOf((WebView) r.view("help_web_view")).getLastLoadedUrl();
        assertEquals("http://www.vendor.example/appdownload.html", url);
        // The test fetches the same URL itself to check that the page is served with status 200
        // and contains 帮助.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection(); // as the WebView fetches it
        assertEquals(200, page.getResponseCode());
        assertTrue(read(page.getInputStream()).contains("帮助"));

        r.click("toolbar_right_text_btn");
        assertEquals(FeedBackActivity.class, r.current().getClass());
        r.type("feedback_title", "加热慢");
        r.type("feedback_content", "开机十分钟才变热");
        r.click("toolbar_right_text_btn");

        assertEquals("提交成功，感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        // A successful send closes feedback and returns to help.
        assertEquals(HelpActivity.class, r.current().getClass());
        assertEquals(1, user.feedback.size());
        JSONObject feedback = user.feedback.get(0);
        assertEquals("加热慢", feedback.getString("title"));
        assertEquals("开机十分钟才变热", feedback.getString("content"));
    }

    /**
     * Reads the stream in 4096-byte chunks until read returns -1, then decodes the whole body as
     * UTF-8 at once, so multi-byte characters split across chunks stay intact; the stream is not
     * closed.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
