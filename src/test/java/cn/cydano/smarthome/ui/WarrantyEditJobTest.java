/*
 * Edits an existing card from its detail screen. The test checks the fields loaded from the
 * backend, then confirms the date wheels without turning them, which is expected to set today's
 * date. It changes the name and address and saves. It then reads the same JSONObject it seeded to
 * see the new values, the unchanged id, mobile and barcode, and start_time equal to the start of
 * today in seconds.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** J4 edit a warranty card, its purchase date confirmed as shown. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyEditJobTest {

    @Test
    public void j4EditCard() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005104");
        JSONObject card = RestSteps.card(user, "W4", "张三", "SN000001", "ODM-JS0A", "1514800000");
        r.click("user_info_warranty");
        RestSteps.row(r, "warranty_card_list", "item_warranty_list_name", "张三").performClick();
        r.settle();
        assertEquals(WarrantyDetailActivity.class, r.current().getClass());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // start_time is in seconds, so it is multiplied by 1000 for the formatter, which uses the
        // JVM's default time zone.
        String date = day.format(1514800000000L);
        assertEquals("张三", r.text("warranty_card_detail_customer_name_edit"));
        assertEquals("ODM-JS0A", r.text("warranty_card_detail_product_name_edit"));
        assertEquals(date, r.text("warranty_card_detail_product_purchase_date_edit"));
        // the purchase date confirmed as the wheels show it: today
        r.click("warranty_card_detail_product_purchase_date_edit");
        // The test expects the wheels to open on today rather than on the stored date, so
        // confirming unchanged moves the date to today.
        DeviceJobSupport.dialogView("date_picker_confirm").performClick();
        r.settle();
        date = day.format(new Date());
        assertEquals(date, r.text("warranty_card_detail_product_purchase_date_edit"));
        r.type("warranty_card_detail_customer_name_edit", "赵六");
        r.type("warranty_card_detail_customer_address_edit", "北京市海淀区");
        r.click("toolbar_right_text_btn");

        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        // These assertions read the object RestSteps.card returned, so the backend is expected to
        // update that same object in place.
        assertEquals("W4", card.getString("id"));
        assertEquals("赵六", card.getString("name"));
        assertEquals("北京市海淀区", card.getString("address"));
        assertEquals("13900005104", card.getString("mobile"));
        assertEquals("SN000001", card.getString("barcode"));
        // Parsing the yyyy-MM-dd text gives local midnight of that day, so start_time must carry
        // no time of day; dividing by 1000 converts to seconds.
        assertEquals(String.valueOf(day.parse(date).getTime() / 1000), card.getString("start_time"));
        assertEquals(WarrantyListActivity.class, r.current().getClass());
        assertEquals(Arrays.asList("姓名: 赵六"), RestSteps.texts(r, "warranty_card_list", "item_warranty_list_name"));
    }
}
