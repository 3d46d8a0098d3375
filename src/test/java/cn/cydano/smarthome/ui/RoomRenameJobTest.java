/*
 * Edits an existing room. R3 (客厅 with SN000001) is seeded on the server, opened from the room
 * manager and renamed to 大客厅. Its device set is moved from SN000001 to SN000002 by toggling both
 * checkboxes. After the save, the back-end's room object must carry the new name and dids, and the
 * manager list shows the new name with one device.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** D3 rename a room and change its devices. */
@RunWith(RobolectricTestRunner.class)
public class RoomRenameJobTest {

    @Test
    public void d3RenameRoomAndChangeItsDevices() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005003");
        // The returned JSONObject is the one stored in user.rooms, so the asserts after saving
        // read the server's copy through it.
        JSONObject room = RestSteps.room(user, "R3", "客厅", "SN000001");
        r.click("user_info_room_manage");
        RestSteps.row(r, "room_manager_list", "item_room_list_name", "客厅").performClick();
        r.settle();
        assertEquals(RoomSettingActivity.class, r.current().getClass());
        assertEquals("客厅", r.text("room_setting_room_name_edit"));
        // The settings screen reflects the stored dids, so SN000001 starts ticked and SN000002
        // unticked.
        assertTrue(RestSteps.roomDeviceCheck(r, "SN000001").isChecked());
        r.type("room_setting_room_name_edit", "大客厅");
        // Each click toggles a box: SN000001 goes to unticked and SN000002 to ticked, so the saved
        // dids must be exactly "SN000002".
        RestSteps.roomDeviceCheck(r, "SN000001").performClick();
        RestSteps.roomDeviceCheck(r, "SN000002").performClick();
        r.click("toolbar_right_text_btn");

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("大客厅", room.getString("name"));
        assertEquals("SN000002", room.getString("dids"));
        assertEquals(RoomManagerActivity.class, r.current().getClass());
        assertEquals(Arrays.asList("大客厅\n1个设备"), RestSteps.texts(r, "room_manager_list", "item_room_list_name"));
    }
}
