/*
 * Checks that deleting a room asks first. Two rooms are seeded straight into the REST back-end
 * before the room manager opens, so the list is built from them. Cancelling the dialog leaves R42
 * on the server. Confirming removes R42 while R41 stays, and the list is left with only the 厨房
 * row.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** D4 delete a room (cancel keeps it; confirm removes it). */
@RunWith(RobolectricTestRunner.class)
public class RoomDeleteJobTest {

    @Test
    public void d4DeleteRoomAfterConfirming() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005004");
        // An empty dids string shows as 0个设备 and "SN000001,SN000002" as 2个设备, as the first list
        // assert expects.
        RestSteps.room(user, "R41", "厨房", "");
        RestSteps.room(user, "R42", "书房", "SN000001,SN000002");
        r.click("user_info_room_manage");
        assertEquals(Arrays.asList("厨房\n0个设备", "书房\n2个设备"),
                RestSteps.texts(r, "room_manager_list", "item_room_list_name"));
        RestSteps.row(r, "room_manager_list", "item_room_list_name", "书房")
                .findViewById(RestSteps.id("item_room_list_delete")).performClick();
        // BUTTON_NEGATIVE is the cancel side of the dialog, so the room must still be on the
        // server afterwards.
        RestSteps.answer(r, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(user.rooms.containsKey("R42"));
        // The row is found again by its text for the second attempt, now answered with the
        // confirming button.
        RestSteps.row(r, "room_manager_list", "item_room_list_name", "书房")
                .findViewById(RestSteps.id("item_room_list_delete")).performClick();
        RestSteps.answer(r, DialogInterface.BUTTON_POSITIVE);

        // Comparing the whole key set proves that R42 alone was removed and R41 was kept.
        assertEquals(Arrays.asList("R41"), new ArrayList<>(user.rooms.keySet()));
        assertEquals(Arrays.asList("厨房\n0个设备"), RestSteps.texts(r, "room_manager_list", "item_room_list_name"));
    }
}
