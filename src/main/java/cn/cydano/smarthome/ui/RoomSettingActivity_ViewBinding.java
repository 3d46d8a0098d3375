/*
 * Looks up RoomSettingActivity's device list and room name box in the inflated layout, assigns
 * them to its bound fields, and clears both on unbind.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.brinovex.core.sdk.uikit.XEditText;

public class RoomSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, so a second call throws instead of passing silently.
     */
    private RoomSettingActivity target;

    @UiThread
    public RoomSettingActivity_ViewBinding(RoomSettingActivity target, View root) {
        this.target = target;

        // Throws if either id is missing or belongs to another view type, naming the field in the
        // message.
        target.mRecyclerView = Utils.findRequiredViewAsType(root, R.id.room_setting_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRoomNameEdit = Utils.findRequiredViewAsType(root, R.id.room_setting_room_name_edit, "field 'mRoomNameEdit'", XEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRoomNameEdit = null;
    }
}
