package cn.cydano.smarthome.ui;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.RestBackend;
import cn.cydano.smarthome.host.SimulatedDevices;

/** Steps on list screens shared by the REST back-end job tests. */
final class RestSteps {
    private RestSteps() {
    }

    /** Logs in as a new account owning SN000001 and SN000002; gives the account in the REST back-end. */
    static RestBackend.User logIn(AppRunner r, String mobile) throws Exception {
        System.setProperty("run.wait", "2500");
        Hosts.cloud.register(mobile, "pass" + mobile.substring(7));
        Hosts.cloud.bind(mobile, SimulatedDevices.find("SN000001"));
        Hosts.cloud.bind(mobile, SimulatedDevices.find("SN000002"));
        r.logIn(mobile, "pass" + mobile.substring(7));
        if (!r.current().getClass().getSimpleName().equals("HomeActivity")) {
            throw new AssertionError("login ended on " + r.current().getClass().getName());
        }
        return Hosts.rest.user(mobile);
    }

    /** A room the account already has on the server. */
    static JSONObject room(RestBackend.User user, String id, String name, String dids) {
        JSONObject room = new JSONObject();
        room.put("id", id);
        room.put("name", name);
        room.put("dids", dids);
        user.rooms.put(id, room);
        return room;
    }

    /** A warranty card the account already has on the server. */
    static JSONObject card(RestBackend.User user, String id, String name, String barcode, String model, String startTime) {
        JSONObject card = new JSONObject();
        card.put("id", id);
        card.put("name", name);
        card.put("mobile", user.mobile);
        card.put("address", "广东省深圳市南山区");
        card.put("barcode", barcode);
        card.put("model", model);
        card.put("start_time", startTime);
        user.warranties.put(id, card);
        return card;
    }

    /** The room settings checkbox of the device with this serial. */
    static CheckBox roomDeviceCheck(AppRunner r, String serial) {
        return (CheckBox) row(r, "room_setting_list", "item_room_setting_recycler_device_status", serial)
                .findViewById(id("item_room_setting_recycler_check"));
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The rows the list shows now. */
    static List<View> rows(AppRunner r, String listId) {
        RecyclerView list = (RecyclerView) r.view(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of one view id over all rows of a list. */
    static List<String> texts(AppRunner r, String listId, String itemId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(r, listId)) texts.add(((TextView) row.findViewById(id(itemId))).getText().toString());
        return texts;
    }

    /** The row whose view itemId shows text containing part. */
    static View row(AppRunner r, String listId, String itemId, String part) {
        for (View row : rows(r, listId)) {
            if (((TextView) row.findViewById(id(itemId))).getText().toString().contains(part)) return row;
        }
        RecyclerView list = (RecyclerView) r.view(listId); // not on screen: scroll down as a person would
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (View row : rows(r, listId)) {
            if (((TextView) row.findViewById(id(itemId))).getText().toString().contains(part)) return row;
        }
        throw new AssertionError("no row showing '" + part + "' in " + texts(r, listId, itemId));
    }

    /**
     * Pulls the list down to refresh. Robolectric does not animate the pull, so the gesture's end is
     * played: the layout hands over to the listener the screen registered.
     */
    static void pullToRefresh(AppRunner r) throws Exception {
        SmartRefreshLayout layout = (SmartRefreshLayout) r.view("refreshLayout");
        Field listener = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
        r.settle();
    }

    /** Taps a button of the dialog on screen, then lets the app work. */
    static void answer(AppRunner r, int which) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog on screen");
        dialog.getButton(which).performClick();
        r.settle();
    }
}
