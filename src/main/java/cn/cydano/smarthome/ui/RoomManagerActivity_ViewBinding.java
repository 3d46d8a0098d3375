/*
 * Connects RoomManagerActivity's RecyclerView and refresh layout fields to the matching views in
 * the inflated layout, and clears both fields again on unbind.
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

public class RoomManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind throw.
     */
    private RoomManagerActivity target;

    @UiThread
    public RoomManagerActivity_ViewBinding(RoomManagerActivity target, View root) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another class, naming
        // the quoted field in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(root, R.id.room_manager_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(root, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
    }
}
