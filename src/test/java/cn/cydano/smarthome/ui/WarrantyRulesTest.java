/*
 * Checks the refusals on the warranty screens. On the add screen, saving with an empty serial,
 * then an empty mobile, then a blank address each shows its own toast, leaves the screen open and
 * adds no card. On the detail screen, an empty mobile and then an empty address are refused and
 * the stored card keeps its values. Last, deleting a card already gone on the backend shows the
 * server's message and the row stays listed.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** Empty warranty fields are refused on the add and the edit screens; a server refusal shows its message. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyRulesTest {

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005106");
        RestSteps.card(user, "W6", "张三", "SN000001", "ODM-JS0A", "1514764800");
        r.click("user_info_warranty");
        // The first click opens the add screen and the second saves it untouched; the empty serial
        // is reported first.
        r.click("toolbar_right_text_btn");
        r.click("toolbar_right_text_btn");
        assertEquals("产品编号不能为空", ShadowToast.getTextOfLatestToast());
        r.type("warranty_card_add_sn_edit", "SN000002");
        r.type("warranty_card_add_mobile_edit", "");
        r.click("toolbar_right_text_btn");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        r.type("warranty_card_add_mobile_edit", "13900005106");
        // A single space is refused like an empty field, so the address is checked after trimming.
        r.type("warranty_card_add_address_edit", " ");
        r.click("toolbar_right_text_btn");
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(WarrantyAddActivity.class, r.current().getClass());
        assertEquals(1, user.warranties.size());

        r.back();
        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "张三").performClick();
        r.settle();
        r.type("warranty_card_detail_customer_mobile_edit", "");
        r.click("toolbar_right_text_btn");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        r.type("warranty_card_detail_customer_mobile_edit", "13900005106");
        r.type("warranty_card_detail_customer_address_edit", "");
        r.click("toolbar_right_text_btn");
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(WarrantyDetailActivity.class, r.current().getClass());
        // The stored address and mobile are unchanged, so neither refused edit reached the
        // backend.
        assertEquals("广东省深圳市南山区", user.warranties.get("W6").getString("address"));
        assertEquals("13900005106", user.warranties.get("W6").getString("mobile"));

        r.back();
        user.warranties.remove("W6"); // removed meanwhile elsewhere: the server answers 404 {"message"}
        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "张三").performLongClick();
        RestSteps.answer(r, DialogInterface.BUTTON_POSITIVE);
        // The toast text is the message field of the 404 body, and the list still shows the row
        // after the failed delete.
        assertEquals("保修卡不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RestSteps.rows(r, "warranty_card_list").size());
    }
}
