/*
 * Binds the six view fields of DeviceManagerActivity to their layout views and clears them on
 * unbind. The constructor looks up each id in source and casts the result to the field's type; the
 * string names the field in any error. unbind nulls every field so the activity holds no view
 * references afterwards, and it can run only once.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;
import cn.cydano.smarthome.widgets.DashboardView;

import com.brinovex.core.sdk.uikit.HackyViewPager;

public class DeviceManagerActivity_ViewBinding implements Unbinder {
    private DeviceManagerActivity target;

    @UiThread
    public DeviceManagerActivity_ViewBinding(DeviceManagerActivity target, View source) {
        this.target = target;

        target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.device_manager_dashboard, "field 'mDashboardView'", DashboardView.class);
        target.mControllerPager = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_pager, "field 'mControllerPager'", HackyViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.device_manager_controller_indicator, "field 'mIndicator'", LinearLayout.class);
        target.mTemperature = Utils.findRequiredViewAsType(source, R.id.device_manager_temperature, "field 'mTemperature'", TextView.class);
        target.mHumidity = Utils.findRequiredViewAsType(source, R.id.device_manager_humidity, "field 'mHumidity'", TextView.class);
        target.mPower = Utils.findRequiredViewAsType(source, R.id.device_manager_power, "field 'mPower'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceManagerActivity target = this.target;
        // A second unbind finds target already null and throws. Clearing target before the fields
        // marks the binding as used even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDashboardView = null;
        target.mControllerPager = null;
        target.mIndicator = null;

    target.mTemperature = null;
    target.mHumidity = null;
    target.mPower = null;
    }
}
