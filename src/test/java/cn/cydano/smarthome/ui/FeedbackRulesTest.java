/*
 * Opens feedback from the help screen and submits with a missing title, with whitespace-only
 * content and then with an empty title again. It checks the toast after each attempt, and at the
 * end that the backend recorded nothing for the user.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** Feedback with an empty title or content is refused on the screen; nothing reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void emptyTitleOrContentIsRefused() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005302");
        r.click("user_info_help");
        r.click("toolbar_right_text_btn");
        // With both fields empty the title is checked first.
        r.click("toolbar_right_text_btn");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        r.type("feedback_title", "加热慢");
        // Content made only of spaces counts as empty.
        r.type("feedback_content", "   ");
        r.click("toolbar_right_text_btn");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // Emptying the title again while the content is filled brings back the title error.
        r.type("feedback_title", "");
        r.type("feedback_content", "开机十分钟才变热");
        r.click("toolbar_right_text_btn");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        assertEquals(FeedBackActivity.class, r.current().getClass());
        assertTrue(user.feedback.isEmpty());
    }
}
