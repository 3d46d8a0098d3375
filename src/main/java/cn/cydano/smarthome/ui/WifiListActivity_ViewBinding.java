/*
 * Binds WifiListActivity.mRecyclerView to the view with id wifi_list_recycler_view and clears it
 * on unbind, throwing if unbind runs a second time.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class WifiListActivity_ViewBinding implements Unbinder {
  private WifiListActivity target;

  @UiThread
  public WifiListActivity_ViewBinding(WifiListActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing from the layout or the view found is not a
    // RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wifi_list_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
