/*
 * Drives the add-room flow through the UI. From the room manager it opens the add screen, picks
 * the preset 卧室 row, ticks SN000001 on the room settings screen and saves. It then checks that the
 * REST back-end account holds the new room with that one device. It also checks that the room
 * manager list and the home drawer both show the room with a device count of one.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** D2 add a room with devices, then D1 see it with its device count in the room manager and the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class RoomAddJobTest {

    @Test
    public void d2AddRoomWithDevicesAndD1SeeItInManagerAndDrawer() throws Exception {
        AppRunner r = new AppRunner(null);
        // A new mobile gives a new account with no rooms, so the first room read from user.rooms
        // below is the one this test saved.
        RestBackend.User user = RestSteps.logIn(r, "13900005001");
        r.click("user_info_room_manage");
        r.click("toolbar_right_text_btn");
        assertEquals(AddRoomActivity.class, r.current().getClass());
        // The preset row is matched by a substring of its text; opening it pre-fills the name
        // field, as the next asserts check.
        RestSteps.row(r, "add_room_list", "item_navigation_my_room_content", "卧室").performClick();
        r.settle();
        assertEquals(RoomSettingActivity.class, r.current().getClass());
        assertEquals("卧室", r.text("room_setting_room_name_edit"));
        RestSteps.roomDeviceCheck(r, "SN000001").performClick();
        r.click("toolbar_right_text_btn");

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RoomManagerActivity.class, r.current().getClass());
        JSONObject room = user.rooms.values().iterator().next();
        assertEquals("卧室", room.getString("name"));
        assertEquals("SN000001", room.getString("dids"));
        // A manager row puts the name and the device count on two lines of one text view; dids
        // "SN000001" gives 1个设备.
        assertEquals(Arrays.asList("卧室\n1个设备"), RestSteps.texts(r, "room_manager_list", "item_room_list_name"));
        r.back();
        assertEquals(HomeActivity.class, r.current().getClass());
        assertEquals(Arrays.asList("卧室(1)"),
                RestSteps.texts(r, "navigation_menu_my_room_list", "item_navigation_my_room_content"));
    }
}
