/*
 * Runs J2 and J3 together. System properties preset the province, city and district the app reads
 * for the address, and the code the scan returns. The add screen is then opened from the warranty
 * list, and the test checks the prefilled address and mobile and the scanned serial. After saving,
 * the backend user must hold exactly one card with every typed field and a start_time close to
 * now, and the list must show its barcode and model.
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

/** J2 register a warranty card (address from the location stand-in), with J3 scanning the product code into it. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyAddJobTest {

    @Test
    public void j2RegisterCardWithJ3ScannedSerial() throws Exception {
        // System properties are process-wide, so these stay set for later tests in the same JVM;
        // they must be set before the AppRunner is built.
        System.setProperty("map.province", "浙江省");
        System.setProperty("map.city", "杭州市");
        System.setProperty("map.district", "西湖区");
        System.setProperty("scan.code", "SN000003");
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005102");
        r.click("user_info_warranty");
        r.click("toolbar_right_text_btn");
        assertEquals(WarrantyAddActivity.class, r.current().getClass());
        // The expected address is the province, city and district joined with no separator.
        assertEquals("浙江省杭州市西湖区", r.text("warranty_card_add_address_edit"));
        assertEquals("13900005102", r.text("warranty_card_add_mobile_edit"));

        r.click("warranty_card_add_scan_button");
        assertEquals(WarrantyAddActivity.class, r.current().getClass());
        assertEquals("SN000003", r.text("warranty_card_add_sn_edit"));
        r.type("warranty_card_add_purchase_price_edit", "399");
        r.type("warranty_card_add_purchase_way_edit", "网购");
        r.type("warranty_card_add_name_edit", "王五");
        // Taken in seconds just before saving, the same unit as start_time.
        long now = System.currentTimeMillis() / 1000;
        r.click("toolbar_right_text_btn");

        assertEquals("新建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.warranties.size());
        JSONObject card = user.warranties.values().iterator().next();
        assertEquals("SN000003", card.getString("barcode"));
        assertEquals("399", card.getString("price"));
        assertEquals("网购", card.getString("buy_way"));
        assertEquals("王五", card.getString("name"));
        assertEquals("13900005102", card.getString("mobile"));
        assertEquals("浙江省杭州市西湖区", card.getString("address"));
        // The 120-second margin allows for time passing before the save; e.g. now 1000 and
        // start_time 1030 gives 30 and passes.
        assertTrue(Math.abs(Long.parseLong(card.getString("start_time")) - now) < 120);
        assertEquals(WarrantyListActivity.class, r.current().getClass());
        assertEquals(Arrays.asList("条码: SN000003"), RestSteps.texts(r, "warranty_card_list", "item_warranty_list_barcode"));
        // The model is not typed on the add screen; for serial SN000003 the list is expected to
        // show ODM-JSOWS1A.
        assertEquals(Arrays.asList("型号: ODM-JSOWS1A"), RestSteps.texts(r, "warranty_card_list", "item_warranty_list_sn"));
    }
}
