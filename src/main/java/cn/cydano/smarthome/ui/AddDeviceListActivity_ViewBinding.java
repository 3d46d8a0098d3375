/*
 * Wires the six device tiles of AddDeviceListActivity to their click handlers by id, keeping each
 * view so unbind can remove its listener. Construction needs a layout that contains every tile id.
 * unbind may run only once, because it sets target to null and a repeat call throws.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class AddDeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it to reject a second call.
   */
  private AddDeviceListActivity target;

  private View viewAirerEarly;

  private View viewHeaterMore;

  private View viewHeater5t;

  private View viewHeater3t;

  private View viewHeaterPro;

  private View viewHeaterEarly;

  @UiThread
  public AddDeviceListActivity_ViewBinding(final AddDeviceListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so removing or renaming a tile in the layout
    // breaks binding when the screen opens.
    view = Utils.findRequiredView(source, R.id.device_airer_early, "method 'airerAdd'");
    viewAirerEarly = view;
    // Each tile gets a debouncing listener, so rapid taps open only one tips screen. The anonymous
    // listeners capture target, which is why unbind removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.airerAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_heater_more, "method 'moreAdd'");
    viewHeaterMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_heater_5t, "method 't5Add'");
    viewHeater5t = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.t5Add(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_heater_3t, "method 't3Add'");
    viewHeater3t = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.t3Add(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_heater_pro, "method 'proAdd'");
    viewHeaterPro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.proAdd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_heater_early, "method 'heaterEarlyAdd'");
    viewHeaterEarly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.heaterEarlyAdd(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners drops their references to the activity. Nulling the view fields
    // releases the views themselves.
    viewAirerEarly.setOnClickListener(null);
    viewAirerEarly = null;
    viewHeaterMore.setOnClickListener(null);
    viewHeaterMore = null;
    viewHeater5t.setOnClickListener(null);
    viewHeater5t = null;
    viewHeater3t.setOnClickListener(null);
    viewHeater3t = null;
    viewHeaterPro.setOnClickListener(null);
    viewHeaterPro = null;
    viewHeaterEarly.setOnClickListener(null);
    viewHeaterEarly = null;
  }
}
