package cn.cydano.smarthome.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydano.smarthome.R;

/**
 * Also serves the Pro, "more" and airer tips subclasses, which ButterKnife binds through this class.
 */
public class AddDeviceTipsActivity_ViewBinding implements Unbinder {
  private AddDeviceTipsActivity target;

  private View viewNext;

  @UiThread
  public AddDeviceTipsActivity_ViewBinding(final AddDeviceTipsActivity target, View source) {
    this.target = target;

    View view;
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
    AddDeviceTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
