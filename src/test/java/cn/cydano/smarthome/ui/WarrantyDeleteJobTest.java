/*
 * Deletes warranty cards with a long press and a confirm dialog, checking the backend user's map
 * and the shown list after each step. Cancelling keeps both cards, and confirming removes the
 * pressed card, then the last one. A final round changes the backend and reloads the list between
 * the long press and the confirm. It expects the card that was pressed to be the one deleted, not
 * whatever row now sits where it was.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** J5 delete warranty cards: long press, confirm; one after another. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyDeleteJobTest {

    @Test
    public void j5DeleteCardsOneAfterAnother() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005105");
        RestSteps.card(user, "W51", "张三", "SN000001", "ODM-JS0A", "1514764800");
        RestSteps.card(user, "W52", "李四", "SN000002", "ODM-JSOWS0A", "1514764800");
        r.click("user_info_warranty");
        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "李四").performLongClick();
        // The negative button cancels, so both cards must still be there.
        RestSteps.answer(r, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, user.warranties.size());

        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "李四").performLongClick();
        RestSteps.answer(r, DialogInterface.BUTTON_POSITIVE);
        // With one key left, the keySet's iteration order cannot affect this comparison.
        assertEquals(Arrays.asList("W51"), Arrays.asList(user.warranties.keySet().toArray()));
        assertEquals(Arrays.asList("姓名: 张三"), RestSteps.texts(r, "warranty_card_list", "item_warranty_list_name"));

        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "张三").performLongClick();
        RestSteps.answer(r, DialogInterface.BUTTON_POSITIVE);
        assertTrue(user.warranties.isEmpty());
        assertTrue(RestSteps.rows(r, "warranty_card_list").isEmpty());

        // the list reloads between the long press and the confirm: the card pressed is the one deleted
        RestSteps.card(user, "W53", "王五", "SN000001", "ODM-JS0A", "1514764800");
        RestSteps.card(user, "W54", "赵六", "SN000002", "ODM-JSOWS0A", "1514764800");
        RestSteps.pullToRefresh(r);
        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "赵六").performLongClick();
        // Removing W53 and reloading changes the rows under the open dialog; the confirm must
        // still delete W54, leaving the map empty.
        user.warranties.remove("W53"); // deleted on another phone
        RestSteps.pullToRefresh(r);
        RestSteps.answer(r, DialogInterface.BUTTON_POSITIVE);
        assertTrue(user.warranties.isEmpty());
        assertTrue(RestSteps.rows(r, "warranty_card_list").isEmpty());
    }
}
