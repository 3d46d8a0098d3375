/*
 * Checks that the client does not block an empty room name. Picking the 自定义 preset leaves the name
 * field empty and the save still goes to the server. The server's refusal text then appears as a
 * toast, the app stays on the room settings screen, and no room is stored.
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

/** The app sends an empty room name as typed; the server refuses it and its 4xx message is shown. */
@RunWith(RobolectricTestRunner.class)
public class RoomRulesTest {

    @Test
    public void emptyRoomNameIsRefusedByTheServerAndItsMessageShown() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005005");
        r.click("user_info_room_manage");
        r.click("toolbar_right_text_btn");
        RestSteps.row(r, "add_room_list", "item_navigation_my_room_content", "自定义").performClick();
        r.settle();
        assertEquals("", r.text("room_setting_room_name_edit"));
        // With a device ticked, the empty name is the only blank part of the request.
        RestSteps.roomDeviceCheck(r, "SN000001").performClick();
        r.click("toolbar_right_text_btn");

        assertEquals("房间名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(RoomSettingActivity.class, r.current().getClass());
        // An empty room map shows that the refused request stored nothing.
        assertTrue(user.rooms.isEmpty());
    }
}
