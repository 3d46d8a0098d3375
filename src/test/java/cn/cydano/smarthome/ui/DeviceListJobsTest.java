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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import cn.cydano.smarthome.event.RoomListChanged;
import cn.cydano.smarthome.event.StringHolder;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.SimulatedDevice;
import cn.cydano.smarthome.ui.heater.pro.DeviceManagerProActivity;

/** Jobs B1-B5 on the device list of the Home screen, for a user owning a basic and a Pro heater. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {

    @Before
    public void freshStart() {
        AccountSteps.loggedOut();
    }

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
        EventBus.getDefault().post(new RoomListChanged()); // as the room screens do after a change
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

    /** B3 and B4 while the list is rebuilt, as a room pick does, and with the server's delete failing. */
    @Test
    public void switchAndDeleteWhileTheListChanges() throws Exception {
        String mobile = "13900006003";
        SimulatedDevice first = device("DL600301", "D06030000001", "ODM-JS0A", "一号取暖器");
        SimulatedDevice second = device("DL600302", "D06030000002", "ODM-JS0A", "二号取暖器");
        SimulatedDevice third = device("DL600303", "D06030000003", "ODM-JS0A", "三号取暖器");
        Hosts.cloud.register(mobile, "pass6003");
        for (SimulatedDevice each : new SimulatedDevice[]{first, second, third}) Hosts.cloud.bind(mobile, each);
        List<Throwable> undelivered = new CopyOnWriteArrayList<>(); // on a phone these crash the app
        RxJavaPlugins.setErrorHandler(undelivered::add);
        AppRunner r = new AppRunner(null);
        try {
            r.logIn(mobile, "pass6003");
            rowView(r, "DL600303");

            // a tap powers the first heater on; the rows are bound again before the next device list
            SwitchButton power = (SwitchButton) rowView(r, "DL600301").findViewById(RestSteps.id("item_my_device_recycler_switch"));
            touch(power);
            power.setChecked(true);
            EventBus.getDefault().post(new StringHolder(null)); // "my device" in the drawer
            rowView(r, "DL600301");
            r.settle();
            assertTrue(first.isOn());

            // a long press on the third row; the list shrinks to a room's two devices before the confirm
            RestSteps.room(Hosts.rest.user(mobile), "6003", "客厅", "DL600302,DL600303");
            rowView(r, "DL600303").performLongClick();
            EventBus.getDefault().post(new StringHolder("6003"));
            r.settle();
            assertEquals(2, DeviceJobSupport.list(r).getAdapter().getItemCount());
            confirm();
            r.settle();
            assertNull(Hosts.cloud.owner(third.mac));
            assertEquals(mobile, Hosts.cloud.owner(second.mac));
            assertEquals(-1, row(r, "DL600303"));
            assertEquals(0, row(r, "DL600302"));

            // the server's delete fails: shown, and no crash
            Hosts.server.add("owsapi.smarthome.example", (method, path, query, body) -> {
                if (path.endsWith("device/del")) throw new IOException("no network");
                return Hosts.rest.handle(method, path, query, body);
            });
            rowView(r, "DL600302").performLongClick();
            confirm();
            r.settle();
            assertTrue(ShadowToast.showedToast("删除失败"));
            assertEquals("[]", undelivered.toString());
        } finally {
            Hosts.server.add("owsapi.smarthome.example", Hosts.rest);
            RxJavaPlugins.setErrorHandler(null);
            r.close();
        }
    }

    /** The finger that starts a tap on the switch: the list acts only on changes a touch began. */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
