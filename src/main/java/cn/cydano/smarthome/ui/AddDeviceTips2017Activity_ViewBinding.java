/*
 * Binds the next button of AddDeviceTips2017Activity to next through a debouncing click listener
 * and removes that listener in unbind, which may run only once.
 */
package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

public class AddDeviceTips2017Activity_ViewBinding implements Unbinder {
  private AddDeviceTips2017Activity target;

  private View viewNext;

  @UiThread
  public AddDeviceTips2017Activity_ViewBinding(final AddDeviceTips2017Activity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks add_device_tips_next, so binding fails as soon as the screen
    // opens.
    view = Utils.findRequiredView(source, R.id.add_device_tips_next, "method 'next'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceTips2017Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind throw instead of touching the cleared view.
    this.target = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
