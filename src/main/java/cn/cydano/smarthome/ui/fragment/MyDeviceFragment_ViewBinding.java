/*
 * Wires MyDeviceFragment's refresh layout, weather TextViews and RecyclerView to their views by
 * id. Both the top temperature and the weather location send their clicks to editCurrentCity.
 * Those two clickable views are kept in fields so that unbind can remove their listeners after
 * clearing the fragment's fields. Each binding can be unbound once; a second call throws.
 */
package cn.cydano.smarthome.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyDeviceFragment_ViewBinding implements Unbinder {
  private MyDeviceFragment target;

  private View temperatureView;
  private View weatherLocationView;

  @UiThread
  public MyDeviceFragment_ViewBinding(final MyDeviceFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    View view;
    // Lookup and type check are split into findRequiredView and castView because the raw view is
    // also needed for the listener. The description names both the field and the method, so a
    // failure message points at either.
    view = Utils.findRequiredView(source, R.id.my_device_top_temperature, "field 'mTopTemperature' and method 'editCurrentCity'");
    target.mTopTemperature = Utils.castView(view, R.id.my_device_top_temperature, "field 'mTopTemperature'", TextView.class);
    temperatureView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap calls editCurrentCity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCurrentCity(v);
      }
    });
    // The weather location gets its own listener but the same handler, so clicking either view has
    // the same effect.
    view = Utils.findRequiredView(source, R.id.my_device_weather_location, "field 'mWeatherLocation' and method 'editCurrentCity'");
    target.mWeatherLocation = Utils.castView(view, R.id.my_device_weather_location, "field 'mWeatherLocation'", TextView.class);
    weatherLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editCurrentCity(v);
      }
    });
    target.mWeatherDesc = Utils.findRequiredViewAsType(source, R.id.my_device_weather_desc, "field 'mWeatherDesc'", TextView.class);
    target.mFeltTemperature = Utils.findRequiredViewAsType(source, R.id.my_device_felt_temperature, "field 'mFeltTemperature'", TextView.class);
    target.mWeatherWind = Utils.findRequiredViewAsType(source, R.id.my_device_wind, "field 'mWeatherWind'", TextView.class);
    target.mWeatherHumidity = Utils.findRequiredViewAsType(source, R.id.my_device_humidity, "field 'mWeatherHumidity'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_device_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mTopTemperature = null;
    target.mWeatherLocation = null;
    target.mWeatherDesc = null;
    target.mFeltTemperature = null;
    target.mWeatherWind = null;
    target.mWeatherHumidity = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, which they
    // captured through the final target parameter.
    temperatureView.setOnClickListener(null);
    temperatureView = null;
    weatherLocationView.setOnClickListener(null);
    weatherLocationView = null;
  }
}
