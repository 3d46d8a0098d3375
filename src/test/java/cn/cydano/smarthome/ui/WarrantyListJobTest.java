/*
 * Seeds two cards for a new user and opens the warranty list from the user info screen. Each row's
 * name, barcode and model labels are expected with their prefixes, in the order the cards were
 * seeded.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.RestBackend;

/** J1 see my warranty cards. */
@RunWith(RobolectricTestRunner.class)
public class WarrantyListJobTest {

    @Test
    public void j1SeeMyWarrantyCards() throws Exception {
        AppRunner r = new AppRunner(null);
        RestBackend.User user = RestSteps.logIn(r, "13900005101");
        RestSteps.card(user, "W1", "张三", "SN000001", "ODM-JS0A", "1514764800");
        RestSteps.card(user, "W2", "李四", "SN000005", "ODM-JSOWS3T19", "1546300800");
        r.click("user_info_warranty");

        assertEquals(WarrantyListActivity.class, r.current().getClass());
        // Each texts call reads one label per row, so the lists are compared row by row in order.
        assertEquals(Arrays.asList("姓名: 张三", "姓名: 李四"), RestSteps.texts(r, "warranty_card_list", "item_warranty_list_name"));
        assertEquals(Arrays.asList("条码: SN000001", "条码: SN000005"),
                RestSteps.texts(r, "warranty_card_list", "item_warranty_list_barcode"));
        assertEquals(Arrays.asList("型号: ODM-JS0A", "型号: ODM-JSOWS3T19"),
                RestSteps.texts(r, "warranty_card_list", "item_warranty_list_sn"));
    }
}
