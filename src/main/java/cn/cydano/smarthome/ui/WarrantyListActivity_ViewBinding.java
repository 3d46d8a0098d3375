/*
 * Connects WarrantyListActivity's two @BindView fields to views found by id in the inflated
 * layout, and clears them again in unbind.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WarrantyListActivity_ViewBinding implements Unbinder {
  private WarrantyListActivity target;

  @UiThread
  public WarrantyListActivity_ViewBinding(WarrantyListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or the view is of another
    // type; the quoted field name is used in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.warranty_card_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarrantyListActivity target = this.target;
    // A second unbind throws because the first one set target to null; clearing the fields drops
    // the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
