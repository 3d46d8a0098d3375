/*
 * Runs UserSession-backed helpers under Robolectric. SsidHistory is checked through the JSON it
 * writes into UserSession, and ErrorMessageParser is checked on a body that is not JSON.
 */
package cn.cydano.smarthome.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.data.utils.ErrorMessageParser;
import cn.cydano.smarthome.data.utils.SsidHistory;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The Wi-Fi name history the add-device screen prefills from, and the error text of a failed request. */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void latestWifiIsTheLastAdded() {
        // An empty stored JSON starts the history empty, so the three adds are the only entries.
        UserSession.getInstance().setSsidJson("");
        SsidHistory.add("OfficeNet");
        SsidHistory.add("HomeNet");
        SsidHistory.add("GuestNet");
        assertEquals("GuestNet", SsidHistory.getLatest());
        // The JSON keeps insertion order with the oldest first, and getLatest returns its last
        // entry.
        assertEquals("[\"OfficeNet\",\"HomeNet\",\"GuestNet\"]", UserSession.getInstance().getSsidJson());
    }

    @Test
    public void errorPageThatIsNotJsonGivesItsText() {
        String page = "<html><body>502 Bad Gateway</body></html>";
        // A gateway page is not JSON, so the whole text must come back as the message.
        assertEquals(page, ErrorMessageParser.parseErrorMessage(ResponseBody.create(MediaType.parse("text/html"), page)));
    }
}
