/*
 * Connects the room activity's RecyclerView to its mRecyclerView field and clears it on unbind. A
 * second unbind throws instead of passing silently.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class AddRoomActivity_ViewBinding implements Unbinder {
  private AddRoomActivity target;

  @UiThread
  public AddRoomActivity_ViewBinding(AddRoomActivity target, View source) {
    this.target = target;

    // Fails right away if the layout has no view with this id or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_room_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
