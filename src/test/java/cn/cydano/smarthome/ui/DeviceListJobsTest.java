package cn.cydano.smarthome.ui;

import static cn.cydano.smarthome.ui.DeviceJobSupport.confirm;
import static cn.cydano.smarthome.ui.DeviceJobSupport.device;
import static cn.cydano.smarthome.ui.DeviceJobSupport.row;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowText;
import static cn.cydano.smarthome.ui.DeviceJobSupport.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.cydano.smarthome.event.Placeholder;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.heater.pro.DeviceManagerProActivity;

/** Jobs B1-B5 on the device list of the Home screen, for a user owning a basic and a Pro heater. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {

    @Test
    public void deviceListJobs() throws Exception {
        String mobile = "13900006001";
        SimulatedDevice basic = device("DL600101", "D06010000001", "ODM-JS0A", "客厅取暖器");
        SimulatedDevice pro = device("DL600102", "D06010000002", "ODM-JSOWS0A", "卧室取暖器");
        SimulatedDevice spare = device("DL600103", "D06010000003", "ODM-JS0A", "书房取暖器");
        Hosts.cloud.register(mobile, "pass6001");
        for (SimulatedDevice each : new SimulatedDevice[]{basic, pro, spare}) Hosts.cloud.bind(mobile, each);
        AppRunner r = new AppRunner(null);
        r.logIn(mobile, "pass6001");
        assertEquals(HomeActivity.class, r.current().getClass());

        // B1: name, link state and temperature | power | mode of each device; live changes show up
        assertEquals("客厅取暖器", rowText(r, "DL600101", "item_my_device_recycler_device_name"));
        assertEquals("设备状态:本地云端同时在线", rowText(r, "DL600101", "item_my_device_recycler_device_status"));
        assertEquals("18.0℃  |  0%  |  舒适", rowText(r, "DL600101", "item_my_device_recycler_device_serial"));
        assertEquals("卧室取暖器", rowText(r, "DL600102", "item_my_device_recycler_device_name"));
        basic.ambient = 21; // a room that stays at 21 ℃: no drift while the list refreshes
        basic.setRoomTemperature(21);
        r.settle();
        assertEquals("21.0℃  |  0%  |  舒适", rowText(r, "DL600101", "item_my_device_recycler_device_serial"));
        assertTrue(Hosts.rest.user(mobile).devices.containsKey("DL600103")); // the list was synced to the server

        // B3: the row switch powers the device on and off
        SwitchButton power = (SwitchButton) rowView(r, "DL600101").findViewById(
                r.current().getResources().getIdentifier("item_my_device_recycler_switch", "id", r.current().getPackageName()));
        assertFalse(power.isChecked());
        touch(power);
        power.setChecked(true);
        r.settle();
        assertTrue(basic.isOn());
        power = (SwitchButton) rowView(r, "DL600101").findViewById(power.getId());
        assertTrue(power.isChecked());
        touch(power);
        power.setChecked(false);
        r.settle();
        assertFalse(basic.isOn());

        // B2: a room shows only its devices; "my device" shows all again
        JSONObject room = new JSONObject();
        room.put("id", "6001");
        room.put("name", "客厅");
        room.put("dids", "DL600101");
        Hosts.rest.user(mobile).rooms.put("6001", room);
        EventBus.getDefault().post(new Placeholder()); // as the room screens do after a change
        r.settle();
        RecyclerView rooms = (RecyclerView) r.view("navigation_menu_my_room_list");
        assertEquals(1, rooms.getAdapter().getItemCount());
        rooms.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 800, 2000);
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        r.settle();
        assertEquals(1, DeviceJobSupport.list(r).getAdapter().getItemCount());
        assertEquals(0, row(r, "DL600101"));
        r.click("navigation_menu_my_device");
        assertTrue(row(r, "DL600102") >= 0);
        assertTrue(row(r, "DL600103") >= 0);

        // B5: a row opens the control screen of its model
        rowView(r, "DL600101").performClick();
        r.settle();
        assertEquals(DeviceManagerActivity.class, r.current().getClass());
        r.back();
        rowView(r, "DL600102").performClick();
        r.settle();
        assertEquals(DeviceManagerProActivity.class, r.current().getClass());
        r.back();
        assertEquals(HomeActivity.class, r.current().getClass());

        // B4: long press, confirm: gone from the device library, the cloud, the server and the list
        rowView(r, "DL600103").performLongClick();
        confirm();
        r.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Hosts.cloud.owner(spare.mac));
        assertFalse(Hosts.rest.user(mobile).devices.containsKey("DL600103"));
        assertEquals(-1, row(r, "DL600103"));
        assertTrue(row(r, "DL600101") >= 0);
    }

    /** The finger that starts a tap on the switch: the list acts only on changes a touch began. */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
